/*
 * Read-only holder for one message category, with every field kept as a String; checking type
 * against 1, 2 or 3, or doing arithmetic on readNum, needs the text form or a parse first.
 */
package com.galretix.custom.model;

/**
 * 消息分类(queryUserMessageConfig.json)；type 1 平台消息，2 普通，3 VIP
 */
public class MyMsgModel {
    private String type;
    private String name;
    private String img;
    private String content;
    private String createTime;
    private String readNum;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReadNum() {
        return readNum;
    }
}
