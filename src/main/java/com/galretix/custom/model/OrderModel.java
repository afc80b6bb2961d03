/*
 * Order summary with a long timestamp, amounts as strings, shop details, an int status and a
 * category id.
 */
package com.galretix.custom.model;

public class OrderModel {
    public long   createTime;
    public String meetAmount;
    public String realAmount;
    public String payOrderId;
    public String shopId;
    public String shopName;
    public String img; //logo
    public int    status;
    public String catId;
}
