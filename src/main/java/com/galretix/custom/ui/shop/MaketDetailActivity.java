/*
 * Shows the detail screen for one shop or trading area, identified by the "shopId" intent extra,
 * with an auto-sliding image banner, a web-based info block, a contact section and a paged,
 * filterable list of shops. onCreate wires the views, then fires two POST requests: a detail
 * request tagged tagInfo and a list request tagged tagList. Both answers come back through
 * mHandler to response(), which branches on the tag. The fields pageNo, floorId and shopCategoryId
 * are the shared query state that loadList sends. Pull-up paging, the category and floor menus and
 * failed requests all change that state before or after calling loadList.
 */
package com.galretix.custom.ui.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.activity.MapActvity;
import com.galretix.custom.adapter.MaketDetailAdapter;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.WebViewActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.FiltersModel;
import com.galretix.custom.model.ShopDetailModel;
import com.galretix.custom.model.TradingArea;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.util.DialogNotice;
import com.galretix.custom.util.DownPopupWindow;
import com.galretix.custom.util.DownPopupWindow.OnDismiss;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.MorePopupwindow;
import com.galretix.custom.view.CustomViewPager;
import com.galretix.custom.view.DialogBottomChoose;
import com.galretix.custom.view.DialogBottomChoose.ItemClickListener;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.SpecialButton;
import com.galretix.custom.ui.view.pull.PullToRefreshBase;
import com.galretix.custom.ui.view.pull.PullToRefreshBase.OnRefreshListener;
import com.galretix.custom.view.pull.PullToRefreshListView;
import com.galretix.custom.view.pull.PullToZoomListViewTwo;
import com.galretix.custom.view.pull.PullToZoomListViewTwo.OnStateChange;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商圈详情页
 */
