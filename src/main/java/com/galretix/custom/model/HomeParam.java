/*
 * Home query options with shop and category names, an area, and activity and search flags.
 */
package com.galretix.custom.model;

public class HomeParam {
    public String shopName;
    public String shopId;
    public int    catId;
    public String catName;
    public String area;
    public boolean hasActivity;  //是否有商铺活动
    public boolean isSearch; //是否是搜索
}
