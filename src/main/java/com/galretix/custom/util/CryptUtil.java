/*
 * Encrypts and decrypts short strings with AES, using a 16-byte key that is the MD5 of a
 * per-install random value followed by the key text. secret creates that random value on first use
 * and stores it in the no-backup files directory, and later calls read it back. Text encrypted
 * with one random value fails to decrypt once that file is gone or on another install, and every
 * such failure returns an empty string.
 */
package com.galretix.custom.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存密码的加解密：AES，密钥为本机随机密钥加 key(账号)的 MD5，密文 Base64。
 * 随机密钥只存在本应用不备份的目录里，单凭密文和账号推不出密钥。
 */
public class CryptUtil {

    /**
     * @param mode Cipher.ENCRYPT_MODE 或 Cipher.DECRYPT_MODE；失败返回 ""
     */
    public static String enOrDecrypt(Context context, String content, String key, int mode) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(secret(context));
            // String.valueOf makes a null key hash as the text "null"; MD5's 16 bytes form an
            // AES-128 key.
            byte[] k = md5.digest(String.valueOf(key).getBytes("UTF-8"));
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

    /** 本机随机密钥：首次使用时生成 */
    private static synchronized byte[] secret(Context context) throws IOException {
        // Synchronized so two first-time calls can't each generate and write a different value.
        File file = new File(ContextCompat.getNoBackupFilesDir(context), "crypt_key");
        byte[] secret = new byte[16];
        if (file.exists()) {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(secret);
            in.close();
        } else {
            new SecureRandom().nextBytes(secret);
            FileOutputStream out = new FileOutputStream(file);
            out.write(secret);
            out.close();
        }
        return secret;
    }
}