public class MaketDetailActivity extends BaseActivity implements
		OnRefreshListener<ListView>, OnStateChange, OnClickListener {
	/**
	 * Delay in milliseconds before the first automatic banner slide and between later slides.
	 */
	private static final int DURATION = 5000;
	/** 外部传递参数，商圈ID */
	public static final String EXTRA_ID = "shopId";
	/**
	 * Read as a string, parsed to an integer and used as the fallback distance when the detail
	 * response reports a distance of 0.
	 */
	public static final String EXTRA_URL = "url";

	/**
	 * Inflated once in addViewHeader and added as a list header; most detail widgets are looked up
	 * inside it.
	 */
	private View BodyView;
	private MaketDetailAdapter adapter;
	private Activity context;
	/**
	 * Backing list shared with the adapter. Item clicks index into it at position minus two
	 * because of the leading header rows.
	 */
	private List<TradingArea> mList = new ArrayList<TradingArea>();
	/**
	 * One-based page of the shop list. Filters and onRefresh reset it to 1, pull-up increments it,
	 * and a failed later page steps it back.
	 */
	private int pageNo = 1;
	private PullToRefreshListView pl;
	private CustomViewPager vp;
	private SlideRunnable slideRunnable;
	LinearLayout lyDots;
	private RequestTaskManager manager;
	LinearLayout lvCategory;
	LinearLayout lvFloor;
	SpecialButton btn_open;
	RelativeLayout rl_business;
	ImageView img_arrow;
	TextView tvCategory;
	TextView tvFloor;
	TextView tvShopName;
	/**
	 * Empty means no category filter; it is sent as-is in each list request.
	 */
	private String shopCategoryId = "";
	private String floorId = "";
	ImageView follow;
	WebView webView;
	private View title_bg;
	private String shopId;
	/**
	 * Sticky copy of the filter bar that sits outside the list; the scroll listener shows or hides
	 * it.
	 */
	private View tag;
	private TextView tagCategory;
	private TextView tagFloor;
	LinearLayout ll_top;
	RelativeLayout ll_open_shop;
	// 气泡弹窗
	DownPopupWindow popupWindow;

	/**
	 * Null until the tagInfo response arrives; the category and floor handlers skip their work
	 * while it is null.
	 */
	private ShopDetailModel detailModel;

	/**
	 * Holds "true" when followed; any other value shows the not-followed icon. The list response
	 * sets it and the like response flips it.
	 */
	private String collectStatus = "";

	private MorePopupwindow morePopupwindow;
	private ImageView img_shop_back, img_shop_more, img_shop_search;

	/**
	 * Child index last picked in the floor menu, handed to the next floor popup; -1 before any
	 * pick.
	 */
	int index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maket_detail);
		// initView must run first because it sets pl, context and shopId, which every later step
		// uses.
		initView();
		initPullListView(pl, this);
		pl.setView(title_bg, findViewById(R.id.maket_line));
		pl.setScrollLoadEnabled(true);
		((PullToZoomListViewTwo) pl.getListView()).setOnStateChange(this);
		pl.getListView().setDividerHeight(0);
		// Headers are added before the adapter is set, which older ListView versions require.
		addViewHeader();
		// The adapter gets mList itself, so later clear/addAll calls plus notifyDataSetChanged
		// update the rows.
		adapter = new MaketDetailAdapter(context, mList);
		pl.setAdapter(adapter);
		loadDatas();
		loadList();
		pl.setOnScrollListener(listener);
	}

	@Override
	protected void onDestroy() {
		// SlideRunnable reposts itself without end, so its pending callback is removed here to
		// stop the chain with the screen.
		if (slideRunnable != null) {
			handler.removeCallbacks(slideRunnable);
		}
		super.onDestroy();
	}

	@SuppressLint("InlinedApi")
	void initView() {
		AppManager.getInstance().addActivity(this);
		manager = new RequestTaskManager();
		context = this;
		// May be null when the extra is missing; it is sent unchanged in every request and in the
		// web page URL.
		shopId = getIntent().getStringExtra(EXTRA_ID);
		pl = (PullToRefreshListView) findView(R.id.lv);
		title_bg = findViewById(R.id.maket_title);
		tag = findViewById(R.id.sd_tag);
		tagCategory = (TextView) findViewById(R.id.sd_tag_text1);
		tagFloor = (TextView) findViewById(R.id.sd_tag_text2);
		findViewById(R.id.sd_tag2).setOnClickListener(this);
		findViewById(R.id.sd_tag3).setOnClickListener(this);
		// From KitKat on, the status bar is made translucent and the maket_addbar view is shown to
		// fill the space under it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findView(R.id.maket_addbar).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		img_shop_back = (ImageView) findViewById(R.id.img_shop_back);
		img_shop_more = (ImageView) findViewById(R.id.img_shop_more);
		img_shop_search = (ImageView) findViewById(R.id.img_shop_search);
		// The search icon is hidden, although its click still maps to back navigation.
		img_shop_search.setVisibility(View.GONE);
		img_shop_back.setOnClickListener(this);
		img_shop_more.setOnClickListener(this);
		img_shop_search.setOnClickListener(this);

		pl.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions 0 and 1 are header rows, so position 2 maps to mList.get(0). The upper
				// bound skips footer rows past the data.
				if (arg2 > 1 && arg2 - 2 < mList.size()) {
					TradingArea tItem = mList.get(arg2 - 2);
					Intent in;
					// An authKey of "shopping" opens ShopsDetailActivity; any other value opens
					// FoodDetailActivity.
					if (tItem.authKey.equals("shopping")) {
						in = new Intent(context, ShopsDetailActivity.class);
					} else {
						in = new Intent(context, FoodDetailActivity.class);
					}
					// The numeric shopId is turned into a string by concatenation.
					in.putExtra("shopId", tItem.shopId + "");
					in.putExtra("authKey", tItem.authKey);
					startBaseActivity(in, true);
				}
			}
		});
	}

	@Override
	public void rightNavClick() {

	}

	/**
	 * 添加View头
	 */
	void addViewHeader() {
		// HeaderView goes to the zoom list view as its zoom header, while BodyView is a normal
		// list header below it.
		View HeaderView = View.inflate(context,
				R.layout.layout_maket_viewpager, null);
		BodyView = View.inflate(context, R.layout.layout_maket_body, null);
		vp = (CustomViewPager) HeaderView.findViewById(R.id.bannerPager);
		pl.getListView().addHeaderView(BodyView);
		((PullToZoomListViewTwo) pl.getListView()).setHeaderView(HeaderView);

		rl_business = (RelativeLayout) BodyView.findViewById(R.id.rl_business);
		img_arrow = (ImageView) BodyView.findViewById(R.id.img_arrow);
		ll_open_shop = (RelativeLayout) BodyView.findViewById(R.id.ll_open_shop);
		btn_open = (SpecialButton)BodyView.findViewById(R.id.btn_open);
		rl_business.setOnClickListener(this);
		btn_open.setOnClickListener(this);
		webView = (WebView) BodyView.findViewById(R.id.webView);
		
		follow = (ImageView) HeaderView.findViewById(R.id.follow);
		lvCategory = (LinearLayout) BodyView.findViewById(R.id.lvCategory);
		lvFloor = (LinearLayout) BodyView.findViewById(R.id.lvFloor);
		tvCategory = (TextView) BodyView.findViewById(R.id.tvCategory);
		tvFloor = (TextView) BodyView.findViewById(R.id.tvFloor);
		ll_top = (LinearLayout) BodyView.findViewById(R.id.ll_top);
		lvCategory.setOnClickListener(this);
		follow.setOnClickListener(this);
		lvFloor.setOnClickListener(this);
		lyDots = (LinearLayout) HeaderView.findViewById(R.id.lyDots);
		tvShopName = (TextView) HeaderView.findViewById(R.id.tvShopName);

		webView.getSettings().setBuiltInZoomControls(false);
		// JavaScript is enabled so the page can call push() on the object registered under the
		// name "BDAction".
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new ShareInterface(), "BDAction");

		// The info page is loaded with the shopId as a query parameter.
		String url = Constants.SHOP_INDEX_BASE_INFO + "?shopId=" + shopId;
		webView.loadUrl(url);
	}

	private void loadDatas() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("shopId", shopId);
		// The answer is routed through mHandler.onSuccess to response() with tagInfo as its tag.
		manager.requestDataByPost(context, Constants.WEB_SHOPS_DETAIL,
				tagInfo, requestParams, mHandler);
	}

	private void loadList() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("shopId", shopId);
		// The page and both filter ids go into every list request; empty filter ids are sent as
		// empty strings.
		requestParams.put("pageNo", pageNo);
		requestParams.put("floorId", floorId);
		requestParams.put("shopCategoryId", shopCategoryId);
		manager.requestDataByPost(context, true,
				Constants.GETFILTERBUSINESSSHOPS, tagList, requestParams,
				mHandler);
	}

	/** 处理请求返回的数据 */
	void response(String result, String tag) {
		// Dispatches on the tag given when the request was made.
		if (tag.equals(tagInfo)) {
			detailModel = GsonUtils.fromJson(result, ShopDetailModel.class);

			// A new banner adapter is built from the image URLs on each detail response, before
			// setDataDetail, because setViewPagerPoint needs the adapter in place.
			ShopBannerAdapter shopBannerAdapter = new ShopBannerAdapter(
					context, detailModel.getImgUrl());
			vp.setAdapter(shopBannerAdapter);
			setDataDetail();

		} else if (tag.equals(tagList)) {
			// Ends the loading state before parsing, so the list is released even when the page is
			// empty.
			pl.doComplete();
			// The rows are read from shops.result. When that is missing or empty, "[]" is used so
			// fromJson gives an empty list and not null.
			String data = JsonUtil.getJsonObject(result.toString())
					.optJSONObject("shops").optString("result").toString();
			if (TextUtils.isEmpty(data)) {
				data = "[]";
			}
			List<TradingArea> list = GsonUtils.fromJson(data,
					new TypeToken<List<TradingArea>>() {
					}.getType());
			// The first page replaces the rows; later pages are appended.
			if (pageNo == 1) {
				mList.clear();
			}
			mList.addAll(list);
			adapter.notifyDataSetChanged();
			// isNext turns scroll loading on or off, so a false value stops further pull-up loads
			// until a filter or refresh resets the page.
			isLoadMore = JsonUtil.getJsonObject(result)
					.optJSONObject("shops").optBoolean("isNext");
			pl.setScrollLoadEnabled(isLoadMore);

			// likeStatus is re-read on each list response, so every reload brings the follow icon
			// back in line with the server.
			collectStatus = JsonUtil.getJsonObject(result).optString(
					"likeStatus");

			if (collectStatus.equals("true")) {
				follow.setImageResource(R.drawable.follow_yes);
			} else {
				follow.setImageResource(R.drawable.follow_no);
			}
		} else if (tag.equals(Constants.WEB_SHOPS_LIKE)) {
			// The like response body is not read; the local state is flipped. For example, "true"
			// becomes "false" and the not-followed icon is shown.
			if (collectStatus.equals("true")) {
				follow.setImageResource(R.drawable.follow_no);
				collectStatus = "false";
			} else {
				follow.setImageResource(R.drawable.follow_yes);
				collectStatus = "true";
			}
		}

	}

	/** 初始化布局控件数据 */
	void setDataDetail() {
		// The shop name goes into both the banner header and the title bar.
		tvShopName.setText(detailModel.getShopName());
		((TextView) findViewById(R.id.tv_title)).setText(detailModel
				.getShopName());
		((TextView) BodyView.findViewById(R.id.shop_detail_size))
				.setText(JsonUtil.getInteger(detailModel.getDistance()) == 0 ? JsonUtil
						.getDistance(JsonUtil.getInteger(getIntent()
								.getStringExtra(EXTRA_URL)))
						: JsonUtil.getDistance(JsonUtil
								.getInteger(detailModel.getDistance())));

		// Without notices, the tvNews view is hidden and a placeholder text is shown. Otherwise
		// the first title is shown, and a click opens a dialog with all notices.
		if (detailModel.getShopNotices() == null
				|| detailModel.getShopNotices().size() == 0) {
			BodyView.findViewById(R.id.tvNews).setVisibility(View.GONE);
			((TextView) BodyView.findViewById(R.id.tvNews1)).setText("暂无公告");
		} else {
			TextView tvNews1 = (TextView) BodyView.findViewById(R.id.tvNews1);
			BodyView.findViewById(R.id.tvNews).setVisibility(View.VISIBLE);
			tvNews1.setText(detailModel.getShopNotices().get(0).title);
			findView(R.id.tvNews).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					DialogNotice notice = new DialogNotice(context,
							detailModel.getShopNotices(),
							detailModel.getShopName());
					notice.showDialog();
				}
			});
		}

		TextView tvShopAddress = (TextView) BodyView
				.findViewById(R.id.tvAddress);
		TextView tvShopAddressNum = (TextView) BodyView
				.findViewById(R.id.tvAddress_num);
		if (!TextUtils.isEmpty(detailModel.getAddress())) {
			BodyView.findViewById(R.id.lvAddress).setVisibility(View.VISIBLE);
			// A door number is appended in parentheses. For example, address "A" with door number
			// "12" gives "A(12)".
			tvShopAddress.setText(detailModel.getAddress()
					+ (TextUtils.isEmpty(detailModel.getDoorplateNum()) ? ""
							: "(" + detailModel.getDoorplateNum() + ")"));
		} else {
			BodyView.findViewById(R.id.lvAddress).setVisibility(View.GONE);
		}

		// Both branches hide the door number row, so the number appears only inside the address
		// text.
		if (!TextUtils.isEmpty(detailModel.getDoorplateNum())) {
			tvShopAddressNum.setText(detailModel.getDoorplateNum());
			BodyView.findViewById(R.id.lvAddress_num).setVisibility(View.GONE);
			BodyView.findViewById(R.id.lvAddressLine).setVisibility(View.GONE);
		} else {
			BodyView.findViewById(R.id.lvAddress_num).setVisibility(View.GONE);
			BodyView.findViewById(R.id.lvAddressLine).setVisibility(View.GONE);
		}

		// The phone row is shown and clickable only when a phone value exists.
		if (!TextUtils.isEmpty(detailModel.getTel())) {
			BodyView.findViewById(R.id.lvCall).setVisibility(View.VISIBLE);
			TextView tvShopCall = (TextView) BodyView
					.findViewById(R.id.tvCall);
			tvShopCall
					.setText(TextUtils.isEmpty(detailModel.getTel()) ? "暂无电话"
							: detailModel.getTel());
			BodyView.findViewById(R.id.lvCall).setOnClickListener(this);
		} else {
			BodyView.findViewById(R.id.lvCall).setVisibility(View.GONE);
		}

		// The address listener is attached even when the row is hidden.
		BodyView.findViewById(R.id.lvAddress).setOnClickListener(this);
		// The banner is started only after the detail data arrives, because the dots and the slide
		// decision depend on the image count.
		showBanner();
	}

	/**
	 * Last isNext value from the list response.
	 */
	private boolean isLoadMore = true;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request; onFailure steps it back if this load fails.
		pageNo++;
		loadList();
	}

	public void initPullListView(PullToRefreshListView pListView,
			OnRefreshListener<ListView> listener) {
		if (listener != null) {
			pListView.setOnRefreshListener(listener);
		}
		// Both pull gestures are turned off, so new pages come only from scroll loading.
		pListView.setPullLoadEnabled(false);
		pListView.setPullRefreshEnabled(false);
		pListView.setScrollLoadEnabled(true);
		pListView.doPullRefreshing(false);
	}

	@Override
	public void onRefresh() {
		// Restarts at the first page, so the response replaces the rows.
		pageNo = 1;
		loadList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lvAddress:
			// Nothing happens without an address URL. When shops are listed, all of them go to the
			// map as JSON; otherwise one point is built from the URL.
			if (!TextUtils.isEmpty(detailModel.getAddressUrl())) {
				Intent intent = new Intent(context, MapActvity.class);
				if (mList != null && mList.size() != 0) {
					intent.putExtra("data", GsonUtils.toJson(this.mList));
				} else {
					// Both markers are needed to cut the coordinates out; without them the map is
					// not opened.
					if (!detailModel.getAddressUrl().contains("dest=")
							|| !detailModel.getAddressUrl().contains("&key")) {
						break;
					}
					// 地址链接中 dest=经度,纬度
					String url = detailModel.getAddressUrl();
					// The text between the markers is taken. For example, "dest=120.1,30.2&key"
					// gives "120.1,30.2", so lon is 120.1 and lat is 30.2.
					String payString = url.substring(
							url.indexOf("dest=") + "dest=".length(), url.indexOf("&key"));
					String[] point = payString.split(",");
					// Exactly two parts are needed; anything else leaves without opening the map.
					if (point.length != 2) {
						break;
					}
					TradingArea cm = new TradingArea();
					// The single point is marked with shopId -1 and wrapped in brackets, so the
					// map gets the same JSON array shape as the shop list.
					cm.shopId = -1;
					cm.shopName = detailModel.getShopName();
					cm.lat = Double.valueOf(point[1]);
					cm.lon = Double.valueOf(point[0]);
					intent.putExtra("data",
							"[" + GsonUtils.toJson(cm) + "]");
				}
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.follow:
			HashMap<String, Object> reqMap = new HashMap<String, Object>();
			reqMap.put("shopId", shopId);
			// The like URL is also used as the tag, so response() matches it in its WEB_SHOPS_LIKE
			// branch.
			manager.requestDataByPost(context, Constants.WEB_SHOPS_LIKE,
					Constants.WEB_SHOPS_LIKE, reqMap, mHandler);
			break;
		// The inline bar and the sticky bar open the same menu, and both copies are highlighted
		// together.
		case R.id.sd_tag2:
		case R.id.lvCategory:
			if (detailModel == null) {
				break;
			}

			tvCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_tag_up, 0);
			tvCategory.setTextColor(getResources().getColor(R.color.tv_blue));
			tagCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_tag_up, 0);
			tagCategory.setTextColor(getResources().getColor(R.color.tv_blue));

			showFiltersMenu(detailModel.getCategoryName());
			break;
		case R.id.sd_tag3:
		case R.id.lvFloor:
			if (detailModel == null) {
				break;
			}
			tvFloor.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_tag_up, 0);
			tvFloor.setTextColor(getResources().getColor(R.color.tv_blue));
			tagFloor.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_tag_up, 0);
			tagFloor.setTextColor(getResources().getColor(R.color.tv_blue));

			showFloorsMenu(detailModel.getShopFloor());
			break;
		case R.id.img_shop_back:
			onBackPressed();
			break;
		case R.id.img_shop_more:

			// The popup is anchored just below the more icon. For example, an icon at y 60 that is
			// 48 pixels high anchors at y 108.
			morePopupwindow = new MorePopupwindow(this, shopId, "", this
					.getResources().getString(R.string.app_name), "",
					getResources().getString(R.string.app_desc));
			int[] location = new int[2];
			img_shop_more.getLocationInWindow(location);
			location[1] += img_shop_more.getHeight();
			morePopupwindow.showAt(location, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			break;
		case R.id.img_shop_search:
			onBackPressed();
			break;
		case R.id.lvCall:
			// The phone field may hold several numbers split by commas. For example, "a,b" gives
			// two choices in the bottom dialog.
			String phone = detailModel.getTel();
			if (!TextUtils.isEmpty(phone)) {
				listTel = new ArrayList<String>();
				String[] strTel = phone.split(",");
				for (String t : strTel) {
					listTel.add(t);
				}

				ItemClickListener l = new ItemClickListener() {
					@Override
					public void onItemClick(int postion) {
						// The picked entry is read from the listTel field, which each click of the
						// phone row replaces. ACTION_CALL dials at once and needs the call-phone
						// permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + listTel.get(postion)));
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				};

				DialogBottomChoose choose = new DialogBottomChoose(this, l,
						listTel);
				choose.showDialog();

			}
			break;
		case R.id.rl_business:
			// isShown also checks the view's ancestors; each click toggles the open-shop panel.
			if(ll_open_shop.isShown()){
				ll_open_shop.setVisibility(View.GONE);
			}else{
				ll_open_shop.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_open:
			// A fixed web page is opened with ACTION_VIEW through startBaseActivity.
			String url="http://www.shop-portal.example/b";
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);  
			startBaseActivity(it, true);
			break;
		default:
			break;
		}

	}

	@Override
	public void isState(int state, int i) {

	}

	private void showFiltersMenu(final List<FiltersModel.RCData> list) {
		// Returns early only when the model is null and the list is empty at the same time.
		if (detailModel == null && list.size() == 0) {
			return;
		}

		// A new popup is made on each open. It hangs under the inline bar while the sticky bar is
		// hidden, and under the sticky bar otherwise.
		popupWindow = new DownPopupWindow(context, list, true);
		if (tag.getVisibility() == View.INVISIBLE) {
			popupWindow.showPopup(ll_top);
		} else {
			popupWindow.showPopup(tag);
		}
		popupWindow
				.setOnItemOneClickListener(new DownPopupWindow.OnItemOneClickListener() {

					@Override
					public void setOnItemOneClickListener(int fatherPostion,
							int childrenPosition) {
						// The father position picks a group and the child position picks an item
						// in it. That item's id becomes the filter, both labels are updated and
						// the list reloads from page 1.
						String name = list.get(fatherPostion).getChild()
								.get(childrenPosition).getName();
						String id = list.get(fatherPostion).getChild()
								.get(childrenPosition).getId();

						shopCategoryId = id;
						tvCategory.setText(name);
						tagCategory.setText(name);
						pageNo = 1;
						loadList();
						resetArrowIcon();
					}
				});

		// Dismissing without a pick still puts the arrows back.
		popupWindow.setOnDismiss(new OnDismiss() {

			@Override
			public void setOnDismiss() {
				resetArrowIcon();
			}
		});
	}

	private void showFloorsMenu(final List<ShopDetailModel.Floor> list) {
		if (detailModel == null && list.size() == 0) {
			return;
		}

		// The last picked childIndex is passed to the new floor popup.
		popupWindow = new DownPopupWindow(context, list, index);
		if (tag.getVisibility() == View.INVISIBLE) {
			popupWindow.showPopup(ll_top);
		} else {
			popupWindow.showPopup(tag);
		}
		popupWindow
				.setOnItemOneClickListener(new DownPopupWindow.OnItemOneClickListener() {

					@Override
					public void setOnItemOneClickListener(int postion,
							int childIndex) {
						// Only the floor at postion is used for the filter; childIndex is kept for
						// the next time the menu opens.
						index = childIndex;
						 String name = list.get(postion).getFloorName();
						 String id = list.get(postion).getFloorId();

						floorId = id;
						tvFloor.setText(name);
						tagFloor.setText(name);
						pageNo = 1;
						loadList();

						resetArrowIcon();
					}
				});

		popupWindow.setOnDismiss(new OnDismiss() {

			@Override
			public void setOnDismiss() {
				resetArrowIcon();
			}
		});
	}

	/** 重置 筛选项下拉图标 */
	private void resetArrowIcon() {
		// Both copies of both filter labels go back to the down arrow and the neutral color.
		tvCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_tag_down, 0);
		tagCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_tag_down, 0);
		tvFloor.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_tag_down, 0);
		tagFloor.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_tag_down, 0);
		tvCategory.setTextColor(getResources().getColor(R.color.tv_color3));
		tagCategory.setTextColor(getResources().getColor(R.color.tv_color3));
		tvFloor.setTextColor(getResources().getColor(R.color.tv_color3));
		tagFloor.setTextColor(getResources().getColor(R.color.tv_color3));

	}

	/** 初始化首页轮播 */
	private void showBanner() {
		// The dots are rebuilt first. The runnable is created once, and any pending callback is
		// removed so that repeated calls do not stack several slide chains.
		setViewPagerPoint();
		if (slideRunnable == null) {
			slideRunnable = new SlideRunnable();
		} else {
			handler.removeCallbacks(slideRunnable);
		}
		// 仅仅2个或2个图片以上才需要滑动
		if (detailModel != null && detailModel.getImgUrl() != null
				&& detailModel.getImgUrl().size() > 1) {
			vp.setOnPageChangeListener(slideRunnable);
			handler.postDelayed(slideRunnable, DURATION);
		}
	}

	/** 初始化首页轮播导航点 */
	private void setViewPagerPoint() {
		// Needs the banner adapter set, which response() does before calling setDataDetail.
		if (vp != null && vp.getAdapter() != null
				&& detailModel.getImgUrl() != null) {
			lyDots.removeAllViews();
			LinearLayout.LayoutParams layoutParams4point = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams4point.setMargins(0, 0, getResources()
					.getDimensionPixelSize(R.dimen.dimen_head_point_space), 0);
			for (int i = 0; i < detailModel.getImgUrl().size(); i++) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.dot);
				lyDots.addView(imageView, layoutParams4point);
				// A disabled dot marks the current page, so the first dot starts disabled.
				if (i == 0) {
					imageView.setEnabled(false);
				} else {
					imageView.setEnabled(true);
				}
			}
		}

	}

	/**
	 * Serves as both the timed slide task and the page listener, so a user drag pauses the
	 * automatic slides.
	 */
	private class SlideRunnable implements Runnable, OnPageChangeListener {
		private boolean runing = true;

		@Override
		public void onPageScrollStateChanged(int state) {
			// Advancing resumes only when the pager is idle; dragging or settling pauses it.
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
			// All dots are enabled, then the current one is disabled modulo the dot count. For
			// example, 3 dots on page 7 disables dot 1. With no dots, the modulo throws and the
			// catch absorbs it.
			for (int i = 0; i < lyDots.getChildCount(); i++) {
				lyDots.getChildAt(i).setEnabled(true);
			}
			try {
				lyDots.getChildAt(
						arg0 % (lyDots.getChildCount())).setEnabled(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			if (runing) {
				// Moves one page per DURATION and keeps reposting even while paused, so slides
				// resume after a drag.
				vp.setCurrentItem(vp.getCurrentItem() + 1);
			}
			// Only removeCallbacks stops this chain.
			handler.postDelayed(slideRunnable, DURATION);

		}
	}

	/**
	 * Request tags that response() uses to tell the detail answer from the list answer.
	 */
	private final String tagInfo = "tagInfo";
	private final String tagList = "tagList";

	private List<String> listTel;

	/**
	 * Created with the activity on the main thread, so the slide callbacks run there.
	 */
	private Handler handler = new Handler();

	OnScrollListener listener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The sticky bar stays hidden while the zoom header row is first.
			if (firstVisibleItem == 0) {
				tag.setVisibility(View.INVISIBLE);
			} else if (firstVisibleItem == 1) {
				// When BodyView is the first row, the inline bar's on-screen top is compared with
				// the sticky bar's top. For example, 400 + (-350) - 40 = 10 keeps it hidden, and a
				// BodyView top of -380 gives -20, which shows it.
				if (ll_top.getTop() + BodyView.getTop() - tag.getTop() >= 0) {
					tag.setVisibility(View.INVISIBLE);
				} else {
					tag.setVisibility(View.VISIBLE);
				}
			} else {
				tag.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Registered as "BDAction". On newer API levels, page script can call only the annotated
	 * methods.
	 */
	public class ShareInterface {

		@JavascriptInterface
		public void push(String linkUrl) {
			// Opens the link given by the page in WebViewActivity with an empty title.
			WebViewActivity.openLink(context, linkUrl, "", false);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}
	}

	MyRequestHandler mHandler = new MyRequestHandler() {

		@Override
		public void onSuccess(Object result, String url, String tag) {
			// Every success is forwarded as text with the tag that the request was given.
			response(result.toString(), tag);
		}

		@Override
		public void onFailure(Object result, String tag, String errorCode) {
			// Only the error code "200" leads to the login screen; other codes do nothing here.
			if ("200".equals(errorCode)) {
				startBaseActivity(new Intent(context, LoginActivity.class), true);
			}
		}

		@Override
		public void onFailure(Object result, String tag) {
			// Ends the loading state so the list can try again. A failed later page is stepped
			// back so it is requested again.
			pl.doComplete();
			if (tagList.equals(tag) && pageNo > 1) {
				pageNo--;
			}
			// The failure result's text is shown to the user as a toast.
			MyToast.showToast(context, result.toString());
		}
	};

}
