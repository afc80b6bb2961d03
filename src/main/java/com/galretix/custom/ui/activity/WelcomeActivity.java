/*
 * Shows a splash screen for three seconds while filling caches, then opens HomeActivity and
 * finishes. onCreate loads constants through Signature, restores the saved login, starts the timer
 * and sends background POSTs for the version check, area list, message count and home page. The
 * home list and nearby requests follow once a location arrives. Every answer reaches
 * myRequestHandler, which tells them apart by tag and stores them in SharedPreferences or
 * Constants; the timer does not wait for any of them.
 */
package com.galretix.custom.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jpush.android.api.InstrumentedActivity;

import com.amap.api.location.AMapLocation;
import com.galretix.custom.R;
import com.galretix.custom.model.AreaIdModel;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.model.VersionModel;
import com.galretix.custom.receiver.PushHelperUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.LocationUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.constant.Signature;
import com.galretix.custom.util.net.MyRequestHandler;
import com.galretix.custom.util.net.RequestTaskManager;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends InstrumentedActivity {
    TimeCount time;
    Activity context;
    private final String tagLogin = "tagLogin", tagArea = "tagArea", tagUpdate = "tagUpdate";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        new Signature().setConstants(this);
        context = this;
        noTitleView();
        checkLoginState();
        startTime();
        requestMap(false, Constants.UPDATE_VERSION, tagUpdate, null);
        requestMap(false, Constants.WEB_MY_AREA_LIST, tagArea, null);
        querMsgCount();
        loadLocation();
        requestMap(false, Constants.HOME_INDEX, "index", null);
        // The area starts at 0, and a successful area response can replace it.
        SharedPreferencesUtil.saveData("area", 0);
    }


    void startTime() {
        // 3000 ms in all with ticks every 1000 ms; only onFinish acts, opening the home screen.
        time = new TimeCount(3000, 1000);
        time.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish, so leaving the splash early does not start HomeActivity
        // afterwards.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    void checkLoginState() {
        UserInfo info = UserInfo.getUserInfo(context);
        // Login is restored only when both t and mobile are non-empty; then t is copied into
        // Constants.Token and mobile is passed to PushHelperUtil.setAlians.
        if (!CommonUtil.isEmpty(info.t) && !CommonUtil.isEmpty(info.mobile)) {
            Constants.Token = UserInfo.getUserInfo(context).t;
            PushHelperUtil.setAlians(context, UserInfo.getUserInfo(context).mobile);
        }
    }


    public void noTitleView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    void goHome() {
        Intent in = new Intent(context, HomeActivity.class);
        startActivity(in);
        // finish() removes the splash, so Back from the home screen does not return here.
        finish();
    }

    /**
     * 计时器类
     */
    private class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);


        }

        @Override
        public void onFinish() {// 计时结束
            goHome();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
        }
    }

    //获取地址
    private void loadLocation() {
        LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(AMapLocation loc, String errorInfo) {
                // The reading is stored whether or not errorInfo is set, and each callback sends
                // both home requests again.
                Constants.Location.setLocation(loc);
                Map<String, Object> map = new HashMap<>();
                map.put("latitude", Constants.Location.lat);
                map.put("longitude", Constants.Location.lng);
                // Both requests share this map: first page, 20 items, at the stored coordinates.
                map.put("pageNo", 1);
                map.put("pageSize", 20);
                requestMap(false, Constants.HOME_LIST, "list", map);
                requestMap(false, Constants.HOME_NEAR, "near", map);
            }
        });
    }

    /**
     * 查询消息数量
     */
    private void querMsgCount() {
        HashMap<String, Object> params = new HashMap<>();
        requestMap(false, Constants.WEB_QUERY_USER_MESSAGE_COUNT, "queryMsgCount", params);
    }

    public void request(String url, Map<String, Object> params) {
        // An empty tag is replaced with "tag" in requestMap, so these answers match none of the
        // branches in onSuccess and are dropped.
        requestMap(false, url, "", params);
    }

    public void requestMap(boolean isShow, String url, String tag, Map<String, Object> params) {
        new RequestTaskManager().requestDataByPost(context, isShow, url, TextUtils.isEmpty(tag) ? "tag" : tag, params, myRequestHandler);
    }

    public MyRequestHandler myRequestHandler = new MyRequestHandler() {

        @Override
        public void onSuccess(Object entity, String msg, String tag) {
            // The count is kept in Constants and also broadcast with action "quer_msg_count" and
            // extra "count".
            if ("queryMsgCount".equals(tag)) {
                Constants.RN.msgCount = entity.toString();
                Intent intent = new Intent();
                intent.setAction("quer_msg_count");
                intent.putExtra("count", entity.toString());
                context.sendBroadcast(intent);
            } else if ("index".equals(tag)) {
                SharedPreferencesUtil.saveData("home", entity.toString());
            } else if ("list".equals(tag)) {
                SharedPreferencesUtil.saveData("home_list", entity.toString());
            } else if ("near".equals(tag)) {
                SharedPreferencesUtil.saveData("home_near", entity.toString());
            } else if (tagUpdate.equals(tag)) {
                Constants.UpdateContent = entity.toString();
                VersionModel mVersionModel = GsonUtils.fromJson(entity.toString(), VersionModel.class);
                // isUpdateCode becomes 1 when the server's versionCode is above the installed one,
                // 2 otherwise and 3 when nothing parsed: server 12 against installed 10 gives 1,
                // and 10 against 10 gives 2.
                int version = CommonUtil.getVersionCode(context);
                // an empty answer parses to null and counts as a failed check
                Constants.isUpdateCode = mVersionModel == null ? 3 : (mVersionModel.getVersionCode() > version) ? 1 : 2;
            } else if (tagArea.equals(tag)) {
                List<AreaIdModel> list = GsonUtils.fromJson(CommonUtil.isEmpty(entity.toString()) ? "[]" : entity.toString(), new TypeToken<List<AreaIdModel>>() {
                }.getType());
                // The first area is the fallback, and any entry with isDefault 1 overrides it; if
                // several are marked, the last one wins. An empty list stores 0.
                if (list == null || list.size() == 0)
                    SharedPreferencesUtil.saveData("area", 0);
                else
                    SharedPreferencesUtil.saveData("area", list.get(0).areaId);
                for (int i = 0; list != null && i < list.size(); i++) {
                    if (list.get(i).isDefault == 1) {
                        SharedPreferencesUtil.saveData("area", list.get(i).areaId);
                    }
                }
            }
        }

        @Override
        public void onFailure(Object result, String tag, String errorCode) {
            // Only a failed version check is recorded, as code 3; other failures leave the cached
            // values as they were.
            if (tagUpdate.equals(tag)) {
                Constants.isUpdateCode = 3;
            }
        }
    };
}
