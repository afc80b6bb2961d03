/*
 * Runs the app's main screen: a bottom tab bar that swaps the home, found and mine fragments, a
 * quick-action dialog, a full-screen overlay, and routing of bridge messages and push intents into
 * ActivityToActivity jump codes. The fields tab and oldTab track the shown tab. setTabSelection
 * sets both, while an EventHomeActivit event changes only tab, so that switch happens at the next
 * onResume. Each resume also forwards lifecycle calls to the shared React Native instance, sends
 * the current user info to the home fragment, and runs the update check, which falls through to a
 * one-time password reminder.
 */
package com.galretix.custom.ui.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.app.MainApplication;
import com.galretix.custom.model.JsModel;
import com.galretix.custom.model.ToCodeActivity;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.model.VersionModel;
import com.galretix.custom.ui.activity.mine.MyMemberActivity;
import com.galretix.custom.ui.activity.other.CommandActivity;
import com.galretix.custom.ui.fragment.FoundFragment;
import com.galretix.custom.ui.fragment.HomeFragment;
import com.galretix.custom.ui.fragment.MainFragment;
import com.galretix.custom.ui.fragment.MineFragment;
import com.galretix.custom.ui.view.DialogNotice;
import com.galretix.custom.ui.view.HomeDialog;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.event.EventHomeActivit;
import com.galretix.custom.util.net.MyRequestHandler;
import com.galretix.custom.util.net.RequestTaskManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the React Native back-button handler, so the JS side can hand an unhandled back
 * press back to this activity.
 */
public class HomeActivity extends BaseActivity implements DefaultHardwareBackBtnHandler, View.OnClickListener {


    /**
     * Shared instance taken from the application's React Native host; onResume and onPause forward
     * the host lifecycle to it only when it is non-null.
     */
    private ReactInstanceManager mReactInstanceManager;

    private MainFragment mainFragment;
    private HomeFragment homeFragment;
    private FoundFragment foundFragment;
    private MineFragment mineFragment;
    /**
     * Set in initFragment before the first setTabSelection call, which needs it to begin
     * transactions.
     */
    private FragmentManager fragmentManager;

