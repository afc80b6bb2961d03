/*
 * Read-only holder for one shop goods item; shop and market prices stay as text, so showing a
 * discount or comparing the two prices needs parsing first.
 */
package com.galretix.custom.model;

/**
 * 店铺商品(shop/goods/list.json 的 goods 项)
 */
public class ShopGood {
    private String goodsid;
    private String goodsname;
    private String shopprice;
    private String marketprice;
    private String goodsimg;

    public String getGoodsid() {
        return goodsid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getShopprice() {
        return shopprice;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public String getGoodsimg() {
        return goodsimg;
    }
}
