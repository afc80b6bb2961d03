/*
 * Shows one shop's detail screen: a header with the shop name, a follow toggle and gallery
 * thumbnails, placed above a WebViewFragment. onCreate wires the views, then getData reads the
 * intent extras, loads the web page and posts a SHOP_DETAIL request. The single mHandler parses
 * that response into shopsDetail and calls showView, which builds thumbnails that open
 * BigImgActivity. A follow click posts WEB_SHOPS_LIKE, and its success flips collectStatus and the
 * icon. A failure whose message contains "未登录" opens LoginActivity, and a successful login return
 * reloads the web page.
 */
package com.galretix.custom.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.activity.BigImgActivity;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.WebViewFragment;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.BigImg;
import com.galretix.custom.model.BigImgs;
import com.galretix.custom.model.ShopsDetail;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.MorePopupwindow;
import com.galretix.custom.view.MyToast;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoodDetailActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout load_web;
	private LinearLayout ll_food;
	private HorizontalScrollView hsv_food_img;
	private TextView tv_name;
	private LinearLayout ll_food_img;
	private ImageView back, more, follow;
	/**
	 * Holds the strings "true" or "false", compared with equals. showView sets it from the
	 * server's like field, and every successful like request flips it.
	 */
	private String collectStatus = "false";
	/**
	 * Starts empty and is replaced as a whole by the parsed SHOP_DETAIL response in onSuccess, so
	 * the more menu can be opened before any data arrives.
	 */
	private ShopsDetail shopsDetail = new ShopsDetail();
	/**
	 * Rebuilt in showView and passed whole to BigImgActivity, so thumbnail index i must match
	 * entry i.
	 */
	private BigImgs bImgs = new BigImgs();
	private int position = 0;
	/**
	 * Collects every thumbnail view that showView adds; stata looks up click targets by index in
	 * it.
	 */
	private List<View> views = new ArrayList<View>();
	private String authKey, shopId, link;
	/**
	 * Tags the login launch in goLogin so that onActivityResult can recognise its return.
	 */
	private static final int REQUEST_CODE_RELOGIN = Constants.getAutoAccRequestCode();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_food_detail);
		hideTitleView();
		// Views must be bound before getData, because the request's callback writes into tv_name,
		// follow and ll_food_img.
		findViewById();
		getData();
		setThreeBackgroundColor();
	}

	// 赋值
	private void findViewById() {
		load_web = (FrameLayout) findViewById(R.id.load_web);
		ll_food = (LinearLayout) findViewById(R.id.ll_food);
		// The header is inflated on its own and inserted at index 0, so it sits above whatever
		// ll_food already contains.
		View view = View.inflate(this, R.layout.activity_food_detail_head, null);
		hsv_food_img = (HorizontalScrollView) view.findViewById(R.id.hsv_food_img);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		ll_food_img = (LinearLayout) view.findViewById(R.id.ll_food_img);
		back = (ImageView) view.findViewById(R.id.back);
		more = (ImageView) view.findViewById(R.id.more);
		follow = (ImageView) view.findViewById(R.id.follow);
		ll_food.addView(view, 0);
		iv_right_one.setOnClickListener(this);
		iv_right_two.setOnClickListener(this);
		back.setOnClickListener(this);
		more.setOnClickListener(this);
		follow.setOnClickListener(this);
	}

	private void loadWeb() {
		// A link from the intent wins. Only when it is empty is one built, e.g. authKey "a1" and
		// shopId "7" give WEB_SHOPS_INFO + "a1.html?shopId=7&t=" + TOKEN. The built value is kept
		// in the field and later reused by the reload and the more menu.
		if (TextUtils.isEmpty(link)) {
			link = Constants.WEB_SHOPS_INFO + authKey + ".html?shopId=" + shopId + "&t=" + Constants.TOKEN;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		WebViewFragment webViewFragment = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("link", link);
		bundle.putString("shopId", shopId);
		bundle.putString("authKey", authKey);
		webViewFragment.setArguments(bundle);
		// Every call replaces the WebViewFragment in load_web, including the reload after login.
		transaction.replace(R.id.load_web, webViewFragment);
		transaction.commit();
	}

	// 接收数据
	private void getData() {
		// Any of these extras may be absent and then stays null. The web page starts loading
		// before the detail request is sent, so the two proceed independently.
		authKey = getIntent().getStringExtra("authKey");
		shopId = getIntent().getStringExtra("shopId");
		link = getIntent().getStringExtra("link");
		loadWeb();
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("shopId", shopId);
		// The tag SHOP_DETAIL is what onSuccess uses to route the response.
		new RequestTaskManager().requestDataByPost(FoodDetailActivity.this, Constants.SHOP_DETAIL, Constants.SHOP_DETAIL, reqMap, mHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The page reloads only when this request code comes back with
		// LoginActivity.RESULT_CODE_LOGEDIN. A cancelled login leaves the page as it was.
		if (requestCode == REQUEST_CODE_RELOGIN && resultCode == LoginActivity.RESULT_CODE_LOGEDIN) {
			Log.d("TAG", "push link reload");
			loadWeb();
		}
	}
	
	private void goLogin() {
		Log.d("TAG", "login");
		Intent intent = new Intent(FoodDetailActivity.this, LoginActivity.class);
		startActivityForResult(intent, REQUEST_CODE_RELOGIN);
	}
	
	// 显示数据
	private void showView() {
		// CommonUtil.isNull wraps the name before display.
		tv_name.setText(CommonUtil.isNull(shopsDetail.getShopName()));
		collectStatus = shopsDetail.getLike();
		if (collectStatus.equals("true")) {
			follow.setImageResource(R.drawable.follow_press);
		} else {
			follow.setImageResource(R.drawable.follow_normal);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		// The horizontal strip is hidden when the gallery has no entries, leaving only the name
		// row and icons.
		if (shopsDetail.getGallerys().size() == 0) {
			hsv_food_img.setVisibility(View.GONE);
		} else {
			hsv_food_img.setVisibility(View.VISIBLE);
		}
		// Builds one BigImg per gallery entry, in the same order and with empty content, so the
		// index captured in stata points at the matching full-size image.
		List<BigImg> bigImgs = new ArrayList<BigImg>();
		BigImg bigImg;
		for (int j = 0; j < shopsDetail.getGallerys().size(); j++) {
			bigImg = new BigImg();
			bigImg.content = "";
			bigImg.url = shopsDetail.getGallerys().get(j).getImgStandardUrl();
			bigImgs.add(bigImg);
		}
		bImgs.bigImgs = bigImgs;
		for (int i = 0; i < shopsDetail.getGallerys().size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.food_img, null);
			ImageView img = (ImageView) view.findViewById(R.id.img_food);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			// Each thumbnail is a quarter of the screen width with a 4:3 shape. For example, a
			// 1080 px wide screen gives 270 px wide and (1080*3)/16 = 202 px high, with a 10 px
			// right margin.
			linearParams.height = (screenWidth * 3) / 16;
			linearParams.width = screenWidth / 4;
			linearParams.setMargins(0, 0, 10, 0);
			img.setLayoutParams(linearParams);
			ImageLoader.getInstance().displayImage(shopsDetail.getGallerys().get(i).getImgStandardUrl(), img, MyApplication.getDisplayImageOptions(
					R.drawable.ic_empty_43, true));
			ll_food_img.addView(view);
			views.add(view);
		}
		// Listeners are attached after all thumbnails exist, and each one captures its own index.
		for (int i = 0; i < views.size(); i++) {
			stata(i);
		}
	}

	/**
	 * Binds a click on views[position] that opens BigImgActivity with that index and the whole
	 * bImgs list.
	 */
	private void stata(final int position) {
		View view = views.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FoodDetailActivity.this, BigImgActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("bImgs", bImgs);
				startBaseActivity(intent, true);
			}
		});
	}

	// 请求
	MyRequestHandler mHandler = new MyRequestHandler() {
		@Override
		public void onSuccess(Object result, String value, String tag) {
			if (tag.equals(Constants.SHOP_DETAIL)) {
				Gson gson = new Gson();
				shopsDetail = gson.fromJson(result.toString(), ShopsDetail.class);
				showView();
			} else if (tag.equals(Constants.WEB_SHOPS_LIKE)) {
				// The response body is not read here. A successful like call just inverts the
				// local state and icon.
				if (collectStatus.equals("true")) {
					follow.setImageResource(R.drawable.follow_normal);
					collectStatus = "false";
				} else {
					follow.setImageResource(R.drawable.follow_press);
					collectStatus = "true";
				}
			}
		}

		@Override
		public void onFailure(Object result, String tag) {
			// Every failure is toasted. A message containing "未登录" also starts login, after which
			// onActivityResult reloads the page.
			MyToast.showToast(FoodDetailActivity.this, result.toString());
			if(result.toString().contains("未登录")){
				goLogin();
			}
		}
	};

	@Override
	public void rightNavClick() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.more:
			// Uses the first gallery image, or an empty URL when no gallery entry is loaded.
			String imgUrl = "";
			if (shopsDetail.getGallerys() != null && shopsDetail.getGallerys().size() > 0) {
				imgUrl = shopsDetail.getGallerys().get(0).getImgStandardUrl();
			}
			// The shop name is passed both as title and as the last argument. link is non-null
			// here because loadWeb has already filled it in.
			MorePopupwindow morePopupwindow = new MorePopupwindow(this, shopId, link, shopsDetail.getShopName(), imgUrl, shopsDetail.getShopName());
			int[] location = new int[2];
			more.getLocationInWindow(location);
			// Moves the popup's y coordinate to the bottom edge of the more button, so the popup
			// opens just below it.
			location[1] += more.getHeight();
			morePopupwindow.showAt(location, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			break;
		case R.id.follow:
			HashMap<String, Object> reqMap = new HashMap<String, Object>();
			reqMap.put("shopId", shopId);
			// Posts with the same shopId. The result arrives in mHandler under the WEB_SHOPS_LIKE
			// tag.
			new RequestTaskManager().requestDataByPost(FoodDetailActivity.this, Constants.WEB_SHOPS_LIKE, Constants.WEB_SHOPS_LIKE, reqMap, mHandler);
			break;
		}
	}

}
