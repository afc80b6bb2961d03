/*
 * Public-field record; marketId and shopsNum start at 0, isNotice at false, and strings at null.
 */
package com.galretix.custom.model;

public class MarketMapParam {
	public int marketId;
	public String marketName;
	public String distance;
	public int shopsNum;
	public String imgUrl;
	public String shopAddress;
	
	public String doorplateNum;
	
	public boolean isNotice = false;
}
