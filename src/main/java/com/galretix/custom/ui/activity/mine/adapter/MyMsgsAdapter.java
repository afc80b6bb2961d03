/*
 * Fills a ListView with message category rows: title, content, time, an unread count badge and a
 * rounded type icon. Unlike the RecyclerView message adapter, edit mode here targets a single row
 * chosen by isEdit(boolean, int). In that row the badge and image give way to the reda view, whose
 * tap reports the position through CallBackListener. Model fields are read as strings, so type and
 * read count are compared with text such as "1" or "0".
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.MyMsgModel;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GlideUtil;

import java.util.List;

/**
 * 我的消息
 */
public class MyMsgsAdapter extends BaseAdapter {

    Activity context;
    List<MyMsgModel> mList;
    LayoutInflater inflater;
    CallBackListener callBackListener;
    boolean isEdit;
    /**
     * The value -1 matches no row, so until isEdit is called every row keeps its normal badge and
     * image.
     */
    int isEditPosition = -1;

    public MyMsgsAdapter(Activity context, CallBackListener callBackListener, List<MyMsgModel> models) {
        this.context = context;
        this.callBackListener = callBackListener;
        this.mList = models;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setData(List<MyMsgModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Stores the flag together with its target row and redraws the list. For example, isEdit(true,
     * 2) hides the badge and image of row 2 and shows its reda view, while rows 0, 1 and 3 are
     * left alone.
     */
    public void isEdit(boolean is, int position) {
        isEdit = is;
        isEditPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // The condition is fixed, so each call inflates a fresh row and the tag branch is never
        // reached; the holder is still stored as the view's tag.
        if (true) {
            v = inflater.inflate(R.layout.item_my_msgs, null);
            holder = new ViewHolder();
            holder.titel = (TextView) v.findViewById(R.id.tv_title);
            holder.content = (TextView) v.findViewById(R.id.tv_content);
            holder.time = (TextView) v.findViewById(R.id.tv_time);
            holder.count = (TextView) v.findViewById(R.id.tv_count);
            holder.layout = (LinearLayout) v.findViewById(R.id.ll_layout);
            holder.img = (ImageView) v.findViewById(R.id.iv_img);
            holder.rlImg = (RelativeLayout) v.findViewById(R.id.rl_img);
            holder.reda = (TextView) v.findViewById(R.id.tv_reda);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final MyMsgModel cm = mList.get(position);
        holder.titel.setText(cm.getName());
        holder.content.setText(cm.getContent());
        // createTime must parse as a long, or Long.parseLong throws; when it is empty, the time
        // view keeps what the freshly inflated layout holds.
        if (!CommonUtil.isEmpty(cm.getCreateTime())) {
            holder.time.setText(CommonUtil.convertTimeToFormat(Long.parseLong(cm.getCreateTime())));
        }

        // A read count of "0" hides the badge, and any other value, such as "5", is shown as text.
        if (!"0".equals(cm.getReadNum())) {
            holder.count.setText(cm.getReadNum());
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
        }

        int imgId = R.drawable.ic_bd_msg;
        if ("1".equals(cm.getType())) {//北斗消息
            imgId = R.drawable.ic_bd_msg;
        } else if ("2".equals(cm.getType())) {
            imgId = R.drawable.ic_consumption_msg;
        } else if ("3".equals(cm.getType())) {//VIP消息
            imgId = R.drawable.ic_vip_msg;
        }
        GlideUtil.loadRound(context, holder.img, cm.getImg(), imgId);

        holder.reda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.onCallBack(position);
            }
        });

        // Runs after the badge logic and overrides it for the edit row only: while editing, the
        // count and image are hidden and reda is shown, and otherwise it is the reverse.
        if (isEditPosition == position) {
            holder.count.setVisibility(isEdit ? View.GONE : View.VISIBLE);
            holder.img.setVisibility(isEdit ? View.GONE : View.VISIBLE);
            holder.reda.setVisibility(!isEdit ? View.GONE : View.VISIBLE);
        }
        return v;
    }

    public interface CallBackListener {
        void onCallBack(int position);
    }

    /**
     * Holds the views found in one inflated row; it is attached as the row's tag.
     */
    static class ViewHolder {

        TextView titel, content, time, count, reda;
        LinearLayout layout;
        ImageView img;
        RelativeLayout rlImg;
    }
}
