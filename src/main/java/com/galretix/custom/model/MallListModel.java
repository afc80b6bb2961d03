/*
 * Mall list entry with boolean feature flags, int score and avgExpense, category, MetroInfo, an
 * ImgModel list and location fields.
 */
package com.galretix.custom.model;

import java.util.List;

public class MallListModel {
    public String img;
    public int cateNum;
    public String keywords;
    public boolean hasGoods;  //商品
    public boolean hasMember; //会员
    public boolean hasService; //预约
    public boolean hasInsurance; //保险
    public boolean hasActivity; //活动
    public boolean payAvail; //在线付
    public int    score;//评分
    /**
     * avgExpense is an int here but a String in FollowMallModel, so values do not carry over
     * between the two directly.
     */
    public int    avgExpense;
    public String district;
    public int    catId;
    public String catName;
    public MetroInfo   metroInfo;
    public List<ImgModel> imgList;
    public String      distance;
    public String latitude;
    public String longitude;
    public int shopId;
    public String typeCode;
    public String name;
    public boolean user2Collect;
    public String tradeAreaName;
    public int shoppingNum;
    public int otherNum ;
}
