/*
 * Hosts four tab fragments under a bottom bar, creating each lazily and switching them with one
 * show/hide transaction. onCreate reads the requested tab and then runs checkToken. The tab views,
 * fragments and click listeners are set up only after a saved token is found, or after the token
 * request succeeds or fails. Until then fragmentManager is null, so setTabSelection cannot run.
 * The activity also forwards a "dataUrl" extra to ActivityToActivity on create and on each new
 * intent, exits on a double back press, and pushes location fixes to its fragments. CheckUpdate
 * records its result in Constants.isUpdateCode, which onClick reads to block tab switches.
 * loadConfig fills Constants.configModel and Constants.loginConfig, and MessageEvents from
 * EventBus are passed on to the message and home fragments.
 */
package com.galretix.custom.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.event.MessageEvent;
import com.galretix.custom.model.ConfigModel;
import com.galretix.custom.model.UserConfig;
import com.galretix.custom.model.VersionModel;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.ActivityToActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.LocationUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.view.DialogTips;
import com.galretix.custom.view.MyToast;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class HomeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Static, so it is shared across instances; the first back press sets it and a timer clears it
	 * after two seconds.
	 */
	private static Boolean isExit = false;
	/**
	 * fragment管理器
	 */
	private FragmentManager fragmentManager;
	
	/**
	 * The fragment fields stay null until their tab is first shown, or until initFragment finds
	 * them by tag after recreation.
	 */
	private HomeFragment firstFragment;

	private NearFragment orderFragment;
	
	private MineFragment mineFragment;
	
	private MessageFragment messageFragment;
	
	/** tab标签的图片 */
	private ImageView ivFirst, ivOrder,ivMessage,ivMine;

	private LinearLayout llFirst, llOrder, llMessage,llMine;

	/** 底部标签栏文本 */
	private TextView tv_first, tv_message,tv_mine,tv_order;
	private String dataUrl;

	/**
	 * Tab requested by the launching intent; -1 means none, and initFragment then falls back to
	 * tab 0.
	 */
	private int select = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_home);
		noTitleView();
		// Read before checkToken, because initFragment, which may run synchronously from there,
		// uses it.
		select = getIntent().getIntExtra("select",-1);
		initTitleBar();
		// May finish asynchronously, so the tab views and fragments may not exist yet when
		// onCreate returns.
		checkToken();
		
		// Registers onEventMainThread for MessageEvents; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		AppManager.getInstance().addActivity(this);
	
		dataUrl = getIntent().getStringExtra("dataUrl");
		ActivityToActivity.startActivity(context, dataUrl);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resets the shared title color that ShortcutAdapter changes before opening a shop list.
		setFristTitleBackgroundColor();
		MyApplication.titleBackgroundColor = R.color.color_title_bg;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A LOGOUT intent brings the user back to the home tab.
		if("LOGOUT".equals(intent.getAction())) {
			setTabSelection(0);
		}
		dataUrl = intent.getStringExtra("dataUrl");
		ActivityToActivity.startActivity(context, dataUrl);
	}
	
	private void initTitleBar() {
		hideTitleView();
	}
	
	private void initFragment() {
		fragmentManager = getSupportFragmentManager();
		// Picks up fragments the manager restored after recreation, so setTabSelection shows them
		// instead of adding duplicates under the same tag.
		firstFragment = (HomeFragment) fragmentManager.findFragmentByTag("first");
		orderFragment = (NearFragment) fragmentManager.findFragmentByTag("order");
		messageFragment = (MessageFragment) fragmentManager.findFragmentByTag("message");
		mineFragment = (MineFragment) fragmentManager.findFragmentByTag("mine");
		llFirst = (LinearLayout) findViewById( R.id.ll_first);
		llOrder = (LinearLayout) findViewById(R.id.ll_order);
		llMessage = (LinearLayout) findViewById(R.id.ll_message);
		llMine = (LinearLayout) findViewById(R.id.ll_mine);
		ivFirst = (ImageView) findViewById( R.id.iv_first);
		ivOrder = (ImageView) findViewById(R.id.iv_order);
		ivMessage = (ImageView) findViewById(R.id.iv_message);
		ivMine = (ImageView) findViewById( R.id.iv_mine);
		tv_message=(TextView) findViewById(R.id.tv_message);
		tv_first = (TextView) findViewById(R.id.tv_first);
		tv_mine = (TextView) findViewById(R.id.tv_mine);
		tv_order = (TextView) findViewById(R.id.tv_order);
		
		// the tab a caller asked for ("select"), once the tabs exist
		setTabSelection(select != -1 ? select : 0);
	}

	private void setOnViewListener() {
		llFirst.setOnClickListener(this);
		llOrder.setOnClickListener(this);
		llMessage.setOnClickListener(this);
		llMine.setOnClickListener(this);
	}

	/**
	 * 选择标签
	 * 
	 * @param index
	 */
	@SuppressWarnings("deprecation")
	public void setTabSelection(int index) {
		// Resets all four tab icons and labels, then hides every existing fragment in the same
		// transaction, so at most one fragment is visible after the commit. An index outside 0 to
		// 3 leaves all fragments hidden and no tab highlighted.
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			ivFirst.setBackgroundResource(R.drawable.home_selected);
			tv_first.setTextColor(getResources().getColor(R.color.color_tab_pressed));
			if (firstFragment == null) {
				firstFragment = new HomeFragment();
				// The tag must match the one initFragment looks up.
				transaction.add(R.id.content, firstFragment, "first");
			} else {
				transaction.show(firstFragment);
			}
			break;
		case 1:
			ivOrder.setBackgroundResource(R.drawable.fujin_press);
			tv_order.setTextColor(getResources().getColor(R.color.color_tab_pressed));
			if (orderFragment == null) {
				orderFragment = new NearFragment();
				transaction.add(R.id.content, orderFragment, "order");
			} else {
				transaction.show(orderFragment);
			}
			break;
			
		case 2:
			ivMessage.setBackgroundResource(R.drawable.nav_more_hover);
			tv_message.setTextColor(getResources().getColor(R.color.color_tab_pressed));
			if (messageFragment == null) {
				messageFragment = new MessageFragment();
				transaction.add(R.id.content, messageFragment, "message");
			} else {
				transaction.show(messageFragment);
			}
			break;
		
		case 3:
			ivMine.setBackgroundResource(R.drawable.me_selected);
			tv_mine.setTextColor(getResources().getColor(R.color.color_tab_pressed));
			if (mineFragment==null) {
				mineFragment= new MineFragment();
				transaction.add(R.id.content, mineFragment, "mine");
			} else {
				transaction.show(mineFragment);
			}
			break;
		
		default:
			break;
		}
		// commitAllowingStateLoss does not throw when this runs after state has been saved, for
		// example from a network callback; the change may be lost on restore.
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * 清除选中状态
	 */
	private void clearSelection() {
		ivFirst.setBackgroundResource(R.drawable.home_normal);
		ivOrder.setBackgroundResource(R.drawable.fujin_normal);
		ivMessage.setBackgroundResource(R.drawable.nav_more);
		ivMine.setBackgroundResource(R.drawable.me_normal);
		tv_first.setTextColor(getResources().getColor(R.color.tv_colorc));
		tv_message.setTextColor(getResources().getColor(R.color.tv_colorc));
		tv_mine.setTextColor(getResources().getColor(R.color.tv_colorc));
		tv_order.setTextColor(getResources().getColor(R.color.tv_colorc));
	}

	/**
	 * 隐藏所有的fragment
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (firstFragment != null) {
			transaction.hide(firstFragment);
		}
		if (orderFragment != null) {
			transaction.hide(orderFragment);
		}
		
		if (messageFragment != null) {
			transaction.hide(messageFragment);
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
	}

	@Override
	public void rightNavClick() {

	}

	@Override
	public void onClick(View v) {
		// While the update check has ended in state 3, every tab tap only shows a toast.
		if (Constants.isUpdateCode == 3){
			MyToast.showToast(context, "卫星被UFO吸走了，请刷新网络！");
			return;
		}
		switch (v.getId()) {
		case R.id.ll_first:
			setTabSelection(0);
			break;
		case R.id.ll_order:
			setTabSelection(1);
			break;
		case R.id.ll_message:
			setTabSelection(2);
			break;
		case R.id.ll_mine:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}
	
	//没有token时先获取token，再初始化页面
	private void checkToken() {
		// With nothing saved, the current Constants.TOKEN is used as the default.
		String token = (String) SharedPreferencesUtil.getData("login_token", Constants.TOKEN);
		if (TextUtils.isEmpty(token)) {
			RequestTaskManager manager = new RequestTaskManager();
			// Both outcomes go on to build the tabs, so the screen appears even without a token.
			manager.requestDataByPost(context, true, Constants.WEB_GET_TOKEN, "token", null, new MyRequestHandler() {//刷新token
				@Override
				public void onSuccess(Object result, String value) {
					// The token is read from the response's "t" field and saved for later
					// launches.
					Constants.TOKEN = JsonUtil.getJsonObject(result.toString()).optString("t");//token
					SharedPreferencesUtil.saveData("login_token", Constants.TOKEN);
					initFragment();
					setOnViewListener();
				}
				
				@Override
				public void onFailure(Object result) {
					MyToast.showToast(HomeActivity.this.context, result.toString());
					initFragment();
					setOnViewListener();
				}
			});
		} else {
			initFragment();
			setOnViewListener();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}
	
	//双击返回键退出程序
		private void exitBy2Click() {
			Timer tExit;
			// For example, a press at 0 s shows the toast, a press at 1.5 s exits, and a press at
			// 2.5 s shows the toast again. The Timer clears the flag on its own background thread.
			if (isExit == false) {
				isExit = true; // 准备退出
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false; // 取消退出
					}
				}, 2000); // 2秒后重置退出标记
			} else {
				// Exits by finishing this activity and every activity AppManager tracks.
				finish();
				AppManager.getInstance().finishActivityAll();
			}
		}
	
	/**
	 * Whether the next location result should be pushed to the fragments; it is cleared after
	 * every result that arrives while the activity is not finishing.
	 */
	public boolean isSend;
	
	public void starLocation(boolean isSend) {
		this.isSend = isSend;
		LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {
			@Override
			public void onLocation(AMapLocation amapLocation, String errorMsg) {
				LogUtils.error("定位返回", "信息：" + errorMsg);
				CommonUtil.initProvinceCityDistrict(amapLocation);
				// If the activity is finishing, location is stopped and the fragments are left
				// alone.
				if (HomeActivity.this== null || HomeActivity.this.isFinishing()) {
					LogUtils.error("starLocation", "关闭定位系统");
					LocationUtils.getInstance().stop();
				} else {
					if (TextUtils.isEmpty(errorMsg)) {
						// The stored position changes only when either axis moved at least 0.0005
						// degrees; for example, a latitude change of 0.0003 with a longitude
						// change of 0.0008 still updates both.
						double sublat = Math.abs(amapLocation.getLatitude() - Constants.Location.lat);
						double sublng = Math.abs(amapLocation.getLongitude() - Constants.Location.lng);
						if (!(sublat < 0.0005) || !(sublng < 0.0005)) {
							Constants.Location.lat = amapLocation.getLatitude();
							Constants.Location.lng = amapLocation.getLongitude();
						}
					}
					if (HomeActivity.this.isSend) {
						if (firstFragment != null) {
							// A latitude of 0 is treated as no known position, so the home
							// fragment gets the error text instead.
							if (Constants.Location.lat != 0) {
								firstFragment.loadLocationCity(Constants.Location.lat, Constants.Location.lng);
							} else {
								firstFragment.errorTextLocation(errorMsg);
							}
						}
						if (orderFragment != null && Constants.Location.lat != 0) {
							orderFragment.setLocation();
						}
					}
					// Cleared even after an error, so each starLocation(true) call pushes at most
					// one result.
					HomeActivity.this.isSend = false;
				}
			}
		});
	}
	
	public void CheckUpdate() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("app_type", "1");
		new RequestTaskManager().requestDataByPost(context, true, Constants.UPDATE_VERSION, "update", requestParams, new MyRequestHandler() {
			@Override
			public void onSuccess(Object result, String value) {
				VersionModel mVersionModel = GsonUtils.fromJson(result.toString(), VersionModel.class);
				// an empty answer parses to null and counts as a failed check
				if (mVersionModel == null) {
					Constants.isUpdateCode = 3;
					return;
				}
				// Compares the server's version code with the installed one; for example, 12 > 11
				// shows the update dialog and sets state 1.
				int cvCode = JsonUtil.getInteger(mVersionModel.getC_version_code());
				int vCode = CommonUtil.getVersionCode(HomeActivity.this.context);
				if (cvCode > vCode) {
					showUpdateDialog(mVersionModel.getC_version(), mVersionModel.getC_content(), mVersionModel.getC_download());
					Constants.isUpdateCode = 1;
				} else {
					Constants.isUpdateCode = 2;
					// With no newer version, the home fragment either retries its token check or,
					// with a token present, reloads the config and refreshes.
					if(firstFragment!=null){
						if(TextUtils.isEmpty(Constants.TOKEN)){
							firstFragment.checkToken();
						}else{
							loadConfig();
							firstFragment.onRefresh(null);
						}
					}
				} 
			}
			
			@Override
			public void onFailure(Object result, String tag, String resp) {
				Constants.isUpdateCode = 3;
			}
		});
		
	}
	
	/**
	 * 获取常用配置信息
	 * 
	 */
	public void loadConfig() {
		RequestTaskManager manager = new RequestTaskManager();
		// The same response is parsed into both ConfigModel and UserConfig; ShortcutAdapter checks
		// loginConfig's user id before allowing login-only shortcuts. No failure handler is
		// passed.
		manager.requestDataByPost(context, Constants.WEB_ALL_CONFIG, "WEB_ALL_CONFIG",null, new MyRequestHandler() {
			@Override
			public void onSuccess(Object result, String value) {
				Constants.configModel = GsonUtils.fromJson(result.toString(), ConfigModel.class);
				Constants.loginConfig = GsonUtils.fromJson(result.toString(), UserConfig.class);
			}
			
		});
	}
	
	//更新版本
		private void showUpdateDialog(String code, String content,final String url) {
			// The cancel button exits the whole app, and the confirm button opens the download url
			// with ACTION_VIEW.
			DialogTips.showDialog(HomeActivity.this, "发现新版本"+code, content, "退出应用", "更新", new DialogTips.OnClickCancelListener() {
				@Override
				public void clickCancel(View view) {
					DialogTips.dismissDialog();
					finish();
					AppManager.getInstance().finishActivityAll();
				}
			}, new DialogTips.OnClickSureListener() {
				@Override
				public void clickSure(View view) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startBaseActivity(intent, true);
				}
			}, false);
		}
		
		/**
		 * EventBus calls this on the main thread by its method name; only events with non-null
		 * content are forwarded.
		 */
		public void onEventMainThread(MessageEvent event) {  
			if(event!=null && event.content !=null){
				if(messageFragment!=null){
					messageFragment.setDateNew(event.content,event.content2);
				}
				if(firstFragment!=null){
					firstFragment.changeDate();
				}
				
			}
			
		};
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Stops location updates and undoes the EventBus registration made in onCreate.
			LocationUtils.getInstance().stop();
			EventBus.getDefault().unregister(this);
		}
}
