/*
 * Mutable order record whose constructor sets seventeen of its twenty fields; getters and setters
 * then read and replace each one. shopId, shopname and needcancel are not constructor parameters,
 * so they stay null, null and 0 until their setters run. Times, amounts, statuses and flags other
 * than isShow are held as strings. listGoods keeps the caller's ArrayList, so changes made through
 * either reference are shared.
 */
package com.galretix.custom.model;

import java.util.ArrayList;

public class Order {
	private String id;
	private String shopId; 
	private String shopname; 
	private String isGroupBuy;
	private String orderStatus;
	private String consignee;
	private String tel;
	private String payTime;
	private String orderAmount;
	private String toBuyer;
	private String ordersn;
	private String createTime;
	private String shippingName;
	private String extendCode;
	private String advancePay;
	private String confirmTime;
	private String payName;
	/**
	 * Its accessors are isShow() and setShow(), so JavaBeans naming exposes this as a property
	 * called show.
	 */
	private boolean isShow;
	private ArrayList<OrderGoods> listGoods;
	/**
	 * An int that reads 0 until setNeedcancel is called.
	 */
	private int needcancel;
	
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	/**
	 * Fifteen of the parameters are adjacent Strings, so swapping two of them, such as payTime and
	 * createTime, still compiles; callers must match this exact order.
	 */
	public Order(String id, String isGroupBuy, String orderStatus,
			String consignee, String tel, String payTime, String orderAmount,
			String toBuyer, String ordersn, String createTime,
			String shippingName, String extendCode, String advancePay,
			String confirmTime, String payName, boolean isShow,
			ArrayList<OrderGoods> listGoods) {
		// Calls Object's constructor, which Java would also call implicitly.
		super();
		this.id = id;
		this.isGroupBuy = isGroupBuy;
		this.orderStatus = orderStatus;
		this.consignee = consignee;
		this.tel = tel;
		this.payTime = payTime;
		this.orderAmount = orderAmount;
		this.toBuyer = toBuyer;
		this.ordersn = ordersn;
		this.createTime = createTime;
		this.shippingName = shippingName;
		this.extendCode = extendCode;
		this.advancePay = advancePay;
		this.confirmTime = confirmTime;
		this.payName = payName;
		this.isShow = isShow;
		// Stores the passed list itself rather than a copy, so later edits by the caller show up
		// in this order.
		this.listGoods = listGoods;
	}
	public int getNeedcancel() {
		return needcancel;
	}
	public void setNeedcancel(int needcancel) {
		this.needcancel = needcancel;
	}
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIsGroupBuy() {
		return isGroupBuy;
	}
	public void setIsGroupBuy(String isGroupBuy) {
		this.isGroupBuy = isGroupBuy;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public String getOrderAmount() {
		return orderAmount;
	}
	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
	public String getToBuyer() {
		return toBuyer;
	}
	public void setToBuyer(String toBuyer) {
		this.toBuyer = toBuyer;
	}
	public String getOrdersn() {
		return ordersn;
	}
	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getShippingName() {
		return shippingName;
	}
	public void setShippingName(String shippingName) {
		this.shippingName = shippingName;
	}
	public String getExtendCode() {
		return extendCode;
	}
	public void setExtendCode(String extendCode) {
		this.extendCode = extendCode;
	}
	public String getAdvancePay() {
		return advancePay;
	}
	public void setAdvancePay(String advancePay) {
		this.advancePay = advancePay;
	}
	public String getConfirmTime() {
		return confirmTime;
	}
	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}
	public String getPayName() {
		return payName;
	}
	public void setPayName(String payName) {
		this.payName = payName;
	}
	/**
	 * Returns the flag set by the constructor or by setShow; it is the only boolean field.
	 */
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	/**
	 * Returns the live list, so adding or removing goods through it changes this order.
	 */
	public ArrayList<OrderGoods> getListGoods() {
		return listGoods;
	}
	public void setListGoods(ArrayList<OrderGoods> listGoods) {
		this.listGoods = listGoods;
	}
	
	
	
}
