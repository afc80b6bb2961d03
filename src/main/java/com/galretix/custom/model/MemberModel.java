/*
 * Membership record that links a user and a shop, with an integral total and a member code.
 */
package com.galretix.custom.model;

public class MemberModel {
    public int integralTotal;
    public int shopId;
    public int shopCatId;
    public int userId;
    public String shopName;
    public String memberCode;
}
