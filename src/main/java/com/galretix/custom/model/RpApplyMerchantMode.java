/*
 * Merchant entry that uses boxed types, so every field except hasInsurance starts as null rather
 * than 0 or false.
 */
package com.galretix.custom.model;

public class RpApplyMerchantMode {
    public String address;

    public Integer     catId;
    public Double      score;
    public String  catName;
    public Double  avgExpense;
    public Integer  distance;
    public Integer     shopId;
    public String  shopName;
    public Double  latitude;
    public Double  longitude;
    public String  activityName;
    /**
     * Only hasInsurance has a default; unboxing payAvail or hasActivity before they are set throws
     * NullPointerException.
     */
    public Boolean hasInsurance = false;
    public String  shopImgUrl; //商铺头像

    public Boolean payAvail; //在线付
    public Boolean hasActivity; //活动

}
