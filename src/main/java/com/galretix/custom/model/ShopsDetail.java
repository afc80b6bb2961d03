/*
 * Holds the data for one shop's home page: plain string fields plus a list of image entries. The
 * getters and setters store and return each value unchanged. The image list is the only collection
 * the object exposes, and callers can change it in place.
 */
package com.galretix.custom.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家首页模型
 */
public class ShopsDetail {
    private String shopName;//商家名称
    private String shopId;//商家ID
    private String insureCode;//诚保代码，2：钻石保证，1：普通保证，0：无提供诚保
    private String insureIsShow;//诚保是否显示在商家页
    private String like;//收藏人气
    private String likeStatus;//该商家是否被我收藏了  0：未收藏（收藏动作）   1：已收藏   （取消收藏动作）

    /**
     * Starts as an empty list, so getGallerys returns a usable list until setGallerys replaces it;
     * the getter returns this same list, so entries callers add land in this object.
     */
    private List<Gallery> gallerys = new ArrayList<Gallery>();

    public String getInsureIsShow() {
        return insureIsShow;
    }

    public void setInsureIsShow(String insureIsShow) {
        this.insureIsShow = insureIsShow;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getInsureCode() {
        return insureCode;
    }

    public void setInsureCode(String insureCode) {
        this.insureCode = insureCode;
    }

    public List<Gallery> getGallerys() {
        return gallerys;
    }

    /**
     * Replaces the list reference outright; passing null makes later getGallerys calls return
     * null.
     */
    public void setGallerys(List<Gallery> gallerys) {
        this.gallerys = gallerys;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    /**
     * Declared as an inner (non-static) class, so each Gallery instance needs an enclosing
     * ShopsDetail, for example created as detail.new Gallery().
     */
    public class Gallery {
        private String imgStandardUrl;//商家图片

        public String getImgStandardUrl() {
            return imgStandardUrl;
        }

        public void setImgStandardUrl(String imgStandardUrl) {
            this.imgStandardUrl = imgStandardUrl;
        }
    }
}
