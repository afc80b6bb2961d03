/*
 * Holds the app's shared settings: the server base address, every endpoint and web page address
 * built from it, preference and response key names, and mutable session globals. The base is
 * chosen once when the class loads, and every address constant is concatenated from it at that
 * moment. Request URLs are assembled through a shared query-parameter map: callers clear it with
 * resetParameter, add entries with addParameter, then call getAbsoluteURL, which adds the stored
 * token and appends every entry. Login state, the current activity, location and region are public
 * statics that other code reads and overwrites.
 */
package com.galretix.custom.constant;

import android.app.Activity;

import com.galretix.custom.model.ConfigModel;
import com.galretix.custom.model.User;
import com.galretix.custom.model.UserConfig;
import com.galretix.custom.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Static initializers run in declaration order, so URLS must stay above WEB_ROOT and WEB_ROOT
 * above every address built from it. Moving a declaration above its source would read null and
 * produce addresses beginning with "null".
 */
public class Constants {
	/**
	 * Starts as null and is never assigned here, so readers must handle the unset case.
	 */
	public static ConfigModel configModel;
	/**
	 * URLS 中使用的服务器下标
	 */
	public static final int environmentCode = 1;
	/**
	 * Request and result codes come from separate counters that both start at 10001.
	 */
	private static int autoAccRequestCode = 10001;
	private static int autoAccResultCode = 10001;

	/**
	 * WEB_ROOT is taken from this array only once, at class load, so later edits to URLS do not
	 * change any address constant.
	 */
	public static String[] URLS = { "http://203.0.113.124:99/",
			"http://fz.shop-service.example:99/",
			"http://192.168.1.203:99/",
			"http://192.168.1.191:99/",
			"http://192.168.1.219:98/",
			"http://192.168.1.254:99/",
			"http://192.168.1.136:99/",

	};
	// the system property galretix.server, where set, points every URL at another server
	private static final String WEB_ROOT = System.getProperty("galretix.server") == null ? URLS[environmentCode]
			: System.getProperty("galretix.server") + "/";
	private static final String WEB_ROOT_NO_PORT = "http://www.shop-service.example/";


	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	/**
	 * The coordinates are mutable statics that start at 0.0, so a reader cannot tell "no fix yet"
	 * apart from a real 0.0 reading.
	 */
	public static class Location {
		public static    double lng = 0.0;
		public static    double lat = 0.0;
		public static final boolean isDug = false;
	}

	/**
	 * The post-increment returns the current value and then advances it: the first call gives
	 * 10001 and the next gives 10002. Each caller therefore gets a code no earlier call has
	 * returned, until the int wraps.
	 */
	public static int getAutoAccRequestCode() {
		return autoAccRequestCode++;
	}

	/**
	 * Runs independently of getAutoAccRequestCode. Two codes obtained at the same moment can
	 * match, but only because both counters happen to share a starting value.
	 */
	public static int getAutoAccResultCode() {
		return autoAccResultCode++;
	}

	/**
	 * Preference file name; the three SP_LOGIN keys below name entries stored under it.
	 */
	public static final String SP_NAME = "bd_business";

	public static final String SP_LOGIN_ACCOUNT = "login_phone";
	public static final String SP_LOGIN_PASSWORD = "login_password";
	/**
	 * TOKEN is read from this key once, at class load.
	 */
	public static final String SP_LOGIN_TOKEN = "login_token";

	public static final String FRIST = "frist";


	public static final String SP_PUSH_STATE = "push_status";

	/**
	 * Key pair used to carry a response's code and its result.
	 */
	public static final String RESPONSE_CODE = "response_code";
	public static final String RESPONSE_RESULT = "response_result";

	/**
	 * Values naming the JSON shape of a payload: a string, an object or an array.
	 */
	public static final String DATATYPE_STRING = "string";
	public static final String DATATYPE_OBJECT = "object";
	public static final String DATATYPE_ARRAY = "array";

	public static final String SUCCESS_DATA = "data";

