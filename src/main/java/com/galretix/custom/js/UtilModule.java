/*
 * Provides a React Native native module through which JS reads app state and drives native UI. The
 * state it reads includes login info, area and bank ids, location, cached home data and the unread
 * count; the UI it drives includes toasts, dialogs and activity launches. Most getters read static
 * fields of other classes at call time, so JS sees whatever was stored there last. The
 * location-based getters answer with the cached coordinates first, then start a location refresh
 * whose result only updates Constants.Location for later calls. Values are passed to callbacks
 * positionally, so JS must read the arguments in the order each method invokes them.
 */
package com.galretix.custom.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.app.MainApplication;
import com.galretix.custom.model.DataModel;
import com.galretix.custom.model.JsModel;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.activity.HomeActivity;
import com.galretix.custom.ui.activity.LoginActivity;
import com.galretix.custom.ui.activity.other.FavorableActivity;
import com.galretix.custom.ui.activity.other.FavorableUseActivity;
import com.galretix.custom.ui.activity.other.PropertyServiceActivity;
import com.galretix.custom.ui.view.DialogTips;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.LocationUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONObject;

public class UtilModule  extends ReactContextBaseJavaModule {
    public String data;

    public UtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    @Override
    public String getName() {
        // JS reaches this module under this name through NativeModules.
        return "androidUtil";
    }

    /**
     * toast提示信息
     * @param text          提示信息
     * @param postion       提示信息，显示位置
     */
    @ReactMethod
    public void showToast(String text,int postion){
        Log.e("showToast", text);
        // For example, a position of 11 shows a plain toast, while 10 or less shows the toast with
        // the ic_bind_bank icon.
        if(postion>10){
            MyToast.showToast(getReactApplicationContext(), text);
        }else{
            MyToast.showToast(getReactApplicationContext(), R.drawable.ic_bind_bank,
                    text);
        }
    }

    /**
     * 检测是否登录
     * @param back
     */
    @ReactMethod
    public void isLogin(Callback back){
        UserInfo info=UserInfo.getUserInfo(MainApplication.getInstance());
        // The arguments arrive in this order: isLogin, mobile, perImgUrl, userName, t, userNo.
        back.invoke(info.isLogin,info.mobile,info.perImgUrl,info.userName,info.t,info.userNo);
    }

    /**
     * 获取物业公告和服务链接、以及选择的区域areaId
     * @param back
     */
    @ReactMethod
    public void getAreaId(Callback back){
        String notice=Constants.WEB_AREAR_NOTICE;
        String service=Constants.WEB_AREAR_SERVICE;
        String areaId= PropertyServiceActivity.areaId;
        // areaId is whatever PropertyServiceActivity last stored in its static field.
        back.invoke(notice,service,areaId);
    }

    @ReactMethod
    public void getAreaIdShop(Callback back){
        UserInfo info=UserInfo.getUserInfo(MainApplication.getInstance());
        // When CommonUtil.isEmpty reports the token as empty, JS receives "" instead.
        String token= CommonUtil.isEmpty(info.t) ? "" : info.t;
        String areaId=PropertyServiceActivity.areaId;
        back.invoke(areaId,token);
    }

