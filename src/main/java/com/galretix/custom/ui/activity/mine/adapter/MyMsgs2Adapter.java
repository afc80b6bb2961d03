/*
 * Shows message rows in a RecyclerView, each with content text, a formatted creation time, a
 * rounded image and a delete button. The hosting screen supplies the list through the constructor
 * or setData and switches edit mode through isEdit; both call notifyDataSetChanged so every
 * visible row is rebound. In edit mode every row shows its delete button, and a tap reports that
 * row's adapter position to CallBackListener, which is left to change the list and refresh it.
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.MyMsgListModel;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GlideUtil;

import java.util.List;

/**
 * 我的消息
 */
public class MyMsgs2Adapter extends RecyclerView.Adapter<MyMsgs2Adapter.MsgsHolder> {

    /**
     * Used both to inflate rows and as the context for image loading.
     */
    Activity context;
    List<MyMsgListModel> mList;
    CallBackListener callBackListener;
    /**
     * Shared by all rows: when true, setData shows the delete button on each row, not just one.
     */
    boolean isEdit = false;
    int mType;

    public MyMsgs2Adapter(Activity context, CallBackListener callBackListener, List<MyMsgListModel> models, int type) {
        this.context = context;
        this.callBackListener = callBackListener;
        this.mList = models;
        this.mType = type;
    }

    public void setData(List<MyMsgListModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Flips edit mode for the whole list and rebinds it. For example, isEdit(true) makes every
     * visible delete button appear, and isEdit(false) hides them all again.
     */
    public void isEdit(boolean is) {
        isEdit = is;
        notifyDataSetChanged();
    }

    public boolean getEdit() {
        return isEdit;
    }

    @Override
    public MsgsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgsHolder holder = new MsgsHolder(View.inflate(context, R.layout.item_my_msgs2, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(MsgsHolder holder, final int position) {
        // Each bind fills the row from the model at this position and then attaches a new delete
        // listener, so a recycled holder does not keep a listener from the row it showed before.
        holder.setData(mList.get(position));
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.onCallBack(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Receives the adapter position of the row whose delete button was tapped; the adapter itself
     * never changes mList.
     */
    public interface CallBackListener {
        void onCallBack(int position);
    }

    public class MsgsHolder extends RecyclerView.ViewHolder {

        TextView content, time, delete;
        LinearLayout layout;
        ImageView img;

        public MsgsHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            img = (ImageView) itemView.findViewById(R.id.iv_img);
            delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }

        public void setData(MyMsgListModel model) {
            content.setText(model.getContent());
            // createTime is a numeric string, and Long.valueOf throws on anything else. When it is
            // empty, the time view is cleared.
            if (!CommonUtil.isEmpty(model.getCreateTime())) {
                long t = Long.valueOf(model.getCreateTime());
                time.setText(CommonUtil.convertTimeToFormat(t));
            } else {
                time.setText("");
            }
            int imgId = R.drawable.ic_bd_msg;
            // Types 1 to 3 choose the drawable Glide uses while loading or on failure. Any other
            // type keeps the default ic_bd_msg, as in MyMsgsAdapter.
            if (1 == model.getType()) {//北斗消息
                imgId = R.drawable.ic_bd_msg;
            } else if (2 == model.getType()) {
                imgId = R.drawable.ic_consumption_msg;
            } else if (3 == model.getType()) {//VIP消息
                imgId = R.drawable.ic_vip_msg;
            }
            GlideUtil.loadRound(context, img, model.getBannerImg(), imgId);

            // Read at bind time, so a change to isEdit only takes effect on a rebind, which
            // isEdit() triggers for the whole list.
            delete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        }

    }
}
