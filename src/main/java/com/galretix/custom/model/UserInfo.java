/*
 * Keeps one process-wide UserInfo cached in a static field, loaded lazily from the JSON string
 * stored under the preference key "user". getUserInfo parses that string on first use and
 * recomputes isLogin from the field t on every call. saveUserInfo writes the string back, then
 * replaces or clears the cache.
 */
package com.galretix.custom.model;

import android.content.Context;
import android.text.TextUtils;

import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.SharedPreferencesUtil;

public class UserInfo {

    private static UserInfo userInfo;

    public boolean isLogin;

    public String perImgUrl;

    public int isHasPwd;

    public String userName;

    public String mobile;

    public String userNo;

    public String t;

    public String sex;

    public static UserInfo getUserInfo(Context context) {
        if (userInfo == null) {
            // Called only for its effect, ahead of the static getData call.
            SharedPreferencesUtil.getInstance(context);
            String userInfoStr = SharedPreferencesUtil.getData("user", "").toString();
            if (!TextUtils.isEmpty(userInfoStr)) {
                userInfo = GsonUtils.fromJson(userInfoStr, UserInfo.class);
                // Any isLogin value in the JSON is overwritten: it is true only when t is
                // non-empty.
                userInfo.isLogin = TextUtils.isEmpty(userInfo.t) ? false : true;
            } else {
                userInfo = new UserInfo();
            }
        } else {
            userInfo.isLogin = TextUtils.isEmpty(userInfo.t) ? false : true;
        }
        return userInfo;
    }

    public static void saveUserInfo(Context context, String userInfoStr) {
        SharedPreferencesUtil.getInstance(context);
        SharedPreferencesUtil.saveData("user", userInfoStr);
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = GsonUtils.fromJson(userInfoStr, UserInfo.class);
        } else {
            // An empty string clears the cache, so the next getUserInfo reloads the same empty
            // string and returns a new logged-out UserInfo.
            userInfo = null;
        }
    }
}