	/**
	 * The same "t" key is used by getAbsoluteURL as the query parameter that carries TOKEN.
	 */
	public static final String SUCCESS_TOKEN = "t";

	public static final String SUCCESS_TYPE = "type";

	public static final String SUCCESS_STATUS = "status";

	/**
	 * Result markers for a request that timed out or failed.
	 */
	public static final String SUCCESS_RESULT_TIMEOUT = "timeout";
	public static final String SUCCESS_RESULT_ERROR = "error";

	/**
	 * Compared against a response's numeric code; 0 marks success.
	 */
	public static final int SUCCESS_CODE = 0;

	public static final int SUCCESS_NULL = 400;

	public static final String SUCCESS_MESSAGE = "msg";

	public static final int HANDLER_LOGIN_TYPE = 101;


	public static final String AUTHCODE = "authCode";

	/**
	 * 注册
	 */
	public static final int VERIFY_TYPE_REGISTER = 1;
	/**
	 * 忘记密码
	 */
	public static final int VERIFY_TYPE_FORGET = 2;

	/**
	 * A single map shared by every caller in the process. Entries persist across getAbsoluteURL
	 * calls until resetParameter runs, so a parameter added for one request also lands on the next
	 * one unless the map is cleared first.
	 */
	private static Map<String, String> parameters = new HashMap<String, String>();

	/**
	 * Read once when the class loads, with "" as the default. After a login or logout, this field
	 * must be reassigned for the new token to reach getAbsoluteURL, because a change to the stored
	 * preference alone is not picked up.
	 */
	public static String TOKEN = (String) SharedPreferencesUtil.getData(
			Constants.SP_LOGIN_TOKEN, "");
	
	public static int isUpdateCode = 0;


	/**
	 * Null means nobody is logged in.
	 */
	public static User loginUser = null;

	public static UserConfig loginConfig = null;
	/**
	 * A static reference to the current activity, set and cleared by other code.
	 */
	public static Activity ACTIVITY = null;
	
	public static String CURRENT_PROVICE = null;
	public static String CURRENT_CITY = null;
	public static String CURRENT_DISTRICT = null;

	/**
	 * Call this before building each request's parameters, because the map otherwise keeps entries
	 * from earlier requests, including the token.
	 */
	public static void resetParameter() {
		parameters.clear();
	}

	/**
	 * A repeated key overwrites the earlier value instead of producing a second query parameter.
	 */
	public static void addParameter(String key, String value) {
		parameters.put(key, value);
	}

	/**
	 * Puts the current TOKEN under "t" first, overwriting any value a caller added under that key,
	 * then appends every map entry. For "a.json" with the entry k=v, the result is
	 * "a.json?t=abc&k=v" or "a.json?k=v&t=abc", since HashMap iteration order is not defined. The
	 * token entry stays in the map afterwards.
	 */
	public static String getAbsoluteURL(String url) {
		parameters.put(Constants.SUCCESS_TOKEN, TOKEN);

		Iterator<Entry<String, String>> iter = parameters.entrySet().iterator();
		Entry<String, String> entry;
		while (iter.hasNext()) {
			entry = iter.next();
			// Re-checked on every pass: only the first appended pair gets "?", and every later one
			// gets "&". If the url already contains "?", every pair is joined with "&".
			if (url.contains("?")) {
				// Keys and values are appended exactly as given. A null TOKEN is written out as
				// the text "null".
				url = url + "&" + entry.getKey() + "=" + entry.getValue();
			} else {
				url = url + "?" + entry.getKey() + "=" + entry.getValue();
			}
		}

		return url;
	}

	/**
	 * This address and all those below it are fixed when the class loads, so a galretix.server
	 * override must be set before Constants is first touched.
	 */
	public static final String VERIFYPASSWORD = WEB_ROOT
			+ "user/personalInfo/verifyPassword.json";

