// Stand-in server (stubs/server): the endpoints of the program (util.constant.Constants) and the account
// endpoints both generations share. Each reply is computed from the data in Db and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Db.*;
import static stubserver.StubServer.arr;
import static stubserver.StubServer.on;

/**
 * register installs every handler through on, ending with OldRoutes.register. Each handler reads
 * the Req, reads or changes the shared tables in Db and returns a JSON value, number or message, a
 * Raw body for HTML and the upload answer, or throws Fail with a code and text. Logins bind a
 * token to the userId in tokens, while getToken and logout map a token to 0. Filtered shop lists
 * go through filterShops, which drops and sorts rows, and then page with 20; getQiniuToken records
 * each upload key under a one-time token that /qiniu/upload removes before keeping the file in
 * Pages.uploads.
 */
class Routes {

	static void register() {
		accounts();
		home();
		mine();
		shops();
		community();
		wallet();
		OldRoutes.register();
	}

	// ---------------------------------------------------------------- accounts (both generations)

	static JsonObject userInfo(JsonObject u, String t) {
		JsonObject o = copy(u, "userId", "mobile", "userName", "userNo", "perImgUrl", "sex");
		o.addProperty("t", t);
		o.addProperty("isHasPwd", str(u, "password").isEmpty() ? 1 : 0); // 1 = no password yet (the app then offers to set one)
		o.addProperty("isLogin", true);
		return o;
	}

	static JsonObject userByMobile(String mobile) {
		return find("users", "mobile", mobile);
	}

	/** Binds token t (kept when known, as the older screens log in with the token they hold) or a new one. */
	static String login(JsonObject u, Req r) {
		String t = r.token();
		if (t == null || t.isEmpty() || !tokens.containsKey(t) || (tokens.get(t) != 0 && tokens.get(t) != num(u, "userId"))) t = newToken();
		tokens.put(t, num(u, "userId"));
		return t;
	}

	static void captchaIfSent(Req r) {
		String c = r.s("code");
		if (c != null && !captchas.remove(c.trim())) throw new Fail(100, "图形验证码错误");
	}

	static JsonObject newUser(String mobile, String pwd) {
		JsonObject u = new JsonObject();
		int id = nextId("users", "userId");
		u.addProperty("userId", id);
		u.addProperty("mobile", mobile);
		u.addProperty("password", pwd == null ? "" : pwd);
		u.addProperty("userName", "用户" + mobile.substring(7));
		u.addProperty("sex", "1");
		u.addProperty("perImgUrl", "");
		u.addProperty("userNo", String.format("U%04d", id));
		u.addProperty("tradePassword", "");
		u.add("areas", new JsonArray());
		u.add("icons", new JsonArray());
		for (int c : new int[]{1, 2, 3, 4}) u.getAsJsonArray("icons").add(c);
		add("users", u);
		return u;
	}

	/** Upload tokens handed out by getQiniuToken, with the key each one may store. */
	static final Map<String, String> uploadTokens = new java.util.concurrent.ConcurrentHashMap<>();

