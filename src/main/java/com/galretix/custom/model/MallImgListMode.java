/*
 * Image url with a boxed shopId that can be null, listed by FollowMallModel.
 */
package com.galretix.custom.model;

public class MallImgListMode {
    public Integer shopId;
    public String img;
}
