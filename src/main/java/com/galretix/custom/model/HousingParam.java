/*
 * Housing entry with a name, location strings, an image url array and an isAdd boolean flag.
 */
package com.galretix.custom.model;

public class HousingParam {
    public String id;
    public String name;
    public String tradingArea; //商圈
    public String latitude;
    public String longitude;
    public String district;
    public String address;
    public String[] imgUrl;
    public String distance;

    public boolean isAdd;
}
