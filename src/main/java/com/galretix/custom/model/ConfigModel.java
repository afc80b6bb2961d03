/*
 * A read-only holder for the config.json values: userId, city and one H5 page address for each
 * remaining field. It has no setters or constructor arguments, so an instance holds whatever the
 * parsed response put into it.
 */
package com.galretix.custom.model;

/**
 * config.json 返回的各 H5 页面地址
 */
public class ConfigModel {
    private String userId;
    private String city;
    private String history;
    private String collect;
    private String msg;
    private String msgsetting;
    private String about;
    private String feedback2c;
    private String nearby;
    private String goodsDetail;
    private String shopShopping;

    public String getUserId() {
        return userId;
    }

    public String getCity() {
        return city;
    }

    public String getHistory() {
        return history;
    }

    public String getCollect() {
        return collect;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgsetting() {
        return msgsetting;
    }

    public String getAbout() {
        return about;
    }

    public String getFeedback2c() {
        return feedback2c;
    }

    public String getNearby() {
        return nearby;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public String getShopShopping() {
        return shopShopping;
    }
}
