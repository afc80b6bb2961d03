/*
 * A payment method or bank card entry. Comment and card type can be changed after loading, while
 * the other fields are read-only.
 */
package com.galretix.custom.model;

/**
 * 支付方式 / 银行卡(payment/allmethod.json)；id 为 "-1" 表示未签约
 */
public class ApplyType {
    private String id;
    private String code;
    private String name;
    private String icon;
    private String comment;
    private String cardtype;
    /**
     * Kept as the string that was received; no date parsing happens here.
     */
    private String lastUsedDate;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getLastUsedDate() {
        return lastUsedDate;
    }
}
