/*
 * Backs a ListView of ShopParam rows, each showing a name, trade-area name and a round image whose
 * placeholder follows catId. Tapping the iws_click view dispatches on typeCode. Each of the four
 * known codes calls ActivityToActivity.toActivity with its own numeric code and arguments, and any
 * other code does nothing. Row views are reused through convertView.
 */
package com.galretix.custom.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.ShopParam;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.List;

public class WebShopAdapter extends BaseAdapter {
    Activity context;
    List<ShopParam> list;

    public WebShopAdapter(Activity context, List<ShopParam> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when there is none to reuse, so recycled rows keep their layout.
        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_web_shop, null);

        // The listener is attached again on every call, so a recycled row dispatches for its
        // current position rather than the one it was first built for.
        convertView.findViewById(R.id.iws_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopParam cm = list.get(position);
                // For "T001", a catId of 1 picks FILE_WEB_SHOP and any other value picks
                // FILE_WEB_SHOPPING. The path is base + shopId + "/" + cnToUnicode(name).
                if ("T001".equals(cm.typeCode)) {
                    if (1 == cm.catId)
                        ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOP + cm.shopId + "/" + CommonUtil.cnToUnicode(cm.name));
                    else
                        ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOPPING + cm.shopId + "/" + CommonUtil.cnToUnicode(cm.name));
                } else if ("T002".equals(cm.typeCode)) {
                    // "T002" passes the shopId as a string together with the name.
                    ActivityToActivity.toActivity(context, 11020, "" + cm.shopId, cm.name);
                } else if ("T003".equals(cm.typeCode)) {
                    // "T003" passes the name, the shopId as a string, and the name again, in that
                    // order.
                    ActivityToActivity.toActivity(context, 20004, cm.name, "" + cm.shopId, cm.name);
                } else if ("T004".equals(cm.typeCode)) {
                    // "T004" builds its path on FILE_WEB_MARKET in the same shopId/name form as
                    // "T001".
                    ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_MARKET + list.get(position).shopId + "/" + CommonUtil.cnToUnicode(list.get(position).name));
                }
            }
        });

        TextView name = (TextView) convertView.findViewById(R.id.iws_name);
        TextView info = (TextView) convertView.findViewById(R.id.iws_info);
        ImageView img = (ImageView) convertView.findViewById(R.id.iws_img);

        ShopParam cm = list.get(position);

        name.setText(cm.name);
        info.setText(cm.tradeAreaName);
        // catId 1 uses the food placeholder, 2 the shop placeholder, and any other value the other
        // placeholder.
        GlideUtil.loadCircle(context, img, cm.img, cm.catId == 1 ? R.drawable.ic_food_load : (cm.catId == 2 ? R.drawable.ic_shop_load : R.drawable.ic_other_load));

        return convertView;
    }
}