	/**
	 * Account registration, login and password reset each run through an SMS request, a code
	 * check, and then a save call, each at its own endpoint.
	 */
	public static final String WEB_LOGIN_URL = WEB_ROOT + "users/login.json";

	public static final String WEB_REGISTER_URL = WEB_ROOT
			+ "users/reg/setPwd.json";

	public static final String WEB_SMS_CODE_URL = WEB_ROOT
			+ "users/reg/sms.json";

	public static final String WEB_VERIFYCODE_URL = WEB_ROOT
			+ "users/reg/verifyCode.json";

	public static final String WEB_LOGOUT_URL = WEB_ROOT + "user/logout.json";


	public static final String WEB_SETPWD_URL = WEB_ROOT
			+ "forget/pwd/set.json";

	public static final String WEB_FORGET_SMS_CODE_URL = WEB_ROOT
			+ "forget/pwd/sms.json";

	public static final String WEB_FORGET_VERIFYCODE_URL = WEB_ROOT
			+ "forget/pwd/verifyCode.json";

	/**
	 * WEB_ALL_CONFIG resolves to this same address.
	 */
	public static final String WEB_CONFIG_URL = WEB_ROOT + "config.json";

	/**
	 * Generic upload endpoint; avatar uploads use WEB_ADD_USER_PIC and WEB_UPDATE_AVATAR instead.
	 */
	public static final String WEB_UPLOAD_FILE_URL = WEB_ROOT + "upload.json";

	public static final String WEB_GET_TOKEN = WEB_ROOT + "user/getToken.json";

	/**
	 * Location-based lookups under "lbs/" usually go together with Location.lat and Location.lng.
	 */
	public static final String WEB_NEAR = WEB_ROOT
			+ "lbs/getAroundShops.json";

	public static final String WEB_VAL = WEB_ROOT + "val.json";

	public static final String WEB_REG = WEB_ROOT + "users/reg/reg.json";

	/**
	 * Same value as WEB_CONFIG_URL, so either name reaches the same endpoint.
	 */
	public static final String WEB_ALL_CONFIG = WEB_ROOT + "config.json";

	/**
	 * A web page on the same server, so it also follows the galretix.server override.
	 */
	public static final String WEB_AGREMENT = WEB_ROOT
			+ "h5_user/www/views/user_reg_agreement.html";

	/**
	 * The personal-info endpoints below all share the "user/personalInfo/" path prefix.
	 */
	public static final String WEB_UPDATE_PASSWORDL = WEB_ROOT
			+ "user/personalInfo/updateAccountPwd.json";


	public static final String WEB_UPDATE_NICKNAME = WEB_ROOT
			+ "user/personalInfo/updateUserName.json";

	public static final String WEB_UPDATE_SEX = WEB_ROOT
			+ "user/personalInfo/updateSex.json";

	/**
	 * A mobile number change takes several endpoints: an SMS to the old number, verifying that
	 * code, an SMS to the new number, then a combined verify-and-save call.
	 */
	public static final String WEB_UPDATE_GET_CODE = WEB_ROOT
			+ "user/personalInfo/smsNewMobile.json";

	public static final String WEB_UPDATE_GET_OLD_CODE = WEB_ROOT
			+ "user/personalInfo/sms.json";

	public static final String WEB_VERIFY_OLD_CODE = WEB_ROOT
			+ "user/personalInfo/verifyCode.json";

	public static final String WEB_UPDATE_MOBILE = WEB_ROOT
			+ "user/personalInfo/verifyCodeAndSaveMobile.json";

	public static final String WEB_UPDATE_AVATAR = WEB_ROOT
			+ "user/personalInfo/updatePerImg.json";

	public static final String WEB_UPDATE_PROFILE = WEB_ROOT
			+ "user/personalInfo/getSummary.json";

	/**
	 * Addresses are managed through their own list, add, edit, delete and set-default endpoints.
	 * WEB_REGIONS supplies the region choices used when editing one.
	 */
	public static final String WEB_ADDRESS = WEB_ROOT
			+ "user/personalInfo/getListAddress.json";

