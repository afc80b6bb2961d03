/*
 * Models an online food order as a list of order item entries. Each entry holds goods data behind
 * getters and setters, plus a public select flag kept outside those accessor pairs.
 */
package com.galretix.custom.model;

import java.util.List;

/**
 * 在线点餐
 */
public class YdFood {

    /**
     * Starts null, not empty, so getOrderItems returns null until setOrderItems is called, and
     * callers must check before iterating.
     */
    private List<OrderItemsEntity> orderItems;

    public void setOrderItems(List<OrderItemsEntity> orderItems) {
        this.orderItems = orderItems;
    }

    public List<OrderItemsEntity> getOrderItems() {
        return orderItems;
    }

    /**
     * Static nested class, so entries can be created without a YdFood instance, unlike the inner
     * ShopsDetail.Gallery.
     */
    public static class OrderItemsEntity {
        private String goodsattr;
        private int goodsid;
        private String goodsname;
        private int goodsnumber;
        /**
         * The price is kept as a String while ids and counts are int, so any arithmetic on the
         * price needs it parsed first.
         */
        private String goodsprice;
        private String goodsthumb;
        private int itemid;
        private int recid;
        /**
         * Public and defaulting to false, it carries per-item selection state that none of the
         * getters or setters touch.
         */
        public boolean select = false;

        public void setGoodsattr(String goodsattr) {
            this.goodsattr = goodsattr;
        }

        public void setGoodsid(int goodsid) {
            this.goodsid = goodsid;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public void setGoodsnumber(int goodsnumber) {
            this.goodsnumber = goodsnumber;
        }

        public void setGoodsprice(String goodsprice) {
            this.goodsprice = goodsprice;
        }

        public void setGoodsthumb(String goodsthumb) {
            this.goodsthumb = goodsthumb;
        }

        public void setItemid(int itemid) {
            this.itemid = itemid;
        }

        public void setRecid(int recid) {
            this.recid = recid;
        }

        public String getGoodsattr() {
            return goodsattr;
        }

        public int getGoodsid() {
            return goodsid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public int getGoodsnumber() {
            return goodsnumber;
        }

        public String getGoodsprice() {
            return goodsprice;
        }

        public String getGoodsthumb() {
            return goodsthumb;
        }

        public int getItemid() {
            return itemid;
        }

        public int getRecid() {
            return recid;
        }


    }
}
