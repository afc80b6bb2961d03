/*
 * Static helpers used across the app: null-tolerant string and number parsing, distance and
 * date/time text, an app-wide fast-click throttle, keyboard hiding and ListView sizing, QR bitmap
 * generation, and package, network and install intents. Most parsers catch their exceptions and
 * return a neutral value (0, "" or the input) instead of throwing, so callers must read 0 or "" as
 * possibly meaning bad input. The one mutable field is lastClickTime, shared by every isFastClick
 * caller; initProvinceCityDistrict also writes location fields into Constants.
 */
package com.galretix.custom.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.galretix.custom.model.VersionModel;
import com.galretix.custom.ui.view.AppUpdateDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * Time of the last accepted click; a single static value, so a click anywhere in the app
     * throttles clicks everywhere.
     */
    private static long lastClickTime;

    /* ---------------- 字符串 ---------------- */

    /** null、空白串或 "null" 为空 */
    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        // The text is trimmed first, so "  " and " null " both count as empty.
        String s = obj.toString().trim();
        return s.length() == 0 || "null".equals(s);
    }

    /** null 或 "null" 返回 ""，否则返回原文本 */
    public static String isNull(Object obj) {
        // Unlike isEmpty this does not trim, so " null " is returned as it is.
        return obj == null || "null".equals(obj.toString()) ? "" : obj.toString();
    }

    public static int getInteger(String str) {
        try {
            // Parses as double and then truncates toward zero: "12.9" gives 12, "-3.7" gives -3;
            // null or non-numeric text gives 0, and values beyond int range clamp to
            // Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double getDouble(String str) {
        try {
            // A null string fails on trim and lands in the catch, returning 0 like non-numeric
            // text.
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 保留一位小数，如 4 → "4.0" */
    public static String getMath(double d) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; the value is
        // rounded, e.g. 4.06 gives "4.1".
        return String.format(Locale.US, "%.1f", d);
    }

    /** 数字文本保留一位小数，非数字原样返回 */
    public static String convert(String str) {
        // Blank or "null" text gives "0.0", not an empty string.
        if (isEmpty(str)) return "0.0";
        try {
            // Non-numeric text such as "abc" reaches the catch and is returned unchanged.
            return getMath(Double.parseDouble(str));
        } catch (NumberFormatException e) {
            return str;
        }
    }

    /**
     * 距离(米)转文字：1000 米及以内为 "Xm"，10000 米以内为一位小数(截断) "X.Ykm"，再远为整数 "Xkm"；空为 ""。
     */
    public static String getKM(String distance) {
        if (isEmpty(distance)) return "";
        // Fractional metres are truncated by getInteger, and non-numeric text becomes 0, which
        // prints as "0m".
        int m = getInteger(distance);
        // From 10000 up the km value is integer division, e.g. 12345 gives "12km".
        if (m >= 10000) return m / 1000 + "km";
        // From 1001 to 9999 the decimal digit is the truncated hundreds: 2567 gives 2 + "." + 5 =
        // "2.5km"; exactly 1000 falls through to "1000m".
        if (m > 1000) return m / 1000 + "." + (m % 1000 / 100) + "km";
        return m + "m";
    }

    /** 每个字符转为 \\uXXXX */
    public static String cnToUnicode(String cn) {
        if (cn == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : cn.toCharArray()) {
            sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    public static String getEdit(EditText et) {
        return et.getText().toString().trim();
    }

    public static String getText(TextView tv) {
        return tv.getText().toString().trim();
    }

    public static void setText(String text, TextView tv) {
        // A null or "null" text clears the view instead of showing the word null.
        tv.setText(isNull(text));
    }

    /** 从链接中取 shopId 参数，没有为 "" */
    public static String getShopId(String link) {
        // Finds the first "shopId=" anywhere in the link; 7 is the length of that marker.
        int i = link == null ? -1 : link.indexOf("shopId=");
        if (i < 0) return "";
        String s = link.substring(i + 7);
        // Cuts at &, # and / in turn, so the value ends at the earliest of them: "shopId=12#a&b"
        // leaves "12#a" after '&', then "12" after '#'.
        for (char end : new char[]{'&', '#', '/'}) {
            if (s.indexOf(end) >= 0) s = s.substring(0, s.indexOf(end));
        }
        return s;
    }

    /** 省市区以空格连接，空的跳过 */
    public static String getAddress(String province, String city, String district) {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{province, city, district}) {
            // A space is added only when something is already appended, so ("", "CityA", "DistB")
            // gives "CityA DistB" with no leading space.
            if (!isEmpty(s)) sb.append(sb.length() > 0 ? " " : "").append(s);
        }
        return sb.toString();
    }

    public static boolean isMobile(String mobile) {
        // Exactly 11 digits starting with 1; spaces or a country prefix fail.
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    public static boolean isEmail(String email) {
        // At least one dot is required after @, so "a@localhost" is rejected.
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /** MD5，32 位小写 */
    public static String getMD5(String str) {
        try {
            // Hashes the UTF-8 bytes; any failure, including null input, returns "".
            byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // & 0xff maps negative bytes to 0..255 so each prints as exactly two hex digits: 16
            // bytes give 32 characters.
            for (byte x : b) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String MD5(String str) {
        return getMD5(str);
    }

    /** 登录返回的用户：没有 userNo 时用 userId 补上 */
    public static JSONObject updateUserId(String json) {
        JSONObject jo = JsonUtil.getJsonObject(json);
        try {
            // userNo is filled only when it is missing, blank or "null" and userId exists; userId
            // is turned into text, e.g. 123 becomes "123".
            if (isEmpty(jo.opt("userNo")) && jo.has("userId")) jo.put("userNo", jo.opt("userId") + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /** 链接中的正式服务器地址换成当前服务器(Constants.WEB_ROOT) */
    public static String getUpdateUrl(String url) {
        String root = com.galretix.custom.util.constant.Constants.WEB_ROOT;
        for (String u : com.galretix.custom.util.constant.Constants.URLS) {
            // Entries equal to WEB_ROOT are skipped; the first other entry that prefixes url has
            // that prefix replaced, e.g. entry + "/a" becomes WEB_ROOT + "/a". A null url or no
            // match returns url as given.
            if (url != null && url.startsWith(u) && !u.equals(root)) return root + url.substring(u.length());
        }
        return url;
    }

    /* ---------------- 时间 ---------------- */

    public static SimpleDateFormat dateFormat3() {
        // A new formatter is built on each call because a SimpleDateFormat instance is not
        // thread-safe to share.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    public static SimpleDateFormat dateFormat4() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    }

    private static long parse(String time, String pattern) {
        try {
            // Any failure, including null text, yields 0, which the callers below treat as
            // unparsable; a time that really is epoch 0 can't be told apart from that.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** "2017-1-5" → "2017-01-05" */
    public static String stringToFormat3(String date) {
        // "yyyy-M-d" also accepts two-digit parts, so "2017-1-5" and "2017-01-05" both come out as
        // "2017-01-05"; unparsable input is returned unchanged.
        long t = parse(date, "yyyy-M-d");
        return t == 0 ? date : dateFormat3().format(new Date(t));
    }

    /** "yyyy-MM-dd HH:mm" 的毫秒数 */
    public static long getTimeLong(String time) {
        return parse(time, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss" 的毫秒数 */
    public static long getTimeLong1(String time) {
        return parse(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd" 的毫秒数 */
    public static long getTimeLong2(String time) {
        return parse(time, "yyyy-MM-dd");
    }

    /** 毫秒 → "yyyy-MM-dd" */
    public static String getDateString(long time) {
        return dateFormat3().format(new Date(time));
    }

    /** 毫秒 → "yyyy-MM-dd HH:mm" */
    public static String getDateString1(long time) {
        return dateFormat4().format(new Date(time));
    }

    /** 毫秒 → "yyyy-MM-dd" */
    public static String getNowTime(long time) {
        return getDateString(time);
    }

    /** 毫秒文本 → "yyyy-MM-dd HH:mm"，空或非数字为 "" */
    public static String formatDate(String time) {
        try {
            // The text must be epoch milliseconds; null or a date string such as "2017-01-05"
            // fails to parse and gives "".
            return getDateString1(Long.parseLong(time.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 毫秒文本按类型格式化：1 "yyyy.MM.dd"，3 "yyyy-MM-dd"，7 "HH:mm"，其他 "yyyy-MM-dd HH:mm:ss"；非数字为 ""。
     */
    public static String longTimeToData(String time, int type) {
        String pattern;
        // Any other type, for example 2, falls to the full pattern with seconds.
        switch (type) {
            case 1: pattern = "yyyy.MM.dd"; break;
            case 3: pattern = "yyyy-MM-dd"; break;
            case 7: pattern = "HH:mm"; break;
            default: pattern = "yyyy-MM-dd HH:mm:ss"; break;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time.trim())));
        } catch (Exception e) {
            return "";
        }
    }

    /** "yyyy-MM-dd HH:mm"：今天为 "今天 HH:mm"，明天为 "明天 HH:mm"，其他原样 */
    public static String toDayTomorrow(String time) {
        long t = getTimeLong(time);
        // Input that does not match "yyyy-MM-dd HH:mm" is returned as given.
        if (t == 0) return time;
        Calendar c = Calendar.getInstance();
        String today = dateFormat3().format(c.getTime());
        // Calendar.add rolls month and year, so on Dec 31 tomorrow is Jan 1 of the next year.
        c.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = dateFormat3().format(c.getTime());
        String day = getDateString(t);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(t));
        // Days are compared as yyyy-MM-dd strings, so the time of day does not matter; yesterday
        // or any later day returns the input unchanged.
        if (day.equals(today)) return "今天 " + hm;
        if (day.equals(tomorrow)) return "明天 " + hm;
        return time;
    }

    /** 毫秒 → 刚刚 / x分钟前 / x小时前 / x天前，更早为 "yyyy-MM-dd" */
    public static String convertTimeToFormat(long time) {
        // Whole seconds elapsed; a time in the future gives a negative count and so the "just now"
        // text.
        long s = (System.currentTimeMillis() - time) / 1000;
        if (s < 60) return "刚刚";
        // Buckets truncate: 119 s gives 1 minute, 7199 s gives 1 hour, and from 30 days on the
        // plain date is shown.
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 24 * 3600) return s / 3600 + "小时前";
        if (s < 30 * 24 * 3600) return s / (24 * 3600) + "天前";
        return getDateString(time);
    }

    /* ---------------- 点击 ---------------- */

    /** 距上次不足 500ms 为快速点击 */
    public static boolean isFastClick() {
        return isFastClick(500);
    }

    public static boolean isFastClick(int ms) {
        long time = System.currentTimeMillis();
        // A rejected click does not move lastClickTime, so the window counts from the last
        // accepted click: taps at 0, 300 and 600 ms with a 500 ms window give accept, reject,
        // accept.
        if (time - lastClickTime < ms) return true;
        lastClickTime = time;
        return false;
    }

    /** 可以响应的点击(非快速点击) */
    public static boolean isClick() {
        // Shares lastClickTime, so an accepted call here also counts as a click for later
        // isFastClick calls.
        return !isFastClick();
    }

    /* ---------------- 界面 ---------------- */

    public static void onBackPressed(Context context) {
        ((Activity) context).onBackPressed();
    }

    /** 隐藏软键盘 */
    public static void hide(Context context) {
        // Uses the focused view's window token, and does nothing when no view has focus; context
        // must be an Activity or the cast throws.
        View v = ((Activity) context).getCurrentFocus();
        if (v != null) hide(context, v.getWindowToken());
    }

    public static void hide(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(token, 0);
    }

    /** 按子项高度撑开 ListView(用于嵌套滚动) */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is built without a recycled view and measured with 0, which is UNSPECIFIED
            // in both directions, so it reports its natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of items: 3 items of 50 px with 2 px dividers give
        // 150 + 4 = 154; an empty adapter gives 0.
        params.height = total + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /** 内容生成二维码，失败为 null */
    public static Bitmap generateBitmap(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A quiet zone of one module instead of the larger default, giving a tighter border.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The row-major index y * width + x matches the pixel layout
                    // Bitmap.createBitmap expects.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // RGB_565 has no alpha, which is enough for pure black and white.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
            // Any encoding failure returns null, so callers must check the result.
            return null;
        }
    }

    /** 记录定位得到的省市区 */
    public static void initProvinceCityDistrict(AMapLocation location) {
        // A null location leaves the previous values in Constants unchanged.
        if (location == null) return;
        com.galretix.custom.constant.Constants.CURRENT_PROVICE = location.getProvince();
        com.galretix.custom.constant.Constants.CURRENT_CITY = location.getCity();
        com.galretix.custom.constant.Constants.CURRENT_DISTRICT = location.getDistrict();
    }

    /* ---------------- 系统 ---------------- */

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty PackageInfo, so versionCode reads 0 and
            // versionName null.
            return new PackageInfo();
        }
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static boolean isPad(Context context) {
        // Keeps only the size bits; LARGE and XLARGE count as a pad, SMALL and NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service and no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isCameraCanUse() {
        try {
            // Opens and at once releases the camera; any exception, such as a denied permission or
            // a camera in use, gives false, and a null from open fails on release and also lands
            // in the catch.
            Camera camera = Camera.open();
            camera.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 本应用的系统设置详情页 */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-Activity context start this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 本地 apk 是否是可安装的本应用安装包 */
    public static boolean getApkFileInfo(Context context, String path) {
        // The file must exist and parse as an archive whose package name equals this app's;
        // versions are not compared.
        if (!new File(path).exists()) return false;
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info != null && context.getPackageName().equals(info.packageName);
    }

    public static void installAPK(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showUpdateDialog(Activity context, VersionModel model) {
        AppUpdateDialog.showDialog(context, model);
    }
}
