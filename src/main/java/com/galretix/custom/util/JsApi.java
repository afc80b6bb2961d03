/*
 * Bridges JavaScript calls from a WebActivity page to native screens and data. Each exposed method
 * reads its arguments from a JSONObject. Simple lookups such as the token or the last location
 * return a string directly. Navigation and UI work is either started on the activity or packed
 * into a Message for mHandler, which runs on the looper of the thread that built this object.
 * payKeyboard, addBankCard and toModule keep their CompletionHandler in the shared handler field
 * until setHandler completes and clears it, so a reply only reaches the most recently stored
 * handler.
 */
package com.galretix.custom.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.activity.BusinessMapActivity;
import com.galretix.custom.ui.activity.WebActivity;
import com.galretix.custom.ui.activity.mine.MyMemberActivity;
import com.galretix.custom.ui.activity.other.CommandActivity;
import com.galretix.custom.ui.view.DialogTips;
import com.galretix.custom.ui.view.HomeDialog;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.event.EventHomeActivit;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class JsApi {

    /**
     * Activity that owns the page; all navigation, dialogs and its own handler messages go through
     * it.
     */
    WebActivity context;
    public JsApi(WebActivity context){
        this.context = context;
    }
    /**
     * Message codes for payKeyboard and addBankCard; while a callback is pending they also become
     * the request code passed to startAnimActivity.
     */
    public final static int PAY_CODE = 30001;
    public final static int ADD_CARD = 30002;
    /**
     * Pending JavaScript callback, set by payKeyboard, addBankCard and toModule and completed and
     * cleared by setHandler. A later call overwrites an earlier one that is still waiting.
     */
    CompletionHandler handler;
    /**
     * Dispatches on msg.what. It is built with the no-argument Handler constructor, so messages
     * run on the looper of the thread that created this JsApi, not on the thread that made the
     * bridge call.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 30018 replaces the current page with the target and closes it, but only while
            // native back is off. With isNativeBack set, 30018 matches no branch here and falls
            // through to the generic launch at the end.
            if (msg.what == 30018 &&!context.isNativeBack){
                context.startActivity(ActivityToActivity.getIntent(context, msg.what, msg.obj.toString()));
                context.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                context.finish();
            } else if(msg.what == 30017){
                showHomeDialog();
            } else if(msg.what == 200007){
                // Code 200007 passes the JSON text from thirdShareTitleShow on to the activity's
                // share setting.
                context.setShowShare(msg.obj.toString());
            }else if(msg.what == 11013){
                String data = msg.obj.toString();
                // Code 11013 builds a local page path: type 1 appends url to FILE_WEB_SHOP and any
                // other type appends it to FILE_WEB_SHOPPING, so {type:2, url:"a"} gives
                // FILE_WEB_SHOPPING + "a". Empty data keeps plain FILE_WEB_SHOP.
                String str = Constants.FILE_WEB_SHOP;
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jo = JsonUtil.getJsonObject(data);
                    if(1==jo.optInt("type")){
                        str = Constants.FILE_WEB_SHOP + jo.optString("url");
                    } else {
                        str = Constants.FILE_WEB_SHOPPING + jo.optString("url");
                    }
                }
                context.startAnimActivity(ActivityToActivity.getIntent(context, msg.what, str), true);
            } else {
                // payKeyboard / addBankCard send no data
                String data = msg.obj == null ? "" : msg.obj.toString();
                // Without a pending callback the target is simply started; with one, msg.what is
                // passed as the request code.
                if (handler == null) {
                    context.startAnimActivity(ActivityToActivity.getIntent(context, msg.what, data),true);
                } else {
                    context.startAnimActivity(ActivityToActivity.getIntent(context, msg.what, data) ,msg.what);
                }
            }
        }
    };

    @JavascriptInterface
    public String testSyn(JSONObject jsonObject) throws JSONException {
        // Synchronous echo that returns msg, a marker and the full JSON text; getString throws
        // JSONException if msg is missing.
        return jsonObject.getString("msg") + "［syn call］" + jsonObject.toString();
    }

    public String testNever(JSONObject jsonObject) throws JSONException {
        return jsonObject.getString("msg") + "[ never call]" + jsonObject.toString();
    }

    @JavascriptInterface
    public String testNoArgSyn(JSONObject jsonObject) throws JSONException {
        return "testNoArgSyn called [ syn call]" + jsonObject.toString();
    }

    @JavascriptInterface
    public void testNoArgAsyn(JSONObject jsonObject, CompletionHandler handler) throws JSONException {
        handler.complete("testNoArgAsyn  called [ asyn call]");
    }

    @JavascriptInterface
    public void testAsyn(JSONObject jsonObject, CompletionHandler handler) throws JSONException {
        // Replies through the handler at once; a missing msg throws before complete is called.
        handler.complete(jsonObject.getString("msg") + " [ asyn call]");
    }

    /**
     * 跳转到登录界面
     */
    @JavascriptInterface
    public String goLogin(JSONObject jsonObject) throws JSONException {
        // User info is read only for the log line. The login screen is launched regardless, with
        // request code 20001 so that its result returns to the activity.
        UserInfo user = UserInfo.getUserInfo(context);
        Log.e("去登陆",user.isLogin+".."+user.t);
        Intent intent = ActivityToActivity.getIntent(context, 20001, "");
        context.startActivityForResult(intent, 20001);
        context.startAnimActivity(true);
        return "";
    }

    /**
     * 刷新
     */
    @JavascriptInterface
    public String reload(JSONObject jsonObject) throws JSONException {
        if (!context.isFinishing()) {
            context.reload();
        }
        return "";
    }

    /**
     * 获取票据
     */
    @JavascriptInterface
    public String getToken(JSONObject jsonObject) throws JSONException {
        UserInfo user = UserInfo.getUserInfo(context);
        Log.e("获取T",user.isLogin+".."+user.t);
        // Returns the token only when the user is logged in and the token is non-empty; every
        // other case yields an empty string, never null.
        if (user.isLogin) {
            return CommonUtil.isEmpty(user.t)?"":user.t;
        } else {
            return "";
        }
    }

    /**
     * 去地图界面
     */
    @JavascriptInterface
    public String gotoMap(JSONObject jo) throws JSONException {
        Log.e("gotoMap",""+jo.toString());
        // Missing fields are passed on as empty strings, because optString defaults to "".
        ActivityToActivity.toActivity(context, 20002, jo.optString("latitude"), jo.optString("longitude"),jo.optString("shopname"),jo.optString("shopAddress"));
        return "";
    }
    /**
     * 打电话
     */
    @JavascriptInterface
    public String callPhone(JSONObject jo) throws JSONException {
        String num = jo.optString("telNum");
        ActivityToActivity.toActivity(context, 20005, num);
        return "";
    }
    /**
     * 返回事件
     */
    @JavascriptInterface
    public String nativePop(JSONObject jo) throws JSONException {
        Log.e("nativePop","返回事件");
        // Sends CLOSE_WEB to the activity's own handler rather than to mHandler, so the activity
        // decides how to close.
        Message message = new Message();
        message.what = Constants.CLOSE_WEB;
        if(context!=null && !context.isFinishing()) {
            context.handler.sendMessage(message);
        }
        return "";
    }

    /**
     * 文章
     */
    @JavascriptInterface
    public String gotoArticle(JSONObject jo) throws JSONException {
        String link = jo.optString("link");
        String shopIds =jo.optString("shopIds");
        Log.e("gotoArticle",""+jo.toString());
        if(context!=null && !context.isFinishing()) {
            // With no shopIds the code is 10001; otherwise it is 10008, with both link and shopIds
            // passed.
            ActivityToActivity.toActivity(context,TextUtils.isEmpty(shopIds)?10001:10008, link,shopIds);
        }
        return "";
    }

    /**
     * 自己push-
     */
    @JavascriptInterface
    public String pushCurrentWebWithArgs(JSONObject jo) throws JSONException {
        String link = jo.optString("routeLink");
        String shopIds =jo.optString("shopIds");
        Log.e("pushCurrentWebWithArgs",""+jo.toString());
        if(context!=null && !context.isFinishing()) {
            // Same choice as gotoArticle but with 10002, and the route link is made absolute by
            // prefixing WEB_FILE_BASE.
            ActivityToActivity.toActivity(context,TextUtils.isEmpty(shopIds)?10002:10008, Constants.WEB_FILE_BASE + link,shopIds);
        }
        return "";
    }

    /**
     * 跳转到商家列表
     */
    @JavascriptInterface
    public String gotoShopList(JSONObject jo) throws JSONException {
        if(context!=null && !context.isFinishing()) {
            // Code 20003 has no branch of its own in mHandler, so the generic launch at the end
            // handles it, with the JSON text as data.
            Message message = new Message();
            message.what = 20003;
            message.obj = jo.toString();
            mHandler.sendMessage(message);
        }
        return "";
    }
    /**
     * 第三方分享
     */
    @JavascriptInterface
    public String thirdShareInfo(JSONObject jo) throws JSONException {
        Log.e("thirdShareInfo",""+jo.toString());
        if(context!=null && !context.isFinishing()) {
            ActivityToActivity.toActivity(context, 20007, jo.toString());
        }
        return "";
    }
    /**
     * 判断显示分享图标
     */
    @JavascriptInterface
    public String thirdShareTitleShow(JSONObject jo) throws JSONException {
        Log.e("thirdShareTitleShow",""+jo.toString());
        if(context!=null && !context.isFinishing()) {
            Message message = new Message();
            message.what = 200007;
            message.obj = jo.toString();
            mHandler.sendMessage(message);
        }
        // Always answers the string "true", even when the activity is finishing and no message was
        // sent.
        return true+"";
    }
    /**
     * 支付键盘
     */
    @JavascriptInterface
    public void payKeyboard(JSONObject jo,CompletionHandler handler) throws JSONException {
        // Nothing is returned here; the reply reaches JavaScript later, through setHandler.
        if(context!=null && !context.isFinishing()) {
            Message message = new Message();
            message.what = PAY_CODE;
            // set before the message is sent, so the main thread sees it when it handles the message
            this.handler = handler;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 添加银行卡
     */
    @JavascriptInterface
    public void addBankCard(JSONObject jo,CompletionHandler handler) throws JSONException {
        if(context!=null && !context.isFinishing()) {
            Message message = new Message();
            message.what = ADD_CARD;
            this.handler = handler;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 跳转到模块
     */
    @JavascriptInterface
    public void toModule(JSONObject jo,CompletionHandler handler) throws JSONException {
        Log.e("toModule", jo == null ? "kong" : jo.toString());
        if(context!=null && !context.isFinishing()) {
            Message message = new Message();
            // code is required: getInt throws JSONException when it is missing or not numeric,
            // before any state changes. data is optional and defaults to an empty string.
            message.what = jo.getInt("code");
            message.obj = jo.optString("data");
            this.handler = handler;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Delivers a result to the pending JavaScript callback, if there is one, then clears it so the
     * same callback is not completed twice. With no pending callback the content is dropped.
     */
    public void setHandler(String content){
        Log.e("扫码回调","数据："+content+"；handler："+(handler!=null));
        if(handler!=null)
            handler.complete(content);
        this.handler = null;
    }


    /**
     * 返回事件
     */
    @JavascriptInterface
    public String changeNativeBack(JSONObject jo) throws JSONException {
        Log.e("changeNativeBack",""+jo.toString());
        if(!context.isFinishing()) {
            // A missing isNativeBack reads as false, and a missing evalStrJs as an empty string.
            boolean isBack = jo.optBoolean("isNativeBack");
            String str = jo.optString("evalStrJs");
            context.setBackStr(isBack,str);
        }
        return "";
    }

    /**
     * 下载APP
     */
    @JavascriptInterface
    public String downloadApp(JSONObject jo) throws JSONException {
        String content = jo.optString("content");
        if(context == null || context.isFinishing()){
            return "";
        }
        // Both buttons dismiss the dialog and send BACK_WEB to the activity; only the confirm
        // button then opens the download address.
        DialogTips.showDialog(context, content, "", "取消", "去下载", new DialogTips.OnClickCancelListener() {
            @Override
            public void clickCancel(View v) {
                DialogTips.dismissDialog();
                Message message = new Message();
                message.what = Constants.BACK_WEB;
                context.handler.sendMessage(message);
            }
        }, new DialogTips.OnClickSureListener() {
            @Override
            public void clickSure(View v) {
                DialogTips.dismissDialog();
                Message message = new Message();
                message.what = Constants.BACK_WEB;
                context.handler.sendMessage(message);
                CommonUtil.openUrl(context, Constants.WEB_DOWNLOUD);
            }
        });
        return "";
    }
    /**
     * 获取上次定位位置
     */
    @JavascriptInterface
    public String getCurrentLocation(JSONObject jsonObject) throws JSONException {
        // The JSON is built by concatenation, so the numbers appear unquoted: lat 1.5 and lng 2.5
        // give {"latitude":1.5,"longitude":2.5}.
        String str = "{\"latitude\":"+ Constants.Location.lat+",\"longitude\":"+Constants.Location.lng+"}";
        return str;
    }

    /**
     * Menu callback for HomeDialog. Types 1, 2 and 5 post EventHomeActivit with 0, 2 and 3 and
     * return home; 3, 4 and 7 open a screen on top of this page; 6 goes through code 10005; any
     * other type does nothing.
     */
    HomeDialog.ItemPosition click = new HomeDialog.ItemPosition() {
        @Override
        public void back(int type) {
            switch (type){
                case 1:
                    EventBus.getDefault().post(new EventHomeActivit(0));
                    AppManager.getInstance().goHome();
                    break;
                case 2:
                    EventBus.getDefault().post(new EventHomeActivit(2));
                    AppManager.getInstance().goHome();
                    break;
                case 3://我的会员
                    context.startAnimActivity(new Intent(context, MyMemberActivity.class), true);
                    break;
                case 4://地图
                    context.startAnimActivity(new Intent(context, BusinessMapActivity.class), true);
                    break;
                case 5:
                    EventBus.getDefault().post(new EventHomeActivit(3));
                    AppManager.getInstance().goHome();
                    break;
                case 6:
                    ActivityToActivity.toActivity(context, 10005, "");
                    break;
                case 7://我的口令
                    context.startAnimActivity(new Intent(context, CommandActivity.class), true);
                    break;
            }

        }
    };
    /**
     * 首页菜单弹框
     */
    public void showHomeDialog() {
        // Triggered by message code 30017; a new dialog is built on each call and shares the click
        // listener.
        HomeDialog dialog = new HomeDialog(context, click);
        dialog.showDialog();
    }

}
