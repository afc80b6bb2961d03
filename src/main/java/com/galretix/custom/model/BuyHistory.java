/*
 * An immutable payment record built from four strings. phone is stored without a getter, so only
 * the shop name, amount and time can be read back.
 */
package com.galretix.custom.model;

/**
 * 买单记录
 */
public class BuyHistory {
    private String phone;
    private String payMoney;
    private String payDatetime;
    private String shopName;

    public BuyHistory(String phone, String payMoney, String payDatetime, String shopName) {
        this.phone = phone;
        this.payMoney = payMoney;
        this.payDatetime = payDatetime;
        this.shopName = shopName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPayDatetime() {
        return payDatetime;
    }
}
