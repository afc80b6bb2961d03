/*
 * Public-field record; lat and lon are doubles starting at 0.0, while distance is a String.
 */
package com.galretix.custom.model;

public class NearbyParam {
	
	
	public int shopId;
	public String shopName;
	public double lat;
	public double lon;
	public int shopCount;
	public String shopAddress;
	public String distance;
	public String authKey;
	public String typeCode;
}
