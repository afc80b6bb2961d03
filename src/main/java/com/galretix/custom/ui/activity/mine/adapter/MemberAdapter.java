/*
 * Shows one RecyclerView row per MemberModel, with the shop name and a category badge. Three tap
 * targets open pages through ActivityToActivity with code 10002. The message view opens
 * FILE_WEB_TALK plus the shop id, and the card view opens FILE_SHOP_VIP plus the shop id. The
 * badge opens a shop page whose base depends on the tab of the hosting MyMemberActivity. Listeners
 * are set again on every bind and read the list at the bound position when tapped.
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.MemberModel;
import com.galretix.custom.ui.activity.mine.MyMemberActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.Holder>{

    Activity context;
    List<MemberModel> list;
    public MemberAdapter(Activity context, List<MemberModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MemberAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(context, R.layout.item_member,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(MemberAdapter.Holder holder, final int position) {
        holder.setData(list.get(position));
        holder.msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_TALK+list.get(position).shopId);
            }
        });
        holder.card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ActivityToActivity.toActivity(context, 10002, Constants.FILE_SHOP_VIP+list.get(position).shopId);
            }
        });
        holder.type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Acts only when the adapter was given a MyMemberActivity; with any other Activity
                // the badge tap does nothing.
                if (context instanceof MyMemberActivity) {
                    // tab 1 selects FILE_WEB_SHOP and any other tab selects FILE_WEB_SHOPPING;
                    // both append shopId, "/" and the shop name passed through cnToUnicode.
                    if (1 == ((MyMemberActivity)context).tab) {
                        ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOP+list.get(position).shopId+"/"+ CommonUtil.cnToUnicode(list.get(position).shopName));
                    } else {
                        ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOPPING+list.get(position).shopId+"/"+ CommonUtil.cnToUnicode(list.get(position).shopName));
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    public class Holder extends RecyclerView.ViewHolder{
        TextView name,msg,card;
        View type;
        public Holder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.member_name);
            msg = (TextView)itemView.findViewById(R.id.member_msg);
            card = (TextView)itemView.findViewById(R.id.member_card);
            type = itemView.findViewById(R.id.member_type);
        }

        void setData(MemberModel cm) {
            name.setText(cm.shopName);
            // shopCatId 1 gives ic_item_member and 2 gives ic_item_member_red; every other value,
            // including 0, falls through to ic_item_member_blue.
            type.setBackgroundResource(cm.shopCatId==1? R.drawable.ic_item_member : (cm.shopCatId==2? R.drawable.ic_item_member_red : R.drawable.ic_item_member_blue));
        }
    }
}