    /**
     *获取优惠信息链接
     *
     */
    @ReactMethod
    public void favorableInfo(Callback back){
        UserInfo info=UserInfo.getUserInfo(MainApplication.getInstance());
        String token= CommonUtil.isEmpty(info.t) ? "" : info.t;
        String url=FavorableActivity.json;
        // The callback gets the coordinates held before the refresh below; the refreshed fix only
        // affects later calls.
        back.invoke(Constants.Location.lat,Constants.Location.lng,token,url);

        LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {

            @Override
            public void onLocation(AMapLocation location, String errmsg) {
                // Only a non-null location with error code 0 is stored, so a failed fix leaves the
                // previous location in place.
                if (!(location != null && location.getErrorCode() == 0)) {
                } else {
                    Constants.Location.setLocation(location != null&& location.getErrorCode() == 0 ? location : null);
                }
            }
        });
    }

    /**
     * 获取优惠券我适用的链接
     * @param back
     */
    @ReactMethod
    public void favorableId(Callback back){
        UserInfo info=UserInfo.getUserInfo(MainApplication.getInstance());
        String token= CommonUtil.isEmpty(info.t) ? "" : info.t;
        String url=FavorableUseActivity.json;
        // Same flow as favorableInfo, but the URL is taken from FavorableUseActivity.
        back.invoke(Constants.Location.lat,Constants.Location.lng,token,url);

        LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {

            @Override
            public void onLocation(AMapLocation location, String errmsg) {
                if (!(location != null && location.getErrorCode() == 0)) {
                } else {
                    Constants.Location.setLocation(location != null&& location.getErrorCode() == 0 ? location : null);
                }
            }
        });
    }

    /**
     * 获取绑定银行卡 银行id和银行名字
     * @param back
     */
    @ReactMethod
    public void getBankID(Callback back){
        String bankId= PropertyServiceActivity.bankId;
        String name= PropertyServiceActivity.name;
        // The arguments arrive in the order bankId, then name, both read from
        // PropertyServiceActivity's static fields.
        back.invoke(bankId,name);
    }

    /**
     * dialog
     * @param json
     * @param back
     */
    @ReactMethod
    public void openDialog(String json,final Callback back){
        JSONObject object= JsonUtil.getJsonObject(json);
        // optString returns "" for a missing key, so absent title, content or button texts show as
        // empty. The dialog is created with the application instance as its context.
        DialogTips.showDialog(MainApplication.getInstance(), object.optString("title"), object.optString("content"),
                object.optString("cancel"), object.optString("sure"),
                new DialogTips.OnClickCancelListener() {

                    @Override
                    public void clickCancel(View v) {
                        // Cancel sends "" and sure sends "true", so JS tells them apart by the
                        // string. Either way the dialog is dismissed after the callback.
                        back.invoke("");
                        DialogTips.dismissDialog();
                    }
                }, new DialogTips.OnClickSureListener() {

                    @Override
                    public void clickSure(View v) {
                        back.invoke("true");
                        DialogTips.dismissDialog();
                    }
                });
    }

    @ReactMethod
    public void getTypeJson(String type,Callback back){
        // Type "1" builds the six-argument model with the discount and bonus URLs, and "2" builds
        // the four-argument one. For any other type the callback is never invoked.
        if("1".equals(type)){
            DataModel model=new DataModel(Constants.WEB_ENJOY_AREAR_LIST, Constants.Location.lat, Constants.Location.lng, CommonUtil.getInteger(PropertyServiceActivity.areaId), Constants.WEB_DISCOUNT_LIST, Constants.WEB_SAVE_BONUS);
            back.invoke(GsonUtils.toJson(model));
        }else if("2".equals(type)){
            DataModel model=new DataModel(Constants.WEB_CALL_HOME_LIST,Constants.Location.lat,Constants.Location.lng,CommonUtil.getInteger(PropertyServiceActivity.areaId));
            back.invoke(GsonUtils.toJson(model));
        }
    }

    /**
     * 获取首页的数据
     * @param back
     */
    @ReactMethod
    public void getHomeDate(Callback back){
        // Each value is a stored JSON string; missing keys yield "{}" or "[]".
        String main= (String) SharedPreferencesUtil.getData("home", "{}");
        String list= (String) SharedPreferencesUtil.getData("home_list", "[]");
        String favorable=(String)SharedPreferencesUtil.getData("home_near", "{}");
        String address=Constants.Location.myAddress;

        back.invoke(main,list,favorable, address);
    }

    /**
     * 获取未读消息
     * @param back
     */
    @ReactMethod
    public void getMsgCount(Callback back){
        UserInfo info=UserInfo.getUserInfo(MainApplication.getInstance());
        // The unread count is reported only when logged in; otherwise JS gets "0".
        String msg=info.isLogin ? Constants.RN.msgCount : "0";
        back.invoke(msg);
    }

    /**
     * 启动native页面    回调（是否存在？）
     * @param toActivityName
     */
    @ReactMethod
    public void startActivity(String toActivityName,Callback back) {
        try {
            Activity currentActivity=getCurrentActivity();
            // With no current activity nothing is started, yet the callback still receives true.
            if(currentActivity!=null){
                // Needs a fully qualified class name, for example
                // com.galretix.custom.ui.activity.LoginActivity.
                Class toActivity = Class.forName(toActivityName);
                Intent intent =new Intent(currentActivity, toActivity);
                currentActivity.startActivity(intent);
                currentActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
            back.invoke(true);
        }catch (Exception e) {
            // On failure JS first receives false, and then the exception is rethrown to the bridge
            // as JSApplicationIllegalArgumentException.
            back.invoke(false);
            throw new JSApplicationIllegalArgumentException(
                    "Could not open Activity : " + e.getMessage());
        }
    }

    /**
     * 启动native页面并携带参数
     * @param toActivityName
     * @param params
     */
    @ReactMethod
    public void intentActivity(String toActivityName,String params){
        Activity currentActivity=getCurrentActivity();
        Class toActivity = null;
        try {
            toActivity = Class.forName(toActivityName);
            Intent intent=new Intent(currentActivity, toActivity);
            // Non-null params pass through GsonUtils.toJson before being stored under the "params"
            // extra; null becomes "".
            intent.putExtra("params", params == null ? "" : GsonUtils.toJson(params));
            currentActivity.startActivity(intent);
            currentActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动首页的跳转
     * @param data
     */
    @ReactMethod
    public void homeStartActivity(String data){
        if(!CommonUtil.isEmpty(data)){
            Log.e("data", data);
            // The JSON is parsed into a JsModel and posted as a message with what = 1.
            JsModel cm=GsonUtils.fromJson(data, JsModel.class);
            Activity context= AppManager.getInstance().currentActivity();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = cm;
            // HomeActivity receives the message through mHandler, and any other BaseActivity
            // through mBaseHandle. With no current activity, or one of another kind, the message
            // is dropped.
            if(context!=null&&context instanceof HomeActivity){
                ((HomeActivity)context).mHandler.sendMessage(msg);
            }else if(context instanceof BaseActivity){
                LogUtils.e("main", "非首页的类跳转");
                ((BaseActivity)context).mBaseHandle.sendMessage(msg);
            }
        }

    }

    /**
     * 唤醒登录
     */
    @ReactMethod
    public void startLoginActivity() {
        Activity currentActivity=getCurrentActivity();
        if(currentActivity==null){
            // With no current activity, the login screen is not opened and JS gets no signal.
            return;
        }
        Intent intent =new Intent(currentActivity, LoginActivity.class);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 获取当前的位置
     * @param back
     */
    @ReactMethod
    public void getLocation(Callback back){
        // While the latitude still equals MainApplication's default, a placeholder text is sent
        // instead of the address. Unlike the other getters, the token comes from Constants.Token.
        String address=Constants.Location.lat== MainApplication.lat?"暂无定位":  Constants.Location.myAddress;
        back.invoke(Constants.Location.lat,Constants.Location.lng,Constants.Token,address);
        //刷新定位
        LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {

            @Override
            public void onLocation(AMapLocation location, String errmsg) {
                if (!(location != null && location.getErrorCode() == 0)) {
                } else {
                    Constants.Location.setLocation(location != null&& location.getErrorCode() == 0 ? location : null);
                }
            }
        });
    }

    @ReactMethod
    public void onFinishActivity() {
        MyToast.showToast(getReactApplicationContext(), "onFinishActivity");
        // A toast with the literal method name is shown before AppManager.finishActivity() is
        // called.
        AppManager.getInstance().finishActivity();
    }
}
