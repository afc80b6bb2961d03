/*
 * Read-only holder for one message, with five fields behind getters and no setters; createTime
 * stays as text, so any caller needing a date must parse the millisecond count itself.
 */
package com.galretix.custom.model;

/**
 * 消息(queryUserMessage.json)；createTime 为毫秒数文本
 */
public class MyMsgListModel {
    private int id;
    private int type;
    private String content;
    private String createTime;
    private String bannerImg;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBannerImg() {
        return bannerImg;
    }
}
