/*
 * Holds the link, title, description, image and SMS text used to share one item.
 */
package com.galretix.custom.model;

public class ShareModel {
    /**
     * 网页链接
     */
    public String webpageUrl;

    /**
     * 标题
     */
    public String title;

    /**
     * 详细描述
     */
    public String descr;

    /**
     * 图片
     */
    public String thumbURL;

    /**
     * 短信分享
     */
    public String smsContent;

}
