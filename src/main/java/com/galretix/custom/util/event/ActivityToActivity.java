/*
 * Turns an integer screen code plus optional string parameters into an Intent and, through
 * toActivity, starts it with a slide transition. toActivity first passes the click throttle in
 * checkStartTime, whose static timestamp is shared by all callers, then asks getIntent for the
 * target, and starts nothing when the intent is null. getIntent picks the target class by code.
 * Many codes go to LoginActivity instead of their target while the stored user is not logged in.
 * It then copies every parameter into numbered extras and adds per-code extras such as a type
 * index or a community page address.
 */
package com.galretix.custom.util.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galretix.custom.R;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.activity.LoginActivity;
import com.galretix.custom.ui.activity.NavigationMapActivity;
import com.galretix.custom.ui.activity.RpDialogActivity;
import com.galretix.custom.ui.activity.WebActivity;
import com.galretix.custom.ui.activity.mine.AddBocCreditActivity;
import com.galretix.custom.ui.activity.mine.CallActivity;
import com.galretix.custom.ui.activity.mine.MyAttentionActivity;
import com.galretix.custom.ui.activity.mine.MyCollectActivity;
import com.galretix.custom.ui.activity.mine.MyDiningActivity;
import com.galretix.custom.ui.activity.mine.MyEvaluateActivity;
import com.galretix.custom.ui.activity.mine.MyHistoryActivity;
import com.galretix.custom.ui.activity.mine.MyHistoryRedPacketsActivity;
import com.galretix.custom.ui.activity.mine.MyInfoActivity;
import com.galretix.custom.ui.activity.mine.MyMemberActivity;
import com.galretix.custom.ui.activity.mine.MyMsgsActivity;
import com.galretix.custom.ui.activity.mine.MyOrdersActivity;
import com.galretix.custom.ui.activity.mine.MyRedPacketsActivity;
import com.galretix.custom.ui.activity.mine.MyRedPacketsDetailActivity;
import com.galretix.custom.ui.activity.mine.MySettingActivity;
import com.galretix.custom.ui.activity.mine.MyWalletActivity;
import com.galretix.custom.ui.activity.mine.OrderInfoActivity;
import com.galretix.custom.ui.activity.mine.RpQrCodeDialogActivity;
import com.galretix.custom.ui.activity.other.AddHousingActivity;
import com.galretix.custom.ui.activity.other.CommunityListActivity;
import com.galretix.custom.ui.activity.other.FavorableActivity;
import com.galretix.custom.ui.activity.other.FavorableUseActivity;
import com.galretix.custom.ui.activity.other.PropertyServiceActivity;
import com.galretix.custom.ui.activity.other.RentingListActivity;
import com.galretix.custom.ui.activity.other.SellingHouseListActivity;
import com.galretix.custom.ui.activity.other.SettingShareActivity;
import com.galretix.custom.ui.activity.pay.PayActivity;
import com.galretix.custom.ui.activity.shop.GroupShopActivity;
import com.galretix.custom.ui.activity.shop.MallInfoShopActivity;
import com.galretix.custom.ui.activity.shop.MallListActivity;
import com.galretix.custom.ui.activity.shop.MallShopsActivity;
import com.galretix.custom.ui.activity.shop.SearchListActivity;
import com.galretix.custom.ui.activity.shop.ShopListActivity;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.camera.CameraNullActivity;
import com.galretix.custom.util.camera.CaptureActivity;
import com.galretix.custom.util.constant.Constants;

import java.util.Calendar;

/**
 * Static-only helper; it keeps no state other than the shared currentTime timestamp.
 */
public class ActivityToActivity {

