/*
 * An immutable home advert: both values are fixed by the constructor and only read afterwards.
 */
package com.galretix.custom.model;

/**
 * 首页广告：图片地址与点击链接
 */
public class BannerModel {
    private String adImgUrl;
    private String adLink;

    public BannerModel(String adImgUrl, String adLink) {
        this.adImgUrl = adImgUrl;
        this.adLink = adLink;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public String getAdLink() {
        return adLink;
    }
}
