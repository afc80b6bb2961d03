/*
 * Public fields describing one shop in a list. They include flags for member cards, services,
 * insurance, activities and payment, and the current user's VIP, follow and collect status.
 * Coordinates and distance are held as strings.
 */
package com.galretix.custom.model;

public class ShopModel {
	public String shopId ;
	
	public String img ;
	
	public String name ;
	
	public boolean hasMember ;
	public boolean hasService ;
	
	public boolean hasInsurance ;
	
	public boolean hasActivity ;
	public String activityName ;
	
	public boolean payAvail ;
	
	
	public double score ;
	
	public String catId ;
	public String catName ;
	public String avgExpense ;
	public String discount ;
	
	
	public String tradeAreaName ;
	
	public String latitude ;
	public String longitude ;
	
	public String distance ;
	
	public String parentId ;
	public String typeCode ;
	
	public boolean user2VIP ;
	public boolean user2Follow ;
	public boolean user2Collect ;
}