	public static final String WEB_SET_DEFAULT_ADDRESS = WEB_ROOT
			+ "user/personalInfo/setAddressFlag.json";

	public static final String WEB_DELETE_ADDRESS = WEB_ROOT
			+ "user/personalInfo/deleteAddress.json";

	public static final String WEB_REGIONS = WEB_ROOT + "getRegionList.json";

	public static final String WEB_EDIT_ADDRESS = WEB_ROOT
			+ "user/personalInfo/updateAddress.json";

	public static final String WEB_ADD_ADDRESS = WEB_ROOT
			+ "user/personalInfo/addAddress.json";

	public static final String WEB_ADD_USER_PIC = WEB_ROOT
			+ "user/avatar/upload.json";

	/**
	 * "center/" endpoints read, add and remove the icons shown in the user's settings list.
	 */
	public static final String WEB_KNAPSACK_LIST = WEB_ROOT + "center/selfSettings.json";

	public static final String WEB_KNAPSACK_LIST_ADD = WEB_ROOT + "center/setIcon.json";

	public static final String WEB_KNAPSACK_LIST_CUT = WEB_ROOT + "center/delIcon.json";

	/**
	 * Data sources for the home screen: its settings, articles, banners, city lookup and shop
	 * subscription.
	 */
	public static final String WEB_HOME_SETTINGS = WEB_ROOT + "index/settings.json";

	public static final String WEB_HOME_ARTICLE = WEB_ROOT + "article/indexList.json";

	public static final String WEB_HOME_BANNER = WEB_ROOT + "ad/getAdList.json";

	public static final String WEB_HOME_SET_CITY = WEB_ROOT + "user/getCity.json";

	public static final String WEB_HOME_GET_CITY = WEB_ROOT + "lbs/locationPoint.json";

	public static final String WEB_HOME_SUB_SHOP = WEB_ROOT + "user/sub/updateSubShop.json";

	public static final String WEB_HOME_COLLECTION = WEB_ROOT + "shop/collection.json";

	/**
	 * INSURANCE on the next line is a page, not a JSON endpoint like its neighbours.
	 */
	public static final String GETINSCOMPANYLIST = WEB_ROOT + "ins2c/getInsCompanyList.json";
	public static final String INSURANCE = WEB_ROOT + "h5_user/www/views/insurance.html";
	public static final String QUERYINSPRODUCTLIST = WEB_ROOT + "ins2c/queryInsProductList.json";
	public static final String QUERYINSSHOPSLIST = WEB_ROOT + "ins2c/queryInsShopsList.json";

	/**
	 * Shop browsing data: filters, detail, likes and filtered lists.
	 */
	public static final String WEB_SHOPS_FILTERS=WEB_ROOT+"lbs/getFilters.json";

	public static final String WEB_SHOPS_DETAIL=WEB_ROOT+"lbs/getBusinessShop.json";

	public static final String WEB_SHOPS_LIKE=WEB_ROOT+"shop/like.json";

	public static final String GETFILTERBUSINESSSHOPS = WEB_ROOT+"lbs/getFilterBusinessShops.json";
	public static final String QUERYSHOPBANNER = WEB_ROOT+"user/setting/queryShopBanner.json";

	/**
	 * The service provider list, detail, payment submission and payment result follow.
	 * WEB_PAY_RESPOND_URL and AUTH_PAY resolve to the same address.
	 */
	public static final String DETAILCATS = WEB_ROOT+"shop/detailcats.json";
	//服务认证 服务商列表
	public static final String WEB_SERVERLIST_URL = WEB_ROOT+"shop/auth/list.json";
	//服务认证 服务详情
	public static final String WEB_SERVERDETAIL_URL = WEB_ROOT+"shop/auth/detail.json";
	//服务认证 提交支付
	public static final String WEB_PAY_SUBMIT_URL = WEB_ROOT+"shop/auth/submit.json";
	//服务认证 支付结果
	public static final String WEB_PAY_RESPOND_URL = WEB_ROOT+"shop/auth/respond.json";

