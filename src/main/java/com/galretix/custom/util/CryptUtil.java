package com.galretix.custom.util;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存密码的加解密：AES，密钥为 key(账号)的 MD5，密文 Base64。
 */
public class CryptUtil {

    /**
     * @param mode Cipher.ENCRYPT_MODE 或 Cipher.DECRYPT_MODE；失败返回 ""
     */
    public static String enOrDecrypt(Context context, String content, String key, int mode) {
        try {
            byte[] k = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
