/*
 * Packet order entry with image, order name, update time and day end as strings, plus status,
 * group and discount fields.
 */
package com.galretix.custom.model;

public class RpModer {


    public String img;
    public String orderName;
    public String updateTime;
    public int    status;
    public String payOrderId;
    public String dayEnd;
    public String discountName;
    public String discountAmount; //折扣金额
    public int    groupId;
    public int    orderType;
    public String desc;
    public int discountType;
}
