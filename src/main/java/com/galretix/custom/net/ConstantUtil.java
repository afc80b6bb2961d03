/*
 * Gathers shared constants: a success code, two mutable static URL fields, and a nested group of
 * failure codes.
 */
package com.galretix.custom.net;

/**
 * 常量
 *
 */
public class ConstantUtil {
	public static final int SUCCESS = 512;
	
    /**
     * URL and BASE_URL are non-final statics with no initialiser, so they stay null until some
     * code assigns them at run time.
     */
    public static String URL;//地址

    public static String BASE_URL;
    
    public static class REQUEST_FAILTURECODE {
		/** 网络连接失败 */
		public static final int NETWORK_CONNT_FAIL = 1024;
		/** 网络连接超时 */
		public static final int NETWORK_CONNT_TIMEOUT = 1025;
		/** 数据出错 */
		public static final int DATA_ERROR = 1026;
		/** 连接错误，数据刷新 */
		public static final int CONNECTED_REFRUSH = 1027;
		/** 获取本地化数据ID */
		public static final int GET_LOCAL_DATA = 1029;
	}
}
