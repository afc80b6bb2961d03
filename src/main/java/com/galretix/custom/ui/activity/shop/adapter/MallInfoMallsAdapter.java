/*
 * Shows a horizontally paged set of mall cards, one freshly inflated page per MallListModel, each
 * bound through setData. Pages are never recycled: instantiateItem builds a view and adds it to
 * the container, and destroyItem removes it, so the view itself serves as the page key. A tap on a
 * card opens a destination chosen by the model's typeCode. Because getItemPosition always answers
 * POSITION_NONE, every page is rebuilt after notifyDataSetChanged.
 */
package com.galretix.custom.ui.activity.shop.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.MallListModel;
import com.galretix.custom.model.MetroInfo;
import com.galretix.custom.ui.view.BgBitmap;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.List;

/**
 * 商圈详情
 */

public class MallInfoMallsAdapter extends PagerAdapter {

    Activity context;
    List<MallListModel> list;

    /**
     * Keeps the caller's list reference, so later changes to it appear once the adapter is
     * notified.
     */
    public MallInfoMallsAdapter(Activity context, List<MallListModel> l) {
        this.context = context;
        this.list = l;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {

        // The page is inflated with no parent and only then attached, so its metro line views
        // start empty on every build.
        View view = View.inflate(context, R.layout.item_area_mall, null);
        setData(view, list.get(i), i);
        container.addView(view);
        // Returning the view itself is what lets isViewFromObject compare by identity and
        // destroyItem cast the key back to a View.
        return view;
    }

    /**
     * Wires the click target, loads the rounded image and fills the text views from one model;
     * position is kept only so the click handler can read the same entry again.
     */
    void setData(View view, MallListModel model, int position) {

        TextView name = (TextView) view.findViewById(R.id.iaa_name);
        TextView info = (TextView) view.findViewById(R.id.iaa_info);
        TextView distance = (TextView) view.findViewById(R.id.iaa_distance);
        TextView way = (TextView) view.findViewById(R.id.iaa_way);
        LinearLayout mlin = (LinearLayout) view.findViewById(R.id.iam_lin);
        ImageView imageView = (ImageView) view.findViewById(R.id.attention_img);

        view.findViewById(R.id.iam_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "T003" opens target 20004 with name, shopId and a subtitle; any other type,
                // null included, opens 10002 with a page path of FILE_WEB_MARKET +
                // shopId + "/" + the converted name.
                if ("T003".equals(model.typeCode)) {
                    ActivityToActivity.toActivity(context, 20004, model.name,
                            model.shopId + "",
                            CommonUtil.isEmpty(model.keywords) ? model.district : model.keywords.replace(",", "  "));
                } else {
                    // list.get(position) is the same entry as model, because instantiateItem
                    // passes list.get(i) together with i.
                    ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_MARKET +
                            list.get(position).shopId +
                            "/" + CommonUtil.cnToUnicode(list.get(position).name), CommonUtil.getKM(list.get(position).distance));
                }
            }
        });

        // The placeholder drawable follows the same typeCode test that the click handler uses.
        GlideUtil.loadRound(context, imageView, model.img,
                "T003".equals(model.typeCode) ? R.drawable.ic_malls_load : R.drawable.ic_mall_load);

        name.setText(model.name);
        distance.setText(CommonUtil.getKM(model.distance));//距离
        // An empty distance hides the view entirely instead of showing the formatted value.
        distance.setVisibility(CommonUtil.isEmpty(model.distance) ? View.GONE : View.VISIBLE);

        //信息
        if (!CommonUtil.isEmpty(model.keywords)) {
            // Commas become two spaces, so "a,b" shows as "a  b"; when keywords, district and
            // tradeAreaName are all empty, the layout's own text stays.
            info.setText(model.keywords.replace(",", "  "));
        } else if (!CommonUtil.isEmpty(model.district)) {
            info.setText(model.district);
        } else if (!CommonUtil.isEmpty(model.tradeAreaName)) {
            info.setText(model.tradeAreaName);
        }

        //交通
        if (!CommonUtil.isEmpty(model.metroInfo)) {
            // The returned label goes to way, while any metro line badges are added to mlin as a
            // side effect.
            way.setText(settextInfo(model.metroInfo, mlin));
        }

    }

    /**
     * With metro lines, adds one badge per line to lin, showing its id on a background from
     * BgBitmap.getColor for that id, and returns the metro label. With no lines but a bus value,
     * returns the bus label. In every other case, null included, it falls back to the metro label.
     */
    String settextInfo(MetroInfo metroInfo, LinearLayout lin) {

        if (metroInfo != null && metroInfo.metro != null && metroInfo.metro.size() > 0) {

            for (int i = 0; i < metroInfo.metro.size(); i++) {
                View v = View.inflate(context, R.layout.item_text_line, null);
                TextView t = (TextView) v.findViewById(R.id.itl_name);
                t.setText(metroInfo.metro.get(i).id + "");
                t.setBackground(BgBitmap.getColor(context, metroInfo.metro.get(i).id));
                lin.addView(v);
            }

        } else if (metroInfo != null && !TextUtils.isEmpty(metroInfo.bus)) {

            return "公交线路：" + metroInfo.bus;
        }

        return "地铁：";
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as changed makes ViewPager destroy and re-create all pages on
        // notifyDataSetChanged, which is how new data reaches pages that are already built.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