	// 装修店铺接口
	public static final String WEB_SHOP_DECORATE_URL = WEB_ROOT+"shop/setting/list.json";
	// 装修店铺公告接口
	public static final String WEB_SHOP_DECORATE_OPENNOTICE_URL = WEB_ROOT+"shop/notice/set.json";
	// 装修店铺添加图片接口
	public static final String WEB_SHOP_DECORATE_ADDIMAGE_URL = WEB_ROOT+"shop/setting/setbanner.json";
	// 装修店铺删除图片接口
	public static final String WEB_SHOP_DECORATE_DELETEIMAGE_URL = WEB_ROOT+"shop/setting/delbanner.json";

	//商品列表接口
	public static final String WEB_GOODSLIST_URL = WEB_ROOT + "shop/goods/list.json";
	//保存商品接口
	public static final String WEB_SAVEGOODS_URL = WEB_ROOT + "shop/goods/savegoods.json";
	//graoup提交
	public static final String WEB_SAVEGROUP_URL = WEB_ROOT + "shop/activity/save.json";
	//获取店铺分类
	public static final String WEB_CATEGORY_SECOND_URL = WEB_ROOT + "shop/goods/getshopcats.json";
	//获得商品分类接口
	public static final String WEB_GET_CATEGORY_URL = WEB_ROOT + "shop/goods/getmyshopcats.json";
	//添加分类
	public static final String WEB_ADD_CATEGORY_URL = WEB_ROOT + "shop/goods/addcat.json";
	//获取商品详情
	public static final String WEB_GET_GOODS_DETAIL_URL = WEB_ROOT + "shop/goods/detail.json";
	//批量管理
	public static final String WEB_BATCH_MANAGER_URL = WEB_ROOT + "shop/goods/batchedit.json";
	//编辑商品
	public static final String WEB_EDITGOODS_URL = WEB_ROOT + "shop/goods/editgoods.json";
	//编辑商品图片接口1
	public static final String WEB_EDITGOODS_ADD_URL = WEB_ROOT + "shop/gallery/add.json";
	// 复制商品
	public static final String COPY_DATA = WEB_ROOT + "shop/goods/copy.json";
	//编辑商品图片接口2
	public static final String WEB_EDITGOODS_ADD_DETAIL_URL = WEB_ROOT + "shop/gallery/adddetail.json";
	//删除商品图片接口
	public static final String WEB_EDITGOODS_DEL_URL = WEB_ROOT + "shop/gallery/del.json";
	//商品基本资料设置接口
	public static final String WEB_EDITGOODS_SET_URL = WEB_ROOT + "shop/goods/setgoods.json";
	//团获得
	public static final String WEB_GROUP_GET_URL = WEB_ROOT + "shop/activity/get.json";
	//编辑团购
	public static final String WEB_GROUP_EDIT_URL = WEB_ROOT + "shop/activity/edit.json";
	//商品基本资料获取规格
	public static final String WEB_GOODSATTR_URL = WEB_ROOT + "shop/attrsetting/get.json";
	//商品基本资料保存规格
	public static final String WEB_GOODSATTR_SAVE_URL = WEB_ROOT + "shop/attrsetting/save.json";
	//订单管理列表
	public static final String WEB_ORDER_LIST_URL = WEB_ROOT + "shop/order/list.json";
	//订单详情
	public static final String WEB_ORDER_DETAIL_URL = WEB_ROOT + "shop/order/detail.json";
	//订单处理
	public static final String WEB_ORDER_OPERATION_URL = WEB_ROOT + "shop/order/operation.json";
	//物流管理列表
	public static final String WEB_ORDER_LOGISTICS_LIST_URL = WEB_ROOT + "shop/order/getlogistics.json";
	//发送消息
	public static final String WEB_ORDER_MSG_SEND = WEB_ROOT + "shop/order/updateToOrder.json";
	//营销活动列表
	public static final String WEB_MARKET_LIST = WEB_ROOT + "act/queryActivityList.json";
	//查询活动banner
	public static final String WEB_MARKET_BAE = WEB_ROOT + "act/queryActBanner.json";
	//活动报名
	public static final String ACTIVITY_APPLY = WEB_ROOT + "act/createActivityShopUser.json";

