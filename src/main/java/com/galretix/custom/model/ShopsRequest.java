/*
 * Collects the parameters for a shop search as public fields, which the setData methods fill in
 * groups: location and page, search text, category, region, and the filter flags.
 */
package com.galretix.custom.model;

/**
 * 搜索商家
 */
public class ShopsRequest {
    public String lat;
    public String lng;
    public String purchaseAuthCode;
    /** 是否提供诚保，1：提供，0：不提供 */
    public String isInsureCode;
    /** 搜索名称 */
    public String searchName;
    /** 分类ID */
    public int shopCategoryId;

    /** 页码 */
    public int pageNo;

    public String regionId;

    /**  附近 距离排序  1排序 0不排序  "distance" */
    public String distance;
    /** 是否可打折(团) 最新优惠 是否可送货 是否可预定 "isInsureCode" "isTuan" "isQuan" "isNotice" "purchaseAuthCode"  是否可实时预订*/
    public String isTuan;
    public String isQuan;
    public String isNotice;

    public void setData(int pageNo, String lat, String lng){
        this.pageNo = pageNo;
        this.lat = lat;
        this.lng = lng;
        // Every setData call resets purchaseAuthCode to the fixed "Vshop", overwriting any value
        // set earlier by setDataFour, so call setDataFour afterwards to keep a different code.
        purchaseAuthCode = "Vshop";
    }

    public void setSearch(String searchName){
        this.searchName = searchName;
        // New search text always restarts at page 1; a later setData call is needed to move to
        // another page.
        this.pageNo = 1;
    }

    public void setDataTwo(int shopCategoryId){
        this.shopCategoryId = shopCategoryId;
    }

    public void setDataThree(String regionId){
        this.regionId = regionId;
    }

    /**
     * Sets all six filter values at once, including purchaseAuthCode, so values meant to stay must
     * be passed again as they are.
     */
    public void setDataFour(String distance, String isInsureCode, String isTuan, String isQuan, String isNotice,String purchaseAuthCode){
        this.distance = distance;
        this.isInsureCode = isInsureCode;
        this.isTuan = isTuan;
        this.isQuan = isQuan;
        this.isNotice = isNotice;
        this.purchaseAuthCode = purchaseAuthCode;
    }
}
