package com.galretix.custom.util;

import android.util.Base64;

/**
 *  @ClassName: Base64Utils
 *  @Description: base64 编码与解码
 */
public class Base64Utils {
	/**
	 * URL_SAFE | NO_WRAP
	 */
	public static final int FLAG = Base64.URL_SAFE | Base64.NO_WRAP;

	/**
	 * 转成base64字节码
	 * @param data 字节数组
	 * @return
	 */
	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, FLAG);
	}
	
	/**
	 * base64 编码为字符串
	 * @param data
	 * @return
	 */
	public static String encodeToString(byte[] data){
		return android.util.Base64.encodeToString(data, FLAG);
	}
	
	/**
	 * base64 解码 
	 * @param data
	 * @return 原data
	 */
	public static byte[] decode(byte[] data){
		return android.util.Base64.decode(data, FLAG);
	}
	
}