	//优惠券列表
	public static final String WEB_COUPONS_LIST_URL = WEB_ROOT + "shop/order/list.json";

	//购物分享
	public static final String SHOP_SHOPPING = WEB_ROOT + "h5_user/www/views/shop_shopping.html";
	//订餐分享
	public static final String SHOP_DINNER = WEB_ROOT + "h5_user/www/views/shop_dinner.html";

	//发送短信
	public static final String ACCOUNT_SENDCODE = WEB_ROOT+"shop/shopAccountCenter/sms.json";
	//验证短信
	public static final String ACCOUNT_VERIFY = WEB_ROOT+"shop/shopAccountCenter/verifyCode.json";
	//修改密码
	public static final String ACCOUNT_UPDATEPASS = WEB_ROOT+"shop/shopAccountCenter/updateAccountPwd.json";

	//用户列表
	public static final String USER_ORDER_LIST = WEB_ROOT + "shop/users/list.json";
	//用户订单
	public static final String USER_ORDER_DETAIL = WEB_ROOT + "shop/users/orders.json";

	//预订，的美食
	public static final String CUSTOMET_YD_FOOD = WEB_ROOT+"shop/order/getorderdishes.json";
	//添加的美食
	public static final String ALLSHOP_FOOD = WEB_ROOT+"shop/goods/parentlist.json";
	//批量添加
	public static final String BATCH_ADD = WEB_ROOT+"shop/goods/batchadd.json";
	//获取父级店铺分类
	public static final String PATENT_CATEGORY = WEB_ROOT+"shop/goods/getParentsShopCats.json";
	//优惠券更新
	public static final String UPDATE_COUPON = WEB_ROOT+"shop/bonus/updateBonus.json";
	//优惠券添加
	public static final String ADD_COUPON = WEB_ROOT+"shop/bonus/addBonus.json";
	//保险列表
	public static final String INSURANCE_LIST = WEB_ROOT+"shop/insurance/list.json";
	//保险详情
	public static final String INSURANCE_DETAIL = WEB_ROOT+"shop/insurance/detail.json";
	//保险提交
	public static final String INSURANCE_SUBMIT = WEB_ROOT+"shop/insurance/submit.json";
	//保险支付结果
	public static final String INSURANCE_PAY = WEB_ROOT+"shop/insurance/respond.json";
	//服务认证支付结果
	public static final String AUTH_PAY = WEB_ROOT+"shop/auth/respond.json";

	/**
	 * 获取店铺列表接口路径
	 */
	public static final String GET_SHOP_BY_FILTER = WEB_ROOT + "lbs/getShopByFilter.json";
	/**
	 * 收藏或取消收藏
	 */
	public static final String COLLECTION = WEB_ROOT+"shop/collection.json";
	/**
	 * 获取我的收藏接口
	 */
	public static final String GET_SHOP_BY_BUSINESSLIST = WEB_ROOT+"lbs/getShopByBusinessList.json";
	/**
	 * 店铺详情
	 */
	public static final String WEB_SHOPS_INFO = WEB_ROOT + "h5_user/www/views/shop_";


	/**
	 *快购，底餐，工服
	 */
	public static final String SHOP_INDEX_BASE_INFO = WEB_ROOT + "h5_user/www/views/shop_index_base_info.html";

	/**
	 *美食详情
	 */
	public static final String H5_FOOD_DETAIL = WEB_ROOT + "h5_user/www/views/food_detail.html";
	/**
	 * Page addresses under "h5_user/www/views/" are plain .html files on WEB_ROOT, opened in a web
	 * view instead of being fetched as JSON.
	 */
	public static final String H5_GOODS_DETAIL = WEB_ROOT + "h5_user/www/views/goodsdetail.html";
	/**
	 * Activity pages for preview, sign-up, participant list and voting sit together.
	 */
	public static final String H5_PREVIEW = WEB_ROOT + "h5_user/www/views/activity-preview.html";

