/*
 * Shows for-sale listings, which use the same RentingParam model and item_renting row as the
 * rental list. Tapping a row opens the sale detail page, built from Constants.FILE_WEB_SALE_HOUSE
 * plus the item id. setData reuses the rental title and area formatting and shows the stored price
 * followed by 万. It also derives a per-square-metre unit price into mInfo from the price and size.
 * The item data is only read, so rows change only when the RecyclerView binds them again.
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
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.List;

public class SellingHouseAdapter extends RecyclerView.Adapter<SellingHouseAdapter.Holder> {

    Activity context;
    List<RentingParam> mList;

    public SellingHouseAdapter(Activity context, List<RentingParam> list) {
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
        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at tap time from the position captured when this row was bound.
                RentingParam cm = mList.get(position);
                ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SALE_HOUSE + cm.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView mName, mSize, mPrice, mSign, mInfo;
        ImageView img;
        View click;

        public Holder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.ih_name);
            mSize = (TextView) itemView.findViewById(R.id.ih_size);
            mPrice = (TextView) itemView.findViewById(R.id.ih_price);
            mSign = (TextView) itemView.findViewById(R.id.icl_sign);
            mInfo = (TextView) itemView.findViewById(R.id.ih_info);
            img = (ImageView) itemView.findViewById(R.id.iv_img);
            click = itemView.findViewById(R.id.ir_click);
            // The title width is DeviceInfoUtil.getWidth minus 100 dp, the same as in the rental
            // rows.
            DisplayUtil.setViewSize(context, mName, DeviceInfoUtil.getWidth(context) - DisplayUtil.dip2px(context, 100), 0);
        }

        public void setData(RentingParam cm) {
            if (TextUtils.isEmpty(cm.thumbnail)) {
                GlideUtil.loadCircleFile(context, img, R.drawable.ic_area_load);
            } else {
                GlideUtil.loadRound(context, img, cm.thumbnail, R.drawable.ic_housing_load);
            }
            // The title follows the same rule as the rental rows: each non-zero room count adds a
            // part, and only the bedroom count adds the comma that separates the counts from the
            // name.
            String info = (cm.bedNum == 0 ? "" : ("," + cm.bedNum + "室")) + (cm.livingNum == 0 ? "" : (cm.livingNum + "厅")) + (cm.bathNum == 0 ? "" : (cm.bathNum + "卫"));
            String name = (TextUtils.isEmpty(cm.district)?"":(cm.district+",")) + cm.name + info;
            mName.setText(name);
            mSize.setText("面积" + getSize(cm.size) + "m");
            mSign.setVisibility(cm.isSigned == 1 ? View.VISIBLE : View.GONE);
            // The price string is shown as stored with 万 after it, so "150" displays as "150万".
            mPrice.setText(cm.price + "万");
            // The unit price is set only when both price and size are non-empty. Otherwise mInfo
            // is cleared.
            if (!CommonUtil.isEmpty(cm.price) && !CommonUtil.isEmpty(cm.size)) {
                // price is in units of 10,000, so multiply by 10,000 before dividing by the area
                Double p = Double.parseDouble(cm.price) * 10000 / Double.parseDouble(cm.size);
                // For example, price "150" and size "89" give 1500000 / 89 ≈ 16853.9, and intValue
                // truncates this to 16853. Text that parseDouble cannot read throws
                // NumberFormatException at the line above.
                mInfo.setText("单价" + p.intValue() + "元/m²");
            } else {
                mInfo.setText("");
            }
        }

        // drops a trailing ".0" / ".00" from the area value
        String getSize(String size) {
            // Works like the rental version: "85.0" and "85.00" become "85", and empty or null
            // text is returned unchanged.
            return TextUtils.isEmpty(size) ? size : size.endsWith(".0") || size.endsWith(".00") ? size.split("\\.")[0] : size;
        }
    }
}
