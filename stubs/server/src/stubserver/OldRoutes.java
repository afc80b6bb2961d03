// Stand-in server (stubs/server): the endpoints of the older generation (constant.Constants).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Db.*;
import static stubserver.Routes.*;
import static stubserver.StubServer.arr;
import static stubserver.StubServer.on;

class OldRoutes {

	static String h5(String name) {
		return StubServer.baseUrl() + "/h5_user/www/views/" + name + ".html";
	}

	/** Old screens' shop type: T0001 a shop, T0003 a market (mall). */
	static String oldType(JsonObject s) {
		return "T004".equals(str(s, "typeCode")) ? "T0003" : "T0001";
	}

	static JsonObject nearby(JsonObject s, Req r) {
		JsonObject o = copy(s, "shopId", "authKey");
		o.addProperty("shopName", str(s, "name"));
		o.add("lat", s.get("latitude"));
		o.add("lon", s.get("longitude"));
		o.addProperty("shopAddress", str(s, "address"));
		o.addProperty("distance", meters(s, r));
		o.addProperty("typeCode", oldType(s));
		o.addProperty("shopCount", children(s).size());
		return o;
	}

	static List<Integer> icons(JsonObject u) {
		return new ArrayList<>(ints(u, "icons"));
	}

	static List<JsonObject> shortcuts(JsonObject u) {
		List<Integer> ids = u == null ? List.of(1, 2, 3, 4) : icons(u);
		List<JsonObject> l = new ArrayList<>();
		for (int id : ids) {
			JsonObject c = find("categories", "catId", id);
			if (c != null) l.add(copy(c, "catId", "name", "icon", "url", "shopCategoryId", "iconType"));
		}
		return l;
	}

	static JsonObject shopOrder(Req r) {
		JsonObject o = find("shopOrders", "orderId", r.need("orderId", "订单"));
		if (o == null || num(o, "userId") != r.uid()) throw new Fail(1, "订单不存在");
		return o;
	}

