/*
 * Serializable record of public String fields, all null until assigned; lat, lon and distance are
 * text, so callers parse them before any numeric use.
 */
package com.galretix.custom.model;

import java.io.Serializable;

public class MarketListModel implements Serializable{

	/**
	 * Fixed at 1L so adding fields keeps earlier serialized forms readable.
	 */
	private static final long serialVersionUID = 1L;
	
	public String id;
	public String pid;
	public String lat;
	public String lon;
	public String actName;
	public String actSourceidLogo;
	public String actSourceid;
	public String actStatus;
	public String district;
	public String actProvince;
	public String actCity;
	public String actSourceName;
	public String actAddress;
	public String actId;
	public String distance;
	
}
