/*
 * Plain data holder for a community's area, district and address, a discount, an image and a list
 * of shop names.
 */
package com.galretix.custom.model;

public class ApplyCommunityMode {

    public String areaName;
    public Integer areaId;
    public String district;
    public String address;

    public int     discount; //折扣
    public String  img;
    public String[] shopNames;
}
