/*
 * Community list entry with rent and sell counts, address, thumbnail, double coordinates, a signed
 * flag and distance as text.
 */
package com.galretix.custom.model;

public class CommunityListModel {
    public String tradingArea; //商圈
    public int    rentNum;     // 出租数量
    public int    sellNum;     // 出售数量
    public String address;
    public String thumbnail;
    public String name;
    /**
     * Coordinates are doubles here, unlike the String latitude and longitude in HousingParam.
     */
    public double longitude;
    public double latitude;
    public int    isSigned; // 是否已签署：0:否,1:是
    public int    id;
    public String distance;
    public String district;
}