    /**
     * Turns a bridge message (what == 1, obj a JsModel) into a jump. The code picks both the
     * target and how the string parameter is built. Other what values are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                JsModel cm = (JsModel) msg.obj;
                // Default parameter: code 10001 carries its target in param.url, and every other
                // code carries it in param.data.
                String params = "10001".equals(cm.code) ? cm.param.url : cm.param.data;
                // For 10002 the page prefix depends on param.type, and any type not listed falls
                // back to the market prefix. Example: type "T005" with data "x" gives
                // FILE_WEB_TALK + "x".
                if ("10002".equals(cm.code)) {
                    String prefix;
                    if ("T001".equals(cm.param.type)) {
                        prefix = Constants.FILE_WEB_SHOP;
                    } else if ("T005".equals(cm.param.type)) {
                        prefix = Constants.FILE_WEB_TALK;
                    } else if ("T006".equals(cm.param.type)) {
                        prefix = Constants.FILE_WEB_SHOPPING;
                    } else {
                        prefix = Constants.FILE_WEB_MARKET;
                    }
                    params = prefix + cm.param.data;
                } else if ("11011".equals(cm.code)) {
                    params = Constants.FILE_WEB_SHOP_ADD + cm.param.data;
                } else if ("11013".equals(cm.code)) {
                    // Only type "1" selects the shop prefix; any other type, including null,
                    // selects the shopping prefix.
                    params = ("1".equals(cm.param.type) ? Constants.FILE_WEB_SHOP : Constants.FILE_WEB_SHOPPING) + cm.param.data;
                } else if ("10006".equals(cm.code)) {
                    // 相机不可用时使用单独的跳转码
                    if (!CommonUtil.isCameraCanUse()) {
                        // 100060 is a separate jump code for the no-camera case; returning here
                        // skips the normal 10006 jump below.
                        ActivityToActivity.toActivity(context, 100060, params);
                        return;
                    }
                } else if ("10008".equals(cm.code)) {
                    // 10008 passes url and data as two separate arguments instead of one combined
                    // parameter, so it returns before the shared call.
                    ActivityToActivity.toActivity(context, CommonUtil.getInteger(cm.code), cm.param.url, cm.param.data);
                    return;
                } else if ("10009".equals(cm.code)) {
                    // 10009 only reveals the overlay view; no activity is started.
                    dialog.setVisibility(View.VISIBLE);
                    return;
                }
                // Shared path for 10001, 10002, 11011, 11013, a usable-camera 10006 and any
                // unlisted code, which is parsed to an int and jumps with the built parameter.
                ActivityToActivity.toActivity(context, CommonUtil.getInteger(cm.code), params);
            }
        }
    };

    @Override
    public void noTitleView() {
        // Translucent status bar flag exists from KitKat on, so older versions keep the default
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void rightNavClick() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noTitleView();
        // Fetched before the layout is set so onResume can forward lifecycle calls to it.
        mReactInstanceManager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        setContentView(R.layout.activity_home);
        findViewById(R.id.ll_first).setOnClickListener(this);
        findViewById(R.id.home_tab).setOnClickListener(this);
        findViewById(R.id.ll_order).setOnClickListener(this);
        findViewById(R.id.ll_message).setOnClickListener(this);
        findViewById(R.id.ll_mine).setOnClickListener(this);
        dialog = findViewById(R.id.home_dialog);
        img = findViewById(R.id.home_dialog_img);

        // Must run after setContentView, because setTabSelection looks up the tab bar views and
        // the home_lin container.
        initFragment();

        // Registration is undone in onDestroy; onEventMainThread receives EventHomeActivit posts.
        EventBus.getDefault().register(this);
        initBroadcast();

        requestMissingPermissions();
        setTouch();
        // The scan button inside the overlay hides it first, then opens jump code 10006 with an
        // empty parameter.
        findViewById(R.id.home_sao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setVisibility(View.GONE);
                ActivityToActivity.toActivity(context, 10006, "");
            }
        });
        // A restored instance is replaced by resetFragment, so the push payload is only replayed
        // on a fresh launch; onNewIntent covers later pushes into a running instance.
        if (savedInstanceState == null) toPushActivity(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        toPushActivity(intent);
    }

    /**
     * 推送消息的跳转：MyReceiver 把 ToCodeActivity 的 JSON 放在 "data" 下
     */
    void toPushActivity(Intent intent) {
        // If parsing yields null, or the code is zero or negative, nothing is opened.
        ToCodeActivity cm = GsonUtils.fromJson(intent.getStringExtra("data"), ToCodeActivity.class);
        if (cm != null && cm.code > 0) ActivityToActivity.toActivity(context, cm.code, cm.data);
    }

    public void initFragment() {
        fragmentManager = getSupportFragmentManager();
        // Looking fragments up by tag lets a recreated activity reuse instances the
        // FragmentManager restored instead of adding duplicates to home_lin.
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
        foundFragment = (FoundFragment) fragmentManager.findFragmentByTag("found");
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag("mine");
        setTabSelection(0);
    }

    /**
     * Maps the quick-action dialog's result to an action. Results 1, 2 and 5 switch to tabs 0, 2
     * and 3, results 3, 4 and 7 open activities, and 6 jumps with code 10005. Any other value does
     * nothing.
     */
    HomeDialog.ItemPosition click = new HomeDialog.ItemPosition() {
        @Override
        public void back(int result) {

            switch (result) {
                case 1:
                    setTabSelection(0);
                    break;
                case 2:
                    setTabSelection(2);
                    break;
                case 3:
                    startAnimActivity(new Intent(context, MyMemberActivity.class), true);
                    break;
                case 4:
                    startAnimActivity(new Intent(context, BusinessMapActivity.class), true);
                    break;
                case 5:
                    setTabSelection(3);
                    break;
                case 6:
                    ActivityToActivity.toActivity(context, 10005, "");
                    break;
                case 7:startAnimActivity(new Intent(context, CommandActivity.class), true);
                    break;
            }

        }
    };

