/*
 * Packet details with names, a discount amount string, int group and discount type flags, day
 * range strings, instructions and an image.
 */
package com.galretix.custom.model;

public class PacketInfoParam {
    public String name;
    public String discountName;
    public String discountAmount; //折扣金额
    public int isGroup;
    public int    discountType;
    public String dayBegin;
    public String dayEnd;
    public String instructions;
    public String img;
}
