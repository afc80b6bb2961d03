/*
 * Shows the launch screen for three seconds and then opens HomeActivity, passing on any push
 * payload from the launching intent. Meanwhile onCreate restores a saved login token and push
 * alias, and sends requests for the version check, the user's areas, the unread message count and
 * the home page. Once a location arrives, two more location-based home requests go out. Every
 * request shares myRequestHandler, which tells responses apart only by tag and stores each result
 * in Constants fields or SharedPreferences keys for later screens to read.
 */
package com.galretix.custom;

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
import com.galretix.custom.model.AreaIdModel;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.model.VersionModel;
import com.galretix.custom.receiver.PushHelperUtil;
import com.galretix.custom.ui.activity.HomeActivity;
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

    /**
     * Tags passed with each request and matched again in myRequestHandler; a response whose tag
     * matches no branch is dropped.
     */
    private final String tagLogin = "tagLogin";
    private final String tagArea = "tagArea";
    private final String tagUpdate = "tagUpdate";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        new Signature().setConstants(this);
        context = this;
        noTitleView();
        // Runs before any request below is issued, so Constants.Token already holds a saved token
        // by then.
        checkLoginState();
        startTime();
        this.requestMap(false, Constants.UPDATE_VERSION, tagUpdate, null);  //检测版本更新

        this.requestMap(false, Constants.WEB_MY_AREA_LIST, tagArea, null);   //我的地区id列表

        querMsgCount();   //获取消息数量

        loadLocation();   //定位
        this.requestMap(false, Constants.HOME_INDEX, "index", null);    //首页列表
        // The area success handler writes to this same key, replacing the 0 stored here when its
        // response is handled afterwards.
        SharedPreferencesUtil.saveData("area", 0);

    }

    void startTime() {
        // 3000 ms in 1000 ms steps; onTick does nothing, so the only effect is goHome after three
        // seconds.
        time = new TimeCount(3000, 1000);
        time.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from starting HomeActivity once this screen is already gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * 通过token查看是否登录
     */
    void checkLoginState() {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        // Both the token and the mobile number must be present; the mobile number is then
        // registered as the push alias.
        if (!CommonUtil.isEmpty(userInfo.t) && !CommonUtil.isEmpty(userInfo.mobile)) {
            Constants.Token = UserInfo.getUserInfo(context).t;
            PushHelperUtil.setAlians(context, UserInfo.getUserInfo(context).mobile);
        }
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            goHome();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
        }
    }

    public void noTitleView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    void goHome() {
        Intent intent = new Intent(context, HomeActivity.class);
        // Carries the push payload over; if the launch intent had no data extra, null is
        // forwarded.
        intent.putExtra("data", getIntent().getStringExtra("data"));   //推送消息的跳转
        startActivity(intent);
        finish();
    }

    /**
     * 使用高德地图定位
     */
    private void loadLocation() {
        LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(AMapLocation loc, String error) {
                // The error argument is ignored; the location is stored first so lat and lng below
                // are read from it. Both requests share one map asking for page 1 with 20 items.
                Constants.Location.setLocation(loc);
                Map<String, Object> map = new HashMap<>();
                map.put("latitude", Constants.Location.lat);
                map.put("longitude", Constants.Location.lng);
                map.put("pageNo", 1);
                map.put("pageSize", 20);
                requestMap(false, Constants.HOME_LIST, "list", map);
                requestMap(false, Constants.HOME_NEAR, "near", map);
            }
        });
    }

    /**
     * 获取用户未读消息数量
     */
    private void querMsgCount() {
        HashMap<String, Object> requestParams = new HashMap<>();
        this.requestMap(false, Constants.WEB_QUERY_USER_MESSAGE_COUNT, "queryMsgCount", requestParams);
    }

    /**
     * 网络链接
     */
    public void request(String url, Map<String, Object> val) {
        this.requestMap(false, url, "", val);
    }

    public void requestMap(boolean dialog, String url, String tag, Map<String, Object> val) {
        RequestTaskManager requestTaskManager = new RequestTaskManager();
        // An empty or null tag becomes "tag", which no branch of myRequestHandler matches, so
        // results of request() are ignored here.
        requestTaskManager.requestDataByPost(context, dialog, url,
                TextUtils.isEmpty(tag) ? "tag" : tag, val, myRequestHandler);
    }

    /**
     * 请求回调
     */
    public MyRequestHandler myRequestHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String pseq, String tag) {
            // The count is kept in Constants and broadcast under action quer_msg_count for any
            // registered receiver.
            if ("queryMsgCount".equals(tag)) {
                Constants.RN.msgCount = result.toString();
                Intent intent = new Intent();
                intent.setAction("quer_msg_count");
                intent.putExtra("count",result.toString());
                context.sendBroadcast(intent);
            }else if ("index".equals(tag)){
                SharedPreferencesUtil.saveData("home",result.toString());
            }else if ("list".equals(tag)){
                SharedPreferencesUtil.saveData("home_list",result.toString());
            }else if ("near".equals(tag)){
                SharedPreferencesUtil.saveData("home_near",result.toString());
            } else if (tagUpdate.equals(tag)) {
                Constants.UpdateContent = result.toString();
                VersionModel mVersionModel = GsonUtils.fromJson(result.toString(), VersionModel.class);
                // isUpdateCode becomes 1 when the server's version code is higher than the
                // installed one (12 against 11 gives 1), 2 when it is equal or lower, and 3 when
                // parsing yields null or the request fails.
                int version = CommonUtil.getVersionCode(context);
                // an empty answer parses to null and counts as a failed check
                Constants.isUpdateCode = mVersionModel == null ? 3 : (mVersionModel.getVersionCode() > version) ? 1 : 2;
            } else if (tagArea.equals(tag)) {
                // An empty body is replaced by "[]" so it parses to an empty list.
                List<AreaIdModel> mAreaIdModels = GsonUtils.fromJson(CommonUtil.isEmpty(result.toString())?"[]":result.toString(),
                        new TypeToken<List<AreaIdModel>>() {
                        }.getType());

                // The first area is stored by default, then the loop overwrites it with every
                // entry whose isDefault is 1, so the last such entry wins: for areas 5 (0), 7 (1)
                // and 9 (1) the stored value is 9.
                if (mAreaIdModels == null || mAreaIdModels.size() == 0) {
                    SharedPreferencesUtil.saveData("area",0);
                }else {
                    SharedPreferencesUtil.saveData("area",mAreaIdModels.get(0).areaId);
                }

                for (int i = 0; mAreaIdModels != null && i < mAreaIdModels.size(); i++) {
                    if (mAreaIdModels.get(i).isDefault == 1) {
                        SharedPreferencesUtil.saveData("area",mAreaIdModels.get(i).areaId);
                    }
                }
            }
        }

        @Override
        public void onFailure(Object result, String pseq, String errorCode) {
            // Failure is matched on the pseq argument, and only a value equal to the update tag
            // sets isUpdateCode to 3.
            if (tagUpdate.equals(pseq)) {
                Constants.isUpdateCode = 3;
            }
        }
    };
}
