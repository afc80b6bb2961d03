package com.galretix.custom.model;

import java.io.Serializable;

/**
 * Fields are public and read directly; dinnerNum and isBox are strings, not numbers or flags.
 */
public class FoodBooking implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**饭店订单编号*/
	public int orderId;
	/**餐时间*/
	public String dinnerTime;
	/**就餐人数*/
	public String dinnerNum;
	/**台号*/
	public String dinnerName;
	/**预定标签*/
	public String dinnerDesc;
	/**预订手机*/
	public String mobile;
	/***打包*/
	public String isBox;
}