    /**
     * Index 0, 2 and 3 show a fragment (created and tagged on first use) after hiding the others
     * and recolouring the three tab buttons. Index 1 only launches BusinessMapActivity: fragments
     * and tab colours stay as they were, and the transaction is never committed.
     */
    private void setTabSelection(int index) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (index != 1) hideFragments(transaction);
        if (index != 1) {

            setState((TextView) findViewById(R.id.tv_first), (ImageView) findViewById(R.id.iv_first), R.drawable.ic_home, R.drawable.ic_home_down, index == 0);
            setState((TextView) findViewById(R.id.tv_message), (ImageView) findViewById(R.id.iv_message), R.drawable.ic_found, R.drawable.ic_found_down, index == 2);
            setState((TextView) findViewById(R.id.tv_mine), (ImageView) findViewById(R.id.iv_mine), R.drawable.ic_mine, R.drawable.ic_mine_down, index == 3);

        }
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.home_lin, homeFragment, "home");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                Intent intent = new Intent(context, BusinessMapActivity.class);
                context.startActivity(intent);
                break;
            case 2:
                if (foundFragment == null) {
                    foundFragment = new FoundFragment();
                    transaction.add(R.id.home_lin, foundFragment, "found");
                } else {
                    transaction.show(foundFragment);
                }
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.home_lin, mineFragment, "mine");
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        // Setting both to the same value clears any tab switch left pending by an event, so
        // onResume does not repeat it.
        tab = index;
        oldTab = index;
        // Allowing state loss lets a broadcast or resume-time switch commit even after the
        // activity's state has been saved.
        if (index != 1) transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有 Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Each fragment is hidden only if it was already created or restored.
        if (homeFragment != null)
            transaction.hide(homeFragment);
        if (foundFragment != null)
            transaction.hide(foundFragment);
        if (mineFragment != null)
            transaction.hide(mineFragment);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the activity's own default back handling, bypassing the React Native layer that
        // called in here.
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
        // Called on every resume, including when returning from any activity started here.
        AppManager.getInstance().goHome();
        if (homeFragment != null)
            homeFragment.onHandleResult(1, GsonUtils.toJson(UserInfo.getUserInfo(context)));
        // Depending on the stored update state, this may open the update dialog, start a server
        // check, or show the password reminder.
        updateApp();

        // tab differs from oldTab only when onEventMainThread set it after the last switch.
        // Example: an event with tab 3 while tab 0 shows switches to the mine fragment here.
        if (tab != oldTab) {
            setTabSelection(tab);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    /**
     * The selected flag picks the down icon and the down colour; otherwise the up pair is used.
     */
    private void setState(TextView textView, ImageView imageView, int up, int down, boolean type) {
        textView.setTextColor(getResources().getColor(type ? R.color.color_home_down : R.color.color_home_up));
        imageView.setImageResource(type ? down : up);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_first:
                // Setting tab here is also done inside setTabSelection, which then sets oldTab to
                // match.
                tab = 0;
                setTabSelection(0);
                break;
            case R.id.ll_order:
                tab = 1;
                setTabSelection(1);
                break;
            case R.id.ll_message:
                tab = 2;
                setTabSelection(2);
                break;
            case R.id.ll_mine:
                tab = 3;
                setTabSelection(3);
                break;
            case R.id.home_tab:
                // The centre tab opens the quick-action dialog, whose choices return through the
                // click callback.
                showDialog();
                break;
        }
    }

    void showDialog() {


        // A new dialog is built on each tap with the click callback.
        new HomeDialog(context, click).showDialog();
    }

    /**
     * 安卓原生返回键：两次点击退出
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to the double-press exit instead of the default back handling, and the
        // key is reported as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
            return false;
        }
        return false;
    }

    public void exitBy2Click() {
        // First press arms the flag and shows a toast. A Timer thread clears it 2000 ms later and
        // cancels itself. A second press within that window exits.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit;
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);

        } else {
            // Before exiting, the stored tag_cat and tag_area values are cleared to empty strings;
            // getInstance is called before each save.
            SharedPreferencesUtil.getInstance(context);
            SharedPreferencesUtil.saveData("tag_cat", "");
            SharedPreferencesUtil.getInstance(context);
            SharedPreferencesUtil.saveData("tag_area", "");
            AppManager.getInstance().AppExit(context);
        }
    }

    //进行盒子页面的跳转
    int tab;
    /**
     * oldTab is the tab last actually applied by setTabSelection; tab may run ahead of it until
     * the next onResume.
     */
    int oldTab;

    /**
     * Runs on the main thread via EventBus; it only records the wanted tab, and the switch is
     * deferred to onResume.
     */
    public void onEventMainThread(EventHomeActivit event) {
        if (event != null) {
            tab = event.tab;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers a destroy that happens before initBroadcast ran in onCreate.
        if (mReceiver != null) unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created and registered in initBroadcast, and unregistered in onDestroy.
     */
    private Broadcast mReceiver;

    private void initBroadcast() {
        mReceiver = new Broadcast();
        IntentFilter filter = new IntentFilter();
        // Two app-defined actions plus the system connectivity change, all handled by one
        // receiver.
        filter.addAction("quer_msg_count");
        filter.addAction("CONTROL_SHOW_HOME_PAGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mReceiver, filter);
    }

    /**
     * Inner class, so it reaches the activity's fragments and setTabSelection directly.
     */
    class Broadcast extends BroadcastReceiver {

        private ConnectivityManager mConnectivityManager;
        private NetworkInfo netInfo;

        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("quer_msg_count")) {//推送消息数
                    if (homeFragment != null)
                        homeFragment.onHandleResult(2, intent.getStringExtra("count"));
                } else if (action.equals("CONTROL_SHOW_HOME_PAGE")) {//跳转主页
                    // A missing tab extra defaults to 0, the home fragment. Index 1 opens the map
                    // activity instead of switching tabs.
                    int tab = intent.getIntExtra("tab", 0);
                    setTabSelection(tab);
                } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {//网络状态

                    mConnectivityManager = (ConnectivityManager) HomeActivity.this
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    netInfo = mConnectivityManager.getActiveNetworkInfo();
                    // A toast is shown only when there is no active network, or it is reported
                    // unavailable; regaining the network shows nothing.
                    if (netInfo == null || !netInfo.isAvailable()) {
                        MyToast.showToast(ctx, "无网络连接");
                    }
                }
            }

        }
    }

    /**
     * 版本更新
     */
    void updateApp() {
        Log.e("updateApp",Constants.isUpdateCode+"");
        // isUpdateCode 1 shows the dialog from the cached server answer, or from "{}" when nothing
        // is cached. 0 means no check yet this run, so one is started. Any other value means the
        // check is done, and the password reminder is shown.
        if (Constants.isUpdateCode == 1) {
            VersionModel versionModel = GsonUtils.fromJson(CommonUtil.isEmpty(Constants.UpdateContent) ? "{}" : Constants.UpdateContent, VersionModel.class);
            CommonUtil.showUpdateDialog(this, versionModel);
        } else if (Constants.isUpdateCode == 0) {
            CheckUpdate();
        } else {
            isNeedPwd();
        }
    }

    /**
     * 检测更新
     */
    public void CheckUpdate() {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("app_type", "1");
        // app_type "1" is sent to the update endpoint. The raw answer is cached in UpdateContent
        // so a later resume can rebuild the dialog without a new request.
        new RequestTaskManager().requestDataByPost(context, Constants.UPDATE_VERSION, "update", requestParams, new MyRequestHandler() {
            @Override
            public void onSuccess(Object result, String message) {
                Constants.UpdateContent = result.toString();
                VersionModel mVersionModel = GsonUtils.fromJson(result.toString(), VersionModel.class);
                // 1 when the server version code is greater than the installed one, otherwise 2,
                // and 3 (a failed check) when an empty answer parses to null.
                // Only 1 triggers an immediate dialog; with 2 or 3 the next resume goes to the
                // password reminder.
                Constants.isUpdateCode = mVersionModel == null ? 3 :
                        (mVersionModel.getVersionCode() > CommonUtil
                                .getVersionCode(context)) ? 1 : 2;
                if (Constants.isUpdateCode == 1) {
                    // Re-entering updateApp with code 1 shows the dialog immediately instead of
                    // waiting for the next resume.
                    updateApp();
                }

            }

            @Override
            public void onFailure(Object result, String message, String errorCodem) {
                // A failed request counts as done, so later resumes skip the check and go to the
                // password reminder.
                Constants.isUpdateCode = 3;
            }
        });

    }