	static void accounts() {
		// register: SMS (older screens add the picture captcha as code), then the account
		on("/users/reg/sms.json", r -> {
			String m = r.need("mobile", "手机号");
			checkMobile(m);
			captchaIfSent(r);
			if (userByMobile(m) != null) throw new Fail(1, "该手机号已注册");
			sendSms(m, "register");
			return "验证码已发送";
		});
		on("/users/reg/verifyCode.json", r -> {
			String m = r.need("mobile", "手机号");
			String c = sms.get(m);
			if (c == null || !c.equals(r.need("code", "验证码"))) throw new Fail(1, "验证码错误");
			return "验证成功";
		});
		on("/users/reg/reg.json", r -> {
			String m = r.need("mobile", "手机号");
			String pwd = r.need("password", "密码");
			checkMobile(m);
			if (userByMobile(m) != null) throw new Fail(1, "该手机号已注册");
			useSms(m, r.need("code", "验证码"));
			return userInfo(newUser(m, pwd), "");
		});
		// log in
		on("/users/plogin.json", r -> {
			JsonObject u = userByMobile(r.need("mobile", "手机号"));
			if (u == null || !pwdMatches(str(u, "password"), r.need("password", "密码"))) throw new Fail(1, "手机号或密码错误");
			return userInfo(u, login(u, r));
		});
		on("/users/login.json", r -> {
			JsonObject u = userByMobile(r.need("mobile", "手机号"));
			if (u == null || !pwdMatches(str(u, "password"), r.need("password", "密码"))) throw new Fail(1, "手机号或密码错误");
			return userInfo(u, login(u, r));
		});
		on("/user/getlogincode.json", r -> {
			String m = r.need("mobile", "手机号");
			checkMobile(m);
			sendSms(m, "login");
			return "验证码已发送";
		});
		on("/users/clogin.json", r -> {
			String m = r.need("mobile", "手机号");
			checkMobile(m);
			useSms(m, r.need("code", "验证码"));
			JsonObject u = userByMobile(m);
			if (u == null) u = newUser(m, "");
			return userInfo(u, login(u, r));
		});
		on("/user/getToken.json", r -> {
			String t = r.token();
			if (t == null || t.isEmpty() || !tokens.containsKey(t)) tokens.put(t = newToken(), 0);
			JsonObject o = new JsonObject();
			o.addProperty("t", t);
			return o;
		});
		on("/user/logout.json", r -> {
			r.user();
			tokens.put(r.token(), 0);
			return "已退出";
		});
		// forgotten password (also the trade password, pwdType=trade)
		on("/forget/pwd/sms.json", r -> {
			String m = r.need("mobile", "手机号");
			checkMobile(m);
			captchaIfSent(r);
			if (userByMobile(m) == null) throw new Fail(1, "该手机号未注册");
			sendSms(m, "trade".equals(r.s("pwdType")) ? "trade password" : "password");
			return "验证码已发送";
		});
		on("/forget/pwd/verifyCode.json", r -> {
			String m = r.need("mobile", "手机号");
			String c = sms.get(m);
			if (c == null || !c.equals(r.need("code", "验证码"))) throw new Fail(1, "验证码错误");
			String check = newToken();
			checkCodes.put(m, check);
			JsonObject o = new JsonObject();
			o.addProperty("mobile", m);
			o.addProperty("checkCode", check);
			return o;
		});
		on("/forget/pwd/set.json", r -> {
			String m = r.need("mobile", "手机号");
			JsonObject u = userByMobile(m);
			if (u == null) throw new Fail(1, "该手机号未注册");
			String check = r.s("checkCode");
			if (check != null) {
				if (!check.equals(checkCodes.get(m))) throw new Fail(1, "请重新验证手机号");
				checkCodes.remove(m);
				sms.remove(m);
			} else {
				useSms(m, r.need("code", "验证码"));
			}
			String pwd = r.need("password", "密码");
			if (pwd.length() < 6 && !"trade".equals(r.s("pwdType"))) throw new Fail(1, "密码至少6位");
			u.addProperty("trade".equals(r.s("pwdType")) ? "tradePassword" : "password", pwd);
			return "设置成功";
		});
		// logged-in account changes
		on("/user/setPassword.json", r -> {
			JsonObject u = r.user();
			String p = r.need("newPassword", "新密码");
			if (!p.equals(r.s("confirmPassword"))) throw new Fail(1, "两次输入的密码不一致");
			u.addProperty("password", p);
			return "设置成功";
		});
		on("/user/personalInfo/updateAccountPwd.json", r -> {
			JsonObject u = r.user();
			if (!pwdMatches(str(u, "password"), r.need("oldAccountPwd", "原密码"))) throw new Fail(1, "原密码错误");
			String p = r.need("newAccountPwd", "新密码");
			if (!p.equals(r.s("sureAccountPwd"))) throw new Fail(1, "两次输入的密码不一致");
			u.addProperty("password", p);
			return "修改成功";
		});
		on("/user/personalInfo/verifyPassword.json", r -> {
			if (!pwdMatches(str(r.user(), "password"), r.need("password", "密码"))) throw new Fail(1, "密码错误");
			return "验证成功";
		});
		on("/user/personalInfo/updateSex.json", r -> {
			String s = r.need("sex", "性别");
			if (!s.equals("0") && !s.equals("1")) throw new Fail(1, "性别有误");
			r.user().addProperty("sex", s);
			return "修改成功";
		});
		on("/user/personalInfo/updateUserName.json", r -> {
			String n = r.s("newUserName", r.s("userName", ""));
			if (n.trim().isEmpty()) throw new Fail(1, "请输入昵称");
			r.user().addProperty("userName", n.trim());
			return "修改成功";
		});
		// upload credentials: the key is the address the picture will have; the upload itself is /qiniu/upload
		on("/userportrait/getQiniuToken.json", r -> {
			JsonObject o = new JsonObject();
			String t = newToken(), key = StubServer.baseUrl() + "/upload/" + r.s("prefix", "head") + "/" + r.uid() + "-" + System.currentTimeMillis() + ".png";
			uploadTokens.put(t, key);
			o.addProperty("token", t);
			o.addProperty("key", key);
			return o;
		});
		// the cloud storage's form upload (token, key, file): answers {key, hash} as it does, not the envelope
		on("/qiniu/upload", r -> {
			String key = r.s("key", "");
			byte[] f = r.files.get("file");
			if (!key.equals(uploadTokens.remove(r.s("token", "")))) throw new Fail(401, "invalid upload token");
			if (f == null || f.length == 0) throw new Fail(400, "file is empty");
			Pages.uploads.put(key.substring(key.indexOf("/upload/") + 8), f);
			JsonObject o = new JsonObject();
			o.addProperty("key", key);
			o.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(f)));
			return new StubServer.Raw("application/json", o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		});
		on("/user/personalInfo/updateImg.json", r -> {
			String k = r.need("perImg", "头像");
			r.user().addProperty("perImgUrl", k.startsWith("http") ? k : StubServer.baseUrl() + "/upload/" + k);
			return "修改成功";
		});
		on("/user/personalInfo/updatePerImg.json", r -> {
			r.user().addProperty("perImgUrl", r.need("perImgUrl", "头像"));
			return "修改成功";
		});
		on("/saveSuggestion.json", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("userId", r.uid());
			o.addProperty("content", r.need("content", "意见"));
			o.addProperty("time", System.currentTimeMillis());
			add("suggestions", o);
			return "提交成功";
		});
	}

	// ---------------------------------------------------------------- start and home (program)

	static JsonObject version() {
		return root.getAsJsonObject("version");
	}

	static int unread(JsonObject u) {
		return u == null ? 0 : where("messages", m -> eq(m, "userId", str(u, "userId")) && !bool(m, "read")).size();
	}

	static void home() {
		on("/androidVersion.json", r -> version());
		on("/queryMyCmtyAreaList.json", r -> {
			JsonObject u = r.userOrNull();
			JsonArray a = new JsonArray();
			if (u != null) for (JsonObject ua : rows2(u, "areas")) {
				JsonObject area = find("areas", "areaId", str(ua, "areaId"));
				JsonObject o = copy(ua, "areaId", "isDefault");
				if (area != null) o.addProperty("name", str(area, "name"));
				a.add(o);
			}
			return a;
		});
		on("/queryUserMessageCount.json", r -> unread(r.userOrNull()));
		on("/queryIndex.json", r -> {
			JsonObject o = new JsonObject();
			o.add("banners", table("ads").deepCopy());
			o.add("categories", arr(where("categories", c -> num(c, "parentId") == 0)));
			o.add("articles", table("articles").deepCopy());
			o.add("tags", table("popularTags").deepCopy());
			return o;
		});
		on("/queryIndexShopList.json", r -> {
			JsonObject u = r.userOrNull();
			List<JsonObject> l = byDistance(where("shops", s -> "T001".equals(str(s, "typeCode"))), r);
			JsonArray a = new JsonArray();
			for (JsonObject s : page(l, r, 20)) a.add(shopModel(s, r, u));
			return a;
		});
		on("/queryCmtyShopHouseNearby.json", r -> {
			JsonObject u = r.userOrNull();
			JsonObject o = new JsonObject();
			JsonArray areas = new JsonArray(), packets = new JsonArray(), houses = new JsonArray();
			for (JsonObject a : page(byDistance(rows("areas"), r), r, 20)) areas.add(housing(a, r, u));
			for (JsonObject p : rows("packets")) if (num(p, "surplusNum") > 0) packets.add(redPacket(p, r, u));
			for (JsonObject h : page(rows("houses"), r, 20)) houses.add(house(h));
			o.add("areas", areas);
			o.add("packets", packets);
			o.add("houses", houses);
			return o;
		});
	}

	static List<JsonObject> rows2(JsonObject o, String k) {
		List<JsonObject> l = new ArrayList<>();
		if (o.has(k)) o.getAsJsonArray(k).forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	// ---------------------------------------------------------------- shops and malls

	static String catName(Object catId) {
		JsonObject c = find("categories", "catId", catId);
		return c == null ? "" : str(c, "name");
	}

	static boolean follows(JsonObject u, JsonObject shop) {
		return u != null && !where("follows", f -> eq(f, "userId", str(u, "userId")) && eq(f, "shopId", str(shop, "shopId"))).isEmpty();
	}

	static JsonObject shopModel(JsonObject s, Req r, JsonObject u) {
		JsonObject o = copy(s, "shopId", "name", "img", "catId", "typeCode", "latitude", "longitude", "score", "avgExpense", "discount",
				"tradeAreaName", "hasMember", "hasService", "hasInsurance", "hasActivity", "activityName", "payAvail", "parentId",
				"hasGoods", "district", "address", "tel", "authKey");
		o.addProperty("catName", catName(str(s, "catId")));
		o.addProperty("distance", meters(s, r));
		o.addProperty("user2Follow", follows(u, s));
		o.addProperty("user2Collect", u != null && !where("collects", c -> eq(c, "userId", str(u, "userId")) && eq(c, "shopId", str(s, "shopId"))).isEmpty());
		o.addProperty("user2VIP", u != null && !where("members", m -> eq(m, "userId", str(u, "userId")) && eq(m, "shopId", str(s, "shopId"))).isEmpty());
		return o;
	}

	static List<JsonObject> children(JsonObject mall) {
		return where("shops", s -> eq(s, "parentId", str(mall, "shopId")));
	}

	static JsonObject mallModel(JsonObject m, Req r, JsonObject u) {
		JsonObject o = shopModel(m, r, u);
		JsonArray imgs = new JsonArray();
		Set<String> cats = new java.util.HashSet<>();
		int shopping = 0, other = 0;
		for (JsonObject c : children(m)) {
			imgs.add(copy(c, "shopId", "img"));
			cats.add(str(c, "catId"));
			if ("shopping".equals(str(c, "authKey"))) shopping++;
			else other++;
		}
		o.add("imgList", imgs);
		o.addProperty("cateNum", cats.size());
		o.addProperty("shoppingNum", shopping);
		o.addProperty("otherNum", other);
		o.addProperty("user2Collect", follows(u, m));
		o.addProperty("score", (int) Math.round(dbl(m, "score")));
		o.addProperty("avgExpense", (int) Math.round(dbl(m, "avgExpense")));
		return o;
	}

	static boolean flag(Req r, String k) {
		return r.i(k, 0) == 1 || "true".equals(r.s(k));
	}

	/** Applies the ShopListRequest filters and sort to shops. */
	static List<JsonObject> filterShops(Req r, List<JsonObject> l) {
		// shopId of a mall (the area menu's trade-area choice, sent with the mall's name): the shops in it
		JsonObject mall = find("shops", "shopId", r.s("shopId", ""));
		boolean inMall = mall != null && "T004".equals(str(mall, "typeCode")) && r.s("keywords", "").isEmpty();
		String kw = r.s("keywords", inMall ? r.s("searchName", "") : r.s("shopName", r.s("searchName", "")));
		String district = r.s("district", "");
		int dist = r.i("distance", 0);
		String cat = r.s("catId", ""), shopCat = r.s("shopCatId", ""), type = r.s("typeCode", r.s("shopType", ""));
		l.removeIf(s -> !kw.isEmpty() && !(str(s, "name") + str(s, "address") + catName(str(s, "catId"))).contains(kw)
				|| !district.isEmpty() && !str(s, "district").equals(district) && !str(s, "regionId").equals(district)
				|| dist > 0 && meters(s, r) > dist
				|| inMall && !eq(s, "parentId", str(mall, "shopId"))
				|| !cat.isEmpty() && !cat.equals("0") && !str(s, "catId").equals(cat) && !str(s, "shopCatId").equals(cat)
				|| !shopCat.isEmpty() && !shopCat.equals("0") && !str(s, "shopCatId").equals(shopCat) && !str(s, "catId").equals(shopCat)
				|| type.startsWith("T") && !str(s, "typeCode").equals(type)
				|| flag(r, "hasService") && !bool(s, "hasService") || flag(r, "hasInsurance") && !bool(s, "hasInsurance")
				|| flag(r, "hasActivity") && !bool(s, "hasActivity") || flag(r, "hasGoods") && !bool(s, "hasGoods")
				|| flag(r, "hasMember") && !bool(s, "hasMember") || flag(r, "hasDiscount") && str(s, "discount").isEmpty()
				|| r.i("avgExpenseMax", 0) > 0 && dbl(s, "avgExpense") > r.i("avgExpenseMax", 0)
				|| dbl(s, "avgExpense") < r.i("avgExpenseMin", 0));
		String sort = r.s("sortCol", "distance");
		if (sort.contains("score")) l.sort(Comparator.comparingDouble(s -> -dbl(s, "score")));
		else if (sort.contains("avgExpense")) l.sort(Comparator.comparingDouble(s -> dbl(s, "avgExpense")));
		else byDistance(l, r);
		return l;
	}

	static JsonArray shopModels(List<JsonObject> l, Req r) {
		JsonObject u = r.userOrNull();
		JsonArray a = new JsonArray();
		for (JsonObject s : l) a.add(shopModel(s, r, u));
		return a;
	}

	static JsonArray mallModels(List<JsonObject> l, Req r) {
		JsonObject u = r.userOrNull();
		JsonArray a = new JsonArray();
		for (JsonObject s : l) a.add(mallModel(s, r, u));
		return a;
	}

	static List<JsonObject> malls() {
		return where("shops", s -> "T004".equals(str(s, "typeCode")));
	}

	static JsonObject redPacket(JsonObject p, Req r, JsonObject u) {
		JsonObject s = find("shops", "shopId", str(p, "shopId"));
		JsonObject o = copy(p, "id", "discountName", "surplusNum", "redPacketType", "discountAmount", "discountType");
		o.add("latitude", s.get("latitude"));
		o.add("longitude", s.get("longitude"));
		o.addProperty("name", str(s, "name"));
		o.addProperty("address", str(s, "address"));
		o.addProperty("distance", meters(s, r));
		o.addProperty("isHave", u != null && !where("bonuses", b -> eq(b, "userId", str(u, "userId")) && eq(b, "packetId", str(p, "id"))).isEmpty());
		return o;
	}

	static String grab(Req r, String id) {
		JsonObject u = r.user();
		JsonObject p = find("packets", "id", id);
		if (p == null) throw new Fail(1, "红包不存在");
		if (!where("bonuses", b -> eq(b, "userId", str(u, "userId")) && eq(b, "packetId", id)).isEmpty()) throw new Fail(1, "您已领取过该红包");
		if (num(p, "surplusNum") <= 0) throw new Fail(1, "红包已抢完");
		p.addProperty("surplusNum", num(p, "surplusNum") - 1);
		JsonObject b = new JsonObject();
		String orderId = digits(12);
		b.addProperty("payOrderId", orderId);
		b.addProperty("userId", num(u, "userId"));
		b.addProperty("packetId", num(p, "id"));
		b.addProperty("status", 2);
		b.addProperty("updateTime", System.currentTimeMillis());
		add("bonuses", b);
		// the user is told in a voucher message (type 2)
		JsonObject m = new JsonObject(), s = find("shops", "shopId", str(p, "shopId"));
		m.addProperty("id", nextId("messages", "id"));
		m.addProperty("userId", num(u, "userId"));
		m.addProperty("type", 2);
		m.addProperty("title", "领取成功");
		m.addProperty("content", "您已领取" + str(s, "name") + "的" + str(p, "discountName"));
		m.addProperty("bannerImg", str(s, "img"));
		m.addProperty("createTime", now());
		m.addProperty("read", false);
		add("messages", m);
		return orderId;
	}

	static void shops() {
		on("/queryCategoryAll.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : where("categories", c -> num(c, "parentId") == 0)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", str(c, "catId"));
				o.addProperty("name", str(c, "name"));
				// the screens pick from the grandsonName grids: two-level data gives one group holding the subcategories
				JsonArray kids = new JsonArray(), group = new JsonArray();
				for (JsonObject k : where("categories", k -> eq(k, "parentId", str(c, "catId")))) {
					JsonObject ko = new JsonObject();
					ko.addProperty("id", str(k, "catId"));
					ko.addProperty("name", str(k, "name"));
					kids.add(ko);
				}
				if (kids.size() > 0) {
					JsonObject g = new JsonObject();
					g.addProperty("id", str(c, "catId"));
					g.addProperty("name", str(c, "name"));
					g.add("grandsonName", kids);
					group.add(g);
				}
				o.add("childName", group);
				a.add(o);
			}
			return a;
		});
		on("/querySubregion.json", r -> {
			String parent = r.s("parentId", "321");
			JsonArray a = new JsonArray();
			for (JsonObject g : where("regions", g -> eq(g, "parentId", parent))) a.add(copy(g, "regionId", "regionName", "parentId"));
			return a;
		});
		on("/queryRegionByTradeArea.json", r -> {
			String district = r.s("district", "");
			JsonArray a = new JsonArray();
			if ("1".equals(r.s("typeCode"))) {
				Set<String> seen = new java.util.HashSet<>();
				for (JsonObject ar : rows("areas"))
					if ((district.isEmpty() || str(ar, "district").equals(district)) && seen.add(str(ar, "tradingArea"))) {
						JsonObject o = new JsonObject();
						o.addProperty("shopId", str(ar, "areaId"));
						o.addProperty("typeCode", "1");
						o.addProperty("name", str(ar, "tradingArea"));
						a.add(o);
					}
			} else {
				for (JsonObject m : malls())
					if (district.isEmpty() || str(m, "district").equals(district) || str(m, "regionId").equals(district)) a.add(copy(m, "shopId", "typeCode", "name"));
			}
			return a;
		});
		on("/queryShopList.json", r -> shopModels(page(filterShops(r, rows("shops")), r, 20), r));
		on("/shop/queryMapByShopAll.json", r -> {
			List<JsonObject> l = filterShops(r, rows("shops"));
			JsonObject o = new JsonObject();
			// flag: red packets are to be had at the shops found
			o.addProperty("flag", l.stream().anyMatch(s -> !where("packets", p -> eq(p, "shopId", str(s, "shopId")) && num(p, "surplusNum") > 0).isEmpty()));
			o.add("shop", shopModels(page(l, r, 20), r));
			return o;
		});
		on("/queryTradeAreaShopList.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject m : byDistance(malls(), r)) {
				JsonObject o = copy(m, "name", "img", "latitude", "longitude");
				o.add("id", m.get("shopId"));
				a.add(o);
			}
			return a;
		});
		on("/queryShopByTradeArea.json", r -> {
			// the malls among the ids, and the malls the other ids' shops are in
			Set<Integer> ids = idList(r.s("ids", r.s("shopId", "")));
			for (JsonObject s : rows("shops")) if (ids.contains(num(s, "shopId")) && num(s, "parentId") > 0) ids.add(num(s, "parentId"));
			return mallModels(byDistance(where("shops", s -> ids.contains(num(s, "shopId")) && "T004".equals(str(s, "typeCode"))), r), r);
		});
		on("/queryShopByTradeAreaList.json", r -> {
			List<JsonObject> l = malls();
			String type = r.s("shopType", r.s("typeCode", "T004"));
			l.removeIf(s -> !str(s, "typeCode").equals(type));
			Req r2 = new Req(r.path, without(r.p, "shopType", "typeCode"));
			return mallModels(page(filterShops(r2, l), r, 20), r);
		});
		on("/queryTradeAreaByshop.json", r -> {
			String mall = r.need("shopId", "商场");
			// the mall screens send the mall's own name along as shopName: not a filter on its shops
			Req r2 = new Req(r.path, without(r.p, "shopId", "shopName"));
			return shopModels(page(filterShops(r2, where("shops", s -> eq(s, "parentId", mall))), r, 20), r);
		});
		on("/queryShopByBanner.json", r -> {
			JsonObject s = find("shops", "shopId", r.need("shopId", "商铺"));
			if (s == null) throw new Fail(1, "商铺不存在");
			JsonArray urls = new JsonArray();
			urls.add(str(s, "img"));
			for (JsonObject c : children(s)) urls.add(str(c, "img"));
			JsonObject o = new JsonObject();
			o.add("url", urls);
			JsonArray a = new JsonArray();
			a.add(o);
			return a;
		});
		on("/queryTradeAreaByShoppingMall.json", r -> {
			// the malls of the trading area that shopId belongs to
			JsonObject s = find("shops", "shopId", r.need("shopId", "商场"));
			if (s == null) throw new Fail(1, "商场不存在");
			return mallModels(byDistance(where("shops", m -> "T004".equals(str(m, "typeCode")) && eq(m, "tradeAreaName", str(s, "tradeAreaName"))), r), r);
		});
		on("/queryByShopIds.json", r -> {
			Set<Integer> ids = idList(r.need("shopIds", "商铺"));
			JsonArray a = new JsonArray();
			for (JsonObject s : rows("shops"))
				if (ids.contains(num(s, "shopId"))) {
					JsonObject o = copy(s, "shopId", "name", "img", "catId", "typeCode", "tradeAreaName");
					o.addProperty("has_discount", str(s, "discount").isEmpty() ? 0 : 1);
					for (String k : new String[]{"hasGoods", "payAvail", "hasActivity", "hasMember"}) o.addProperty(k, bool(s, k) ? 1 : 0);
					a.add(o);
				}
			return a;
		});
		on("/queryShopPopularTag.json", r -> {
			List<JsonObject> l = new ArrayList<>();
			table("popularTags").forEach(e -> {
				JsonObject o = new JsonObject();
				o.add("keywords", e);
				l.add(o);
			});
			return arr(page(l, r, 8));
		});
		on("/saveRecord.json", r -> {
			JsonObject u = r.user();
			String shopId = r.need("shopId", "商铺");
			int type = r.i("type", 1);
			where("records", x -> eq(x, "userId", str(u, "userId")) && eq(x, "shopId", shopId)).forEach(x -> remove("records", x));
			JsonObject o = new JsonObject();
			o.addProperty("recordId", nextId("records", "recordId"));
			o.addProperty("userId", num(u, "userId"));
			o.addProperty("shopId", Integer.parseInt(shopId));
			o.addProperty("type", type);
			o.addProperty("time", System.currentTimeMillis());
			add("records", o);
			return "";
		});
		// vouchers (red packets)
		on("/shop/queryMapByRedPacket.json", r -> {
			JsonObject u = r.userOrNull();
			int dist = r.i("distance", 0);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject p : rows("packets")) {
				JsonObject o = redPacket(p, r, u);
				if (dist <= 0 || num(o, "distance") <= dist) l.add(o);
			}
			l.sort(Comparator.comparingInt(o -> num(o, "distance")));
			return arr(page(l, r, 20));
		});
		on("/shop/saveByBonus.json", r -> grab(r, r.need("id", "红包")));
		on("/cmty/saveByBonus.json", r -> grab(r, r.need("id", "红包")));
	}

	static Map<String, String> without(Map<String, String> p, String... keys) {
		Map<String, String> m = new LinkedHashMap<>(p);
		for (String k : keys) m.remove(k);
		return m;
	}

	static JsonArray comments(Req r, List<JsonObject> l) {
		l.sort(Comparator.comparingLong(c -> -Long.parseLong(str(c, "createTime"))));
		JsonArray a = new JsonArray();
		for (JsonObject c : page(l, r, 20)) {
			JsonObject s = find("shops", "shopId", str(c, "shopId")), u = find("users", "userId", str(c, "userId"));
			JsonObject o = copy(c, "id", "shopId", "userId", "content", "score", "img", "createTime", "likeNum");
			o.addProperty("imgList", str(c, "img"));
			o.addProperty("shopName", str(s, "name"));
			o.addProperty("shopScore", str(s, "score"));
			o.addProperty("avgExpense", str(s, "avgExpense"));
			o.addProperty("cost", c.has("cost") ? str(c, "cost") : str(s, "avgExpense"));
			o.addProperty("viewNum", num(c, "viewNum"));
			o.addProperty("distance", s == null ? 0 : meters(s, r));
			o.addProperty("userName", str(u, "userName"));
			o.addProperty("perImgUrl", str(u, "perImgUrl"));
			a.add(o);
		}
		return a;
	}

	// ---------------------------------------------------------------- mine (program)

	static long now() {
		return System.currentTimeMillis();
	}

	/** A voucher's status: 2 valid, 3 used, 4 expired (a valid one past its end date). Its orderType: 2 = a shop's red packet (6 = a community's). */
	static int bonusStatus(JsonObject b, JsonObject p) {
		int s = num(b, "status");
		return s == 2 && Long.parseLong(str(p, "dayEnd")) < now() ? 4 : s;
	}

	static JsonObject bonusOf(Req r) {
		JsonObject b = find("bonuses", "payOrderId", r.need("orderId", "红包"));
		if (b == null || num(b, "userId") != r.uid()) throw new Fail(1, "红包不存在");
		return b;
	}

	static void mine() {
		on("/queryByfollowList.json", r -> {
			JsonObject u = r.user();
			int type = r.i("followType", 0);
			JsonArray a = new JsonArray();
			List<JsonObject> l = where("follows", f -> eq(f, "userId", str(u, "userId")) && num(f, "followType") == type);
			for (JsonObject f : type == 0 ? page(l, r, 20) : l) {
				JsonObject s = find("shops", "shopId", str(f, "shopId"));
				if (s == null) continue;
				JsonObject o = type == 1 ? mallModel(s, r, u) : shopModel(s, r, u);
				o.add("followId", f.get("followId"));
				a.add(o);
			}
			return a;
		});
		on("/deleteFollow.json", r -> {
			JsonObject f = find("follows", "followId", r.need("followId", "关注"));
			if (f == null || num(f, "userId") != r.uid()) throw new Fail(1, "关注不存在");
			remove("follows", f);
			return "已取消关注";
		});
		on("/queryCollectByUserId.json", r -> {
			JsonObject u = r.user();
			Map<String, JsonObject> byShop = new LinkedHashMap<>();
			for (JsonObject c : where("collects", c -> eq(c, "userId", str(u, "userId")) && eq(c, "type", r.s("type", "1")))) {
				JsonObject s = find("shops", "shopId", str(c, "shopId"));
				JsonObject g = find("goods", "goodsid", str(c, "goodsId"));
				JsonObject group = byShop.computeIfAbsent(str(c, "shopId"), k -> {
					JsonObject o = new JsonObject();
					o.addProperty("shopId", num(c, "shopId"));
					o.addProperty("name", str(s, "name"));
					o.add("goods", new JsonArray());
					return o;
				});
				JsonObject go = new JsonObject();
				go.addProperty("goodsId", str(c, "goodsId"));
				go.addProperty("goodsName", str(g, "goodsname"));
				go.addProperty("img", str(g, "goodsthumb"));
				go.addProperty("collectId", str(c, "collectId"));
				group.getAsJsonArray("goods").add(go);
			}
			return arr(byShop.values());
		});
		on("/saveCollect.json", r -> {
			JsonObject u = r.user();
			String shopId = r.need("shopId", "商铺"), goodsId = r.s("goodsId", "");
			List<JsonObject> l = where("collects", c -> eq(c, "userId", str(u, "userId")) && eq(c, "shopId", shopId) && str(c, "goodsId").equals(goodsId) && eq(c, "type", r.s("type", "1")));
			if (!l.isEmpty()) {
				l.forEach(c -> remove("collects", c));
				return "已取消收藏";
			}
			JsonObject c = new JsonObject();
			c.addProperty("collectId", nextId("collects", "collectId"));
			c.addProperty("userId", num(u, "userId"));
			c.addProperty("shopId", Integer.parseInt(shopId));
			c.addProperty("goodsId", goodsId);
			c.addProperty("type", r.i("type", 1));
			add("collects", c);
			return "收藏成功";
		});
		on("/qeuryRecordByUser.json", r -> {
			JsonObject u = r.user();
			int type = r.i("type", 1);
			List<JsonObject> l = where("records", x -> eq(x, "userId", str(u, "userId")) && num(x, "type") == type);
			l.sort(Comparator.comparingLong(x -> -Long.parseLong(str(x, "time"))));
			JsonArray a = new JsonArray();
			for (JsonObject x : page(l, r, 20)) {
				JsonObject o;
				if (type == 3) {
					o = copy(x, "name", "bannerImg", "link", "linkType", "linkParam", "typeName");
				} else {
					JsonObject s = find("shops", "shopId", str(x, "shopId"));
					if (s == null) continue;
					o = type == 2 ? mallModel(s, r, u) : shopModel(s, r, u);
				}
				o.add("id", x.get("recordId"));
				o.add("recordId", x.get("recordId"));
				a.add(o);
			}
			return a;
		});
		// delete type 1 = shop and mall records (recordId is the shopId), 2 = the other records (query type 3)
		on("/deleteRecord.json", r -> {
			int uid = r.uid(), type = r.i("type", 1);
			String id = r.need("recordId", "记录");
			List<JsonObject> l = where("records", x -> num(x, "userId") == uid && (type == 2 ? num(x, "type") == 3 && eq(x, "recordId", id) : num(x, "type") != 3 && eq(x, "shopId", id)));
			if (l.isEmpty()) throw new Fail(1, "记录不存在");
			l.forEach(x -> remove("records", x));
			return "已删除";
		});
		on("/deleteAllRecord.json", r -> {
			int uid = r.uid(), type = r.i("type", 0);
			where("records", x -> num(x, "userId") == uid && (type == 0 || (type == 2) == (num(x, "type") == 3))).forEach(x -> remove("records", x));
			return "已清空";
		});
		// messages
		on("/queryUserMessageConfig.json", r -> {
			JsonObject u = r.user();
			JsonArray a = new JsonArray();
			for (JsonObject t : rows("messageTypes")) {
				List<JsonObject> l = where("messages", m -> eq(m, "userId", str(u, "userId")) && eq(m, "type", str(t, "type")));
				l.sort(Comparator.comparingLong(m -> -Long.parseLong(str(m, "createTime"))));
				JsonObject o = copy(t, "type", "name", "img");
				o.addProperty("content", l.isEmpty() ? "" : str(l.get(0), "content"));
				o.addProperty("createTime", l.isEmpty() ? "" : str(l.get(0), "createTime"));
				o.addProperty("readNum", String.valueOf(l.stream().filter(m -> !bool(m, "read")).count()));
				a.add(o);
			}
			return a;
		});
		on("/queryUserMessage.json", r -> {
			JsonObject u = r.user();
			List<JsonObject> l = where("messages", m -> eq(m, "userId", str(u, "userId")) && eq(m, "type", r.s("type", "1")));
			l.sort(Comparator.comparingLong(m -> -Long.parseLong(str(m, "createTime"))));
			JsonArray a = new JsonArray();
			for (JsonObject m : page(l, r, 20)) a.add(copy(m, "id", "type", "title", "content", "bannerImg", "createTime", "read"));
			return a;
		});
		on("/updateUserMessageAll.json", r -> {
			int uid = r.uid();
			where("messages", m -> num(m, "userId") == uid && eq(m, "type", r.s("type", "1"))).forEach(m -> m.addProperty("read", true));
			return "";
		});
		on("/deleteByUserMessageId.json", r -> {
			JsonObject m = find("messages", "id", r.need("id", "消息"));
			if (m == null || num(m, "userId") != r.uid()) throw new Fail(1, "消息不存在");
			remove("messages", m);
			return "已删除";
		});
		// vouchers
		on("/shop/queryByBonus.json", r -> {
			JsonObject u = r.user();
			Set<Integer> st = idList(r.s("status", "2"));
			String cat = r.s("catId", "");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject b : where("bonuses", b -> eq(b, "userId", str(u, "userId")))) {
				JsonObject p = find("packets", "id", str(b, "packetId")), s = find("shops", "shopId", str(p, "shopId"));
				int status = bonusStatus(b, p);
				if (!st.contains(status) || !cat.isEmpty() && !eq(p, "catId", cat)) continue;
				JsonObject o = copy(p, "discountName", "discountAmount", "discountType", "dayEnd", "groupId", "desc");
				o.add("payOrderId", b.get("payOrderId"));
				o.add("updateTime", b.get("updateTime"));
				o.addProperty("status", status);
				o.addProperty("orderName", str(s, "name"));
				o.addProperty("orderType", 2);
				o.addProperty("img", str(s, "img"));
				l.add(o);
			}
			l.sort(Comparator.comparingLong(o -> -Long.parseLong(str(o, "updateTime"))));
			return arr(page(l, r, 20));
		});
		on("/shop/queryByBonusInfo.json", r -> {
			JsonObject b = bonusOf(r);
			JsonObject p = find("packets", "id", str(b, "packetId")), s = find("shops", "shopId", str(p, "shopId"));
			JsonObject o = copy(p, "discountName", "discountAmount", "discountType", "dayBegin", "dayEnd", "instructions", "desc", "groupId");
			o.addProperty("name", str(s, "name"));
			o.addProperty("img", str(s, "img"));
			o.addProperty("status", bonusStatus(b, p));
			o.addProperty("orderType", 2);
			o.addProperty("parentGroupId", num(s, "parentId"));
			o.addProperty("isGroup", num(s, "parentId") > 0 ? 1 : 0);
			return o;
		});
		on("/shop/queryBonusByApplyShopAll.json", r -> {
			JsonObject b = bonusOf(r);
			JsonObject p = find("packets", "id", str(b, "packetId")), s = find("shops", "shopId", str(p, "shopId"));
			List<JsonObject> l = new ArrayList<>();
			l.add(s);
			if ("T004".equals(str(s, "typeCode"))) l.addAll(children(s));
			JsonArray a = new JsonArray();
			for (JsonObject x : byDistance(l, r)) {
				JsonObject o = copy(x, "shopId", "catId", "score", "avgExpense", "hasInsurance", "hasActivity", "payAvail", "activityName", "latitude", "longitude", "address");
				o.addProperty("shopName", str(x, "name"));
				o.addProperty("shopImgUrl", str(x, "img"));
				o.addProperty("catName", catName(str(x, "catId")));
				o.addProperty("distance", meters(x, r));
				a.add(o);
			}
			return a;
		});
		on("/cmty/queryBonusByAreaList.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject ar : byDistance(where("areas", x -> num(x, "discount") > 0), r)) {
				JsonObject o = copy(ar, "areaId", "district", "address", "discount", "img");
				o.addProperty("areaName", str(ar, "name"));
				JsonArray names = new JsonArray();
				for (int id : ints(ar, "shopIds")) names.add(str(find("shops", "shopId", id), "name"));
				o.add("shopNames", names);
				a.add(o);
			}
			return a;
		});
		on("/queryUserByComment.json", r -> comments(r, where("comments", c -> num(c, "userId") == r.uid())));
		on("/queryMemberAll.json", r -> {
			int uid = r.uid();
			String cat = r.s("shopCatId", "");
			JsonArray a = new JsonArray();
			for (JsonObject m : where("members", m -> num(m, "userId") == uid)) {
				JsonObject s = find("shops", "shopId", str(m, "shopId"));
				if (!cat.isEmpty() && !cat.equals("0") && !eq(s, "catId", cat)) continue;
				JsonObject o = copy(m, "shopId", "userId", "memberCode", "integralTotal");
				o.addProperty("shopName", str(s, "name"));
				o.addProperty("shopCatId", num(s, "catId"));
				a.add(o);
			}
			// no cards: empty data (the member screen shows its empty state on that)
			return a.size() == 0 ? "" : a;
		});
		on("/shop/orderList.json", r -> {
			int uid = r.uid(), type = r.i("orderType", 1);
			List<JsonObject> l = where("orders", o -> num(o, "userId") == uid && num(o, "orderType") == type);
			l.sort(Comparator.comparingLong(o -> -Long.parseLong(str(o, "createTime"))));
			JsonArray a = new JsonArray();
			for (JsonObject o : page(l, r, 20)) {
				JsonObject s = find("shops", "shopId", str(o, "shopId"));
				JsonObject x = copy(o, "payOrderId", "shopId", "status", "meetAmount", "realAmount", "createTime", "id", "dinnerTime");
				x.addProperty("shopName", str(s, "name"));
				x.addProperty("img", str(s, "img"));
				x.addProperty("catId", str(s, "catId"));
				a.add(x);
			}
			return a;
		});
	}

	// ---------------------------------------------------------------- community and housing

	static JsonObject housing(JsonObject a, Req r, JsonObject u) {
		JsonObject o = copy(a, "name", "district", "address", "tradingArea", "latitude", "longitude");
		o.add("id", a.get("areaId"));
		o.add("areaId", a.get("areaId"));
		JsonArray imgs = new JsonArray();
		imgs.add(str(a, "img"));
		o.add("imgUrl", imgs);
		o.addProperty("thumbnail", str(a, "img"));
		o.addProperty("distance", meters(a, r));
		boolean mine = u != null && rows2(u, "areas").stream().anyMatch(x -> eq(x, "areaId", str(a, "areaId")));
		o.addProperty("isAdd", mine);
		o.addProperty("isSigned", mine ? 1 : 0);
		o.addProperty("rentNum", where("houses", h -> eq(h, "areaId", str(a, "areaId")) && num(h, "type") == 1).size());
		o.addProperty("sellNum", where("houses", h -> eq(h, "areaId", str(a, "areaId")) && num(h, "type") == 2).size());
		return o;
	}

	static JsonObject house(JsonObject h) {
		JsonObject o = copy(h, "id", "type", "name", "thumbnail", "district", "size", "bedNum", "livingNum", "bathNum", "rentType", "price", "areaId");
		o.addProperty("isSigned", 1);
		return o;
	}

	static void community() {
		on("/queryCmtyAreaList.json", r -> {
			JsonObject u = r.userOrNull();
			String kw = r.s("keywords", "");
			double dist = r.d("distance", 0);
			double maxM = dist <= 0 ? 0 : dist <= 100 ? dist * 1000 : dist;
			// district; bizCircleId: an area of the trade area chosen (queryRegionByTradeArea typeCode=1 hands out area ids)
			String district = r.s("district", "");
			JsonObject biz = find("areas", "areaId", r.s("bizCircleId", ""));
			List<JsonObject> l = byDistance(where("areas", a -> (kw.isEmpty() || (str(a, "name") + str(a, "address") + str(a, "tradingArea")).contains(kw))
					&& (maxM == 0 || !kw.isEmpty() || meters(a, r) <= maxM) && (district.isEmpty() || str(a, "district").equals(district))
					&& (biz == null || str(a, "tradingArea").equals(str(biz, "tradingArea")))), r);
			JsonArray arr = new JsonArray();
			for (JsonObject a : page(l, r, 20)) arr.add(housing(a, r, u));
			return arr;
		});
		on("/operationMyCmtyArea.json", r -> {
			JsonObject u = r.user();
			String id = r.need("areaId", "社区");
			if (find("areas", "areaId", id) == null) throw new Fail(1, "社区不存在");
			JsonArray mine = u.getAsJsonArray("areas");
			JsonObject have = null;
			for (JsonObject x : rows2(u, "areas")) if (eq(x, "areaId", id)) have = x;
			int flag = r.i("flag", 3);
			if (flag == 2) {
				if (have != null) mine.remove(have);
			} else if (flag == 1) {
				for (JsonObject x : rows2(u, "areas")) x.addProperty("isDefault", eq(x, "areaId", id) ? 1 : 0);
			} else if (have == null) {
				JsonObject x = new JsonObject();
				x.addProperty("areaId", Integer.parseInt(id));
				x.addProperty("isDefault", mine.size() == 0 ? 1 : 0);
				mine.add(x);
			} else {
				throw new Fail(1, "您已添加该社区");
			}
			return "";
		});
		on("/queryCmtyHouseList.json", r -> {
			String kw = r.s("keywords", ""), district = r.s("district", "");
			int type = r.i("type", 1), bed = r.i("bedNum", 0), area = r.i("areaId", 0), rentType = r.i("rentType", 0);
			double pMin = r.d("priceStart", 0), pMax = r.d("priceEnd", 0), sMin = r.d("sizeStart", 0), sMax = r.d("sizeEnd", 0);
			JsonObject biz = find("areas", "areaId", r.s("bizCircleId", ""));
			List<JsonObject> l = where("houses", h -> num(h, "type") == type && (kw.isEmpty() || str(h, "name").contains(kw))
					&& (biz == null || str(find("areas", "areaId", str(h, "areaId")), "tradingArea").equals(str(biz, "tradingArea")))
					&& (district.isEmpty() || str(h, "district").equals(district)) && (bed == 0 || num(h, "bedNum") == bed)
					&& (area == 0 || num(h, "areaId") == area) && (rentType == 0 || num(h, "rentType") == rentType)
					&& dbl(h, "price") >= pMin && (pMax == 0 || dbl(h, "price") <= pMax)
					&& dbl(h, "size") >= sMin && (sMax == 0 || dbl(h, "size") <= sMax));
			int sort = r.i("sortType", 0);
			if (sort == 1) l.sort(Comparator.comparingDouble(h -> dbl(h, "price")));
			if (sort == 2) l.sort(Comparator.comparingDouble(h -> -dbl(h, "price")));
			JsonArray a = new JsonArray();
			for (JsonObject h : page(l, r, 20)) a.add(house(h));
			return a;
		});
		// the community pages' lists (the React pages call these)
		on("/queryCmtyShopList.json", r -> {
			JsonObject ar = find("areas", "areaId", r.s("areaId", r.s("id", "")));
			Set<Integer> ids = ints(ar, "shopIds");
			return shopModels(byDistance(where("shops", s -> ids.contains(num(s, "shopId"))), r), r);
		});
		on("/queryDiscountList.json", r -> {
			JsonObject u = r.userOrNull();
			JsonArray a = new JsonArray();
			for (JsonObject p : rows("packets")) if (num(p, "surplusNum") > 0) a.add(redPacket(p, r, u));
			return a;
		});
		on("/queryEnjoyByShopList.json", r -> shopModels(page(filterShops(r, where("shops", s -> !str(s, "discount").isEmpty())), r, 20), r));
		on("/queryCmtyNotificationList.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject s : rows("shops")) for (JsonObject n : rows2(s, "notices")) {
				JsonObject o = n.deepCopy();
				o.addProperty("shopName", str(s, "name"));
				a.add(o);
			}
			return a;
		});
		on("/queryCmtyServiceList.json", r -> shopModels(byDistance(where("shops", s -> bool(s, "hasService")), r), r));
	}

	// ---------------------------------------------------------------- wallet and payment

	static JsonArray cards(int uid) {
		List<JsonObject> l = where("cards", c -> num(c, "userId") == uid);
		l.sort(Comparator.comparingInt(c -> "CMBFB".equals(str(c, "bankCode")) ? 0 : 1));
		JsonArray a = new JsonArray();
		for (JsonObject c : l) a.add(copy(c, "id", "bankName", "bankCode", "bankCard", "cardType", "agrNo", "comments"));
		return a;
	}

	static JsonObject addCard(int uid, String bank, String code, String no) {
		JsonObject c = new JsonObject();
		c.addProperty("id", String.valueOf(nextId("cards", "id")));
		c.addProperty("userId", uid);
		c.addProperty("bankName", bank);
		c.addProperty("bankCode", code);
		// the card's tail: the screens show "**** **** **** " + bankCard and match a new card by it
		c.addProperty("bankCard", no.substring(Math.max(0, no.length() - 4)));
		c.addProperty("cardType", "1");
		c.addProperty("agrNo", "AGR" + digits(6));
		add("cards", c);
		return c;
	}

	static void removeCard(Req r, String id) {
		JsonObject c = find("cards", "id", id);
		if (c == null || num(c, "userId") != r.uid()) throw new Fail(1, "银行卡不存在");
		remove("cards", c);
	}

	static String form(String title, String action, Map<String, String> fields) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><form method=\"post\" action=\"" + action + "\">");
		fields.forEach((k, v) -> b.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(Pages.esc(v)).append("\">"));
		return b.append("<input type=\"submit\" value=\"确定\"></form></body></html>").toString();
	}

	/** The front-end return address of the card-binding bank page. */
	static final String BIND_FRONT_URL = "http://bindcard.example/FrontRcvResponse/BindCard_FrontRcvResponse";

	static void wallet() {
		on("/customer/BindCardList_v2", r -> cards(r.uid()));
		on("/customer/undoBindCard", r -> {
			removeCard(r, r.s("payment_user_sign_id", r.s("id", "")));
			return "解绑成功";
		});
		on("/wallet/unsign.json", r -> {
			removeCard(r, r.need("id", "银行卡"));
			return "解绑成功";
		});
		on("/wallet/updatePaymentUserSignInfo.json", r -> {
			JsonObject c = find("cards", "id", r.need("id", "银行卡"));
			if (c == null || num(c, "userId") != r.uid()) throw new Fail(1, "银行卡不存在");
			c.addProperty("comments", r.s("comments", ""));
			if (r.s("cardType") != null) c.addProperty("cardType", r.s("cardType"));
			return "";
		});
		on("/user/getUserTradePassword.json", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("tradePassword", str(r.user(), "tradePassword").isEmpty() ? "" : "******");
			return o;
		});
		on("/update/setTradePwd.json", r -> {
			JsonObject u = r.user();
			if (!pwdMatches(str(u, "tradePassword"), r.need("oldPassword", "原密码"))) throw new Fail(1, "原支付密码错误");
			u.addProperty("tradePassword", r.need("newPassword", "新密码"));
			return "修改成功";
		});
		on("/customer/CMBFB_BindCard", r -> {
			JsonObject u = r.user();
			Map<String, String> f = new LinkedHashMap<>();
			f.put("userID", str(u, "userId"));
			f.put("mobile", str(u, "mobile"));
			f.put("merchantSerialNo", digits(12));
			JsonObject o = new JsonObject();
			o.addProperty("postUrl", StubServer.baseUrl() + "/customer/bindCard");
			o.addProperty("result", form("一网通绑卡", StubServer.baseUrl() + "/customer/bindCard?t=" + r.token() + "&bankCode=CMBFB&back=http://CMBNPRM/", f));
			return o;
		});
		on("/customer/bindCard", r -> {
			JsonObject u = r.user();
			if (r.s("bankCode") == null) {
				// the app's call (PAY_BIND_CARD): the bank's page to fill in, posting back here with bankCode set
				String no = r.need("accNo", "银行卡号");
				Map<String, String> f = new LinkedHashMap<>();
				f.put("accNo", no);
				return form("填写绑卡资料", StubServer.baseUrl() + "/customer/bindCard?t=" + r.token() + "&bankCode=BOC&back=" + BIND_FRONT_URL, f);
			}
			String no = r.s("accNo", "6225" + digits(12));
			String code = r.s("bankCode", "BOC");
			addCard(num(u, "userId"), "CMBFB".equals(code) ? "招商银行" : "中国银行", code, no);
			// back: the merchant page the bank returns to (the app watches for it)
			String back = r.s("back", "");
			String html = "<html><head><meta charset=\"utf-8\"><title>绑卡成功</title>" + (back.isEmpty() ? "" : "<meta http-equiv=\"refresh\" content=\"0;url=" + back + "\">")
					+ "</head><body><h1>绑卡成功</h1><p>尾号" + no.substring(Math.max(0, no.length() - 4)) + "</p></body></html>";
			// the bank form posts here from a web page: answer with the page itself
			return new StubServer.Raw("text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		});
		on("/payment/allmethod.json", r -> {
			// each pay method with the user's signed card for it; id "-1" = not signed yet
			JsonObject u = r.userOrNull();
			JsonArray a = new JsonArray();
			for (JsonObject m : rows("payMethods")) {
				JsonObject o = copy(m, "code", "name", "icon");
				JsonObject c = null;
				if (u != null) for (JsonObject x : where("cards", x -> num(x, "userId") == num(u, "userId"))) if (str(x, "bankCode").startsWith(str(m, "code"))) c = x;
				o.addProperty("id", c == null ? "-1" : str(c, "id"));
				o.addProperty("comment", str(c, "comments"));
				o.addProperty("cardtype", str(c, "cardType"));
				o.addProperty("lastUsedDate", str(c, "lastUsedDate"));
				a.add(o);
			}
			return a;
		});
		on("/checkout/flashbuy.json", r -> {
			JsonObject u = r.user();
			JsonObject s = find("shops", "shopId", r.need("shopId", "商铺"));
			if (s == null) throw new Fail(1, "商铺不存在");
			double amount = r.d("totalAmount", 0);
			if (amount <= 0) throw new Fail(1, "请输入金额");
			JsonObject o = new JsonObject();
			String id = "P" + now();
			o.addProperty("payOrderId", id);
			o.addProperty("userId", num(u, "userId"));
			o.addProperty("shopId", num(s, "shopId"));
			o.addProperty("orderType", 1);
			o.addProperty("status", 1);
			String amt = String.format("%.2f", amount);
			o.addProperty("meetAmount", amt);
			o.addProperty("realAmount", amt);
			o.addProperty("createTime", now());
			add("orders", o);
			JsonObject res = new JsonObject();
			res.addProperty("orderId", id);
			return res;
		});
		on("/payment/getpayinfo.json", r -> {
			JsonObject u = r.user();
			double total = 0;
			for (String id : r.need("orderList", "订单").split("[,;]")) {
				JsonObject o = find("orders", "payOrderId", id.trim());
				if (o == null) o = find("shopOrders", "orderId", id.trim());
				if (o == null || num(o, "userId") != num(u, "userId")) throw new Fail(1, "订单不存在: " + id);
				total += dbl(o, o.has("realAmount") ? "realAmount" : "orderamount");
			}
			JsonObject card = find("cards", "id", r.s("payId", ""));
			if (card != null && num(card, "userId") == num(u, "userId"))
				card.addProperty("lastUsedDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
			JsonObject p = new JsonObject();
			String bill = digits(10);
			p.addProperty("Url", StubServer.baseUrl() + "/payment/pay.html?t=" + r.token());
			p.addProperty("MfcISAPICommand", "PrePayEUserP");
			p.addProperty("BranchID", "0021");
			p.addProperty("Cono", "000001");
			p.addProperty("BillNo", bill);
			p.addProperty("Amount", String.format("%.2f", total));
			p.addProperty("Date", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
			p.addProperty("ExpireTimeSpan", "30");
			p.addProperty("MerchantUrl", StubServer.baseUrl() + "/payment/notify.json");
			p.addProperty("MerchantPara", r.s("orderList"));
			p.addProperty("MerchantRetUrl", StubServer.baseUrl() + "/payment/return.html");
			p.addProperty("MerchantRetPara", r.s("orderList"));
			p.addProperty("MerchantCode", newToken());
			return p;
		});
		// the bank's pay page (a stand-in: the payment network can't be had): it takes the posted form, sends the
		// merchant its notice (always unpaid) and shows the result with the way back to the merchant
		on("/payment/pay.html", r -> {
			Map<String, String> notice = new LinkedHashMap<>();
			notice.put("Succeed", "N");
			notice.put("BillNo", r.s("BillNo", ""));
			notice.put("Amount", r.s("Amount", ""));
			notice.put("MerchantPara", r.s("MerchantPara", ""));
			StubServer.ROUTES.get("/payment/notify.json").handle(new Req("/payment/notify.json", notice));
			String html = "<html><head><meta charset=\"utf-8\"><title>支付结果</title></head><body><h1>未支付</h1><p>金额 " + Pages.esc(r.s("Amount", ""))
					+ "</p><a href=\"http://CMBNPRM/\">返回商户</a></body></html>";
			return new StubServer.Raw("text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		});
		on("/wallet/sign.json", r -> {
			JsonObject u = r.user();
			JsonObject o = new JsonObject();
			o.addProperty("Url", StubServer.baseUrl() + "/customer/bindCard?t=" + r.token() + "&bankCode=" + r.s("code", "CMB"));
			o.addProperty("CUSTARGNO", "AGR" + digits(6));
			o.addProperty("TIMESTAMP", String.valueOf(now()));
			o.addProperty("MERCHANTNO", "000001");
			o.addProperty("REQSERIAL", digits(12));
			o.addProperty("NOTICEURL", StubServer.baseUrl() + "/payment/notify.json");
			o.addProperty("NOTICEPARA", "");
			o.addProperty("USERID", str(u, "userId"));
			o.addProperty("MOBILE", str(u, "mobile"));
			o.addProperty("LAT", String.valueOf(r.lat()));
			o.addProperty("LON", String.valueOf(r.lng()));
			o.addProperty("RISKLEVEL", "1");
			o.addProperty("SIGN", md5(str(u, "userId") + now()));
			return o;
		});
		// the bank's notice of a payment (MerchantUrl): the bank's pages answer unpaid, so no notice marks an order paid
		on("/payment/notify.json", r -> "");
	}
}
