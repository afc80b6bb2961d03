// Stand-in for AMap's search AMapException: a plain replacement; its codes are what search callbacks report.
package com.amap.api.services.core;

public class AMapException extends Exception {
	public static final int CODE_AMAP_SUCCESS = 1000;
}
