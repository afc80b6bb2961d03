/*
 * Shows RentingParam rental listings in item_renting rows. Tapping a row's ir_click view opens the
 * rental detail page, built from Constants.FILE_WEB_RENTING_HOUSE plus the item id. setData builds
 * a one-line title from the district, name and room counts. It also shows the area with getSize
 * trimming whole-number decimals, prints the monthly price and maps rentType to a label.
 * SellingHouseAdapter uses the same row layout and model but sets a different price text and
 * detail address.
 */
package com.galretix.custom.ui.activity.other.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.RentingParam;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.List;

public class RentingAdapter extends RecyclerView.Adapter<RentingAdapter.Holder> {

    Activity context;
    List<RentingParam> mList;

    public RentingAdapter(Activity context, List<RentingParam> list) {
        this.context = context;
        mList = list;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(context, R.layout.item_renting, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setData(mList.get(position));
        // Only the ir_click view reacts to taps. The item is read at tap time from the position
        // captured when the row was bound.
        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentingParam cm = mList.get(position);
                ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_RENTING_HOUSE + cm.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView mName, mSize, mSign, mPrice, mInfo;
        ImageView img;
        View click;

        public Holder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.ih_name);
            mSize = (TextView) itemView.findViewById(R.id.ih_size);
            mSign = (TextView) itemView.findViewById(R.id.icl_sign);
            mPrice = (TextView) itemView.findViewById(R.id.ih_price);
            mInfo = (TextView) itemView.findViewById(R.id.ih_info);
            img = (ImageView) itemView.findViewById(R.id.iv_img);
            click = itemView.findViewById(R.id.ir_click);
            // The title width is DeviceInfoUtil.getWidth minus 100 dp, converted to pixels.
            DisplayUtil.setViewSize(context, mName, DeviceInfoUtil.getWidth(context) - DisplayUtil.dip2px(context, 100), 0);
        }

        public void setData(RentingParam cm) {
            if (TextUtils.isEmpty(cm.thumbnail)) {
                GlideUtil.loadCircleFile(context, img, R.drawable.ic_area_load);
            } else {
                GlideUtil.loadRound(context, img, cm.thumbnail, R.drawable.ic_housing_load);
            }
            // Each room count adds its part only when it is non-zero, and only the bedroom part
            // starts with a comma. For example, bedNum 2, livingNum 1 and bathNum 0 give ",2室1厅".
            // When bedNum is 0, no comma is added, so "1厅" follows the name directly.
            String info = (cm.bedNum == 0 ? "" : ("," + cm.bedNum + "室")) + (cm.livingNum == 0 ? "" : (cm.livingNum + "厅")) + (cm.bathNum == 0 ? "" : (cm.bathNum + "卫"));
            // With district "A", name "B" and the example info above, the title is "A,B,2室1厅". An
            // empty district drops both the prefix and its comma.
            String name = (TextUtils.isEmpty(cm.district)?"":(cm.district+",")) + cm.name + info;
            mName.setText(name);
            mSize.setText("面积" + getSize(cm.size) + "m");
            mPrice.setText(cm.price + "元/月");
            mSign.setVisibility(cm.isSigned == 1 ? View.VISIBLE : View.GONE);
            // rentType 2 and 1 each map to their own label, and any other value leaves the view
            // empty.
            mInfo.setText(cm.rentType == 2 ? "整租" : (cm.rentType == 1 ? "合租" : ""));
        }

        // drops a trailing ".0" / ".00" from the area value
        String getSize(String size) {
            // Empty or null text is returned unchanged. "85.0" and "85.00" both become "85" by
            // keeping the part before the dot, while "85.50" is returned as it is.
            return TextUtils.isEmpty(size) ? size : size.endsWith(".0") || size.endsWith(".00") ? size.split("\\.")[0] : size;
        }
    }
}
