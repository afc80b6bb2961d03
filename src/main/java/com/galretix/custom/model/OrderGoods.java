/*
 * Read-only holder for one goods line of an order; price and quantity are kept as Strings, so a
 * total such as price times number needs parsing by the caller, and no field has a setter.
 */
package com.galretix.custom.model;

/**
 * 订单中的商品
 */
public class OrderGoods {
    private String goodsid;
    private String goodsname;
    private String goodsthumb;
    private String goodsprice;
    private String goodsnumber;
    private String goodsattr;

    public String getGoodsid() {
        return goodsid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getGoodsthumb() {
        return goodsthumb;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public String getGoodsnumber() {
        return goodsnumber;
    }

    public String getGoodsattr() {
        return goodsattr;
    }
}
