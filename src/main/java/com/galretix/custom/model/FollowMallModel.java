/*
 * Followed mall entry that combines feature flags, category, MetroInfo, a list of MallImgListMode
 * images, location strings, and follow and count fields.
 */
package com.galretix.custom.model;

import java.util.List;

public class FollowMallModel {
    public String img;
    public String keywords;
    /**
     * The has* and payAvail flags are Strings here, whereas MallListModel holds the same names as
     * booleans.
     */
    public String hasGoods;  //商品
    public String hasMember; //会员
    public String hasService; //预约
    public String hasInsurance; //保险
    public String hasActivity; //活动
    public String payAvail; //在线付
    public String score;//评分
    public String avgExpense; //人均
    public String district;

    public String      catName;
    public String      catId;
    public MetroInfo   metroInfo;
    public List<MallImgListMode> imgList;
    public String      distance;
    public String latitude;
    public String longitude;
    public int shopId;
    public int cateNum;
    public String typeCode;
    public String name;
    public boolean user2Collect;
    public int shoppingNum; //购物人数
    public int otherNum ;
    public int  followId;
}
