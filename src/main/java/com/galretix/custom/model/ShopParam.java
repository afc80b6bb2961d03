package com.galretix.custom.model;

/**
 * Description :商铺列表参数
 */
public class ShopParam {

    /**
     * Unlike ShopModel, the flags here are ints, and shopId and catId are numeric.
     */
    public String name;
    public String img;
    public int shopId;
    public int catId; // 店面类型
    public int has_discount; // 是否有优惠券
    public int hasGoods; // 是否能买商品
    public int payAvail; // 是否能买单
    public int hasActivity;
    public String tradeAreaName; // 商圈
    public int hasMember; // 是否是会员
    public String typeCode; // 类型码
}
