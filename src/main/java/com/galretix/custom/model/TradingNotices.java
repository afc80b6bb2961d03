/*
 * Holds one notice with its category, content, title and validity range stored as long values.
 */
package com.galretix.custom.model;

/**
 * 购物广播信息提示
 *
 */
public class TradingNotices {
	
	public int catId;
	public String catName;
	
	/**
	 * 信息内容
	 */
	public String content;
	/**
	 * 开始生效日期
	 */
	public long startDate;
	/** 
	 * 结束生效日期
	 */
	public long endDate;
	/**
	 * 发布广播的标题
	 */
	public String title;
}
