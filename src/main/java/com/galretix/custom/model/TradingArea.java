/*
 * Holds one shop's listing entry as public fields: contact details, filter flags, coordinates and
 * a category name list that starts empty rather than null.
 */
package com.galretix.custom.model;

import java.util.ArrayList;
import java.util.List;

public class TradingArea {
	
	public int shopId;
	/** 距离*/
	public String distance;
	public String imgUrl;
	public String shopName;
	public String shopTel;
	/**
	 * 实时预订 （isNotice 是否供应广播 1提供商家）
	 * */
	public String isTuan;
	public String isQuan;
	public String isNotice;
	public String isInsureCode;
	public String purchaseAuthCode;
	
	public double lon;
	public double lat;
	public String authKey;
	public String shopFloor;
	public String shopAddress;
	public List<String> catName = new ArrayList<String>();
}
