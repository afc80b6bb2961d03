/*
 * Lists HousingParam entries in item_housing rows. Tapping a row's ih_tag_lin area either opens
 * the item's community detail page or adds the item to the host screen. The add path runs only
 * when the adapter's Activity is an AddHousingActivity. It calls addHousing with the id, stores
 * the item as JSON in that activity's result field, sets isAdd on the item and redraws, so setData
 * switches the tag icon. After that, later taps on the same item take the detail path.
 */
package com.galretix.custom.ui.activity.other.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.HousingParam;
import com.galretix.custom.ui.activity.other.AddHousingActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.List;

public class HousingAdapter extends RecyclerView.Adapter<HousingAdapter.Holder> {

    Activity context;
    /**
     * The items are changed in place, because isAdd is set to true once the user adds an item.
     */
    List<HousingParam> mList;

    public HousingAdapter(Activity context, List<HousingParam> list) {
        this.context = context;
        mList = list;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(context, R.layout.item_housing, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setData(mList.get(position));
        holder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               HousingParam cm = mList.get(position);
                // An item that is already added opens its community detail page instead of being
                // added a second time.
                if (cm.isAdd){
                    ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_COMMUNITY_DETAIL + cm.id);
                }else {
                    // When the host is any other Activity, tapping an item that is not yet added
                    // does nothing.
                    if (context instanceof AddHousingActivity) {
                        ((AddHousingActivity) context).addHousing(cm.id);
                        ((AddHousingActivity) context).result = GsonUtils.toJson(cm);
                        mList.get(position).isAdd = true;
                        // The full redraw lets the tapped row pick up the ic_housing_info icon
                        // through setData.
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView img, tag;
        TextView address, name, distance, details_address;
        View click, next;

        public Holder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_img);
            tag = (ImageView) itemView.findViewById(R.id.ih_tag);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            details_address = (TextView) itemView.findViewById(R.id.tv_details_address);
            distance = (TextView) itemView.findViewById(R.id.tv_distance);
            click = itemView.findViewById(R.id.ih_click);
            next = itemView.findViewById(R.id.ih_tag_lin);

            // The name width is DeviceInfoUtil.getWidth minus 135 dp, converted to pixels through
            // dip2px.
            DisplayUtil.setViewSize(context, name, DeviceInfoUtil.getWidth(context) - DisplayUtil.dip2px(context, 135), 0);
        }

        public void setData(HousingParam cm) {
            // Only the first entry of imgUrl is shown. A null or empty array falls back to the
            // circular area placeholder.
            if (cm.imgUrl != null && cm.imgUrl.length > 0) {
                GlideUtil.loadRound(context, img, cm.imgUrl[0], R.drawable.ic_other_load);
            } else {
                GlideUtil.loadCircleFile(context, img, R.drawable.ic_area_load);
            }
            name.setText(cm.name);
            address.setText((cm.tradingArea));
            details_address.setText(cm.address);
            distance.setText(CommonUtil.getKM(cm.distance) + "");
            distance.setVisibility(CommonUtil.isEmpty(cm.distance + "") ? View.GONE : View.VISIBLE);
            // The icon reflects isAdd: ic_housing_info for items already added, ic_add_housing for
            // items the user can still add.
            tag.setImageResource(cm.isAdd ? R.drawable.ic_housing_info : R.drawable.ic_add_housing);
        }
    }
}
