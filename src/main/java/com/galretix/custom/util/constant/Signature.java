/*
 * Reads the app's own signing certificate and takes the MD5 of the first signature's character
 * form through CommonUtil.getMD5. The hash is registered as the shared request parameter "sign" in
 * Constants. If the package is not found or has no signatures, nothing is added.
 */
package com.galretix.custom.util.constant;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galretix.custom.util.CommonUtil;

/**
 * 把应用签名证书的 MD5 作为公共参数 "sign" 放进 Constants(getAbsoluteURL 会带上)。
 */
public class Signature {

    public void setConstants(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                Constants.addParameter("sign", CommonUtil.getMD5(info.signatures[0].toCharsString()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
