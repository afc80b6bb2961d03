/*
 * Lists article records (RecordModel), each row showing a banner image, a name and a type name.
 * The delete icon is visible only while isEdit is true, and tapping it does something only when
 * the host is MyHistoryActivity. In that case it opens a confirm dialog. Confirming passes the
 * record id to the host's deleteItem, removes the row from the list given to the constructor and
 * rebinds all rows. Rows have no tap action of their own.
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
import com.galretix.custom.model.RecordModel;
import com.galretix.custom.ui.activity.mine.MyHistoryActivity;
import com.galretix.custom.ui.view.DialogTips;
import com.galretix.custom.util.GlideUtil;

import java.util.List;

public class AttentReportAdapter extends RecyclerView.Adapter<AttentReportAdapter.Holder> {

    Activity context;
    List<RecordModel> mList;
    /**
     * Controls delete icon visibility in setData; isEdit(boolean) sets it and rebinds every row.
     */
    boolean isEdit;

    public AttentReportAdapter(Activity context, List<RecordModel> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public boolean getEdit() {
        return isEdit;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(context, R.layout.item_attention_report, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.setData(mList.get(position));
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check matters because the confirm handler in getDelDialog casts the context
                // to MyHistoryActivity; any other host gets no dialog.
                if(context instanceof MyHistoryActivity) {
                    getDelDialog(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**弹出删除文章提示*/
    void getDelDialog(final int position) {
        String content = "是否删除该条文章？";
        String ok = "移除";
        DialogTips.showDialog(context, "提示", content,
                "再等等吧", ok, null, new DialogTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View view) {
                        ((MyHistoryActivity)context).deleteItem(mList.get(position).id);
                        mList.remove(position);
                        // Rebinding all rows refreshes the positions captured by the remaining
                        // delete listeners.
                        notifyDataSetChanged();
                        DialogTips.dismissDialog();

                    }
                });
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView del;
        TextView name;
        TextView typeName;
        LinearLayout layout;
        public Holder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_img);
            del = (ImageView) itemView.findViewById(R.id.iv_del);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            typeName = (TextView) itemView.findViewById(R.id.tv_type_name);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
        }

        /**
         * Called on every bind, so the delete icon follows the current isEdit value.
         */
        void setData(RecordModel cm) {
            GlideUtil.loadRound(context, img, cm.bannerImg, R.drawable.ic_item_member_blue);
            name.setText(cm.name);
            typeName.setText(cm.typeName);
            del.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        }

    }


}
