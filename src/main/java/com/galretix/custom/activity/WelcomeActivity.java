/*
 * Runs the launch screen. onCreate sends a version check: a newer server version code shows an
 * update dialog, and any other outcome, parse error or failure continues startup. Startup loads
 * the config and fetches a token if none is set. It then shows either a three-page guide on the
 * first launch or a two-second splash, and both end in HomeActivity. The config and token replies
 * share mHandler, and configDone and tokenPending form a join. loadLocation starts once both calls
 * have finished, whether they succeed or fail. Its location feeds a city lookup that stores the
 * city and regionId in MyApplication.
 */
package com.galretix.custom.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.galretix.custom.R;
import com.galretix.custom.adapter.ViewPagerAdapter;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.ConfigModel;
import com.galretix.custom.model.UserConfig;
import com.galretix.custom.model.VersionModel;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.ui.main.HomeActivity;
import com.galretix.custom.util.ActivityToActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.LocationUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.view.DialogTips;
import com.galretix.custom.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
	/**
	 * Taken from the launch intent's data; intent() forwards it to HomeActivity only when
	 * non-empty.
	 */
	String dataUrl;
	/**
	 * Countdown value for startFirst's timer, which leaves the guide automatically.
	 */
	int time = 5;
	private TimeCount mTiemTimeCount;
	@Res(R.id.skip)
	private Button skip;
	@Res(R.id.img)
	private ImageView img;
	@Res(R.id.viewpager)
	private ViewPager viewPager;
	private int position = 0;
	private ArrayList<View> views;
	private ViewPagerAdapter vpAdapter;
	private VersionModel mVersionModel;
	private void startEntryMain() {
		// The "frist" key defaults to true, and it is set false before the guide shows, so the
		// guide appears only once even if the user leaves early.
		boolean isfrist = (boolean)SharedPreferencesUtil.getData("frist", true);
		if(isfrist){
			SharedPreferencesUtil.saveData("frist", false);
			img.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			skip.setVisibility(View.VISIBLE);
			startGuide();
		}else {
			img.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
			skip.setVisibility(View.GONE);
			startLoad();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_welcome);
		noTitleView();
		initTitleBar();
		CheckUpdate();
		dataUrl = ActivityToActivity.getDataParam(getIntent().getData());

	}


	private void skip(){
		// Five seconds in one-second ticks; onTick truncates, so 3999 ms left shows "3s", and the
		// button stays unclickable until onFinish restores its label.
		mTiemTimeCount = new TimeCount(5000, 1000);
		mTiemTimeCount.start();
		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancels the auto-advance started on the last page so the timer cannot call
				// intent() a second time after this one.
				if (timer != null) {
					timer.cancel();
				}
				intent();
			}
		});
	}
	private void startGuide() {
		skip();
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();  
		views.add(inflater.inflate(R.layout.one, null));  
		views.add(inflater.inflate(R.layout.two, null));  
		views.add(inflater.inflate(R.layout.three, null));  
		vpAdapter = new ViewPagerAdapter(views,this);  
		viewPager.setAdapter(vpAdapter);  
		viewPager.addOnPageChangeListener(new MyPageChangerlistener());  
}
	public class MyPageChangerlistener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Index 2 is the third and last guide page.
			if(arg0 ==2) {
				startFirst();
			}
		}
	}
	Timer timer;
	void startFirst(){
		// The null check keeps a reselected last page from starting a second timer; the timer is
		// never reset once created.
		if(timer==null) {
			timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// The task first runs with no delay, then each second: time goes 5→4, 3, 2, 1,
					// 0. The fifth run, about four seconds after the page was selected, calls
					// intent() on the timer thread.
					time--;
					if (time<=0){
						timer.cancel();
						intent();
					}
				}
			};
			timer.schedule(task,0,1000);
		}
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		ArrayList<Fragment> fraArrayList;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * The one-argument constructor leaves fraArrayList null, so getItem and getCount need this
		 * one.
		 */
		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			fraArrayList = fragments;
		}

		@Override
		public Fragment getItem(int arg0) {
			return fraArrayList.get(arg0);
		}

		@Override
		public int getCount() {
			return fraArrayList.size();
		}
	}

	/**
	 * Drives the skip button's label and clickability during the guide; skip() creates and starts
	 * it.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			skip.setText(getResources().getString(R.string.skip));
			skip.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			skip.setClickable(false);
			skip.setText(millisUntilFinished / 1000 + "s");
		}
	}
	private void startLoad() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Splash delay on a background thread; intent() is then called from that
					// thread.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				intent();
			}
		}).start();
	}

	private void intent(){
		Class<?> intentClass = HomeActivity.class;
		Intent intent = new Intent(getApplicationContext(),intentClass);
		if(!TextUtils.isEmpty(dataUrl)){
			intent.putExtra("dataUrl",dataUrl);
		}
		startActivity(intent);
		// Finishing here keeps Back from returning to the welcome screen.
		finish();
	}
	private ConfigModel config;
	/**
	 * Join flags: configDone marks the config call as finished. tokenPending is true only while a
	 * token request started by getToken is outstanding.
	 */
	private boolean configDone;
	private boolean tokenPending;
	MyRequestHandler mHandler = new MyRequestHandler() {
		@Override
		public void onSuccess(Object result, String value, String tag) {

			if(tag.equals("WEB_ALL_CONFIG")){
				Constants.configModel = GsonUtils.fromJson(result.toString(), ConfigModel.class);
				Constants.loginConfig = GsonUtils.fromJson(result.toString(), UserConfig.class);
				// After a config success the token is reloaded from the saved "login_token", empty
				// if none was saved.
				Constants.TOKEN =(String) SharedPreferencesUtil.getData("login_token","");
				configDone = true;
				// If the token request is still out, its callback calls loadLocation instead, so
				// it runs once for each of the two orders.
				if (!tokenPending) {
					loadLocation();
				}
			}else if (tag.equals("token")){
				// The new token comes from field "t" and is saved, so later launches skip the
				// request.
				Constants.TOKEN = JsonUtil.getJsonObject(result.toString()).optString("t");
				SharedPreferencesUtil.saveData("login_token",Constants.TOKEN);
				tokenPending = false;
				if (configDone) {
					loadLocation();
				}
			}

		}

		@Override
		public void onFailure(Object result, String tag) {
			// A failure still marks its step done, so location loading goes ahead without config
			// or token.
			MyToast.showToast(context, result.toString());
			if(tag.equals("WEB_ALL_CONFIG")){
				configDone = true;
				if (!tokenPending) {
					loadLocation();
				}
			}else if (tag.equals("token")){
				tokenPending = false;
				if (configDone) {
					loadLocation();
				}
			}
		}
	};
	private void loadConfig(){
		new RequestTaskManager().requestDataByPost(context, Constants.WEB_ALL_CONFIG,"WEB_ALL_CONFIG", null, mHandler);
	}
	void getToken(){
		String token = Constants.TOKEN;
		// Sets tokenPending before sending so a config reply arriving first waits for the token
		// reply.
		if(TextUtils.isEmpty(token)){
			tokenPending = true;
			new RequestTaskManager().requestDataByPost(context, Constants.WEB_GET_TOKEN,"token",null, mHandler);

		}
	}
	private void loadLocation() {
		//获取地图定位
		LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {
			@Override
			public void onLocation(AMapLocation aMapLocation, String locationFail) {
				CommonUtil.initProvinceCityDistrict(aMapLocation);
				// A null locationFail means a fix. Otherwise lat and lng keep whatever
				// Constants.Location held and the city text is cleared, but the lookup still runs.
				if(locationFail==null){
					Constants.Location.lat = aMapLocation.getLatitude();
					Constants.Location.lng = aMapLocation.getLongitude();
				}else{
					MyApplication.tvLocation="";
				}
				loadLocationCity(Constants.Location.lat, Constants.Location.lng);
			}
		});
	}
	/**
	 * 定位后通过接口获取城市名称
	 *
	 * @param lat
	 * @param lng
	 */
	private void loadLocationCity(double lat, double lng) {
		HashMap<String , Object> requestParams = new HashMap<String, Object>();
		// The token, lat and lng are sent as strings; the token is whatever the join left in
		// Constants.TOKEN.
		requestParams.put("t",Constants.TOKEN);
		requestParams.put("lat", lat + "");
		requestParams.put("lng", lng + "");
		new RequestTaskManager().requestDataByPost(this, Constants.WEB_HOME_GET_CITY, "loadLocationCity", requestParams, new MyRequestHandler() {

			@Override
			public void onSuccess(Object result, String value) {
				if (!TextUtils.isEmpty(result.toString())) {
					JSONObject dataObject = JsonUtil.getJsonObject(result.toString());
					// A missing or empty city or regionId is stored as an empty string.
					MyApplication.tvLocation = TextUtils.isEmpty(dataObject.optString("city")) ? "" : dataObject.optString("city");
					MyApplication.regionId = TextUtils.isEmpty(dataObject.optString("regionId")) ? "" : dataObject.optString("regionId");
				}

			}
		});
	}
	private void initTitleBar() {
		hideTitleView();
		hidebtn_left();
		hidebtn_right();
	}
	@Override
	public void rightNavClick() {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationUtils.getInstance().stop();
	}




	/**
	 * 检测版本更新
	 */
	private void CheckUpdate() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("app_type", "1");
		new RequestTaskManager().requestDataByPost(this, Constants.UPDATE_VERSION, "update", requestParams, new MyRequestHandler() {
			@Override
			public void onSuccess(Object result, String value) {
				try {
					mVersionModel = GsonUtils.fromJson(result.toString(), VersionModel.class);
					// Any exception here, such as a non-numeric version code, is treated like a
					// failed check, and startup continues.
					int cvCode = Integer.parseInt(mVersionModel.getC_version_code());
					int vCode = CommonUtil.getVersionCode(context);
					// isUpdateCode records the outcome: 1 update offered, 2 up to date, 3 check
					// failed. Only case 1 skips the startup steps, so the app waits on the dialog.
					if (cvCode>vCode) {
						showUpdateDialog();
						Constants.isUpdateCode=1;
					}else{
						loadConfig();
						getToken();
						startEntryMain();
						Constants.isUpdateCode=2;
					}
				} catch (Exception e) {
					Constants.isUpdateCode=3;
					loadConfig();
					getToken();
					startEntryMain();
				}

			}

			@Override
			public void onFailure(Object result, String tag, String errorCode) {
				Constants.isUpdateCode=3;
				// The same startup steps run whichever error code comes back.
				if (errorCode.equals("300")) {
					loadConfig();
					getToken();
					startEntryMain();
				}else {
					loadConfig();
					getToken();
					startEntryMain();
				}
			}
		});
	}
	/**
	 * 显示提示对话框
	 */
	private void showUpdateDialog() {
		DialogTips.showDialog(this, "发现新版本" + mVersionModel.getC_version_code(),
				mVersionModel.getC_content(), "暂不更新","更新",
				new DialogTips.OnClickCancelListener() {

					@Override
					public void clickCancel(View v) {
						DialogTips.dismissDialog();
						// Declining closes this screen and every activity tracked by AppManager,
						// so startup does not continue.
						finish();
						AppManager.getInstance().finishActivityAll();
					}
				},  new DialogTips.OnClickSureListener() {

					@Override
					public void clickSure(View v) {
						// Opens the download address from the version reply with ACTION_VIEW.
						Uri uri = Uri.parse(mVersionModel.getC_download());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startBaseActivity(it,true);
					}
				}, false);
	}
}
