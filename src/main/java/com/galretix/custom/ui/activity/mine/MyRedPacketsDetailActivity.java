/*
 * Shows the detail of one red packet or community discount, identified by the order id passed in
 * the "params" extra. When a JSON summary arrives in "params2", it is parsed and drawn at once,
 * and the full record is fetched quietly; otherwise the record is fetched with isShow true. The
 * info response redraws the header, sets groupId, and then requests the merchant list; response
 * routes each reply by its tag string, and a non-empty merchant list is shown through MyAdapter.
 * While the activity is registered on EventBus, any UpdataEvent restarts this request chain.
 */
package com.galretix.custom.ui.activity.mine;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.ApplyCommunityMode;
import com.galretix.custom.model.RpApplyMerchantMode;
import com.galretix.custom.model.RpDetailMode;
import com.galretix.custom.model.RpModer;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.event.UpdataEvent;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRedPacketsDetailActivity extends BaseActivity {

    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.tv_shop_name)
    TextView tv_shop_name;
    @Bind(R.id.tv_qr_code)
    TextView tv_qr_code;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_time_text)
    TextView tv_time_text;
    @Bind(R.id.iv_use_tag)
    ImageView iv_use_tag;
    @Bind(R.id.tv_bonus_id)
    TextView tv_bonus_id;
    @Bind(R.id.iv_qr_code)
    ImageView iv_qr_code;
    @Bind(R.id.ll_use_hint)
    LinearLayout ll_use_hint;
    @Bind(R.id.lv)
    ListView listView;
    @Bind(R.id.iv_img)
    ImageView iv_img;
    @Bind(R.id.iv_type)
    ImageView iv_type;

    /**
     * inflater is set by the MyAdapter constructor and inflater2 by the CommunityAdapter
     * constructor, so each adapter must be constructed before its getView runs.
     */
    LayoutInflater inflater;
    LayoutInflater inflater2;
    private List<RpApplyMerchantMode> mList;
    /**
     * Set once in onCreate; it is sent with every request, split into the displayed bonus id, and
     * passed along when the QR code is tapped.
     */
    private String orderId;
    /**
     * These tag strings both pick the URL in request and select the branch in response, which
     * compares them with equals.
     */
    String tagList = "list";//商户
    String tagInfo = "info";//详情
    @Bind(R.id.tv_community)
    TextView tv_community;
    @Bind(R.id.v_community)
    View v_community;
    @Bind(R.id.tv_shop_info)
    TextView mInfo;
    @Bind(R.id.tv_name)
    TextView mName;
    /**
     * Stays 0 until the first info response assigns it; it is sent with every request, so the
     * merchant request only goes out after it is set.
     */
    int groupId;
    String tagComList = "tag_com_list";//小区优惠券
    private List<ApplyCommunityMode> mCommunityList;
    @Bind(R.id.lv_community)
    ListView lv_community;
    @Bind(R.id.tv_am)
    TextView tv_am;
    @Bind(R.id.v2)
    View v2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_rp_details);
        // Binding has to follow setContentLayout, because the views are looked up in the layout
        // that call installs.
        ButterKnife.bind(this);
        setTitle("小区优惠详情");
        orderId = getIntent().getStringExtra("params");
        String result = getIntent().getStringExtra("params2");
        String title = getIntent().getStringExtra("params3");
        // Replaces the title set just above: a missing or empty "params3" keeps the
        // community-discount title, and any other value switches to the red-packet title.
        setTitle(TextUtils.isEmpty(title) ? "小区优惠详情" : "红包详情");
        if (!CommonUtil.isEmpty(result)) {
            RpModer cm = GsonUtils.fromJson(result, RpModer.class);
            RpDetailMode model = new RpDetailMode();
            // Empty or null strings parse as 0, so the date falls back to the epoch; a non-numeric
            // string throws NumberFormatException here.
            model.dayBegin = Long.parseLong(TextUtils.isEmpty(cm.updateTime) ? "0" : cm.updateTime);
            model.dayEnd = Long.parseLong(TextUtils.isEmpty(cm.dayEnd) ? "0" : cm.dayEnd);
            model.discountAmount = getPrice(cm.discountAmount);
            model.discountName = cm.discountName;
            model.discountType = cm.discountType;
            model.img = cm.img;
            model.name = cm.orderName;
            model.orderType = cm.orderType;
            model.status = cm.status;
            // An empty instructions string makes initInfo hide the usage-hint section until the
            // full record arrives.
            model.instructions = "";
            initInfo(model);
            // The summary is already on screen, so this fetch passes isShow false, while the
            // branch below passes true.
            request(false, tagInfo);
        } else {
            request(true, tagInfo);
        }
        // Registered after the first request; onDestroy unregisters, so events only arrive while
        // the activity is alive.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Trims one trailing zero or a ".00" suffix, for example "12.50" becomes "12.5", "12.00"
     * becomes "12", "0.50" becomes "0.5", while "10" and ".00" stay as they are; null or empty
     * input gives "".
     */
    String getPrice(String price) {
        if (CommonUtil.isEmpty(price)) {
            price = "";
        } else if (price.contains(".") && price.endsWith("0") && !price.contains(".00")) {
            price = price.substring(0, price.length() - 1);
        } else if (!price.startsWith(".") && price.length() > 3 && price.endsWith(".00")) {
            price = price.substring(0, price.length() - 3);
        }
        return price;
    }

    void initView() {

    }

    /**
     * Fills the header from model; it can run twice per load (summary first, then full record), so
     * every view it touches is set again each time.
     */
    void initInfo(RpDetailMode model) {
        //类型6显示折扣，其余显示金额
        tv_money.setText(model.discountType == 5 ? ("¥" + model.discountAmount) : (model.discountType == 6 ? (model.discountAmount + "折") : ("¥" + model.discountAmount)));
        tv_shop_name.setText(model.discountName);
        mName.setText(model.name);
        mInfo.setText(model.desc);
        tv_time.setText("有效期 ：");
        // Both ends go through longTimeToData with format 3 and are joined with " 至 ".
        tv_time_text.setText(CommonUtil.longTimeToData(model.dayBegin + "", 3) + " 至 " + CommonUtil.longTimeToData(model.dayEnd + "", 3));
        // Splits the id into groups of 4, 4 and the rest, joined by three spaces: "123456789012"
        // becomes "1234   5678   9012". The id must be non-null and at least 8 characters, or
        // substring throws.
        tv_bonus_id.setText(orderId.substring(0, 4) + "   " + orderId.substring(4, 8) + "   " + orderId.substring(8, orderId.length()));
        // Only order types 2 and 6 set the type badge, and status 2 picks the coloured badge over
        // the greyed one; other types leave iv_type as it was.
        if (model.orderType == 2)
            iv_type.setImageDrawable(ContextCompat.getDrawable(context, model.status == 2 ? R.drawable.ic_tag_rp : R.drawable.ic_tag_rp_no));
        else if (model.orderType == 6)
            iv_type.setImageDrawable(ContextCompat.getDrawable(context, model.status == 2 ? R.drawable.ic_tag_community : R.drawable.ic_tag_community_no));
        iv_qr_code.setBackground(ContextCompat.getDrawable(context, model.status == 2 ? R.drawable.ic_qr_code_red : R.drawable.ic_qr_code_gray));
        GlideUtil.loadRound(context, iv_img, model.img, R.drawable.ic_other_load);
        // The tag is hidden only for status 2; status 3 shows the used image, and every other
        // value shows the expired image.
        iv_use_tag.setVisibility(model.status == 2 ? View.INVISIBLE : View.VISIBLE);
        iv_use_tag.setImageResource(model.status == 3 ? R.drawable.ic_rp_use : (model.status == 4 ? R.drawable.ic_tag_expired : R.drawable.ic_tag_expired));
        long nowTime = System.currentTimeMillis();
        // dayEnd is compared directly with currentTimeMillis, so it is treated as epoch
        // milliseconds; a status-2 packet that is past its end date still shows the tag.
        if (nowTime > model.dayEnd && model.status == 2) {
            iv_use_tag.setVisibility(View.VISIBLE);
        }
        // Status 2 is the only state that shows the QR code and the red id; every other status
        // greys the id, strikes it through and hides the QR views.
        if (model.status == 2) {
            tv_bonus_id.setTextColor(ContextCompat.getColor(context, R.color.red));
            iv_qr_code.setVisibility(View.VISIBLE);
            tv_qr_code.setVisibility(View.VISIBLE);
        } else {
            if (model.status == 3)
                iv_use_tag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_rp_use));
            else if (model.status == 4)
                iv_use_tag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tag_expired));
            tv_bonus_id.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
            // Strike-through is added to the existing paint flags.
            tv_bonus_id.setPaintFlags(tv_bonus_id.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            iv_qr_code.setVisibility(View.INVISIBLE);
            tv_qr_code.setVisibility(View.INVISIBLE);
        }
        //使用说明
        if (CommonUtil.isEmpty(model.instructions)) {
            findViewById(R.id.tv_use_hint).setVisibility(View.GONE);
            findViewById(R.id.v).setVisibility(View.GONE);
            findViewById(R.id.ll_use_hint).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_use_hint).setVisibility(View.VISIBLE);
            findViewById(R.id.v).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_use_hint).setVisibility(View.VISIBLE);
            String[] lines = model.instructions.split("\n");
            // Clears the rows from an earlier initInfo call so a refresh does not duplicate them.
            ll_use_hint.removeAllViews();
            for (int i = 0; i < lines.length; i++) {
                ll_use_hint.addView(addItemView(lines[i]));
            }
        }
        //二维码
        iv_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityToActivity.toActivity(context, 11017, orderId);
            }
        });
    }

    /**
     * Runs only when the merchant list is non-empty; it reveals the heading, the divider and the
     * list, then attaches a new adapter over mList.
     */
    void initListItem() {
        tv_am.setVisibility(View.VISIBLE);
        v2.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        MyAdapter adapter = new MyAdapter();
        listView.setAdapter(adapter);
        Log.e("initListItem", "//" + adapter.getCount());
        // Sizes the list from its children, so it must run after setAdapter, when rows can be
        // measured.
        CommonUtil.setListViewHeightBasedOnChildren(listView);
    }

    /**
     * The row is inflated without a parent, so it gets wrap-content LayoutParams explicitly before
     * ll_use_hint adds it.
     */
    private View addItemView(String content) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.item_use_instructions, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_content);
        tv.setText(content);
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void rightNavClick() {
    }

    /**
     * Every request sends the same four parameters (orderId, the stored location and groupId);
     * only the URL differs by tag, and any tag other than the list tags falls through to the info
     * URL.
     */
    public void request(boolean isShow, String tag) {
        String url;
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("longitude", Constants.Location.lng);
        map.put("latitude", Constants.Location.lat);
        map.put("groupId", groupId);
        if (tag.equals(tagList)) {
            url = Constants.WEB_QUERY_BONUS_BY_APPLY_SHOPALL;
        } else if (tag.equals(tagComList)) {
            url = Constants.WEB_QUERY_BONUS_BY_AREA_LIST;
        } else {
            url = Constants.WEB_QUERY_BY_BONUS_INFO;
        }
        requestMap(isShow, url, tag, map);
    }

    @Override
    public void response(String result, String msg, String tag) {
        if (tag.equals(tagList)) {
            mList = GsonUtils.fromJson(result, new TypeToken<List<RpApplyMerchantMode>>() {
            }.getType());
            // mList must parse to a non-null list; an empty list skips initListItem, so those
            // views keep the visibility the layout gives them.
            if (mList.size() > 0) {
                initListItem();
            }
        }
        if (tag.equals(tagComList)) {
            mCommunityList = GsonUtils.fromJson(result, new TypeToken<List<ApplyCommunityMode>>() {
            }.getType());
            if (mCommunityList.size() > 0) {
                initCommunityListItem();
            }
        } else if (tag.equals(tagInfo)) {
            RpDetailMode model = GsonUtils.fromJson(result.toString(), RpDetailMode.class);
            initInfo(model);
            // A parentGroupId of -2 sends -1 as groupId; otherwise the record's own groupId is
            // used.
            if (model.parentGroupId == -2) {
                groupId = -1;
            } else {
                groupId = model.groupId;
            }
            // groupId is set just above, so the merchant request carries it; because this runs on
            // every info reply, each refresh reloads the merchant list too.
            request(CommonUtil.isEmpty(result), tagList);
        }
    }

    /**
     * Reveals the community heading, divider and list, then sizes the list after its adapter is
     * set, the same way initListItem does.
     */
    private void initCommunityListItem() {
        lv_community.setVisibility(View.VISIBLE);
        tv_community.setVisibility(View.VISIBLE);
        v_community.setVisibility(View.VISIBLE);
        CommunityAdapter adapter = new CommunityAdapter();
        lv_community.setAdapter(adapter);
        Log.e("initCommunityListItem", "//" + adapter.getCount());
        CommonUtil.setListViewHeightBasedOnChildren(lv_community);
    }

    @Override
    public void responseError(String result, String tag, String status) {
        super.responseError(result, tag);
    }

    /**
     * 商户适配器
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Sets the activity's inflater field, which getView depends on.
         */
        public MyAdapter() {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mList.size();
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
            // The condition is constant, so a fresh row is inflated and a new holder attached on
            // every call.
            if (true) {
                v = inflater.inflate(R.layout.item_rp_detail, null);
                holder = new ViewHolder();
                holder.ia_name = (TextView) v.findViewById(R.id.ia_name);
                holder.ia_stars = (TextView) v.findViewById(R.id.ia_stars);
                holder.ia_price = (TextView) v.findViewById(R.id.ia_price);
                holder.ia_info = (TextView) v.findViewById(R.id.ia_info);
                holder.ia_distance = (TextView) v.findViewById(R.id.ia_distance);
                holder.ia_isvip = (TextView) v.findViewById(R.id.ia_isvip);
                holder.ia_isbuy = (TextView) v.findViewById(R.id.ia_isbuy);
                holder.iv_attention_img = (ImageView) v.findViewById(R.id.iv_attention_img);
                holder.ia_distance_tag = (ImageView) v.findViewById(R.id.ia_distance_tag);
                holder.ia_isbao = (ImageView) v.findViewById(R.id.ia_isbao);
                holder.iv_isvip = (ImageView) v.findViewById(R.id.iv_isvip);
                holder.iv_isbuy = (ImageView) v.findViewById(R.id.iv_isbuy);
                holder.ia_arrow = (ImageView) v.findViewById(R.id.ia_arrow);
                holder.ia_lin = (LinearLayout) v.findViewById(R.id.ia_lin);
                holder.rl_layout = (RelativeLayout) v.findViewById(R.id.rl_layout);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // A null entry leaves the row's views unfilled, but the click listener is still
            // attached.
            RpApplyMerchantMode cm = mList.get(position);
            if (cm != null) {
                GlideUtil.loadRound(context, holder.iv_attention_img, cm.shopImgUrl, R.drawable.ic_other_load);
                holder.ia_name.setText(cm.shopName);
                holder.ia_stars.setText("" + cm.score);
                holder.ia_distance.setText(CommonUtil.getKM("" + cm.distance));
                //ia_stars	综合满意度，满分5.0
                holder.ia_stars.setText(Html.fromHtml("<font color=#333>" + cm.score + "</font>" + "/5.0"));
                holder.ia_isbao.setVisibility(cm.hasInsurance ? View.VISIBLE : View.GONE);
                // distance must be non-null; a value whose integer part is 0 hides the distance
                // tag.
                holder.ia_distance_tag.setVisibility(cm.distance.intValue() > 0 ? View.VISIBLE : View.GONE);
                // An average spend of 0 or less shows empty text; otherwise a red "¥ " is followed
                // by the amount in dark text.
                holder.ia_price.setText(cm.avgExpense > 0 ? Html.fromHtml("<font color=#ff6767>" + "¥ " + "</font><font color=#242627>" + cm.avgExpense + "</font>") : "");
                holder.iv_isvip.setVisibility(cm.hasActivity ? View.VISIBLE : View.GONE);
                holder.ia_isvip.setVisibility(cm.hasActivity ? View.VISIBLE : View.GONE);
                holder.iv_isbuy.setVisibility(cm.payAvail ? View.VISIBLE : View.GONE);
                // The activity name and the buy icon show only when payment is available.
                holder.ia_isbuy.setText(cm.payAvail ? cm.activityName : "");
                holder.ia_isbuy.setVisibility(cm.payAvail ? View.VISIBLE : View.GONE);

            }
            // The listener reads mList again at tap time using the captured position.
            holder.rl_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // catId "1" opens the shop page and any other value opens the shopping page;
                    // both append shopId, "/" and the Unicode-escaped shop name, and pass the
                    // distance as text.
                    if ("1".equals(mList.get(position).catId)) {
                        ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOP
                                + mList.get(position).shopId + "/" + CommonUtil.cnToUnicode(mList.get(position).shopName),
                                mList.get(position).distance.toString());
                    } else {
                        ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOPPING
                                + mList.get(position).shopId + "/" + CommonUtil.cnToUnicode(mList.get(position).shopName),
                                mList.get(position).distance.toString());
                    }
                }
            });
            return v;
        }
    }

    /**
     * Caches the row's views and is stored as the row's tag; some fields are looked up but never
     * filled.
     */
    static class ViewHolder {
        TextView ia_name;
        TextView ia_stars;
        TextView ia_price;
        TextView ia_info;
        TextView ia_distance;
        TextView ia_isvip;
        ImageView ia_isbao;
        ImageView iv_isvip;
        ImageView iv_isbuy;
        TextView ia_isbuy;
        ImageView iv_attention_img;
        ImageView ia_distance_tag;
        ImageView ia_arrow;
        LinearLayout ia_lin;
        RelativeLayout rl_layout;
    }


    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the refresh can touch
     * views; it shows progress and restarts the info request chain.
     */
    public void onEventMainThread(UpdataEvent event) {
        request(true, tagInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no event reaches the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows mCommunityList rows the same way MyAdapter shows merchants; the activity fills that
     * list only when response receives the community-list tag.
     */
    public class CommunityAdapter extends BaseAdapter {
        public CommunityAdapter() {
            inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mCommunityList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommunityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            ViewHolder2 holder;
            if (true) {
                v = inflater2.inflate(R.layout.item_apply_community_layout, null);
                holder = new ViewHolder2();
                holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
                holder.tv_district = (TextView) v.findViewById(R.id.tv_district);
                holder.iv_img = (ImageView) v.findViewById(R.id.iv_img);
                holder.tv_address = (TextView) v.findViewById(R.id.tv_address);
                holder.tv_distance = (TextView) v.findViewById(R.id.tv_distance);
                holder.ia_distance_tag = (ImageView) v.findViewById(R.id.ia_distance_tag);
                holder.rl_layout = (RelativeLayout) v.findViewById(R.id.rl_layout);
                v.setTag(holder);
            } else {
                holder = (ViewHolder2) v.getTag();
            }

            ApplyCommunityMode cm = mCommunityList.get(position);
            if (cm != null) {
                //小区logo
                GlideUtil.loadRound(context, holder.iv_img, cm.img, R.drawable.ic_other_load);
                //小区名
                holder.tv_name.setText(cm.areaName);
                StringBuilder sb = new StringBuilder();
                // Each name is followed by a space, so ["A","B"] becomes "A B ", which is appended
                // after the district and a space.
                if (cm.shopNames != null && cm.shopNames.length > 0) {
                    for (int i = 0; i < cm.shopNames.length; i++) {
                        sb.append(cm.shopNames[i] + " ");
                    }
                }
                //优惠范围
                holder.tv_district.setText(cm.district + " " + sb.toString());
                //地址
                holder.tv_address.setText(cm.address);
                //距离
                holder.tv_distance.setText(cm.discount > 0 ? CommonUtil.getKM(cm.discount + "") : "");
                // The discount field drives both the distance text and the tag, and a value of 0
                // or less hides both.
                holder.ia_distance_tag.setVisibility(cm.discount > 0 ? View.VISIBLE : View.GONE);
            }
            // The tap opens the community page with the areaId of the entry at position, read at
            // tap time.
            holder.rl_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_COMMUNITY + mCommunityList.get(position).areaId);
                }
            });
            return v;
        }
    }

    /**
     * Caches the community row's views, in the same way ViewHolder does for merchant rows.
     */
    static class ViewHolder2 {
        TextView tv_name;
        TextView tv_district;
        ImageView iv_img;
        TextView tv_address;
        TextView tv_distance;
        ImageView ia_distance_tag;
        RelativeLayout rl_layout;
    }
}
