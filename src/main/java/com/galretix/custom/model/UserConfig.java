/*
 * Holds a set of string settings: one per menu entry, plus city, apiv, ver, userId and authCode.
 * Each field has a getter and a setter that store and return it unchanged, with no checks or
 * conversion.
 */
package com.galretix.custom.model;

/**
 * 菜单权限
 *
 */
public class UserConfig {
	/**
	 * The explicit no-argument constructor does nothing beyond the field initialisers, so an
	 * instance starts empty and is filled through the setters.
	 */
	public UserConfig() {
	}
	
	private String msgsetting;
	private String history;
	private String collect;
	private String feedback2c;
	private String about2c;
	private String logistics;
	private String msg;
	private String nearby;
	private String business;
	private String shoppingCart;//购物车
	private String modifymenu2c;
	private String userRegAgreement;
	private String modifymenu;
	/**
	 * authCode alone has an initial value; every other field stays null until its setter runs, so
	 * every getter except getAuthCode may return null.
	 */
	private String authCode = "";
	
	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getShoppingCart() {
		return shoppingCart;
	}

	public void setShoppingCart(String shoppingCart) {
		this.shoppingCart = shoppingCart;
	}

	public String getModifymenu2c() {
		return modifymenu2c;
	}

	public String getUserRegAgreement() {
		return userRegAgreement;
	}

	public void setUserRegAgreement(String userRegAgreement) {
		this.userRegAgreement = userRegAgreement;
	}

	public void setModifymenu2c(String modifymenu2c) {
		this.modifymenu2c = modifymenu2c;
	}

	public String getModifymenu() {
		return modifymenu;
	}

	public void setModifymenu(String modifymenu) {
		this.modifymenu = modifymenu;
	}

	/**
	 * The setters from here on are grouped separately from the matching getters below; each one
	 * only stores the value it receives, and nothing validates it.
	 */
	public void setAbout2c(String about2c) {
		this.about2c = about2c;
	}

	public void setApiv(String apiv) {
		this.apiv = apiv;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public void setFeedback2c(String feedback2c) {
		this.feedback2c = feedback2c;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMsgsetting(String msgsetting) {
		this.msgsetting = msgsetting;
	}

	public void setNearby(String nearby) {
		this.nearby = nearby;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getAbout2c() {
		return about2c;
	}

	public String getApiv() {
		return apiv;
	}

	public String getBusiness() {
		return business;
	}

	public String getCity() {
		return city;
	}

	public String getCollect() {
		return collect;
	}

	public String getFeedback2c() {
		return feedback2c;
	}

	public String getHistory() {
		return history;
	}

	public String getLogistics() {
		return logistics;
	}

	public String getMsg() {
		return msg;
	}

	public String getMsgsetting() {
		return msgsetting;
	}

	public String getNearby() {
		return nearby;
	}

	public String getUserId() {
		return userId;
	}

	public String getVer() {
		return ver;
	}

	/**
	 * city, apiv, ver and userId are declared after the accessors that use them; Java resolves
	 * fields by class, not by position in the file, so this order has no effect on behaviour.
	 */
	private String city;
	
	private String apiv;
	
	private String ver;
	
	private String userId;
	

}
