/*
 * Static shortcut that forwards the installed-app check to CommonUtil.checkApkExist and returns
 * its answer unchanged.
 */
package com.galretix.custom.net;

import android.content.Context;

import com.galretix.custom.util.CommonUtil;

public class CommonFunction {

    /** 是否安装了该应用 */
    public static boolean checkApkExist(Context context, String packageName) {
        return CommonUtil.checkApkExist(context, packageName);
    }
}