	public static final String H5_BAOM = WEB_ROOT + "h5_user/www/views/activity-baom.html";
	public static final String H5_USER_LIST = WEB_ROOT + "h5_user/www/views/activity-userlist.html";
	public static final String H5_VOTE = WEB_ROOT + "h5_user/www/views/activity-vote.html";
	public static final String H5_SHOP_COMMENT = WEB_ROOT + "h5_user/www/views/shop_comment.html";

	/**
	 * SHOP_RESTAURANT_DINNER_NEW holds this same address.
	 */
	public static final String H5_SHOP_RESTAURANT_DINNER = WEB_ROOT + "h5_user/www/views/shop_restaurant_dinner.html";

	//收藏查询列表
	public static final String QUERYSHOPCOLLECTION = WEB_ROOT+"user/setting/queryShopCollection.json";
	//商铺详情
	public static final String SHOP_DETAIL = WEB_ROOT+"shop/detail.json";

	//购物车列表
	public static final String FLOWS_CARTLIST = WEB_ROOT+"flows/cartlist.json";

	//预约
	public static final String CREATE_DINNER = WEB_ROOT+"flows/createDinner.json";

	/**
	 * Same value as CREATE_DINNER.
	 */
	public static final String CREATEDINNER = WEB_ROOT+"flows/createDinner.json";

	//修改预订信息
	public static final String UPDATEOREDERDINNER = WEB_ROOT+"shop/order/updateOrederDinner.json";

	//订餐分享
	public static final String SHOP_RESTAURANT_DINNER_NEW = WEB_ROOT + "h5_user/www/views/shop_restaurant_dinner.html";
	//订餐分享
	public static final String SHOP_RESORDER_TDINNER_ASS = WEB_ROOT + "h5_user/www/views/shop_resorder_tdinner_ass.html";

	/**
	 * Version check endpoint, used to decide whether an update is offered.
	 */
	public static final String UPDATE_VERSION = WEB_ROOT + "version/config.json";

	/**
	 * Payment flow: fetch the available payment methods and the payment information for an order.
	 */
	public static final String ALLMETHOD = WEB_ROOT + "payment/allmethod.json";

	/**
	 * Wallet signing state: sign, unsign, and update the stored signing details.
	 */
	public static final String WALLET_UNSIGN = WEB_ROOT + "wallet/unsign.json";
	public static final String WALLET_SIGN = WEB_ROOT + "wallet/sign.json";
	public static final String UPDATE_PAY_SIGN = WEB_ROOT + "wallet/updatePaymentUserSignInfo.json";
	public static final String GETPAYINFO = WEB_ROOT + "payment/getpayinfo.json";


	//数据库 搜索记录
	public static final int PAGE_NO = 20; //查询记录每页20条
	/**
	 * Local SQLite database holding search history. The table and its id, title and datetime
	 * columns are named below, and PAGE_NO sets how many rows each page of history returns.
	 */
	public static final String DB_NAME_HUIWU = "shopping.db";// 数据库名
	public static final String TABLE_NAME_HISTORY = "search_history";// 搜索记录表名
	public static final String FIELD_HISTORY_DATETIME = "history_datetime";
	public static final String FIELD_HISTORY_ID = "history_id";
	public static final String FIELD_HISTORY_TITLE = "history_title";

	/**
	 * Keys for values passed between screens in intent extras.
	 */
	public final static String INTENT_NAME = "name";// 传递信息的
	public final static String INTENT_TALK_ID = "talkId";// 传递信息的

	/**
	 * Starts as null and is not assigned by the code here, so readers must handle null.
	 */
	public static String DEFAULT_TOKEN = null;


}