/******************************权限相关处理begin*********************************/

    private void requestMissingPermissions() {

        // Runtime permissions exist only from Marshmallow on; older versions were granted them at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<>();
            final List<String> permissionsList = new ArrayList<>();
            // Location, storage and camera are each checked, and only the ones not granted are
            // added to permissionsList.
            if (!addPermission(permissionsList, android.Manifest.permission.ACCESS_FINE_LOCATION))
                permissionsNeeded.add("地理位置");
            if (!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("文件存储");
            if (!addPermission(permissionsList, android.Manifest.permission.CAMERA))
                permissionsNeeded.add("相机");

            // One request covers all missing permissions; the answer arrives in
            // onRequestPermissionsResult under code 124.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            /**当首次拒绝权限的时候shouldShowRequestPermissionRationale()的返回结果为 true   否则为false */
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // All three start as granted so any permission left out of the request, because it
                // was already granted, still passes the check. The actual results then overwrite
                // them. Example: only CAMERA requested and denied gives a denied log.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.i("######授权成功");
                } else {
                    LogUtils.i("######一些权限被拒绝");
                }
            }
            break;
            default:
                // Other request codes are passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * dialog is the full-screen overlay toggled by bridge code 10009; img is looked up but not
     * used elsewhere here.
     */
    View dialog, img;

    void setTouch() {
        dialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch down on the overlay hides it, and returning true consumes every touch
                // so views beneath it never receive them.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    dialog.setVisibility(View.GONE);

                return true;
            }
        });
    }

    void isNeedPwd() {
        final UserInfo user = UserInfo.getUserInfo(context);
        LogUtils.e("isNeedPwd:" + (user != null ? user.isHasPwd : null));
        // Applies only to a logged-in user whose isHasPwd equals 1.
        if (user != null && user.isLogin && user.isHasPwd == 1) {
            SharedPreferencesUtil.getInstance(context);
            // The flag is stored under the user's mobile number, so each account sees the reminder
            // at most once on this device.
            int isShow = (int) SharedPreferencesUtil.getData(user.mobile, 0);
            if (isShow != 1) {
                SharedPreferencesUtil.getInstance(context);
                // The flag is saved before the dialog is shown, so the reminder counts as seen
                // whichever button is pressed.
                SharedPreferencesUtil.saveData(user.mobile, 1);
                DialogNotice.showDialog(context, "", "您还没有设置密码！", "再等等吧", "去设置", new DialogNotice.OnClickChooseListener() {
                    @Override
                    public void type(int type) {
                        // Type 1 is the "go set" button and opens SetPwdActivity; the other button
                        // just closes the dialog.
                        if (type == 1)
                            startActivity(new Intent(context, SetPwdActivity.class));
                    }
                });
            }
        }
    }





    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Instead of rebuilding restored state, the activity is replaced by a fresh one.
        resetFragment();
    }



    void resetFragment() {
        // The new HomeActivity starts with no saved state and no push data, then this instance
        // finishes.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
