/*
 * Public-field shop record; catName starts as an empty list, the other reference fields start
 * null, and shopId starts at 0.
 */
package com.galretix.custom.model;

import java.util.ArrayList;
import java.util.List;

public class ShopMapParam {
	public int shopId;
	
	public String shopName;
	
	/**
	 * Initialized here, so callers can add names without a null check.
	 */
	public List<String> catName = new ArrayList<String>();
	
	public String doorplateNum;
	
	public String distance;
	
	public String shopAddress;

	public String imgUrl;
	
	public String authKey;
	
	
	
	public String purchaseAuthCode;
	
	/**
	 * These four flags are Strings, not booleans, so callers compare their text.
	 */
	public String isTuan;
	public String isQuan;
	public String isInsureCode;
	public String isNotice;
}
