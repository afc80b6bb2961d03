package com.galretix.custom.model;

public class FollowShopModel {
    public String img; //商铺图片地址
    public int shopId;
    public String typeCode;
    public int followId;
    public String catId;
    /**
     * hasGoods, hasMember and hasService are Strings while the flags below are booleans; read each
     * by its own type.
     */
    public String hasGoods;  //商品
    public String hasMember; //会员
    public String hasService; //预约
    public String catName;
    public boolean hasInsurance; //保险
    public boolean hasActivity; //活动
    public String activityName; //活动名称
    public boolean payAvail; //在线付
    public String parentId;
    public String parentIds;
    public String tradeAreaName;
    public String latitude;//纬度
    public String longitude;//经度
    public String distance;//距离
    public String name; //名字
    public String discount; //活动折扣
    public boolean user2Collect;
    public boolean user2Follow; //是否关注此店
    public boolean        user2VIP;  //用户是不是会员
    public String avgExpense; //人均
    /**
     * score is a double here but a String in FollowMallModel.
     */
    public double score; //评分
}
