/*
 * Drives the home screen: on refresh it checks a global update flag and a token, resolves the city
 * (from a stored value, a coordinate lookup or a location start), then loads banners, shortcut
 * settings and articles. Every request shares one handler that routes each response by its tag
 * string to a show method, which fills a list field and rebuilds the matching adapter. The banner
 * pager advances itself through a runnable that reposts on a shared Handler until the fragment is
 * destroyed. An error panel replaces the content only when all three lists are empty, and its
 * click retries the refresh or first fetches a token.
 */
package com.galretix.custom.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.activity.InsuranceListActivity;
import com.galretix.custom.activity.MarketListActivity;
import com.galretix.custom.adapter.NavigationsAdapter;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.BaseFragment;
import com.galretix.custom.common.BlankActivity;
import com.galretix.custom.common.WebFristViewActivity;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.BannerModel;
import com.galretix.custom.model.ShortcutModel;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.ui.adapter.BannerAdapter;
import com.galretix.custom.ui.adapter.ShortcutAdapter;
import com.galretix.custom.util.DensityUtils;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.LocationUtils;
import com.galretix.custom.view.CustomViewPager;
import com.galretix.custom.view.MyGridView;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.XRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener, XRefreshLayout.OnRefreshListener {

    /**
     * Delay in milliseconds between automatic banner slides: 5 * 1000 = 5000, so a page turns
     * every five seconds while the pager is idle.
     */
    private static final int DURATION = 5*1000;
    public static final String EXTRA_CITY = "city";
    /**
     * Both request codes come from the same Constants call; onActivityResult tests
     * SET_CITY_REQUEST first, so that branch wins for any code equal to it.
     */
    public static final int SET_CITY_REQUEST = Constants.getAutoAccRequestCode();
    public static final int ADD_SHORTCUT_REQUEST = Constants.getAutoAccRequestCode();

    @Res(R.id.bannerPager)
    private CustomViewPager bannerPager;
    @Res(R.id.viewPager)
    private ViewPager viewPager;
    @Res(R.id.lyDots)
    private LinearLayout lyDots;
    @Res(R.id.lyDots1)
    private LinearLayout lyDots1;
    @Res(R.id.gv_head_navigation)
    private MyGridView gv_head_navigation;
    @Res(R.id.lvLocation)
    private RelativeLayout lvLocation;
    @Res(R.id.et_search)
    private EditText search;
    @Res(R.id.tvLocation)
    private TextView tvLocation;
    @Res(R.id.refreshLayout)
    private XRefreshLayout refreshLayout;

    @Res(R.id.net_img)          ImageView netImg;
    @Res(R.id.net_title)        TextView netTitle;
    @Res(R.id.net_refresh)      LinearLayout netRefres;
    @Res(R.id.net_rela)         RelativeLayout netRela;
    @Res(R.id.home_vp_rela)     View rela;


    @Res(R.id.lyScrollView)
    private LinearLayout lyScrollView;
    @Res(R.id.rlSearch)
    private RelativeLayout rlSearch;
    public HomeActivity context;
    private BannerAdapter bannerAdapter;
    private List<BannerModel> bannersItem;
    private ShortcutAdapter shortcutAdapter;
    private List<ShortcutModel> shortcutModels;
    private NavigationsAdapter navigationsAdapter;
    /**
     * Created non-null here, unlike the other list fields, which stay null until their response
     * arrives; showArticle clears and refills it in place.
     */
    private List<HashMap<String, Object>> headNavigations = new ArrayList<HashMap<String, Object>>();
    /**
     * Shared by showBanner, SlideRunnable and onDestroy so that one removeCallbacks call can
     * cancel the pending slide.
     */
    private Handler handler = new Handler();
    private SlideRunnable slideRunnable;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Casts unconditionally, so the fragment must be hosted by HomeActivity; later code calls
        // its CheckUpdate, starLocation and setTabSelection.
        context = (HomeActivity) getActivity();
        tvLocation.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        rlSearch.setOnClickListener(this);
        // Gives the container a height of half the width from DeviceInfoUtil.getWidth, e.g. 540 px
        // on a 1080 px wide device.
        DisplayUtil.setViewSize(context, rela, 0, DeviceInfoUtil.getWidth(context)/2);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's send action or a hardware Enter key triggers the search;
                // returning true consumes the event so the editor does nothing further.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });
        // Starts the first load at once, passing null because no pull gesture triggered it.
        onRefresh(null);
    }

    /**
     * Text containing "http" is dropped and the label keeps its old value; an empty string is
     * shown as is. The argument must be non-null, as isEmpty is called on it directly.
     */
    private void setLocationText(String location) {
        if (location.isEmpty() || !location.contains("http")) {
            tvLocation.setText(location);
        }
    }

    /**
     * Single callback for every request; the tag passed to requestDataByPost picks the branch, so
     * a new request needs a tag that matches one of these.
     */
    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String value, String tag) {
            // Hides the error panel before handling any successful response, even one whose
            // content is later found to be empty.
            showLoadDate(false);
            if (tag.equals("WEB_HOME_BANNER")) {
                showBanner(result);
            }else if (tag.equals("WEB_HOME_SETTINGS")) {
                showSettings(result);
            }else if (tag.equals("WEB_HOME_ARTICLE")) {
                showArticle(result);
            }else if (tag.equals("WEB_HOME_GET_CITY")) {
                showCity(result);
            }else if (tag.equals("token")){
                // Stores the "t" value from the token response globally and reruns the refresh,
                // which now passes its token check.
                Constants.TOKEN = JsonUtil.getJsonObject(result.toString()).optString("t");
                onRefresh(null);

            }
            hideLoading();
        }
        @Override
        public void onFailure(Object result, String tag) {
            onFailureData();
        }
    };

    /**
     * Coordinates are turned into strings by concatenation, e.g. 31.2 becomes "31.2"; the reply
     * returns through the WEB_HOME_GET_CITY branch to showCity.
     */
    public void loadLocationCity(double lat, double lng) {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("t", Constants.TOKEN);
        requestParams.put("lat", lat+"");
        requestParams.put("lng", lng+"");

        RequestTaskManager manager = new RequestTaskManager();
        manager.requestDataByPost(this.getRealActivity(), false, Constants.WEB_HOME_GET_CITY,
                "WEB_HOME_GET_CITY", requestParams, mHandler);
    }

    /**
     * Binds the article maps built by showArticle to the grid and routes taps by the map's "title"
     * value.
     */
    private void navigationsAdapter() {
        navigationsAdapter = new NavigationsAdapter(headNavigations,getActivity());
        gv_head_navigation.setAdapter(navigationsAdapter);
        gv_head_navigation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                HashMap<String, Object> itemMap = (HashMap<String, Object>) parent.getAdapter().getItem(position);
                // Every map from showArticle has a non-null "imgURL", so this only skips items
                // without one.
                if (itemMap != null && itemMap.get("imgURL") != null) {
                    Log.e("onItemClick",itemMap.get("title").toString());
                    // Three fixed titles open native screens (tab 1 of HomeActivity, the insurance
                    // list and the market list); any other title opens its "link" in the web view
                    // with the app name as title.
                    if("地图导航".equals(itemMap.get("title"))){
                        ((HomeActivity)getActivity()).setTabSelection(1);
                    } else if ("真品保障".equals(itemMap.get("title"))) {
                        Intent in = new Intent(getActivity(), InsuranceListActivity.class);
                        startActivity(in);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    } else if ("配饰选秀".equals(itemMap.get("title").toString())) {
                        Intent intent = new Intent(getActivity(), MarketListActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    } else {
                        WebFristViewActivity.openLink(getActivity(), itemMap.get("link").toString(),
                                getResources().getString(R.string.app_name), false);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // While Constants.isUpdateCode equals 3, every click on this listener only shows a toast
        // and does nothing else.
        if (Constants.isUpdateCode == 3) {
            MyToast.showToast(context, "卫星被UFO吸走了，请刷新网络！");
            return;
        } else if(view == tvLocation) {
            // With no configModel the tap does nothing; otherwise the city page opens for a result
            // that onActivityResult reads under EXTRA_CITY.
            if (Constants.configModel != null) {
                Constants.resetParameter();
                Intent intent = new Intent(getRealActivity(), WebFristViewActivity.class);
                intent.putExtra("link", Constants.getAbsoluteURL(Constants.configModel.getCity()));
                startActivityForResult(intent, SET_CITY_REQUEST);

                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        } else if(view.getId() == R.id.rlSearch) {
           onSearch();
        }
    }

    /**
     * Opens the shops screen searched by the trimmed text; blank input, including only spaces,
     * shows a toast and stops.
     */
    private void onSearch(){
        if(search.getText().toString().trim().length()==0){
            MyToast.showToast(getRealActivity(), "请输入要搜索的内容");
            return;
        }
        String id = "";
        String url = "";
        String name = "全部行业";
        // The URL comes from the first shortcut when one exists; otherwise an empty string is
        // sent. Category id stays empty and the name is fixed.
        if (shortcutModels != null && !shortcutModels.isEmpty() && shortcutModels.get(0) != null) {
            url = shortcutModels.get(0).getUrl();
        }
        Intent intent;
        intent = new Intent(getActivity(), BlankActivity.class);
        intent.putExtra("title",
                "商户");
        intent.putExtra("layoutId",
                R.layout.activity_shops);
        intent.putExtra("url", url);
        intent.putExtra("categoryId", id);
        intent.putExtra("categoryName", name);
        intent.putExtra("searchName", search.getText().toString().trim());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Fires three independent requests (banners, settings via changeDate, articles); each result
     * is handled by its tag in mHandler, and only the banner request passes true as the second
     * argument.
     */
    private void loadData() {
        RequestTaskManager manager = new RequestTaskManager();
        manager.requestDataByPost(getActivity(),   true,
                Constants.WEB_HOME_BANNER,
                "WEB_HOME_BANNER", null, mHandler);
        changeDate();
        new RequestTaskManager().requestDataByPost(getActivity(), false,
                Constants.WEB_HOME_ARTICLE,
                "WEB_HOME_ARTICLE", null, mHandler);
    }

    public void changeDate() {
        RequestTaskManager manager = new RequestTaskManager();
        manager.requestDataByPost(getActivity(), false,
                Constants.WEB_HOME_SETTINGS,
                "WEB_HOME_SETTINGS", null, mHandler);
    }

    /**
     * Shared failure path for request errors, JSON errors in showCity and a missing token in
     * onRefresh; it always stops the pull-to-refresh spinner.
     */
    public void onFailureData() {
        MyToast.showToast(getRealActivity(), "加载失败...");
        refreshLayout.stopRefresh();
        // The error panel is shown only when banners, shortcuts and articles are all empty.
        // Otherwise the loaded content stays visible.
        if ((bannersItem == null || bannersItem.size() == 0)
                && (shortcutModels == null || shortcutModels.size() == 0)
                && (headNavigations == null || headNavigations.size() == 0)) {
            showLoadDate(true);
        }else{
            showLoadDate(false);
        }
    }

    /**
     * A missing "city" key throws and goes to the failure path; an empty city leaves the label and
     * the stored value unchanged, but loadData still runs.
     */
    private void showCity(Object result)  {
        try {
            JSONObject o = new JSONObject(result.toString());
            String city = o.getString("city");
            if (!TextUtils.isEmpty(city)) {
                // Storing the city globally makes later refreshes skip the coordinate lookup and
                // go straight to loadData.
                MyApplication.tvLocation = city;
                setLocationText(city);
            }
            loadData();

        } catch (JSONException e) {
            e.printStackTrace();
            onFailureData();
        }
    }

    /**
     * Rebuilds the banner list from a JSON array of objects with "adImgUrl" and "adLink"; a
     * missing key throws and ends the method, leaving the adapter, dots and slider untouched.
     */
    private void showBanner(Object result) {
        try {
            bannersItem = new ArrayList<BannerModel>();
            JSONArray banners = new JSONArray(result.toString());

            for (int i = 0; i < banners.length(); i++) {
                JSONObject serverJson = banners.getJSONObject(i);
                String adImgUrl = serverJson.getString("adImgUrl");
                String adLink = serverJson.getString("adLink");

                BannerModel item = new BannerModel(adImgUrl, adLink);
                bannersItem.add(item);
            }

            bannerAdapter = new BannerAdapter(getRealActivity(), bannersItem);
            bannerPager.setAdapter(bannerAdapter);


            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            DeviceInfoUtil.getWidth(context);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams(); //取控件当前的布局参数
            // Height is two fifths of the screen width in pixels, e.g. 1080 * 2 / 5 = 432.
            linearParams.height = screenWidth*2/5;// 控件的高强制设
            bannerPager.setLayoutParams(linearParams);
            setViewPagerPoint();

            // 刷新自动开始
            if (slideRunnable == null) {
                slideRunnable = new SlideRunnable();
            } else {
                // Cancels the pending slide before a new one may be posted, so repeated refreshes
                // keep a single five-second chain.
                handler.removeCallbacks(slideRunnable);
            }
            // With zero or one banner the pager is not given the slide listener and no slide is
            // posted.
            if (bannersItem.size() > 1) {
                bannerPager.setOnPageChangeListener(slideRunnable);
                handler.postDelayed(slideRunnable, DURATION);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showSettings(Object result) {
        shortcutModels = new ArrayList<ShortcutModel>();
        // Replaces the list with the parsed "result" array; the empty list created on the line
        // above is discarded.
        shortcutModels = (List<ShortcutModel>) GsonUtils.fromJson(JsonUtil.getJsonObject(result.toString()).optString("result"), new TypeToken<List<ShortcutModel>>() {}.getType());

        shortcutAdapter = new ShortcutAdapter(getRealActivity(), shortcutModels);

        viewPager.setAdapter(shortcutAdapter);
        // Keeps every shortcut page alive off screen, so switching pages does not rebuild them.
        viewPager.setOffscreenPageLimit(shortcutAdapter.getCount());
        viewPager.setOnPageChangeListener(new DevicePageChangeListener());
        List<ShortcutModel> list = new ArrayList<ShortcutModel>();
        // Only shortcuts whose iconType is not "0" are counted; page dots appear when more than 8
        // remain. E.g. 10 shortcuts with 2 of type "0" leave 8, so the dots are hidden.
        for (int i = 0; i < shortcutModels.size(); i++) {
            ShortcutModel cm = shortcutModels.get(i);
            if (!TextUtils.equals("0", cm.getIconType())) {
                list.add(cm);
            }
        }
        if (list.size() > 8) {
            lyDots1.setVisibility(View.VISIBLE);
            addDots();
            selectNav(0);
        } else {
            lyDots1.setVisibility(View.GONE);
        }
        refreshLayout.stopRefresh();
    }

    /**
     * Expects an object whose "result" array holds items with "imgs", "title", "desc" and "link";
     * any missing key throws and stops the loop, keeping the items already added.
     */
    private void showArticle(Object result) {

        try {
            JSONObject object = new JSONObject(result.toString());
            JSONArray banners = object.getJSONArray("result");
            headNavigations.clear();
            for (int i = 0; i < banners.length(); i++) {
                JSONObject serverJson = banners.getJSONObject(i);
                JSONArray images = serverJson.getJSONArray("imgs");
                List<String> imageList = new ArrayList<String>();
                for (int j = 0; j < images.length(); j++) {
                    JSONObject imgJson = images.getJSONObject(j);
                    String imgUrl = imgJson.getString("imgUrl");
                    imageList.add(imgUrl);
                }
                HashMap<String, Object> headNavigation = new HashMap<String, Object>();
                // Fallback image used when an item's "imgs" array is empty; otherwise the first
                // image URL is taken.
                String imgURL = "drawable://" + R.drawable.ic_empty;
                if (imageList.size() > 0) {
                    imgURL = imageList.get(0);
                }
                String title = serverJson.getString("title");
                String desc = serverJson.getString("desc");
                String link = serverJson.getString("link");
                headNavigation.put("imgURL", imgURL);
                headNavigation.put("title", title);
                headNavigation.put("desc", desc);
                headNavigation.put("link", link);
                headNavigations.add(headNavigation);
                // The grid adapter is created inside the loop, so it ends holding the full list;
                // an empty array sets no new adapter and the cleared list remains.
                navigationsAdapter();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 设置Point的显示
     */
    private void setViewPagerPoint() {
        // Needs an adapter on the pager; the loop below relies on bannersItem, which showBanner
        // fills before calling this.
        if (bannerPager == null || bannerPager.getAdapter() == null) {
            return;
        }
        lyDots.removeAllViews();
        LinearLayout.LayoutParams layoutParams4point = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4point.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_head_point_space), 0);
        // One dot per banner; the disabled state marks the current page, so dot 0 starts disabled
        // and SlideRunnable.onPageSelected moves that state.
        for (int i = 0; i < bannersItem.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.dot);
            lyDots.addView(imageView, layoutParams4point);
            if (i == 0) {
                imageView.setEnabled(false);
            } else {
                imageView.setEnabled(true);
            }
        }
    }

    /**
     * 基于屏幕分辨率添加导航小圆点
     */
    private void addDots() {
        lyDots1.removeAllViews();

        // 设置小圆点左右之间的间隔
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                DensityUtils.dip2px(getRealActivity(), 6.5f),
                DensityUtils.dip2px(getRealActivity(), 6.5f));
        params.setMargins(DensityUtils.dip2px(getRealActivity(), 2f), 0, DensityUtils.dip2px(getRealActivity(), 2f), 0);

        // 根据ViewPager的item的个数添加小圆点
        for (int i = 0; i < shortcutAdapter.getCount(); i++) {
            ImageView icon = new ImageView(getRealActivity());
            if (i == 0) {// 默认进入的时候为选中状态
                icon.setImageResource(R.drawable.page_dots_on);
            }
            icon.setImageResource(R.drawable.page_dots_off);
            icon.setTag(i);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    viewPager.setCurrentItem(index);
                }
            });
            lyDots1.addView(icon, params);
        }

    }

    /**
     * Called by init, the error panel, the token response and pull-to-refresh. A latitude of 0 is
     * treated as having no fix, so location is started instead of a city lookup.
     */
    @Override
    public void onRefresh(XRefreshLayout pullableViewGroup) {
        if (Constants.isUpdateCode == 3) {
            showLoadDate(true);
            context.CheckUpdate();
            return;
        }
        if (!TextUtils.isEmpty(Constants.TOKEN)) {
            // An empty stored city means no city has been resolved yet; once showCity stores one,
            // refreshes go directly to loadData.
            if ("".equals(MyApplication.tvLocation)) {
                if (Constants.Location.lat != 0) {
                    loadLocationCity(Constants.Location.lat, Constants.Location.lng);
                } else {
                    context.starLocation(true);
                }
            } else {
                loadData();
                setLocationText(MyApplication.tvLocation);
            }
        }else {
            onFailureData();
        }
    }

    /**
     * Shows the given text under the same "http" filter as any location text and restarts
     * location.
     */
    public void errorTextLocation(String error) {
        setLocationText(error);
        context.starLocation(true);
    }

    /**
     * 变换选中状态
     *
     * @param position
     */
    private void selectNav(int position) {
        // Assumes addDots has already added one ImageView per adapter page; a missing child makes
        // getChildAt return null and the call fails.
        for (int i = 0; i < shortcutAdapter.getCount(); i++) {
            ImageView icon = (ImageView) lyDots1.getChildAt(i);
            if (i == position) {
                icon.setImageResource(R.drawable.page_dots_on);
            } else {
                icon.setImageResource(R.drawable.page_dots_off);
            }
        }
    }

    /**
     * Only page selection matters here: it moves the highlighted shortcut dot to the new page.
     */
    private class DevicePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            selectNav(position);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable ends its self-reposting chain, which would otherwise keep
        // moving bannerPager after the fragment is gone.
        if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
        }
        LocationUtils.getInstance().releaseResource();
    }

    /**
     * 自动滑动Banner
     */
    private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {

        private boolean runing = true;

        @Override
        public void onPageScrollStateChanged(int state) {
            // Sliding is paused while the user drags or the pager settles, and resumes only when
            // scrolling returns to idle.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                runing = true;
            } else {
                runing = false;
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < lyDots.getChildCount(); i++) {
                lyDots.getChildAt(i).setEnabled(true);
            }
            try {
                // The selected dot is found by modulo, e.g. position 7 with 3 dots disables dot 1;
                // with no dots the division throws and is caught here.
                lyDots.getChildAt(position % lyDots.getChildCount()).setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void run() {
            if (runing) {
                bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
            }
            handler.postDelayed(slideRunnable, DURATION);

        }
    }

    /**
     * true swaps the content for the error panel and sets its retry click; false restores the
     * content.
     */
    void showLoadDate(boolean show){
        if (show){
            netRela.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
            netImg.setImageResource(R.drawable.not_net);
            netTitle.setText("卫星被UFO吸走了!请点击刷新");
            netRefres.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry follows onRefresh's order: the update flag first, then the token,
                    // fetching one when missing; the token response then reruns onRefresh.
                    if (Constants.isUpdateCode == 3) {
                       context.CheckUpdate();
                        return;
                    }
                    if (!TextUtils.isEmpty(Constants.TOKEN)) {
                        onRefresh(null);
                    }else {
                        checkToken();
                    }
                }
            });
        }else {
            netRela.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reply arrives under the "token" tag, which saves the token and reruns the refresh.
     */
    void checkToken(){
        RequestTaskManager manager = new RequestTaskManager();
        manager.requestDataByPost(context, true,
                Constants.WEB_GET_TOKEN,
                "token", null, mHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Expects the city screen to return an Intent; a new city updates the label and reloads,
        // while an empty one changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == SET_CITY_REQUEST) {
            String city = data.getStringExtra(EXTRA_CITY);
            if (!TextUtils.isEmpty(city)) {
                setLocationText(city);
                loadData();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == ADD_SHORTCUT_REQUEST) {
            loadData();
        }
    }
}
