/*
 * Holds the app's global settings as static fields: server base address, endpoint URLs, routes to
 * bundled web pages, preference keys, request-code counters and the last known location. Most
 * endpoint fields are fixed by concatenation when the class loads, so their values depend on the
 * choice of WEB_ROOT at that moment. getAbsoluteURL merges a shared parameter map into a URL. That
 * map always carries the current TOKEN and can be extended with addParameter or emptied with
 * resetParameter. Location.setLocation overwrites the shared coordinates and address text each
 * time the map SDK reports a fix.
 */
package com.galretix.custom.util.constant;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.galretix.custom.app.MainApplication;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Constants {

    public static class Config {
        /**
         * A compile-time constant, so code guarded by it is fixed when the app is built.
         */
        public static final boolean DEVELOPER_MODE = false;
    }

    public static class RN{
        /**
         * Mutable and shared across the app; it starts as the text "0" rather than a number.
         */
        public static String msgCount ="0";
    }

    /**
     * Although Action is a non-static inner class, its fields are compile-time constants, so they
     * can be used without an enclosing Constants instance.
     */
    public class Action{
        public static final String QUER_MSG_COUNT ="quer_msg_count";
        public static final String CONTROL_SHOW_HOME_PAGE ="CONTROL_SHOW_HOME_PAGE";
    }

    /**
     * Counter handed out by getAutoAccRequestCode; it starts at 10001 and only goes up.
     */
    private static int autoAccRequestCode = 10001;
    private static int autoAccResultCode = 10001;
    public static final String SP_NAME = "bd_life";
    public static final String SP_LOGIN_TOKEN = "login_token";
    public static final String SP_TAG_CAT = "tag_cat";
    public static final String SP_TAG_AREA = "tag_area";
    public static String PUBLIC_TAG = null;

    /**
     * Read from shared preferences once, when the class loads, with "" as the default. A token
     * saved later reaches getAbsoluteURL only if this field is also assigned.
     */
    public static String TOKEN = (String) SharedPreferencesUtil.getData(SP_LOGIN_TOKEN, "");

    public static final String SUCCESS_TOKEN = "t";
    public static final String SUCCESS_MESSAGE = "msg";
    public static final String SUCCESS_STATUS = "status";
    public static final String SUCCESS_DATA = "data";
    public static final String SUCCESS_TYPE = "type";
    public static final int SUCCESS_NULL = 400;
    public static final int SUCCESS_CODE = 0;
    public static final int CLOSE_WEB = 100011;
    public static final int BACK_WEB = 100012;
    public static final int RELOAD_WEB = 100013;
    public static final String DATATYPE_STRING = "string";
    public static final String DATATYPE_OBJECT = "object";
    public static final String DATATYPE_ARRAY = "array";
    public static String UpdateContent;
    /**
     * A separate field from TOKEN; getAbsoluteURL reads only TOKEN.
     */
    public static String Token = "";

    /**
     * Index into URLS: 0 selects the first entry and 1 the second, which is the default.
     */
    public static int environmentCode = 1; //0-测试，1-线上

    /**
     * Only the first two entries are labelled. The others can be reached only by setting
     * environmentCode to their index, from 2 to 6, before the class loads.
     */
    public static String[] URLS = {
            "https://testapi.service.example", //测试0
            "https://customerapi.service.example", //生产1
            "http://192.168.1.218:80",
            "http://192.168.1.163:8080",
            "http://192.168.1.122:99",
            "http://192.168.1.124:3000",
            "http://192.168.1.133:8081"
    };
    /**
     * Fills each shared parameter into the query string, but only where its slot is missing or
     * empty; an existing value is kept. With TOKEN "abc": "a?x=1" becomes "a?x=1&t=abc",
     * "a?x=1&t=&y=2" becomes "a?x=1&t=abc&y=2", and "a?x=1&t=old" stays unchanged. HashMap order
     * is unspecified, so appended parameters may come out in any order.
     */
    public static String getAbsoluteURL(String url) {
        // Re-inserted on every call, so "t" is present even right after resetParameter.
        parameters.put("t", TOKEN);
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (url.contains("?")) {
                String template = "&" + entry.getKey() + "=";
                if (url.contains(template)) {
                    String[] temp = url.split(Pattern.quote(template));
                    // split drops trailing empty strings, so "a?t=" splits to a single element and
                    // takes the else branch, which appends the value.
                    if (temp.length > 1) {
                        // Only an empty value, where the next character is the following "&", is
                        // replaced; a non-empty value leaves the URL as it was.
                        if (temp[1].substring(0, 1).equals("&")) {
                            url = temp[0] + template + entry.getValue() + temp[1];
                        }
                    } else {
                        url = temp[0] + template + entry.getValue();
                    }
                } else {
                    if (url.contains("?" + entry.getKey() + "=")) {
                        template = "?" + entry.getKey() + "=";
                        String[] temp = url.split(Pattern.quote(template));
                        if (temp.length > 1) {
                            if (temp[1].substring(0, 1).equals("&")) {
                                url = temp[0] + template + entry.getValue() + temp[1];
                            }
                        } else {
                            url = temp[0] + template + entry.getValue();
                        }
                    } else {
                        // The URL already has a query string, so a new parameter is joined with
                        // "&".
                        url += "&" + entry.getKey() + "=" + entry.getValue();
                    }
                }

            } else {
                // After the first parameter adds "?", the next pass of the loop sees the "?" and
                // uses "&".
                url += "?" + entry.getKey() + "=" + entry.getValue();
            }
        }
        // Every built URL goes through CommonUtil.getUpdateUrl as a last step, and its result is
        // what callers get.
        url = CommonUtil.getUpdateUrl(url);
        return url;

    }

    public static int getAutoAccRequestCode() {
        // Post-increment: the first call returns 10001, the next 10002, and so on. The result
        // counter below runs separately with the same start.
        return autoAccRequestCode++;
    }
    public static int getAutoAccResultCode() {
        return autoAccResultCode++;
    }
    public static int isUpdateCode = 0;
    /**
     * Computed once at class load. Changing environmentCode or URLS afterwards does not move
     * WEB_ROOT or any URL built from it. The system property galretix.server, where set, points it at another server.
     */
    public static String WEB_ROOT = System.getProperty("galretix.server", URLS[environmentCode]);
    /**
     * Each endpoint below is WEB_ROOT plus a fixed path, joined at class load.
     */
    public static String WEB_SMS_CODE_URL = WEB_ROOT + "/users/reg/sms.json";// 获取验证码
    public static String WEB_REG_URL = WEB_ROOT + "/users/reg/reg.json";// 注册接口
    public static String WEB_PLOGIN_URL = WEB_ROOT + "/users/plogin.json";// 密码登录
    public static String WEB_CLOIN_URL = WEB_ROOT + "/users/clogin.json";
    public static String WEB_LOGOUT  =WEB_ROOT +"/user/logout.json";
    public static String WEB_LOGIN_CODE_URL = WEB_ROOT + "/user/getlogincode.json";//获取登录的验证码
    /*
     * 忘记密码
     */
    public static String WEB_PWD_SMS_URL = WEB_ROOT + "/forget/pwd/sms.json";//获取忘记密码验证码
    public static String WEB_VERIFY_CODE_URL = WEB_ROOT + "/forget/pwd/verifyCode.json";//忘记密码校验验证接口
    public static String WEB_FORGET_PWD_SET_URL = WEB_ROOT + "/forget/pwd/set.json";// 忘记密码修改密码接口

    public static String WEB_QINIU_T = WEB_ROOT+"/userportrait/getQiniuToken.json";
    public static String WEB_UPDATE_IMG = WEB_ROOT+"/user/personalInfo/updateImg.json";
    public static String WEB_UPDATE_SEX = WEB_ROOT+"/user/personalInfo/updateSex.json";
    public static String WEB_UPDATE_PWD = WEB_ROOT+"/user/personalInfo/updateAccountPwd.json";
    public static String WEB_SET_PWD = WEB_ROOT+"/user/setPassword.json";
    public static String WEB_UPDATE_NAME = WEB_ROOT+"/user/personalInfo/updateUserName.json";

    //我的
    public static String WEB_SHOP_COMMENT = WEB_ROOT+"/queryShopComment.json";
    public static String WEB_MY_MEMVER = WEB_ROOT+"/queryMemberAll.json";
    public static String WEB_MY_COLLECT = WEB_ROOT+"/queryCollectByUserId.json";
    public static String WEB_MY_COMMENT = WEB_ROOT+"/queryUserByComment.json";
    public static String WEB_MY_FOLLOW = WEB_ROOT+"/queryByfollowList.json";
    public static String WEB_FOLLOW_DEL = WEB_ROOT+"/deleteFollow.json";


    public static String WEB_QEURY_RECORD = WEB_ROOT+"/qeuryRecordByUser.json";
    public static String WEB_DELETE_RECORD = WEB_ROOT+"/deleteRecord.json";
    public static String WEB_DELETE_ALL_RECORD = WEB_ROOT+"/deleteAllRecord.json";

    public static String WEB_QUERY_USER_MSG_CONFIG = WEB_ROOT+"/queryUserMessageConfig.json";
    public static String WEB_QUERY_USER_MSG = WEB_ROOT+ "/queryUserMessage.json";
    public static String WEB_UPDATE_USER_MESSAGE_ALL = WEB_ROOT + "/updateUserMessageAll.json";
    public static String WEB_DELETE_BY_USER_MESSAGE_ID = WEB_ROOT + "/deleteByUserMessageId.json";
    public static String WEB_QUERY_USER_MESSAGE_COUNT = WEB_ROOT + "/queryUserMessageCount.json";

    public static String WEB_QUERY_BY_BONUS = WEB_ROOT+"/shop/queryByBonus.json";
    public static String WEB_QUERY_BY_BONUS_INFO = WEB_ROOT+"/shop/queryByBonusInfo.json";
    public static String WEB_QUERY_BONUS_BY_APPLY_SHOPALL = WEB_ROOT+"/shop/queryBonusByApplyShopAll.json";

    public static String WEB_SHOP_POPULAR_TAG = WEB_ROOT+"/queryShopPopularTag.json";
    public static String WEB_QUERY_MAP_BY_SHOP_ALL = WEB_ROOT+"/shop/queryMapByShopAll.json";
    public static String WEB_SAVE_SUGGESTION = WEB_ROOT + "/saveSuggestion.json";
    public static String WEB_ORDER_LIST = WEB_ROOT + "/shop/orderList.json";

    public static String WEB_QUERY_AREA_LIST = WEB_ROOT + "/queryCmtyAreaList.json";
    public static String WEB_ADD_AREA = WEB_ROOT + "/operationMyCmtyArea.json";
    public static String WEB_MY_AREA_LIST = WEB_ROOT + "/queryMyCmtyAreaList.json";
    public static String WEB_TEMP_VERIFICATION = WEB_ROOT + "/dinnerTempVerification.json";
    public static String WEB_AREAR_NOTICE = WEB_ROOT + "/queryCmtyNotificationList.json";
    public static String WEB_AREAR_SERVICE = WEB_ROOT + "/queryCmtyServiceList.json";
    public static String WEB_ENJOY_AREAR_LIST = WEB_ROOT + "/queryEnjoyByShopList.json";
    public static String WEB_DISCOUNT_LIST = WEB_ROOT + "/queryDiscountList.json";

    public static String WEB_CALL_HOME_LIST = WEB_ROOT + "/queryCmtyShopList.json";
    public static String WEB_SAVE_BONUS = WEB_ROOT +"/cmty/saveByBonus.json";


    /*
     * 关于支付中心的链接
     */
    public static String ALLMETHOD    = WEB_ROOT + "/payment/allmethod.json";//获取所有支付方式
    /**
     * These wallet paths, unlike most others, have no ".json" suffix.
     */
    public static String WALLET_CARDS = WEB_ROOT + "/customer/BindCardList_v2";//获取银行卡列表
    public static String WALLET_UNBIND = WEB_ROOT + "/customer/undoBindCard";//解绑银行卡
    public static String WALLET_UNSIGN = WEB_ROOT + "/wallet/unsign.json";//解绑微信或支付宝
    public static String UPDATE_PAY_SIGN = WEB_ROOT + "/wallet/updatePaymentUserSignInfo.json";//支付时更新微信或支付宝信息
    public static String GETPAYINFO   = WEB_ROOT + "/payment/getpayinfo.json";//获取支付渠道信息
    public static String SHOP_CHECKOUT_FLASHBUY =  WEB_ROOT + "/checkout/flashbuy.json";//请求支付
    public static String BOC_GET_VCODE  = WEB_ROOT +  "/tokenpayment/getopensms.json";//首次支付开通获取验证码
    /**
     * The same path as WEB_VERIFY_CODE_URL; PAY_PWD_SET and PAY_PWD_SMS likewise repeat the
     * forget-password set and sms paths.
     */
    public static String PAY_VERIFYCODE = WEB_ROOT +  "/forget/pwd/verifyCode.json";//校验验证码
    public static String PAY_PWD_SET    = WEB_ROOT +  "/forget/pwd/set.json";//设置支付密码
    public static String PAY_PWD_SET2    = WEB_ROOT +  "/update/setTradePwd.json";//更新支付密码
    public static String PAY_PWD_SMS    = WEB_ROOT +  "/forget/pwd/sms.json";
    public static String PAY_ISPWD      = WEB_ROOT +  "/user/getUserTradePassword.json";//判断有木有设置支付密码
    public static String CMBFB_BINDCARD = WEB_ROOT +  "/customer/CMBFB_BindCard";//一网通绑卡初始化接口
    public static String PAY_BIND_CARD  = WEB_ROOT +  "/customer/bindCard";//绑卡

    /**
     * Resolves to the same path as WEB_QUERY_AREA_LIST, not to the path of WEB_ADD_AREA.
     */
    public static String OPERATION_MY_CMTY_AREA = WEB_ROOT +"/queryCmtyAreaList.json";

    /*
     * 定位信息
     */
    public static class Location {
        /**
         * Shared, mutable fields with no synchronization. The last setLocation call wins.
         */
        public static String myAddress;
        public static double lat = 0;
        public static double lng = 0;
        public static double nowLat = 0;
        public static double nowLng = 0;

        /**
         * An error code of 0 is the AMap SDK's success value. Any other code, or a null fix, leads
         * to the fallback branch.
         */
        public static void setLocation(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                lat = aMapLocation.getLatitude();
                lng = aMapLocation.getLongitude();
                nowLat = aMapLocation.getLatitude();
                nowLng = aMapLocation.getLongitude();
                // The area-of-interest name is used only when it is non-empty and the reported
                // accuracy is 60 or less; otherwise the street branch runs.
                if (!TextUtils.isEmpty(aMapLocation.getAoiName())
                        && aMapLocation.getAccuracy() <= 60) {
                    if (aMapLocation.getAoiName().contains("(")) {
                        // Cuts the name at the first "(", so "Park(North)" becomes "Park".
                        myAddress = aMapLocation.getAoiName().substring(0, aMapLocation.getAoiName().indexOf("("));
                    } else {
                        myAddress = aMapLocation.getAoiName();
                    }
                } else {
                    String add = aMapLocation.getAddress();
                    add.replace(aMapLocation.getProvince(), "");
                    add.replace(aMapLocation.getCity(), "");
                    add.replace(aMapLocation.getDistrict(), "");
                    add.replace(aMapLocation.getStreet(), "");
                    // myAddress is built only from the street and street number.
                    myAddress = aMapLocation.getStreet() + aMapLocation.getStreetNum();
                }
                LogUtils.e("定位信息：" + aMapLocation.toStr());
            } else {
                // The fallback copies the application's stored coordinates and a fixed place name.
                // nowLat and nowLng keep their earlier values, so they can differ from lat and
                // lng.
                lat = MainApplication.getInstance().lat;
                lng = MainApplication.getInstance().lng;
                myAddress = "徐家汇";
            }
        }

    }

    public static String WEB_QUERY_BONUS_BY_AREA_LIST = WEB_ROOT + "/cmty/queryBonusByAreaList.json";

    public static String WEB_SHOP_AREA = WEB_ROOT + "/queryRegionByTradeArea.json";//所有地区
    public static String WEB_SHOP_SUBREGION = WEB_ROOT + "/querySubregion.json";//所有地区
    public static String WEB_SHOP_CAT = WEB_ROOT + "/queryCategoryAll.json";//所有分类
    public static String WEB_SHOP_LIST = WEB_ROOT + "/queryShopList.json";//商铺列表
    /**
     * The same path as WEB_QUERY_MAP_BY_SHOP_ALL.
     */
    public static String WEB_SHOP_MAP_LIST = WEB_ROOT + "/shop/queryMapByShopAll.json";//商铺地图列表
    public static String WEB_MAP_MALL_LIST = WEB_ROOT + "/queryTradeAreaShopList.json";
    public static String WEB_MALL_LIST = WEB_ROOT + "/queryShopByTradeArea.json";
    public static String WEB_MALL_LIST_BY = WEB_ROOT + "/queryShopByTradeAreaList.json";
    public static String WEB_MALL_SHOP_LIST = WEB_ROOT + "/queryTradeAreaByshop.json";
    public static String WEB_SHOP_IMG_LIST = WEB_ROOT + "/queryShopByBanner.json";//商铺图片列表
    public static String WEB_SHOP_CANCEL_COLLECT = WEB_ROOT + "/saveCollect.json";//取消收藏
    public static String WEB_SHOP_RECORD = WEB_ROOT + "/saveRecord.json";//保存浏览记录
    public static String WEB_AREA_MALLS = WEB_ROOT + "/queryTradeAreaByShoppingMall.json";//获取订阅的商场

    public static String WEB_HOUSE_LIST = WEB_ROOT + "/queryCmtyHouseList.json";//获取房源信息

    public static String WEB_SHOPS_LIST  = WEB_ROOT + "/queryByShopIds.json";

    public static String WEB_RED_PACKET = WEB_ROOT + "/shop/queryMapByRedPacket.json";//获取红包
    public static String WEB_GET_PACKET = WEB_ROOT + "/shop/saveByBonus.json";//抢红包
    public static String WEB_PACKET_INFO = WEB_ROOT + "/shop/queryByBonusInfo.json";//可用红包详情

    public static String HOME_INDEX = WEB_ROOT+ "/queryIndex.json";
    public static String HOME_LIST = WEB_ROOT+ "/queryIndexShopList.json";
    public static String HOME_NEAR = WEB_ROOT+ "/queryCmtyShopHouseNearby.json";

    public static String UPDATE_VERSION = WEB_ROOT+ "/androidVersion.json";

    /**
     * Points to a page bundled in the APK's assets; the part after "#/" is a client-side route,
     * and each FILE_ constant below appends a route segment to it.
     */
    public static String WEB_FILE_BASE =    "file:///android_asset/web/index.html#/";
    public static String FILE_WEB_SHOP =    WEB_FILE_BASE + "shopInfo/";
    public static String FILE_WEB_SHOPPING =    WEB_FILE_BASE + "shopping/";
    public static String FILE_WEB_PAY =     WEB_FILE_BASE + "shopPay/";
    public static String FILE_WEB_COMMENT = WEB_FILE_BASE + "shopComment/";
    public static String FILE_WEB_PUBLISH = WEB_FILE_BASE + "publishComment/";
    public static String FILE_WEB_DETAIL  = WEB_FILE_BASE + "diningRoomDetail/";
    public static String FILE_WEB_RECRUIT  = WEB_FILE_BASE + "shopRecruitDetail/";
    public static String FILE_WEB_REN = WEB_FILE_BASE + "bdourenDetail/";
    public static String FILE_WEB_BAO = WEB_FILE_BASE + "bdoubaoDetail/";
    public static String FILE_WEB_WALLET = WEB_FILE_BASE + "myWallet/";
    public static String FILE_WEB_ADD_BANK = WEB_FILE_BASE + "myWallet/addBankCard/";
    public static String FILE_WEB_FOOD_ORDER = WEB_FILE_BASE + "orderFoodList/";
    public static String FILE_WEB_SHOP_MENU = WEB_FILE_BASE + "shopMenu/";
    public static String FILE_WEB_COMMUNITY = WEB_FILE_BASE + "community/my/";
    public static String FILE_WEB_COMMUNITY_DETAIL = WEB_FILE_BASE + "community/detail/";
    public static String FILE_WEB_COMMUNITY_HOME = WEB_FILE_BASE + "community/index";
    public static String FILE_WEB_SHOP_ADD = WEB_FILE_BASE + "shopTenants/";
    public static String FILE_WEB_TALK = WEB_FILE_BASE + "userMessage/";
    public static String FILE_WEB_MARKET = WEB_FILE_BASE + "shopMarket/";
    public static String FILE_ABOUT = WEB_FILE_BASE + "About/";
    public static String FILE_SHOP_VIP = WEB_FILE_BASE + "shopMembers/memberInfo/";
    public static String FILE_WEB_RENTING_HOUSE = WEB_FILE_BASE + "rentingHouse/";
    public static String FILE_WEB_SALE_HOUSE = WEB_FILE_BASE + "saleHouse/";
    /**
     * Equal to FILE_WEB_PAY.
     */
    public static String FILE_WEB_PAYS = WEB_FILE_BASE+"shopPay/";
    /**
     * A fixed absolute address, not derived from WEB_ROOT, so environmentCode has no effect on it.
     */
    public static String WEB_DOWNLOUD = "https://portal.service.example/index.html";

    /**
     * Shared by every getAbsoluteURL call. It is declared after the URL fields, but it is still
     * initialized while the class loads, before any static method can run.
     */
    private static Map<String,String> parameters = new HashMap<>();

    public static void resetParameter(){
        // Removes every added parameter, "t" included, until the next getAbsoluteURL call puts
        // TOKEN back.
        parameters.clear();
    }

    public static void addParameter(String k , String v){
        // A key added here goes into every later URL from getAbsoluteURL, until resetParameter is
        // called.
        parameters.put(k, v);
    }


}