    /**
     * Starts the screen for toCode only when the throttle accepts the call and getIntent returns
     * an intent, so a rejected call or unmapped code does nothing. The push_right_in/push_left_out
     * animation pair is applied only after a start.
     */
    public static void toActivity(Activity activity, int toCode, String... params) {
        if (checkStartTime()) {
            Intent intent = getIntent(activity, toCode, params);
            if (intent != null) {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    }

    /**
     * Wall-clock time in milliseconds of the last accepted call, shared by every caller of
     * checkStartTime; starting at 0 lets the first call through.
     */
    public static long currentTime = 0l;

    // 在点击时更新
    public static boolean checkStartTime() {
        // Accepts only when more than 600 ms have passed since the last accepted call, and moves
        // the timestamp only on acceptance. Example: after a call accepted at 1000, a call at 1500
        // gives 500 and is rejected, with currentTime left at 1000; a call at 1601 gives 601 and
        // is accepted. Rejected calls therefore do not extend the wait.
        long nowTime = Calendar.getInstance().getTimeInMillis();
        boolean flag = (nowTime - currentTime) > 600;
        if (flag) {
            currentTime = nowTime;
        }
        return flag;
    }

    /**
     * Builds the intent for toCode without starting it, and returns null for any code it does not
     * map and for 10007. Parameters are positional: params[0] is the main value for most targets,
     * and params[1] is read only by 10008 as shopIds.
     */
    public static Intent getIntent(Context activity, int toCode, String... params) {
        Intent intent = null;
        // Loaded for every code, because many branches and the community address below depend on
        // isLogin.
        UserInfo user = UserInfo.getUserInfo(activity);
        //app_首页
        if (toCode == 10001) {
            intent = new Intent(activity, WebActivity.class);
        }   //app_优惠券
        else if (toCode == 10002) {
            intent = new Intent(activity, WebActivity.class);
        }   //app_超市
        else if (toCode == 10003) {
            intent = new Intent(activity, ShopListActivity.class);
        }   //app_商城
        else if (toCode == 10004) {
            intent = new Intent(activity, MallListActivity.class);
        }   //app_搜索
        else if (toCode == 10005) {
            intent = new Intent(activity, SearchListActivity.class);
            intent.putExtra("type", "page");
        }   //app_扫描
        else if (toCode == 10006) {
            intent = new Intent(activity, CaptureActivity.class);
        }   //app_扫描
        else if (toCode == 100060) {
            intent = new Intent(activity, CameraNullActivity.class);
        }   //app_活动
        else if (toCode == 10007) {
            // Instead of building an intent, this code broadcasts CONTROL_SHOW_HOME_PAGE with tab
            // 2 and leaves intent null, so the caller starts no screen; the broadcast is sent even
            // when getIntent is called directly.
            activity.sendBroadcast(new Intent().setAction("CONTROL_SHOW_HOME_PAGE").putExtra("tab", 2));
        }   //app_附近
        else if (toCode == 10008) {
            intent = new Intent(activity, WebActivity.class);
        }   //app_商家
        else if (toCode == 10009) {
            intent = new Intent(activity, WebActivity.class);
        }   //app_消息
        else if (toCode == 11001) {
            // Login-gated branches like this one open LoginActivity in place of the target while
            // the user is not logged in; the parameters are still attached to that login intent.
            intent = new Intent(activity, (user.isLogin) ? MyMsgsActivity.class : LoginActivity.class);
        }   //app_设置
        else if (toCode == 11002) {
            intent = new Intent(activity, MySettingActivity.class);
        }   //app_我的订单
        else if (toCode == 11003) {
            intent = new Intent(activity, (user.isLogin) ? MyOrdersActivity.class : LoginActivity.class);
        }   //app_我的关注
        else if (toCode == 11004) {
            intent = new Intent(activity, (user.isLogin) ? MyAttentionActivity.class : LoginActivity.class);
        }   //app_我的钱包
        else if (toCode == 11005) {
            intent = new Intent(activity, (user.isLogin) ? MyWalletActivity.class : LoginActivity.class);
        }   //app_会员等级
        else if (toCode == 11006) {
            intent = new Intent(activity, (user.isLogin) ? MyMemberActivity.class : LoginActivity.class);
        }   //app_历史浏览
        else if (toCode == 11007) {
            intent = new Intent(activity, (user.isLogin) ? MyHistoryActivity.class : LoginActivity.class);
        }   //app_我的收藏
        else if (toCode == 11008) {
            intent = new Intent(activity, (user.isLogin) ? MyCollectActivity.class : LoginActivity.class);
        }   //app_我的评价
        else if (toCode == 11009) {
            intent = new Intent(activity, (user.isLogin) ? MyEvaluateActivity.class : LoginActivity.class);
        }   //app_个人信息
        else if (toCode == 11010) {
            intent = new Intent(activity, (user.isLogin) ? MyInfoActivity.class : LoginActivity.class);
        }   //app_使用向导
        else if (toCode == 11011) {
            intent = new Intent(activity, (user.isLogin) ? WebActivity.class : LoginActivity.class);
        }
        else if (toCode == 11012) {
            intent = new Intent(activity, CallActivity.class);
            // Uses params[0] as the number unless there are no parameters or it is empty, in which
            // case a fixed default number is used.
            intent.putExtra("tel", (params.length > 0) ? (TextUtils.isEmpty(params[0]) ? "021-36713600" : params[0]) : "021-36713600");
        }   //app_帮助中心
        else if (toCode == 11013) {
            intent = new Intent(activity, WebActivity.class);
        }   //app_优惠券(红包)
        else if (toCode == 11014) {
            intent = new Intent(activity, (user.isLogin) ? MyRedPacketsActivity.class : LoginActivity.class);
        }    //app_历史(红包)
        else if (toCode == 11015) {
            intent = new Intent(activity, (user.isLogin) ? MyHistoryRedPacketsActivity.class : LoginActivity.class);
        }   //app_(红包)详情
        else if (toCode == 11016) {
            intent = new Intent(activity, (user.isLogin) ? MyRedPacketsDetailActivity.class : LoginActivity.class);
        }   //app_(红包)二维码
        else if (toCode == 11017) {
            intent = new Intent(activity, (user.isLogin) ? RpQrCodeDialogActivity.class : LoginActivity.class);
        }
        //app_附近(最新详情)
        else if (toCode == 11018) {
            intent = new Intent(activity, WebActivity.class);
        }
        else if (toCode == 11019) {
            intent = new Intent(activity, (user.isLogin) ? MyDiningActivity.class : LoginActivity.class);
        }else if (toCode == 11020) {
            intent = new Intent(activity, GroupShopActivity.class);
        }
        //原生_程序首次安装打开
        if (toCode == 20001) {
            // This chain starts with a plain if, not else if, so it is checked even after a code
            // above has matched; none of its codes overlap those above, so an intent set earlier
            // is kept.
            intent = new Intent(activity, LoginActivity.class);
        }   //原生_导航
        else if (toCode == 20002) {
            intent = new Intent(activity, NavigationMapActivity.class);
        }   //原生_商场内店铺
        else if (toCode == 20003) {
            intent = new Intent(activity, MallShopsActivity.class);
        }   //原生_商场店铺详情
        else if (toCode == 20004) {
            intent = new Intent(activity, MallInfoShopActivity.class);
        }   //原生_拨打电话
        else if (toCode == 20005) {
            intent = new Intent(activity, CallActivity.class);
            // Reads params[0] with no length check, so callers must pass the number as the first
            // parameter.
            intent.putExtra("tel", params[0]);
        }   //原生_(红包)
        else if (toCode == 20006) {
            intent = new Intent(activity, MyRedPacketsActivity.class);
        }   //原生_(分享)
        else if (toCode == 20007) {
            intent = new Intent(activity, SettingShareActivity.class);
        }   //原生_(支付)
        else if (toCode == 30001) {
            intent = new Intent(activity, PayActivity.class);
        }   //app_申请信用卡首页
        else if (toCode == 30002) {
            intent = new Intent(activity, AddBocCreditActivity.class);
        }   //app_待缴费――缴费清单
        else if (toCode == 30003) {
            intent = new Intent(activity, MyOrdersActivity.class);
        }   //app_订单详情页
        else if (toCode == 30004) {
            intent = new Intent(activity, OrderInfoActivity.class);
        }   //app_我的房源
        else if (toCode == 30005) {
            intent = new Intent(activity, AddHousingActivity.class);
        }   //app_物业服务
        else if (toCode == 30006) {
            intent = new Intent(activity, PropertyServiceActivity.class);
        }   //app_我的租盘
        else if (toCode == 30007) {
            intent = new Intent(activity, RentingListActivity.class);
        }   //app_我的卖盘
        else if (toCode == 30008) {
            intent = new Intent(activity, SellingHouseListActivity.class);
        }   //app_水电气表
        else if (toCode == 30009) {
            intent = new Intent(activity, PropertyServiceActivity.class);
        }   //app_报事报修
        else if (toCode == 30010) {
            intent = new Intent(activity, PropertyServiceActivity.class);
        }   //app_出入社区
        else if (toCode == 30011) {
            intent = new Intent(activity, PropertyServiceActivity.class);
        }   //app_我的住户
        else if (toCode == 30012) {
            intent = new Intent(activity, CommunityListActivity.class);
        }   //app_物业首页
        else if (toCode == 30013) {
            int a = 0;
            if (user.isLogin) {
                // The stored area is read only for a logged-in user; otherwise it stays 0.
                a = (int) SharedPreferencesUtil.getData("area", 0);
            }
            // Three-way choice: a user who is not logged in goes to LoginActivity, a stored area
            // above 0 goes to WebActivity, and a logged-in user with no area goes to
            // AddHousingActivity.
            intent = new Intent(activity, (!user.isLogin) ? LoginActivity.class : (a > 0) ? WebActivity.class : AddHousingActivity.class);
        }   //app_我的账单
        else if (toCode == 30014) {
            intent = new Intent(activity, PropertyServiceActivity.class);
        }   //app_卡券详情页面
        else if (toCode == 30015) {
            intent = new Intent(activity, MyRedPacketsDetailActivity.class);
        }   //app_店铺详情
        else if (toCode == 30016) {
            intent = new Intent(activity, MallInfoShopActivity.class);
        }   //app_跳转到我的就餐
        else if (toCode == 30018) {
            intent = new Intent(activity, (user.isLogin) ? MyDiningActivity.class : LoginActivity.class);
        }   //app_跳转到公告
        else if (toCode == 30019) {
            intent = new Intent(activity, PropertyServiceActivity.class);
        }   //app_跳转到我的访客
        else if (toCode == 30020) {
            intent = new Intent(activity, PropertyServiceActivity.class);
        }   //app_跳转到内推优惠
        else if (toCode == 30021) {
            intent = new Intent(activity, FavorableActivity.class);
        }   //app_点击优惠列表
        else if (toCode == 30022) {
            intent = new Intent(activity, FavorableUseActivity.class);
        }
        else if (toCode == 30023) {
            intent = new Intent(activity, RpDialogActivity.class);
            // Falls back to an empty JSON object string when no parameter is given; params[0] is
            // also copied to the params extra by the loop below.
            intent.putExtra("result", (params != null && params.length > 0) ? params[0] : "{}");
        }
        // Every extra below is skipped for a null intent, which covers unmapped codes and 10007.
        if (intent != null) {
            // Copies parameters into numbered extras: the first is named params and later ones
            // params1, params2 and so on. Example: params ("a", "b") gives params="a" and
            // params1="b".
            for (int i = 0; i < params.length; i++) {
                intent.putExtra("params" + (i == 0 ? "" : i), params[i]);
            }
            // These property-service codes share PropertyServiceActivity and differ only in this
            // type extra.
            if (toCode == 30006 || toCode == 30009 || toCode == 30010 || toCode == 30011
                    || toCode == 30014 || toCode == 30019 || toCode == 30020) {
                // Maps the code to a type index passed as a string: 30006 gives "0", 30009 "1",
                // 30010 "2", 30011 "3", 30014 "4", 30019 "5" and 30020 "6".
                intent.putExtra("type", new StringBuilder().append(
                        toCode == 30006 ? 0
                                : (toCode == 30009 ? 1
                                : (toCode == 30010 ? 2
                                : (toCode == 30011 ? 3
                                : (toCode == 30014 ? 4
                                : (toCode == 30019 ? 5
                                : (toCode == 30020 ? 6
                                : 0)))))))
                        .append("").toString());
            } else if (toCode == 11018 || toCode == 30013) {
                // Re-reads the stored area the same way as the 30013 branch, so the address
                // matches the screen chosen there.
                int a = 0;
                if (user.isLogin) {
                    a = (int) SharedPreferencesUtil.getData("area", 0);
                }
                // Overwrites the params extra set by the loop, so this step must come after it.
                // With area 5 the value is FILE_WEB_COMMUNITY followed by 5. With area 0 or no
                // login it is FILE_WEB_COMMUNITY_HOME, which also reaches LoginActivity or
                // AddHousingActivity when 30013 chose those.
                intent.putExtra("params", (a > 0)
                        ? Constants.FILE_WEB_COMMUNITY + a
                        : Constants.FILE_WEB_COMMUNITY_HOME);
            } else if (toCode == 10008) {
                // The second parameter becomes shopIds, or an empty string when fewer than two
                // parameters were passed.
                intent.putExtra("shopIds", (params.length > 1) ? params[1] : "");
            }
        }

        return intent;
    }

}
