/*
 * Seven public String fields and no methods; each stays null until assigned.
 */
package com.galretix.custom.model;

public class KnapsackParam {
	public String catId;
	public String name;
	public String shopCategoryId;
	
	public String iconType;
	public String icon;
	public String url;
	
	public String isSet;
}