	static JsonObject orderRow(JsonObject o) {
		JsonObject s = find("shops", "shopId", str(o, "shopId"));
		JsonObject x = copy(o, "orderId", "isgroupbuy", "orderstatus", "consignee", "tel", "paytime", "orderamount", "tobuyer", "ordersn",
				"createtime", "shippingname", "extendcode", "advancepay", "payname", "shopId", "groupbuycode", "goods", "dinnerTime", "dinnerNum",
				"dinnerName", "isBox", "dinnerDesc");
		x.addProperty("shopname", str(s, "name"));
		x.addProperty("icon", str(s, "img"));
		x.addProperty("confirmtime", str(o, "confirmtime"));
		x.addProperty("needcancel", "1".equals(str(o, "orderstatus")) ? 1 : 0);
		x.addProperty("advancepay", String.format("%.2f", dbl(o, "advancepay"))); // money, "0.00" when none
		x.addProperty("orderstatus", listName(o)); // the lists show the status as text
		if (str(o, "extendcode").startsWith("dinner")) {
			// the dinner lists: a status key in icon, the booking under extend.extend (time in ms)
			String[][] keys = {{"1", "waitconfirm"}, {"2", "process"}, {"4", "confirm"}, {"5", "cancel"}};
			for (String[] k : keys) if (k[0].equals(str(o, "orderstatus"))) x.addProperty("icon", k[1]);
			JsonObject ext = new JsonObject(), in = new JsonObject();
			String t = str(o, "dinnerTime");
			try {
				if (!t.matches("\\d+")) t = String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(t).getTime());
			} catch (Exception e) {
				t = "";
			}
			in.addProperty("dinnerTime", t);
			in.addProperty("dinnerTable", str(o, "dinnerTable"));
			in.addProperty("mobile", str(o, "tel"));
			ext.add("extend", in);
			x.add("extend", ext);
		}
		return x;
	}

	/** The status as the order lists show it: by kind (group buy, dinner, goods). */
	static String listName(JsonObject o) {
		String st = str(o, "orderstatus");
		String[][] names = num(o, "isgroupbuy") == 1 ? new String[][]{{"1", "待付款"}, {"2", "未消费"}, {"4", "已消费"}}
				: str(o, "extendcode").startsWith("dinner") ? new String[][]{{"1", "未确认"}, {"2", "审核中"}, {"4", "已确认"}}
				: new String[0][];
		for (String[] x : names) if (x[0].equals(st)) return x[1];
		return statusName(st);
	}

	/** A list's status filter (waitpay, pay, process, confirm, receipt, return, cancel, or a code) as codes. */
	static String statusCodes(String f) {
		String[][] map = {{"waitpay", "1"}, {"pay", "2,3"}, {"process", "2"}, {"confirm", "4"}, {"receipt", "4"}, {"return", "6"}, {"returning", "6"}, {"cancel", "5"}};
		for (String[] m : map) if (m[0].equals(f)) return m[1];
		return f;
	}

	/** yyyy-M-d (the date pickers' form) as the epoch millis of that day's start, or -1. */
	static long day(String d) {
		try {
			return new java.text.SimpleDateFormat("yyyy-M-d").parse(d.trim()).getTime();
		} catch (Exception e) {
			return -1;
		}
	}

	static final String[][] STATUS = {{"1", "待付款"}, {"2", "已付款"}, {"3", "已发货"}, {"4", "已完成"}, {"5", "已取消"}, {"6", "退款中"}};

	static String statusName(String s) {
		for (String[] x : STATUS) if (x[0].equals(s)) return x[1];
		return s;
	}

	static void register() {
		on("/version/config.json", r -> {
			JsonObject v = version(), o = v.deepCopy();
			o.addProperty("c_version_code", str(v, "versionCode"));
			o.addProperty("c_version", str(v, "versionName"));
			o.addProperty("c_content", str(v, "content"));
			o.addProperty("c_download", str(v, "download"));
			return o;
		});
		on("/config.json", r -> {
			JsonObject u = r.userOrNull(), o = new JsonObject();
			if (u != null) o.addProperty("userId", str(u, "userId"));
			o.addProperty("authCode", str(u, "authCode"));
			o.addProperty("city", h5("city"));
			for (String k : new String[]{"msg", "msgsetting", "history", "collect", "logistics", "nearby", "business", "shoppingCart", "modifymenu"})
				o.addProperty(k, h5(k));
			o.addProperty("modifymenu2c", h5("modifymenu"));
			o.addProperty("feedback2c", h5("feedback"));
			o.addProperty("feedback", h5("feedback"));
			o.addProperty("about2c", h5("about"));
			o.addProperty("about", h5("about"));
			o.addProperty("userRegAgreement", h5("user_reg_agreement"));
			o.addProperty("goodsDetail", h5("goodsdetail"));
			o.addProperty("shopShopping", h5("shop_shopping"));
			o.addProperty("apiv", "1");
			o.addProperty("ver", str(version(), "versionName"));
			return o;
		});
		on("/lbs/locationPoint.json", r -> {
			// the nearest city among the seeded shops' cities
			JsonObject city = root.getAsJsonObject("city").deepCopy();
			if (meters(r.lat(), r.lng(), CENTER_LAT, CENTER_LNG) > 300000) throw new Fail(1, "当前城市暂未开通");
			return city;
		});
		on("/val.json", r -> new StubServer.Raw("image/png", Pages.captcha(newCaptcha())));
		// home
		on("/ad/getAdList.json", r -> table("ads").deepCopy());
		on("/index/settings.json", r -> {
			// the pinned categories, then the "more" entry (category 0), then their sub-categories (iconType "0") that it offers
			List<JsonObject> l = shortcuts(r.userOrNull());
			JsonObject more = new JsonObject();
			more.addProperty("name", "更多");
			more.addProperty("icon", StubServer.baseUrl() + "/img/more.png");
			more.addProperty("url", "");
			more.addProperty("shopCategoryId", "0");
			more.addProperty("iconType", "1");
			List<JsonObject> kids = new ArrayList<>();
			for (JsonObject c : l)
				for (JsonObject k : where("categories", k -> eq(k, "parentId", str(c, "catId")))) kids.add(copy(k, "catId", "name", "icon", "url", "shopCategoryId", "iconType"));
			l.add(more);
			l.addAll(kids);
			JsonObject o = new JsonObject();
			o.add("result", arr(l));
			return o;
		});
		on("/article/indexList.json", r -> {
			JsonObject o = new JsonObject();
			o.add("result", table("articles").deepCopy());
			return o;
		});
		on("/lbs/getAroundShops.json", r -> {
			String kw = r.s("keywords", "");
			int dist = r.i("distance", 0);
			List<JsonObject> l = byDistance(where("shops", s -> (kw.isEmpty() || (str(s, "name") + str(s, "address")).contains(kw))
					&& (dist <= 0 || meters(s, r) <= dist)), r);
			JsonArray a = new JsonArray();
			for (JsonObject s : r.s("pageNo") == null ? l : page(l, r, 30)) a.add(nearby(s, r));
			return a;
		});
		on("/center/selfSettings.json", r -> {
			List<Integer> mine = icons(r.user());
			JsonArray a = new JsonArray();
			for (JsonObject c : where("categories", c -> num(c, "parentId") == 0)) {
				JsonObject o = copy(c, "catId", "name", "shopCategoryId", "iconType", "icon", "url");
				o.addProperty("isSet", mine.contains(num(c, "catId")) ? "1" : "0");
				a.add(o);
			}
			return a;
		});
		on("/center/setIcon.json", r -> {
			JsonObject u = r.user();
			int cat = Integer.parseInt(r.need("catId", "分类"));
			if (find("categories", "catId", cat) == null) throw new Fail(1, "分类不存在");
			if (!icons(u).contains(cat)) u.getAsJsonArray("icons").add(cat);
			return "";
		});
		on("/center/delIcon.json", r -> {
			JsonObject u = r.user();
			int cat = Integer.parseInt(r.need("catId", "分类"));
			JsonArray a = new JsonArray();
			for (int c : icons(u)) if (c != cat) a.add(c);
			u.add("icons", a);
			return "";
		});
		// profile, phone, addresses
		on("/user/personalInfo/getSummary.json", r -> copy(r.user(), "userId", "perImgUrl", "userName", "mobile", "sex"));
		on("/user/avatar/upload.json", r -> {
			// the app sends only the image part (no token): the avatar becomes the user's when the token comes too
			JsonObject u = r.userOrNull();
			byte[] img = r.files.isEmpty() ? null : r.files.values().iterator().next();
			if (img == null) throw new Fail(1, "请选择图片");
			String name = "avatar-" + (u == null ? "0" : str(u, "userId")) + "-" + System.currentTimeMillis() + ".png";
			Pages.uploads.put(name, img);
			String url = StubServer.baseUrl() + "/upload/" + name;
			if (u != null) u.addProperty("perImgUrl", url);
			JsonObject o = new JsonObject();
			o.addProperty("url", url);
			return o;
		});
		on("/user/personalInfo/smsNewMobile.json", r -> {
			r.user();
			String m = r.need("newMobile", "新手机号");
			checkMobile(m);
			if (userByMobile(m) != null) throw new Fail(1, "该手机号已注册");
			sendSms(m, "new mobile");
			return "验证码已发送";
		});
		on("/user/personalInfo/verifyCodeAndSaveMobile.json", r -> {
			JsonObject u = r.user();
			String m = r.need("newMobile", "新手机号");
			if (userByMobile(m) != null) throw new Fail(1, "该手机号已注册");
			useSms(m, r.need("code", "验证码"));
			u.addProperty("mobile", m);
			return "修改成功";
		});
		on("/user/personalInfo/getListAddress.json", r -> {
			int uid = r.uid();
			JsonArray a = new JsonArray();
			for (JsonObject x : where("addresses", x -> num(x, "userId") == uid)) a.add(x.deepCopy());
			JsonObject o = new JsonObject();
			o.add("addressList", a);
			return o;
		});
		on("/user/personalInfo/setAddressFlag.json", r -> {
			JsonObject x = address(r);
			where("addresses", y -> num(y, "userId") == num(x, "userId")).forEach(y -> y.addProperty("flag", "0"));
			x.addProperty("flag", r.s("flag", "1"));
			return "设置成功";
		});
		on("/user/personalInfo/deleteAddress.json", r -> {
			remove("addresses", address(r));
			return "已删除";
		});
		on("/user/personalInfo/addAddress.json", r -> {
			JsonObject x = new JsonObject();
			x.addProperty("addressId", nextId("addresses", "addressId"));
			x.addProperty("userId", r.uid());
			x.addProperty("flag", where("addresses", y -> num(y, "userId") == r.uid()).isEmpty() ? "1" : "0");
			fillAddress(x, r);
			add("addresses", x);
			return copy(x, "addressId");
		});
		on("/user/personalInfo/updateAddress.json", r -> {
			fillAddress(address(r), r);
			return "修改成功";
		});
		on("/getRegionList.json", r -> {
			JsonArray all = new JsonArray();
			for (JsonObject p : where("regions", g -> eq(g, "parentId", "0"))) {
				JsonObject po = copy(p, "regionId", "regionName", "zipcode");
				JsonArray cities = new JsonArray();
				for (JsonObject c : where("regions", g -> eq(g, "parentId", str(p, "regionId")))) {
					JsonObject co = copy(c, "regionId", "regionName", "zipcode");
					co.add("childDistricts", arr(where("regions", g -> eq(g, "parentId", str(c, "regionId")))));
					cities.add(co);
				}
				po.add("childCitys", cities);
				all.add(po);
			}
			JsonObject o = new JsonObject();
			o.add("allRegion", all);
			return o;
		});
		// shops (older screens)
		on("/lbs/getFilters.json", r -> {
			JsonObject o = new JsonObject();
			JsonArray regions = new JsonArray();
			for (JsonObject c : where("regions", g -> eq(g, "parentId", "0"))) {
				JsonArray kids = new JsonArray();
				for (JsonObject city : where("regions", g -> eq(g, "parentId", str(c, "regionId"))))
					for (JsonObject d : where("regions", g -> eq(g, "parentId", str(city, "regionId")))) kids.add(idName(str(d, "regionId"), str(d, "regionName")));
				JsonObject x = idName(str(c, "regionId"), str(c, "regionName"));
				x.add("childRegion", kids);
				regions.add(x);
			}
			o.add("regionName", regions);
			JsonArray cats = new JsonArray();
			for (JsonObject c : where("categories", c -> num(c, "parentId") == 0)) {
				JsonArray kids = new JsonArray();
				for (JsonObject k : where("categories", k -> eq(k, "parentId", str(c, "catId")))) kids.add(idName(str(k, "catId"), str(k, "name")));
				JsonObject x = idName(str(c, "catId"), str(c, "name"));
				x.add("childName", kids);
				cats.add(x);
			}
			o.add("categoryName", cats);
			JsonArray purchase = new JsonArray();
			purchase.add(idName("Vshop", "购物"));
			purchase.add(idName("Vdinner", "餐饮"));
			o.add("purchaseCode", purchase);
			JsonArray service = new JsonArray();
			String[][] sv = {{"1", "团购", "isTuan"}, {"2", "优惠券", "isQuan"}, {"3", "公告", "isNotice"}, {"4", "诚保", "isInsureCode"}};
			for (String[] s : sv) {
				JsonObject x = idName(s[0], s[1]);
				x.addProperty("parameter", s[2]);
				service.add(x);
			}
			o.add("service", service);
			o.add("distances", JsonParser.parseString("[\"500\",\"1000\",\"3000\",\"5000\"]"));
			return o;
		});
		on("/lbs/getShopByFilter.json", r -> {
			JsonObject o = new JsonObject(), shopMap = new JsonObject(), marketMap = new JsonObject();
			List<JsonObject> shops = oldFilter(r, where("shops", s -> "T001".equals(str(s, "typeCode"))));
			shopMap.add("result", shopMaps(page(shops, r, 20), r));
			shopMap.addProperty("isNext", hasNext(shops, r, 20));
			// the markets that match, and those holding a shop that matches
			List<JsonObject> ms = oldFilter(r, malls());
			for (JsonObject s : shops) {
				JsonObject m = find("shops", "shopId", str(s, "parentId"));
				if (m != null && !ms.contains(m)) ms.add(m);
			}
			marketMap.add("totalMarket", markets(ms, r));
			o.add("shopMap", shopMap);
			o.add("marketMap", marketMap);
			return o;
		});
		on("/lbs/getShopByBusinessList.json", r -> {
			JsonObject o = new JsonObject(), marketMap = new JsonObject();
			marketMap.add("totalMarket", markets(oldFilter(r, malls()), r));
			o.add("marketMap", marketMap);
			return o;
		});
		on("/lbs/getBusinessShop.json", r -> {
			JsonObject s = shop(r);
			JsonObject o = copy(s, "shopId", "doorplateNum", "address", "tel");
			o.addProperty("shopName", str(s, "name"));
			o.addProperty("distance", meters(s, r));
			o.addProperty("num", String.valueOf(children(s).size()));
			o.addProperty("typeName", catName(str(s, "catId")));
			o.addProperty("addressUrl", "https://uri.amap.com/navigation?to=" + str(s, "longitude") + "," + str(s, "latitude") + "&key=");
			JsonArray imgs = new JsonArray();
			JsonObject b = new JsonObject();
			b.addProperty("id", str(s, "shopId"));
			b.addProperty("imgStandardUrl", str(s, "img"));
			imgs.add(b);
			o.add("imgUrl", imgs);
			o.add("shopNotices", s.has("notices") ? s.get("notices").deepCopy() : new JsonArray());
			o.add("shopFloor", s.has("floors") ? s.get("floors").deepCopy() : new JsonArray());
			Set<String> seen = new java.util.LinkedHashSet<>();
			JsonArray cats = new JsonArray();
			// two levels: each category of the market's shops, with "all" and the sub-categories under it
			for (JsonObject c : children(s)) if (seen.add(str(c, "catId"))) {
				JsonObject x = idName(str(c, "catId"), catName(str(c, "catId")));
				JsonArray kids = new JsonArray();
				kids.add(idName(str(c, "catId"), "全部" + catName(str(c, "catId"))));
				for (JsonObject k : children(s))
					if (eq(k, "catId", str(c, "catId")) && !str(k, "shopCatId").isEmpty() && !str(k, "shopCatId").equals(str(c, "catId")) && seen.add("s" + str(k, "shopCatId")))
						kids.add(idName(str(k, "shopCatId"), catName(str(k, "shopCatId"))));
				x.add("childName", kids);
				cats.add(x);
			}
			o.add("categoryName", cats);
			return o;
		});
		on("/lbs/getFilterBusinessShops.json", r -> {
			JsonObject mall = shop(r);
			String floor = r.s("floorId", ""), cat = r.s("shopCategoryId", "");
			List<JsonObject> l = byDistance(where("shops", s -> eq(s, "parentId", str(mall, "shopId")) && (floor.isEmpty() || eq(s, "floorId", floor))
					&& (cat.isEmpty() || cat.equals("0") || eq(s, "catId", cat) || eq(s, "shopCatId", cat))), r);
			JsonObject shops = new JsonObject(), o = new JsonObject();
			shops.add("result", shopMaps(page(l, r, 20), r));
			shops.addProperty("isNext", hasNext(l, r, 20));
			o.add("shops", shops);
			o.addProperty("likeStatus", String.valueOf(follows(r.userOrNull(), mall)));
			return o;
		});
		on("/shop/like.json", r -> toggleFollow(r, shop(r)) ? "关注成功" : "已取消关注");
		on("/shop/collection.json", r -> toggleFollow(r, shop(r)) ? "收藏成功" : "已取消收藏");
		on("/user/sub/updateSubShop.json", r -> toggleFollow(r, shop(r)) ? "订阅成功" : "已取消订阅");
		on("/shop/detail.json", r -> shopsDetail(r, shop(r)));
		on("/user/setting/queryShopBanner.json", r -> shopsDetail(r, shop(r)));
		on("/user/setting/queryShopCollection.json", r -> {
			JsonObject s = shop(r), u = r.userOrNull(), o = new JsonObject();
			o.addProperty("information", String.valueOf(unread(u) > 0)); // "true": unread messages
			o.addProperty("collectStatus", String.valueOf(follows(u, s)));
			o.addProperty("commentStatus", String.valueOf(u != null && !where("comments", c -> num(c, "userId") == num(u, "userId") && eq(c, "shopId", str(s, "shopId"))).isEmpty()));
			return o;
		});
		on("/shop/detailcats.json", r -> {
			JsonObject o = new JsonObject();
			o.add("shopcats", arr(where("goodsCats", c -> eq(c, "shopId", r.need("shopId", "商铺")))));
			return o;
		});
		on("/shop/goods/list.json", r -> {
			String shopId = r.need("shopId", "商铺"), name = r.s("goodsName", ""), cat = r.s("catId", "");
			List<JsonObject> l = where("goods", g -> eq(g, "shopId", shopId) && str(g, "goodsname").contains(name) && (cat.isEmpty() || cat.equals("0") || eq(g, "catid", cat)));
			JsonObject o = new JsonObject();
			JsonArray a = new JsonArray();
			for (JsonObject g : page(l, r, 20)) {
				JsonObject x = g.deepCopy();
				x.addProperty("shopprice", str(g, "goodsprice"));
				x.addProperty("marketprice", str(g, g.has("marketprice") ? "marketprice" : "goodsprice"));
				x.addProperty("goodsimg", str(g, "goodsthumb"));
				a.add(x);
			}
			o.add("goods", a);
			o.addProperty("isNext", hasNext(l, r, 20));
			return o;
		});
		on("/shop/gallery/del.json", r -> {
			JsonObject g = find("goods", "goodsid", r.need("goodsId", "商品"));
			if (g == null) throw new Fail(1, "商品不存在");
			for (JsonObject x : rows2(g, "gallery"))
				if (eq(x, "galleryid", r.need("galleryId", "图片"))) {
					g.getAsJsonArray("gallery").remove(x);
					return "删除成功";
				}
			throw new Fail(1, "图片不存在");
		});
		// orders (older screens)
		on("/shop/order/list.json", r -> {
			int uid = r.uid();
			String type = r.s("orderType", ""), status = r.s("status", ""), key = r.s("searchKey", ""), ext = r.s("extendCode", "");
			List<JsonObject> all = where("shopOrders", o -> num(o, "userId") == uid && (type.isEmpty() || eq(o, "orderType", type)) && (ext.isEmpty() || eq(o, "extendcode", ext)));
			List<JsonObject> l = new ArrayList<>(all);
			long from = day(r.s("startTime", "")), to = day(r.s("endTime", ""));
			List<String> codes = List.of(statusCodes(status).split(","));
			l.removeIf(o -> !status.isEmpty() && !codes.contains(str(o, "orderstatus")) || !ext.isEmpty() && !eq(o, "extendcode", ext)
					|| from > 0 && Long.parseLong(str(o, "createtime")) < from || to > 0 && Long.parseLong(str(o, "createtime")) >= to + 86400000L
					|| r.s("isAdvancePay") != null && r.s("isAdvancePay").equals("1") != dbl(o, "advancepay") > 0
					|| r.s("isGroupBuy") != null && num(o, "isgroupbuy") != 1 || !key.isEmpty() && !(str(o, "ordersn") + str(o, "consignee") + str(o, "tel")).contains(key));
			l.sort(Comparator.comparingLong(o -> -Long.parseLong(str(o, "createtime"))));
			JsonArray res = new JsonArray();
			for (JsonObject o : page(l, r, 20)) res.add(orderRow(o));
			JsonObject d = new JsonObject();
			d.add("result", res);
			d.addProperty("isNext", hasNext(l, r, 20));
			d.addProperty("waitpay", String.valueOf(all.stream().filter(o -> eq(o, "orderstatus", "1")).count()));
			d.addProperty("process", String.valueOf(all.stream().filter(o -> eq(o, "orderstatus", "2") || eq(o, "orderstatus", "3")).count()));
			return d;
		});
		on("/shop/order/detail.json", r -> {
			JsonObject o = shopOrder(r), d = orderRow(o);
			String st = str(o, "orderstatus");
			JsonObject h = new JsonObject();
			h.addProperty("statusname", statusName(st));
			h.addProperty("cancel", st.equals("1") ? "取消订单" : "");
			h.addProperty("pay", st.equals("1") ? "付款" : "");
			h.addProperty("returning", st.equals("2") ? "申请退款" : "");
			h.addProperty("receipt", st.equals("3") ? "确认收货" : "");
			h.addProperty("pickup", st.equals("2") && "dinnerorder".equals(str(o, "extendcode")) ? "到店取餐" : "");
			d.add("handler", h);
			JsonObject ext = new JsonObject(), inner = new JsonObject();
			inner.addProperty("address", str(find("addresses", "userId", str(o, "userId")), "address"));
			ext.add("extend", inner);
			d.add("extend", ext);
			d.addProperty("orderStatus", st.equals("1") ? "0" : st); // "0": not paid yet
			d.addProperty("payingStatus", st.equals("1") ? "0" : "1");
			d.add("create_time", o.get("createtime"));
			d.addProperty("shipping_name", str(o, "shippingname"));
			d.addProperty("shipping_id", str(o, "shippingcode"));
			return d;
		});
		on("/shop/order/operation.json", r -> {
			JsonObject o = shopOrder(r);
			String op = r.need("operation", "操作"), st = str(o, "orderstatus");
			String[][] moves = {{"cancel", "1", "5"}, {"returning", "2", "6"}, {"receipt", "3", "4"}, {"pickup", "2", "4"}};
			for (String[] m : moves)
				if (m[0].equals(op)) {
					if (!st.equals(m[1])) throw new Fail(1, "订单" + statusName(st) + "，不能执行此操作");
					o.addProperty("orderstatus", m[2]);
					return "操作成功：" + statusName(m[2]);
				}
			if (op.equals("cancelgoods")) {
				Set<Integer> ids = idList(r.need("goodsIds", "商品"));
				JsonArray keep = new JsonArray();
				double sum = 0;
				for (JsonObject g : rows2(o, "goods")) if (!ids.contains(num(g, "goodsid"))) {
					keep.add(g);
					sum += dbl(g, "goodsprice") * Math.max(1, num(g, "goodsnumber"));
				}
				o.add("goods", keep);
				o.addProperty("orderamount", String.format("%.2f", sum));
				return "已取消所选菜品";
			}
			throw new Fail(1, "不支持的操作: " + op);
		});
		on("/shop/order/getlogistics.json", r -> table("logistics").deepCopy());
		on("/shop/order/updateToOrder.json", r -> {
			shopOrder(r).addProperty("tobuyer", r.s("toBuyer", ""));
			return "发送成功";
		});
		on("/shop/order/getorderdishes.json", r -> {
			JsonObject o = new JsonObject();
			JsonArray items = new JsonArray();
			for (JsonObject g : rows2(shopOrder(r), "goods")) items.add(g.deepCopy());
			o.add("orderItems", items);
			return o;
		});
		on("/shop/order/updateOrederDinner.json", r -> {
			JsonObject o = shopOrder(r);
			String[][] map = {{"dinnerName", "dinnerName"}, {"dinnerNum", "dinnerNum"}, {"dinnerTime", "dinnerTime"}, {"mobile", "tel"}, {"isBox", "isBox"}, {"dinnerDesc", "dinnerDesc"}};
			for (String[] m : map) if (r.s(m[0]) != null) o.addProperty(m[1], r.s(m[0]));
			return "修改成功";
		});
		on("/flows/cartlist.json", r -> {
			JsonObject s = shop(r), o = new JsonObject(), title = new JsonObject();
			JsonObject d = find("dinners", "temp", r.s("temp", ""));
			if (d == null || !eq(d, "shopId", str(s, "shopId"))) throw new Fail(1, "点餐码错误，请重新输入");
			title.addProperty("temp", str(d, "temp"));
			title.addProperty("extendsionCode", str(d, "dinnerId")); // the screen opens the table's page with it as dinnerId
			title.addProperty("table", str(d, "table"));
			title.addProperty("name", d == null ? str(s, "name") : str(d, "name"));
			o.add("title", title);
			o.add("goods", d == null ? new JsonArray() : d.get("goods").deepCopy());
			return o;
		});
		on("/flows/createDinner.json", r -> {
			JsonObject u = r.user(), s = shop(r);
			JsonObject d = new JsonObject();
			String temp = digits(5); // the table code others type to join (5 boxes)
			int id = nextId("shopOrders", "orderId");
			d.addProperty("temp", temp);
			d.addProperty("dinnerId", id);
			d.addProperty("shopId", num(s, "shopId"));
			d.addProperty("type", r.s("type", "dish"));
			d.addProperty("table", r.s("table", ""));
			d.addProperty("name", r.s("name", str(u, "userName")));
			d.add("goods", new JsonArray());
			add("dinners", d);
			JsonObject o = new JsonObject();
			o.addProperty("orderId", id);
			o.addProperty("userId", num(u, "userId"));
			o.addProperty("shopId", num(s, "shopId"));
			o.addProperty("orderType", "R");
			o.addProperty("extendcode", "dish".equals(r.s("type")) ? "dinnerdish" : "dinnerorder");
			o.addProperty("isgroupbuy", 0);
			o.addProperty("orderstatus", "1");
			o.addProperty("consignee", r.s("name", str(u, "userName")));
			o.addProperty("tel", r.s("mobile", str(u, "mobile")));
			o.addProperty("orderamount", "0.00");
			o.addProperty("tobuyer", r.s("toBuyer", ""));
			o.addProperty("ordersn", "SN" + id);
			o.addProperty("createtime", System.currentTimeMillis());
			o.addProperty("dinnerTime", r.s("orderTime", ""));
			o.addProperty("dinnerNum", r.s("num", ""));
			o.addProperty("dinnerName", r.s("name", ""));
			o.addProperty("dinnerTable", r.s("table", ""));
			o.addProperty("isBox", r.s("isBox", "0"));
			o.add("goods", new JsonArray());
			add("shopOrders", o);
			JsonObject res = new JsonObject();
			res.addProperty("temp", temp);
			res.addProperty("dinnerId", id);
			return res;
		});
		// events (marketing activities)
		on("/act/queryActivityList.json", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : rows("activities")) {
				JsonObject o = a.deepCopy();
				o.addProperty("id", str(a, "actId"));
				o.addProperty("actSourceidLogo", str(find("shops", "shopId", str(a, "actSourceid")), "img"));
				o.addProperty("distance", meters(a, r));
				l.add(o);
			}
			l.sort(Comparator.comparingInt(o -> num(o, "distance")));
			return arr(page(l, r, 20));
		});
		on("/act/queryActBanner.json", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject x : rows("activities")) a.add(copy(x, "actImg", "actLink", "actId", "actName"));
			return a;
		});
		on("/act/createActivityShopUser.json", r -> {
			JsonObject u = r.user();
			JsonObject in = JsonParser.parseString(r.need("json", "报名信息")).getAsJsonObject();
			if (find("activities", "actId", str(in, "actId")) == null) throw new Fail(1, "活动不存在");
			if (str(in, "userName").isEmpty() || str(in, "userMobile").isEmpty()) throw new Fail(1, "请填写姓名和手机号");
			JsonObject d = new JsonObject();
			d.addProperty("userId", str(u, "userId"));
			boolean again = !where("signups", s -> eq(s, "actId", str(in, "actId")) && eq(s, "userMobile", str(in, "userMobile"))).isEmpty();
			if (!again) {
				in.addProperty("byUser", num(u, "userId"));
				add("signups", in);
			}
			return new StubServer.Top(d, "flag", again ? 1 : 0);
		});
		// insurance
		on("/ins2c/getInsCompanyList.json", r -> table("insCompanies").deepCopy());
		on("/ins2c/queryInsProductList.json", r -> {
			String code = r.s("insCode", "");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject p : where("insProducts", p -> code.isEmpty() || eq(p, "insCode", code))) {
				JsonObject o = copy(p, "insProductCode", "insProductBanner", "insProductName", "insCode", "insProductAmount", "insProductIntroduc");
				o.addProperty("insProductUrl", str(p, "insProductBanner"));
				l.add(o);
			}
			return arr(page(l, r, 10));
		});
		on("/ins2c/queryInsShopsList.json", r -> {
			JsonObject p = find("insProducts", "insProductCode", r.need("insProductCode", "保险"));
			if (p == null) throw new Fail(1, "保险产品不存在");
			List<JsonObject> l = new ArrayList<>();
			for (int id : ints(p, "shopIds")) {
				JsonObject s = find("shops", "shopId", id);
				JsonObject o = new JsonObject();
				o.addProperty("id", id);
				o.addProperty("shopName", str(s, "name"));
				o.addProperty("imgStandardUrl", str(s, "img"));
				o.addProperty("shopAddress", str(s, "address"));
				o.addProperty("createTime", 1767225600000L); // ms, the list formats it as a date
				o.addProperty("authKey", str(s, "authKey"));
				l.add(o);
			}
			List<JsonObject> pg = page(l, r, 10);
			if (pg.isEmpty()) throw new Fail(400, "暂无数据");
			return arr(pg);
		});
		// shop account centre (mobile change by SMS)
		on("/shop/shopAccountCenter/sms.json", r -> {
			JsonObject u = r.user();
			String m = "1".equals(r.s("isNew")) ? r.need("mobile", "手机号") : str(u, "mobile");
			checkMobile(m);
			sendSms(m, "account");
			return "验证码已发送";
		});
		on("/shop/shopAccountCenter/verifyCode.json", r -> {
			JsonObject u = r.user();
			String m = "1".equals(r.s("isNew")) ? r.need("mobile", "手机号") : str(u, "mobile");
			useSms(m, r.need("code", "验证码"));
			if ("1".equals(r.s("isNew"))) {
				if (userByMobile(m) != null && userByMobile(m) != u) throw new Fail(1, "该手机号已注册");
				u.addProperty("mobile", m);
			}
			return "验证成功";
		});
	}

	static JsonObject idName(String id, String name) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", name);
		return o;
	}

	static JsonObject shop(Req r) {
		JsonObject s = find("shops", "shopId", r.need("shopId", "商铺"));
		if (s == null) throw new Fail(1, "商铺不存在");
		return s;
	}

	static boolean toggleFollow(Req r, JsonObject s) {
		JsonObject u = r.user();
		List<JsonObject> l = where("follows", f -> eq(f, "userId", str(u, "userId")) && eq(f, "shopId", str(s, "shopId")));
		if (!l.isEmpty()) {
			l.forEach(f -> remove("follows", f));
			return false;
		}
		JsonObject f = new JsonObject();
		f.addProperty("followId", nextId("follows", "followId"));
		f.addProperty("userId", num(u, "userId"));
		f.addProperty("shopId", num(s, "shopId"));
		f.addProperty("followType", "T004".equals(str(s, "typeCode")) ? 1 : 0);
		add("follows", f);
		return true;
	}

	static JsonObject shopsDetail(Req r, JsonObject s) {
		JsonObject o = new JsonObject();
		o.addProperty("shopId", str(s, "shopId"));
		o.addProperty("shopName", str(s, "name"));
		o.addProperty("insureCode", bool(s, "hasInsurance") ? "1" : "0");
		// the screens compare these with "true"
		o.addProperty("insureIsShow", String.valueOf(bool(s, "hasInsurance")));
		o.addProperty("like", String.valueOf(follows(r.userOrNull(), s)));
		o.addProperty("likeStatus", String.valueOf(follows(r.userOrNull(), s)));
		JsonArray g = new JsonArray();
		JsonObject b = new JsonObject();
		b.addProperty("id", str(s, "shopId"));
		b.addProperty("imgStandardUrl", str(s, "img"));
		g.add(b);
		for (JsonObject x : where("goods", x -> eq(x, "shopId", str(s, "shopId")))) {
			JsonObject gi = new JsonObject();
			gi.addProperty("id", str(x, "goodsid"));
			gi.addProperty("imgStandardUrl", str(x, "goodsthumb"));
			g.add(gi);
		}
		o.add("gallerys", g);
		return o;
	}

	static List<JsonObject> oldFilter(Req r, List<JsonObject> l) {
		String kw = r.s("searchName", ""), cat = r.s("shopCategoryId", ""), region = r.s("regionId", "");
		int dist = r.i("distance", 0);
		l.removeIf(s -> !kw.isEmpty() && !(str(s, "name") + str(s, "address")).contains(kw)
				|| !cat.isEmpty() && !cat.equals("0") && !eq(s, "catId", cat) && !eq(s, "shopCatId", cat)
				|| !region.isEmpty() && !region.equals("0") && !inRegion(str(s, "regionId"), region)
				|| dist > 0 && meters(s, r) > dist
				|| "1".equals(r.s("isInsureCode")) && !bool(s, "hasInsurance")
				|| "1".equals(r.s("isQuan")) && where("packets", p -> eq(p, "shopId", str(s, "shopId"))).isEmpty()
				|| "1".equals(r.s("isNotice")) && rows2(s, "notices").isEmpty()
				|| "1".equals(r.s("isTuan")) && !bool(s, "hasActivity"));
		return byDistance(l, r);
	}

	/** A region or any region under it (a city holds its districts). */
	static boolean inRegion(String id, String region) {
		for (int n = 0; n < 5 && !id.isEmpty() && !id.equals("0"); n++, id = str(find("regions", "regionId", id), "parentId"))
			if (id.equals(region)) return true;
		return false;
	}

	static JsonArray shopMaps(List<JsonObject> l, Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject s : l) {
			JsonObject o = copy(s, "shopId", "doorplateNum", "authKey");
			o.addProperty("shopName", str(s, "name"));
			o.addProperty("shopTel", str(s, "tel"));
			o.addProperty("distance", meters(s, r));
			o.addProperty("shopAddress", str(s, "address"));
			o.addProperty("imgUrl", str(s, "img"));
			o.addProperty("purchaseAuthCode", "shopping".equals(str(s, "authKey")) ? "Vshop" : "Vdinner");
			o.addProperty("isTuan", String.valueOf(bool(s, "hasActivity")));
			o.addProperty("isQuan", String.valueOf(!where("packets", p -> eq(p, "shopId", str(s, "shopId"))).isEmpty()));
			o.addProperty("isNotice", String.valueOf(!rows2(s, "notices").isEmpty()));
			o.addProperty("isInsureCode", String.valueOf(bool(s, "hasInsurance")));
			o.add("lat", s.get("latitude"));
			o.add("lon", s.get("longitude"));
			o.addProperty("shopFloor", str(s, "floorId"));
			JsonArray cn = new JsonArray();
			if (!catName(str(s, "catId")).isEmpty()) cn.add(catName(str(s, "catId")));
			o.add("catName", cn);
			a.add(o);
		}
		return a;
	}

	static JsonArray markets(List<JsonObject> l, Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject m : l) {
			JsonObject o = copy(m, "doorplateNum");
			o.add("marketId", m.get("shopId"));
			o.addProperty("marketName", str(m, "name"));
			o.addProperty("distance", meters(m, r));
			o.addProperty("shopsNum", children(m).size());
			o.addProperty("imgUrl", str(m, "img"));
			o.addProperty("shopAddress", str(m, "address"));
			o.addProperty("isNotice", !rows2(m, "notices").isEmpty());
			a.add(o);
		}
		return a;
	}

	static JsonObject address(Req r) {
		JsonObject x = find("addresses", "addressId", r.need("addressId", "地址"));
		if (x == null || num(x, "userId") != r.uid()) throw new Fail(1, "地址不存在");
		return x;
	}

	static void fillAddress(JsonObject x, Req r) {
		String[] need = {"consignee", "mobile", "address"};
		for (String k : need) x.addProperty(k, r.need(k, k.equals("consignee") ? "收货人" : k.equals("mobile") ? "手机号" : "详细地址"));
		for (String k : new String[]{"provinceRegionId", "cityRegionId", "districtRegionId", "province", "city", "district", "zipcode"})
			if (r.s(k) != null) x.addProperty(k, r.s(k));
	}
}
