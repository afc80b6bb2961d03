/*
 * A group-buy order row holding the first item's picture, name, price and count, plus the order
 * status, ids and creation time, all as strings. The constructor sets nine fields. Shop name and
 * group-buy code stay null until their setters are called.
 */
package com.galretix.custom.model;

/**
 * 团购订单：取第一件商品的图片、名称、价格、数量
 */
public class GroupOrder {
    private String id;
    private String imgUrl;
    private String content;
    private String price;
    private String number;
    private String status;
    private String goodsId;
    private String shopId;
    private String createTime;
    private String shopname;
    private String groupbuycode;

    /**
     * The order of the arguments matters: all nine are strings, so swapped values still compile
     * and end up in the wrong fields.
     */
    public GroupOrder(String id, String imgUrl, String content, String price, String number,
                      String status, String goodsId, String shopId, String createTime) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.content = content;
        this.price = price;
        this.number = number;
        this.status = status;
        this.goodsId = goodsId;
        this.shopId = shopId;
        this.createTime = createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getGroupbuycode() {
        return groupbuycode;
    }

    public void setGroupbuycode(String groupbuycode) {
        this.groupbuycode = groupbuycode;
    }
}
