/*
 * The parsed response for the insurance product list: a numeric status, a message, a type and a
 * list of Insurances items. The outer fields have getters and setters, while each item is
 * read-only. Each item carries a product code, name, page address, banner, amount and
 * introduction, all as strings.
 */
package com.galretix.custom.model;

import java.util.List;

/**
 * 保险产品列表的返回(status/msg/type/data)
 */
public class InsuranceList {
    private String type;
    private int status;
    private String msg;
    /**
     * Null until setData or parsing fills it, so a response without data leaves it null.
     */
    private List<Insurances> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Insurances> getData() {
        return data;
    }

    public void setData(List<Insurances> data) {
        this.data = data;
    }

    /** 保险产品 */
    public static class Insurances {
        private String insProductCode;
        private String insProductName;
        private String insProductUrl;
        private String insProductBanner;
        private String insProductAmount;
        private String insProductIntroduc;

        public String getInsProductCode() {
            return insProductCode;
        }

        public String getInsProductName() {
            return insProductName;
        }

        public String getInsProductUrl() {
            return insProductUrl;
        }

        public String getInsProductBanner() {
            return insProductBanner;
        }

        public String getInsProductAmount() {
            return insProductAmount;
        }

        public String getInsProductIntroduc() {
            return insProductIntroduc;
        }
    }
}
