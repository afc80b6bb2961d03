/*
 * Binds a list of CommunityListModel entries to RecyclerView rows inflated from
 * item_community_list. Each Holder looks up its views once when it is created and fills them in
 * setData. onBindViewHolder calls setData and wires the row's rl_layout so that a tap opens a
 * detail address through ActivityToActivity; the address is Constants.FILE_WEB_COMMUNITY_DETAIL
 * followed by the item id. The list can be replaced later through setDataNotify, and a null list
 * counts as zero rows.
 */
package com.galretix.custom.ui.activity.other.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.CommunityListModel;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.List;

public class CommunityListAdapter extends RecyclerView.Adapter<CommunityListAdapter.Holder> {

    /**
     * The Activity is used to inflate rows, load images through GlideUtil and start the detail
     * screen.
     */
    Activity context;
    List<CommunityListModel> list;

    public CommunityListAdapter(Activity context, List<CommunityListModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in the new list reference and redraws every row, so all visible holders are bound
     * again.
     */
    public void setDataNotify(List<CommunityListModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(context, R.layout.item_community_list, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setData(list.get(position));
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at tap time, using the position captured when this row
                // was bound, and its id is appended to the community detail address.
                CommunityListModel cm = list.get(position);
                ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_COMMUNITY_DETAIL + cm.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView name, sign, address, info, distance,details_address;
        ImageView img;
        RelativeLayout rl_layout;

        public Holder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_img);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            info = (TextView) itemView.findViewById(R.id.tv_info);
            sign = (TextView) itemView.findViewById(R.id.icl_sign);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            details_address = (TextView) itemView.findViewById(R.id.tv_details_address);
            distance = (TextView) itemView.findViewById(R.id.tv_distance);
            rl_layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            // The name view is sized to the full value of DeviceInfoUtil.getWidth. The other
            // adapters here subtract a fixed dp margin from that width instead.
            DisplayUtil.setViewSize(context, name, DeviceInfoUtil.getWidth(context),  0);
        }

        public void setData(CommunityListModel cm) {
            // An empty or null thumbnail falls back to loadCircleFile with the area placeholder.
            // Otherwise the thumbnail URL loads through loadRound, with ic_other_load as its
            // placeholder.
            if (TextUtils.isEmpty(cm.thumbnail)) {
                GlideUtil.loadCircleFile(context, img, R.drawable.ic_area_load);
            } else {
                GlideUtil.loadRound(context, img, cm.thumbnail, R.drawable.ic_other_load);
            }
            name.setText(cm.name);
            // District and trading area are joined by two spaces.
            address.setText((cm.district + "  " + cm.tradingArea));
            details_address.setText(cm.address);
            
            sign.setVisibility(cm.isSigned == 1 ? View.VISIBLE : View.GONE);
            // Each count adds its part only when it is non-zero. For example, sellNum 3 and
            // rentNum 0 give "在售3套". When both are 0 the text is empty, and the next lines then
            // hide the info view.
            String infoText = (cm.sellNum == 0?"":"在售" + cm.sellNum + "套") + (cm.rentNum == 0?"":" 在租" + cm.rentNum + "套");
            info.setText(infoText);
            info.setVisibility(CommonUtil.isEmpty(infoText) ? View.GONE : View.VISIBLE);
            distance.setText(CommonUtil.getKM(cm.distance));
            // distance is turned into a string before the emptiness check, while getKM produces
            // the text that is actually shown.
            distance.setVisibility(CommonUtil.isEmpty(cm.distance + "") ? View.GONE : View.VISIBLE);
        }
    }

}
