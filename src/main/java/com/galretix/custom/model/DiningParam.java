/*
 * Dining order record with shop details, amounts kept as strings, a long createTime and an int
 * status.
 */
package com.galretix.custom.model;

public class DiningParam {
    public String dinnerTime;
    public String shopName;
    public String realAmount;
    public long   createTime;
    public String catId;
    public String meetAmount;
    public String payOrderId;
    public String shopId;
    public String img;
    public int    status;
    public String id;
}
