/*
 * Packet detail with group ids, names, discount data, a Long day range that may be null, an image,
 * an order type, a status and a description.
 */
package com.galretix.custom.model;

public class RpDetailMode {
    public int    groupId;
    public int    parentGroupId;
    public String instructions;

    public String name;

    public String discountName;
    public String discountAmount; //折扣金额
    public Long   dayBegin;
    public Long   dayEnd;

    public String img;
    public int    orderType;
    public int    status;
    public String desc;
    public int discountType;
}
