/*
 * Serializable pair of id and imgStandardUrl strings; ShopDetailModel fills instances through
 * Gson, which matches JSON keys to these field names.
 */
package com.galretix.custom.model;

import java.io.Serializable;

public class ShopBanner implements Serializable{

	/**
	 * Fixed at 1L so added fields keep earlier serialized forms readable.
	 */
	private static final long serialVersionUID = 1L;
	
	private String id;
	
	private String imgStandardUrl;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgStandardUrl() {
		return imgStandardUrl;
	}

	public void setImgStandardUrl(String imgStandardUrl) {
		this.imgStandardUrl = imgStandardUrl;
	}

	
}
