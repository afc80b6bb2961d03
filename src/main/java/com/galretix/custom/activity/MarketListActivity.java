/*
 * Shows a paged list of market activities under a header holding an auto-sliding banner. Two POST
 * requests, tagged tagList and tagBar, share one handler, and response routes the result by tag.
 * List pages accumulate in mList and are reset when pageNo is 1. Pull-to-refresh gets a new
 * location, stores it in Constants.Location, then reloads page 1. One SlideRunnable both advances
 * the banner every DURATION ms, unless the user is dragging, and moves the dot indicator on page
 * changes.
 */
package com.galretix.custom.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.galretix.custom.R;
import com.galretix.custom.adapter.MarketBarAdapter;
import com.galretix.custom.adapter.MarketListAdapter;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.WebFristViewActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.MarketBarModel;
import com.galretix.custom.model.MarketListModel;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.LocationUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.view.CustomViewPager;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.xlistview.XListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动集市
 */
public class MarketListActivity extends BaseActivity implements
		XListView.IXListViewListener {
	BaseActivity context;
	CustomViewPager vp;
	RelativeLayout vpLin;
	LinearLayout lyDots;

	XListView lv;
	MarketListAdapter adapter;

	List<MarketListModel> mList;
	List<MarketBarModel> mBar;
	private SlideRunnable slideRunnable;
	/**
	 * Banner auto-slide interval in milliseconds.
	 */
	private static final int DURATION = 5000;

	final String tagList = "tagList";
	final String tagBar = "tagBar";
	/**
	 * One-based page number; reset to 1 on refresh and incremented on load-more.
	 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_market_list);
		context = this;
		lv = findView(R.id.market_list);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(false);

		setTitle("配饰选秀");
		setbtn_rightRes(R.drawable.ic_market_msg);
		hidebtn_right();
		View head = View.inflate(context, R.layout.layout_viewpager, null);
		vp = (CustomViewPager) head.findViewById(R.id.bannerPager);
		lyDots = (LinearLayout) head.findViewById(R.id.lyDots);
		vpLin = (RelativeLayout) head.findViewById(R.id.layout_vp_lin);

		mList = new ArrayList<MarketListModel>();
		mBar = new ArrayList<MarketBarModel>();

		adapter = new MarketListAdapter(context, mList,
				new MarketListAdapter.marketClick() {

					@Override
					public void back(int position) {
						// The clicked position indexes mList; the preview URL carries the activity
						// id, source id and token.
						MarketListModel cm = mList.get(position);
						String url = Constants.H5_PREVIEW + "?actId="
								+ cm.actId + "&actSourceid=" + cm.actSourceid
								+ "&" + "t=" + Constants.TOKEN;
						WebFristViewActivity.openLink(context, url, "配饰选秀",
								false);
					}
				});
		lv.setAdapter(adapter);

		lv.addHeaderView(head);

		// Only the list request shows a progress indicator; the banner loads quietly.
		request(tagList, true);
		request(tagBar, false);

		lv.setVisibility(View.VISIBLE);

	}

	MyRequestHandler mHandler = new MyRequestHandler() {

		@Override
		public void onSuccess(Object result, String value, String tag) {
			response(result.toString(), tag);
		}

		@Override
		public void onFailure(Object result, String tag) {
			MyToast.showToast(context, result.toString());
			lv.doComplete();
			// The failure view replaces the list only when nothing has loaded yet; items already
			// shown stay.
			if (mList == null || mList.size() == 0) {
				loadFail(true, "", 0, null);
				lv.setVisibility(View.INVISIBLE);
			}
		}

	};

	@Override
	public void rightNavClick() {
	}

	void request(String tag, boolean isShow) {
		String url;
		Map<String, Object> map = new HashMap<String, Object>();
		// The list request adds paging, 20 items per page; both requests send the current
		// coordinates.
		if (tag.equals(tagList)) {
			url = Constants.WEB_MARKET_LIST;

			map.put("pageNo", pageNo);
			map.put("pageSize", 20);
			map.put("lat", Constants.Location.lat);
			map.put("lon", Constants.Location.lng);
		} else {
			url = Constants.WEB_MARKET_BAE;
			map.put("lat", Constants.Location.lat);
			map.put("lon", Constants.Location.lng);
		}

		RequestTaskManager manager = new RequestTaskManager();
		manager.requestDataByPost(context, isShow, url, tag, map, mHandler);
	}

	void response(String result, String tag) {
		if (tag.equals(tagList)) {
			lv.doComplete();
			// An empty response is parsed as "[]", giving an empty list rather than null.
			List<MarketListModel> list = GsonUtils.fromJson(TextUtils
					.isEmpty(result.toString()) ? "[]" : result.toString(),
					new TypeToken<List<MarketListModel>>() {
					}.getType());

			// Page 1 replaces the contents, later pages append.
			if (pageNo == 1) {
				mList.clear();
			}
			mList.addAll(list);
			adapter.notifyDataSetChanged();
			if (mList == null || mList.size() == 0) {
				loadFail(true, "尚无活动，即将上线", R.drawable.ic_empty_book,
						null);
				lv.setVisibility(View.INVISIBLE);
			} else {
				loadFail(false);
				lv.setVisibility(View.VISIBLE);
			}
		} else if (tag.equals(tagBar)) {
			mBar = GsonUtils.fromJson(TextUtils.isEmpty(result.toString()) ? "[]"
					: result.toString(), new TypeToken<List<MarketBarModel>>() {
			}.getType());
			if (mBar == null || mBar.size() == 0) {
				vpLin.setVisibility(View.GONE);
			} else {
				vpLin.setVisibility(View.VISIBLE);
				// Banner height is two fifths of the screen width, e.g. 1080 px wide gives 432 px.
				DisplayUtil.setViewSize(context, vpLin, 0, DeviceInfoUtil
						.getWidth(context) *2/ 5);
				MarketBarAdapter adapter = new MarketBarAdapter(this, mBar);
				vp.setAdapter(adapter);

				setViewPagerPoint();
				// Reusing the runnable and removing its pending post keeps a single slide loop
				// running when the banner reloads.
				if (slideRunnable == null) {
					slideRunnable = new SlideRunnable();
				} else
					handler.removeCallbacks(slideRunnable);
				vp.setOnPageChangeListener(slideRunnable);
				handler.postDelayed(slideRunnable, DURATION);

			}
		}

	}

	/**
	 * Created with the activity, so posted slides run on the main thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onDestroy() {
		// Clears pending slide posts so the loop does not outlive the activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {
		private boolean runing = true;

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 0 is the idle state; any drag or settle pauses auto-sliding.
			if (state == 0) {
				runing = true;
			} else
				runing = false;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < lyDots.getChildCount(); i++) {
				lyDots.getChildAt(i).setEnabled(true);
			}
			try {
				// Modulo maps the pager position onto the dots, e.g. position 7 with 3 dots
				// enables all but dot 1. With no dots the modulo throws, and the exception is
				// caught here.
				lyDots.getChildAt(arg0 % lyDots.getChildCount()).setEnabled(
						false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			if (runing) {
				vp.setCurrentItem(vp.getCurrentItem() + 1);
			}
			// Reposts even while paused, so sliding resumes once the pager is idle.
			handler.postDelayed(slideRunnable, DURATION);

		}
	}

	/**
	 * Builds one dot per banner item; the disabled dot marks the current page, starting with the
	 * first.
	 */
	private void setViewPagerPoint() {
		if (vp == null || vp.getAdapter() == null)
			return;

		lyDots.removeAllViews();
		LinearLayout.LayoutParams layoutParams4point = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 定义点的参数
		layoutParams4point.setMargins(0, 0,
				getResources()
						.getDimensionPixelSize(R.dimen.dimen_head_point_space),
				0);
		for (int i = 0; i < mBar.size(); i++) {
			ImageView point = new ImageView(context);
			point.setImageResource(R.drawable.dot);
			lyDots.addView(point, layoutParams4point);
			if (i == 0) {
				point.setEnabled(false);
			} else {
				point.setEnabled(true);
			}
		}
	}

	@Override
	public void onRefresh() {
		loadLocation();
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before requesting, and the new page is appended in response.
		pageNo++;
		request(tagList, false);
	}

	private void loadLocation() {
		LocationUtils.getInstance().startLocation(
				new LocationUtils.OnLocationListener() {
					@Override
					public void onLocation(AMapLocation aLocation, String error) {
						LogUtils.e(error == null ? "定位成功" : error);
						// On a location error only the refresh spinner stops; the page number and
						// list stay unchanged.
						if (error == null) {
							Constants.Location.lat = aLocation.getLatitude();
							Constants.Location.lng = aLocation.getLongitude();
							pageNo = 1;
							request(tagList, false);
						} else
							lv.doComplete();
					}
				});
	}
}
