/*
 * Shows a shop's detail screen: a header with an auto-sliding image banner, the shop name, an
 * insurance badge and a follow toggle, above a web fragment that renders the shop's page. onCreate
 * binds the views and builds the header in init. getData then reads shopId, authKey and link from
 * the intent, loads the web fragment and posts a banner query. The shared mHandler receives both
 * the banner result and the follow-toggle result and tells them apart by tag. showView fills the
 * header from the parsed ShopsDetail and starts SlideRunnable, which advances the pager every
 * DURATION milliseconds until its posts are removed; a not-logged-in failure opens LoginActivity,
 * and a successful login reloads the web fragment.
 */
package com.galretix.custom.ui.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.activity.FindShopActivity;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.WebViewActivity;
import com.galretix.custom.common.WebViewFragment;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.ShopsDetail;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.MorePopupwindow;
import com.galretix.custom.view.CustomViewPager;
import com.galretix.custom.view.DialogTips;
import com.galretix.custom.view.MyToast;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopsDetailActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Request code for the login screen; onActivityResult reloads the page only when this code
     * comes back with the logged-in result.
     */
    private static final int REQUEST_CODE_RELOGIN = Constants.getAutoAccRequestCode();
    /**
     * link is the web page URL; if the intent gives none, loadWeb builds it from authKey and
     * shopId.
     */
    private String link, shopId, authKey;
    private RelativeLayout shop_detail_head;
    private CustomViewPager bannerPager;
    /**
     * Starts as an empty model so the follow branch of mHandler can read a like status before the
     * banner query returns; the parsed response replaces it whole.
     */
    private ShopsDetail shopsDetail = new ShopsDetail();
    private ShopsDetailBannerAdapter adapter;
    /**
     * Banner auto-slide interval in milliseconds: 5 * 1000 = 5000.
     */
    private final static int DURATION = 5 * 1000;
    /**
     * Created on the UI thread, so posted slide steps run on the main looper and may touch the
     * pager.
     */
    private Handler handler = new Handler();
    private SlideRunnable slideRunnable;
    /**
     * Filled by AutomaticViewHolderUtil.findAllViews in onCreate, which must run before init
     * inserts the header here.
     */
    @Res(R.id.ll_shop_detail)
    LinearLayout ll_shop_detail;
    @Res(R.id.load_web)
    private FrameLayout load_web;

    private ImageView img_shop_back, img_shop_more, img_shop_search, follow,
            img_insurance, img_bd_auth;
    private TextView tvShopName;
    private LinearLayout lyDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shopsdetail);
        // Binds the @Res fields; init relies on ll_shop_detail being set here, so this must stay
        // before init().
        AutomaticViewHolderUtil.findAllViews(this, getWindow().getDecorView());
        AppManager.getInstance().addActivity(this);
        hideTitleView();
        // init must come before getData, because the network callback's showView writes to header
        // views that init looks up.
        init();
        getData();
    }

    private void init() {
        View titleHead = View.inflate(this, R.layout.activity_shopdetail_head,
                null);
        img_shop_back = (ImageView) titleHead.findViewById(R.id.img_shop_back);
        img_shop_more = (ImageView) titleHead.findViewById(R.id.img_shop_more);
        img_shop_search = (ImageView) titleHead
                .findViewById(R.id.img_shop_search);
        follow = (ImageView) titleHead.findViewById(R.id.follow);
        bannerPager = (CustomViewPager) titleHead.findViewById(R.id.ivShopIcon);// banner
        tvShopName = (TextView) titleHead.findViewById(R.id.tvShopName);// name
        lyDots = (LinearLayout) titleHead.findViewById(R.id.lyDots);
        img_insurance = (ImageView) titleHead.findViewById(R.id.img_insurance);
        img_bd_auth = (ImageView) titleHead.findViewById(R.id.img_bd_auth);
        // Index 0 places the header above the layout's existing children.
        ll_shop_detail.addView(titleHead, 0);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // addView supplies the layout params read here, which is why the height is set only after
        // insertion; a 1080-pixel-wide screen gives a 360-pixel header.
        ViewGroup.LayoutParams linearParams = titleHead.getLayoutParams();
        linearParams.height = screenWidth / 3;
        titleHead.setLayoutParams(linearParams);
        img_shop_back.setOnClickListener(this);
        img_shop_more.setOnClickListener(this);
        img_shop_search.setOnClickListener(this);
        follow.setOnClickListener(this);
    }

    private void loadWeb() {
        // A link from the intent, or one set by the page's login call, is kept; otherwise the URL
        // is the shop-info base, then authKey, ".html", and the query parameters shopId and t with
        // the token.
        if (TextUtils.isEmpty(link)) {
            link = Constants.WEB_SHOPS_INFO + authKey
                    + ".html?shopId=" + shopId + "&t="
                    + Constants.TOKEN;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        // The fragment gets the link plus shopId and authKey through its arguments bundle.
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        bundle.putString("shopId", shopId);
        bundle.putString("authKey", authKey);
        webViewFragment.setArguments(bundle);
        // Each call replaces any fragment already in load_web with the new one.
        transaction.replace(R.id.load_web, webViewFragment);
        transaction.commit();
    }

    private void getData() {
        shopId = getIntent().getStringExtra("shopId");
        authKey = getIntent().getStringExtra("authKey");
        link = getIntent().getStringExtra("link");
        // The web page loads at once, without waiting for the banner request, whose answer arrives
        // later in mHandler.
        loadWeb();
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("shopId", shopId);
        // The same constant is passed twice; onSuccess matches on it as the tag.
        new RequestTaskManager().requestDataByPost(this,
                Constants.QUERYSHOPBANNER, Constants.QUERYSHOPBANNER,
                reqMap, mHandler);
    }

    /**
     * Shared callback for both requests this screen sends; the tag decides whether a result is
     * banner data or a follow toggle.
     */
    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String value, String tag) {
            if (tag.equals(Constants.QUERYSHOPBANNER)) {
                try {
                    // A result that is not valid JSON throws here and is only logged, so showView
                    // is skipped and the header keeps its previous content.
                    JSONObject object = new JSONObject(result.toString());
                    Gson gson = new Gson();
                    shopsDetail = gson.fromJson(object.toString(),
                            ShopsDetail.class);
                    showView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals(Constants.WEB_SHOPS_LIKE)) {
                // The follow response body is not read: the local status is flipped, so "true"
                // becomes "false" with the not-followed icon, and any other value becomes "true".
                if (CommonUtil.isNull(shopsDetail.getLikeStatus()).equals(
                        "true")) {
                    follow.setImageResource(R.drawable.follow_no);
                    shopsDetail.setLikeStatus("false");
                } else {
                    follow.setImageResource(R.drawable.follow_yes);
                    shopsDetail.setLikeStatus("true");
                }
            }
        }

        @Override
        public void onFailure(Object result, String tag) {
            // Every failure shows its message; only a message containing the not-logged-in phrase
            // also opens the login screen.
            MyToast.showToast(ShopsDetailActivity.this, result.toString());
            if (result.toString().contains("未登录")) {
                goLogin();
            }
        }
    };

    private void showView() {
        tvShopName.setText(CommonUtil.isNull(shopsDetail.getShopName()));
        // The badge shows only when the wrapped field equals the exact string "true".
        if (CommonUtil.isNull(shopsDetail.getInsureIsShow()).equals("true")) {
            img_insurance.setVisibility(View.VISIBLE);
        } else {
            img_insurance.setVisibility(View.GONE);
        }
        if (CommonUtil.isNull(shopsDetail.getLikeStatus()).equals("true")) {
            follow.setImageResource(R.drawable.follow_yes);
        } else {
            follow.setImageResource(R.drawable.follow_no);
        }
        // A new adapter is built on each call and replaces the previous banner pages.
        adapter = new ShopsDetailBannerAdapter(this, shopsDetail.getGallerys());
        bannerPager.setAdapter(adapter);
        setViewPagerPoint();
        // One SlideRunnable is reused and any pending post is removed first, so a second showView
        // call does not leave two slide loops running.
        if (slideRunnable == null) {
            slideRunnable = new SlideRunnable();
        } else {
            handler.removeCallbacks(slideRunnable);
        }
        // Auto-slide and dot tracking start only with two or more images; with a single image the
        // banner stays put.
        if (shopsDetail.getGallerys().size() > 1) {
            bannerPager.setOnPageChangeListener(slideRunnable);
            handler.postDelayed(slideRunnable, DURATION);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams linearParams = bannerPager.getLayoutParams();
        // The banner height is 9/16 of the screen width, e.g. 1080 px wide gives 1080 * 9 / 16 =
        // 607 px after integer division.
        linearParams.height = screenWidth * 9 / 16;
        bannerPager.setLayoutParams(linearParams);
    }

    /**
     * Drives the banner: as a Runnable it steps the pager forward and reposts itself, and as a
     * page listener it pauses stepping while the user drags and moves the highlighted dot.
     */
    private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {
        /**
         * True only while the pager is idle; a step that fires mid-scroll is skipped but still
         * reposted.
         */
        private boolean runing = true;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                runing = true;
            } else {
                runing = false;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Every dot is enabled, then the current image's dot is disabled; the position is
            // taken modulo the dot count because the adapter repeats the images, e.g. position 7
            // with 3 dots marks dot 1.
            for (int i = 0; i < lyDots.getChildCount(); i++) {
                lyDots.getChildAt(i).setEnabled(true);
            }
            try {
                lyDots.getChildAt(
                        arg0 % lyDots.getChildCount())
                        .setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void run() {
            if (runing) {
                bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
            }
            // Reposts unconditionally, so the loop runs until removeCallbacks in showView or
            // onDestroy.
            handler.postDelayed(slideRunnable, DURATION);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending slide so it cannot fire after the activity is destroyed.
        if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
        }
        super.onDestroy();
    }

    private void goLogin() {
        Log.d("TAG", "login");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_RELOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login reloads the page; loadWeb keeps the current link, which the
        // page's login call may have set.
        if (requestCode == REQUEST_CODE_RELOGIN
                && resultCode == LoginActivity.RESULT_CODE_LOGEDIN) {
            Log.d("TAG", "push link");
            loadWeb();
        }
    }

    @Override
    public void rightNavClick() {

    }

    /**
     * Methods meant to be called from page JavaScript; WebView runs such calls on a background
     * thread, not the UI thread.
     */
    private class ShareInterface {
        @JavascriptInterface
        public void push(String linkUrl) {
            WebViewActivity.openLink(ShopsDetailActivity.this, linkUrl, "",
                    false);
            ShopsDetailActivity.this.overridePendingTransition(
                    R.anim.push_right_in, R.anim.push_left_out);
        }

        @JavascriptInterface
        public void phone(final String tel) {
            // The call dialog is offered only when CommonUtil.isPad returns false; otherwise the
            // request does nothing.
            if (!CommonUtil.isPad(context)) {
                DialogTips.showDialog(ShopsDetailActivity.this, "店铺服务热线",
                        "立即拨打：" + tel, "取消", "拨打",
                        new DialogTips.OnClickCancelListener() {

                            @Override
                            public void clickCancel(View view) {
                                DialogTips.dismissDialog();
                            }
                        }, new DialogTips.OnClickSureListener() {

                            @Override
                            public void clickSure(View view) {
                                // ACTION_CALL places the call directly rather than opening the
                                // dialer, and it needs the call-phone permission.
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + tel));
                                startActivity(intent);
                                ShopsDetailActivity.this
                                        .overridePendingTransition(
                                                R.anim.push_right_in,
                                                R.anim.push_left_out);
                                DialogTips.dismissDialog();
                            }
                        });
            }
        }

        @JavascriptInterface
        public void login(String url) {
            // Stores the page's URL so that loadWeb, after a successful login, opens it instead of
            // building the default link.
            link = url;
            goLogin();
        }

        @JavascriptInterface
        public void goBrowser(String url) {
            // Hands the URL to whatever app handles ACTION_VIEW, such as a browser.
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startBaseActivity(it, true);
        }
    }

    /**
     * @Title: setViewPagerPoint
     * @Description: 设置viewpagerPoint
     */
    private void setViewPagerPoint() {
        // Needs the adapter to be set first, as showView does before calling this.
        if (bannerPager == null || bannerPager.getAdapter() == null)
            return;
        lyDots.removeAllViews();
        LinearLayout.LayoutParams layoutParams4point = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A right margin only, spacing the dots horizontally.
        layoutParams4point.setMargins(
                0,
                0,
                getResources().getDimensionPixelSize(
                        R.dimen.dimen_head_point_space), 0);
        // One dot per gallery image, with the first disabled to mark the starting page;
        // onPageSelected moves the disabled state later.
        for (int i = 0; i < shopsDetail.getGallerys().size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.dot);
            lyDots.addView(imageView, layoutParams4point);
            if (i == 0) {
                imageView.setEnabled(false);
            } else {
                imageView.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_shop_back:
            onBackPressed();
            break;
        case R.id.img_shop_more:
            // Uses the first gallery image, if there is one, as the popup's picture.
            MorePopupwindow morePopupwindow = new MorePopupwindow(this, shopId,
                    link, shopsDetail.getShopName(),
                    shopsDetail.getGallerys() == null
                            || shopsDetail.getGallerys().size() == 0 ? null
                            : shopsDetail.getGallerys().get(0)
                                    .getImgStandardUrl(),
                    shopsDetail.getShopName());
            int[] location = new int[2];
            img_shop_more.getLocationInWindow(location);
            // Moves the anchor from the icon's top edge to its bottom edge so the popup opens just
            // below the button.
            location[1] += img_shop_more.getHeight();
            morePopupwindow.showAt(location, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            break;
        case R.id.img_shop_search:
            Intent intent = new Intent(this, FindShopActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("authKey", authKey);
            startBaseActivity(intent, true);
            break;
        case R.id.follow:
            // Follow acts as a toggle; the icon and local status change only when this request
            // succeeds, in mHandler.
            HashMap<String, Object> reqMap = new HashMap<String, Object>();
            reqMap.put("shopId", shopId);
            new RequestTaskManager().requestDataByPost(this,
                    Constants.WEB_SHOPS_LIKE, Constants.WEB_SHOPS_LIKE,
                    reqMap, mHandler);
            break;
        default:
            break;
        }
    }
}
