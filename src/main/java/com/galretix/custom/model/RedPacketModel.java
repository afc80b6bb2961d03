/*
 * Red packet entry with a discount name, string coordinates, a surplusNum count, an isHave flag,
 * an int distance, a name, an address and a type.
 */
package com.galretix.custom.model;

public class RedPacketModel {
    public int    id;
    public String discountName;
    public String latitude;
    public String longitude;
    public int    surplusNum;
    public boolean     isHave;
    public int    distance;
    public String name;
    public String address;
    public String redPacketType;
}
