// Stand-in server (stubs/server): the web pages the screens open, in their plainest form, and small images
// (placeholder pictures, the picture captcha, uploaded avatars), drawn without java.awt.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Picks, by path, a handler that answers with bytes: an HTML page whose title and text come from
 * Db (the pages table, a category, an article or a shop), listing every request parameter but t; a
 * PNG coloured from the path's hash; a zero-filled package; or a file kept in uploads, which the
 * upload route fills. png builds RGB rows, each led by filter byte 0, deflates them and wraps them
 * in IHDR, IDAT and IEND chunks with CRC32; captcha feeds it an Ink drawing 3x5 digit glyphs.
 */
class Pages {
	/** Uploaded files by name, served under /upload/. */
	static final Map<String, byte[]> uploads = new HashMap<>();

	static StubServer.Handler handlerFor(String path) {
		if (path.endsWith(".html") || path.startsWith("/h5_user/")) return Pages::page;
		if (path.startsWith("/img/")) return r -> new StubServer.Raw("image/png", png(48, 48, color(path), null));
		// the app's update package (data.json "version"."download"): a stand-in file of 64 KB
		if (path.startsWith("/download/")) return r -> new StubServer.Raw("application/vnd.android.package-archive", new byte[64 * 1024]);
		if (path.startsWith("/upload/") && uploads.containsKey(path.substring(8)))
			return r -> new StubServer.Raw("image/png", uploads.get(path.substring(8)));
		return null;
	}

	/** A page: the title and text kept in data.json "pages" under the file's name, else the name itself. */
	static Object page(StubServer.Req r) {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1).replaceAll("\\.html$", "");
		JsonObject pages = Db.root.getAsJsonObject("pages");
		String title = name, text = "";
		if (pages != null && pages.has(name)) {
			JsonArray a = pages.getAsJsonArray(name);
			title = a.get(0).getAsString();
			text = a.get(1).getAsString();
		} else if (name.equals("category") && Db.find("categories", "catId", r.s("catId")) != null) {
			title = Db.str(Db.find("categories", "catId", r.s("catId")), "name");
			StringBuilder b = new StringBuilder();
			for (JsonObject s : Db.where("shops", s -> Db.eq(s, "catId", r.s("catId")))) b.append(Db.str(s, "name")).append("；");
			text = b.toString();
		} else if (name.equals("article") && r.s("id") != null && Db.i(r.s("id")) <= Db.table("articles").size() && Db.i(r.s("id")) > 0) {
			JsonObject a = Db.table("articles").get(Db.i(r.s("id")) - 1).getAsJsonObject();
			title = Db.str(a, "title");
			text = Db.str(a, "desc");
		} else if (name.startsWith("shop_")) {
			JsonObject shop = Db.find("shops", "shopId", r.s("shopId"));
			title = shop != null ? Db.str(shop, "name") : "商铺";
			text = shop != null ? Db.str(shop, "address") + " " + Db.str(shop, "tel") : "";
		}
		StringBuilder q = new StringBuilder();
		for (Map.Entry<String, String> e : r.p.entrySet())
			if (!e.getKey().equals("t")) q.append("<li>").append(esc(e.getKey())).append(": ").append(esc(e.getValue())).append("</li>");
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1><p>" + esc(text) + "</p>" + (q.length() > 0 ? "<ul>" + q + "</ul>" : "") + "</body></html>";
		return new StubServer.Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static int color(String s) {
		return 0x404040 | (s.hashCode() & 0xBFBFBF);
	}

	// 3x5 digit glyphs, one row per 3 bits
	private static final int[][] GLYPHS = {{7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
			{7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

	/** The picture captcha: the digits drawn dark on light, 6 px per glyph cell. */
	static byte[] captcha(String digits) {
		int cell = 6, w = (digits.length() * 4 + 1) * cell, h = 7 * cell;
		return png(w, h, 0xF0F0E0, (x, y) -> {
			int gx = x / cell - 1, gy = y / cell - 1;
			if (gy < 0 || gy > 4 || gx < 0) return false;
			int i = gx / 4, col = gx % 4;
			if (i >= digits.length() || col == 3) return false;
			return ((GLYPHS[digits.charAt(i) - '0'][gy] >> (2 - col)) & 1) == 1;
		});
	}

	interface Ink {
		boolean at(int x, int y);
	}

	/** An RGB PNG of one background colour, with the ink's pixels in dark blue. */
	static byte[] png(int w, int h, int bg, Ink ink) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++) {
					int c = ink != null && ink.at(x, y) ? 0x202060 : bg;
					raw.write(c >> 16 & 255);
					raw.write(c >> 8 & 255);
					raw.write(c & 255);
				}
			}
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				raw.writeTo(d);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(ihdr);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[]{8, 2, 0, 0, 0});
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
