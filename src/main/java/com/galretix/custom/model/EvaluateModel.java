package com.galretix.custom.model;

/**
 * Mixes query settings (sortASC, sortCol, isAll) with review fields; coordinates and shopScore
 * stay as text.
 */
public class EvaluateModel {
    public String sortASC; //排序方式
    public String sortCol; //排序列名
    public String perImgUrl; // 点评人头像
    public boolean isAll; //是否所有商铺
    public String latitude; // 商铺纬度
    public String longitude; // 商铺经度
    public int    viewNum; //浏览量
    public String cost; // 消费
    public String    distance;
    public int       id; // 点评id
    public long      createTime; //评论时间
    public String    content; //评论内容
    public String    shopName; //商铺名称
    public String    shopScore; //星级
    public String    userName; //点评人姓名
    public int       userId; //点评人id
    public int       likeNum; //点赞数
    public String    img; //图片
    /**
     * imgList is a single String, not a list.
     */
    public String    imgList; //图片
    public String    avgExpense; //人均
    public int       shopId;
    public boolean   like; //true是点赞 false是未点赞
    public int       score;

}
