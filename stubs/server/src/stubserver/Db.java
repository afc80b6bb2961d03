// Stand-in server (stubs/server): the in-memory data, seeded from data.json; changes live until the JVM ends.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class Db {
	static final double CENTER_LAT = 31.19, CENTER_LNG = 121.43;
	static JsonObject root;
	/** token -> userId (0 = a token handed out before login). */
	static final Map<String, Integer> tokens = new HashMap<>();
	/** mobile -> the last SMS code sent to it. */
	static final Map<String, String> sms = new HashMap<>();
	/** mobile -> check code handed out after a verified SMS code (forgotten password, trade password). */
	static final Map<String, String> checkCodes = new HashMap<>();
	static final Set<String> captchas = new LinkedHashSet<>();
	static String lastCaptcha;
	static final SecureRandom RND = new SecureRandom();

	/**
	 * Reads data.json: the file stubs/server/data.json under the working directory (the project dir);
	 * "${base}" in it becomes the server's base URL.
	 */
	static void load(String base) {
		String text;
		try {
			File f = new File(System.getProperty("stubserver.data", "stubs/server/data.json"));
			if (!f.isFile()) throw new IllegalStateException("stand-in server: data.json not found (run from the project dir)");
			text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		root = JsonParser.parseString(text.replace("${base}", base)).getAsJsonObject();
	}

	// ---- tables ----

	static JsonArray table(String name) {
		JsonArray a = root.getAsJsonArray(name);
		if (a == null) root.add(name, a = new JsonArray());
		return a;
	}

	static List<JsonObject> rows(String name) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : table(name)) l.add(e.getAsJsonObject());
		return l;
	}

	static List<JsonObject> where(String name, Predicate<JsonObject> p) {
		List<JsonObject> l = rows(name);
		l.removeIf(p.negate());
		return l;
	}

	static JsonObject find(String name, String key, Object val) {
		for (JsonObject o : rows(name)) if (eq(o, key, val)) return o;
		return null;
	}

	static boolean eq(JsonObject o, String key, Object val) {
		return val != null && o.has(key) && !o.get(key).isJsonNull() && str(o, key).equals(val.toString());
	}

	static void add(String name, JsonObject o) {
		table(name).add(o);
	}

	static boolean remove(String name, JsonObject o) {
		return table(name).remove(o);
	}

	static int nextId(String name, String key) {
		int max = 0;
		for (JsonObject o : rows(name)) max = Math.max(max, num(o, key));
		return max + 1;
	}

	// ---- fields ----

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int num(JsonObject o, String k) {
		try {
			return (int) Double.parseDouble(str(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int i(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static double dbl(JsonObject o, String k) {
		try {
			return Double.parseDouble(str(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean bool(JsonObject o, String k) {
		String s = str(o, k);
		return s.equals("true") || s.equals("1");
	}

	static JsonObject copy(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
		return o;
	}

	static Set<Integer> ints(JsonObject o, String k) {
		Set<Integer> s = new LinkedHashSet<>();
		if (o != null && o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) s.add(e.getAsInt());
		return s;
	}

	static Set<Integer> idList(String csv) {
		Set<Integer> s = new LinkedHashSet<>();
		if (csv != null) for (String x : csv.split("[,;\\s]+")) {
			try {
				s.add(Integer.parseInt(x.trim()));
			} catch (NumberFormatException ignored) {
			}
		}
		return s;
	}

	// ---- geography ----

	/** Distance in metres between two points. */
	static int meters(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(2 * r * Math.asin(Math.sqrt(a)));
	}

	static int meters(JsonObject o, StubServer.Req r) {
		return meters(r.lat(), r.lng(), dbl(o, o.has("latitude") ? "latitude" : "lat"), dbl(o, o.has("longitude") ? "longitude" : "lon"));
	}

	static List<JsonObject> byDistance(List<JsonObject> l, StubServer.Req r) {
		l.sort(Comparator.comparingInt(o -> meters(o, r)));
		return l;
	}

	static <T> List<T> page(List<T> l, StubServer.Req r, int defSize) {
		int size = r.pageSize(defSize), from = (r.pageNo() - 1) * size;
		return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
	}

	static boolean hasNext(List<?> l, StubServer.Req r, int defSize) {
		return r.pageNo() * r.pageSize(defSize) < l.size();
	}

	// ---- accounts ----

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A password matches when given as stored, or as the MD5 of the stored text (the older screens send MD5). */
	static boolean pwdMatches(String stored, String given) {
		if (stored == null || stored.isEmpty() || given == null) return false;
		return stored.equals(given) || md5(stored).equalsIgnoreCase(given) || md5(given).equalsIgnoreCase(stored);
	}

	static String newToken() {
		return new BigInteger(130, RND).toString(32);
	}

	static String digits(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) b.append(RND.nextInt(10));
		return b.toString();
	}

	/** "Sends" an SMS code: keeps it and prints it (the SMS gateway's stand-in). */
	static String sendSms(String mobile, String purpose) {
		String code = digits(6);
		sms.put(mobile, code);
		System.setProperty("stubserver.sms." + mobile, code);
		System.out.println("[stub-server] SMS to " + mobile + " (" + purpose + "): " + code);
		return code;
	}

	/** Checks an SMS code and uses it up. */
	static void useSms(String mobile, String code) {
		String c = sms.get(mobile);
		if (c == null || code == null || !c.equals(code.trim())) throw new StubServer.Fail(1, "验证码错误");
		sms.remove(mobile);
	}

	static String newCaptcha() {
		lastCaptcha = digits(4);
		captchas.add(lastCaptcha);
		System.setProperty("stubserver.captcha", lastCaptcha);
		return lastCaptcha;
	}

	static void checkMobile(String m) {
		if (m == null || !m.matches("1\\d{10}")) throw new StubServer.Fail(1, "请输入正确的手机号");
	}
}
