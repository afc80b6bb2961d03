/*
 * The parsed response listing the shops where one insurance product can be bought. Status, message
 * and type can only be written here; data is the only value with a getter. Each Shop carries an
 * id, name, picture address, street address, creation time and authKey, all as strings with both
 * getters and setters.
 */
package com.galretix.custom.model;

import java.util.List;

/**
 * 可买某保险的店铺列表(status/msg/type/data)
 */
public class InsuranceShopList {
    private String type;
    private int status;
    private String msg;
    /**
     * Null until setData or parsing fills it.
     */
    private List<Shop> data;

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Shop> getData() {
        return data;
    }

    public void setData(List<Shop> data) {
        this.data = data;
    }

    /** 店铺 */
    public static class Shop {
        private String id;
        private String shopName;
        private String imgStandardUrl;
        private String shopAddress;
        private String createTime;
        /**
         * Held exactly as given; nothing here checks or changes it.
         */
        private String authKey;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getImgStandardUrl() {
            return imgStandardUrl;
        }

        public void setImgStandardUrl(String imgStandardUrl) {
            this.imgStandardUrl = imgStandardUrl;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAuthKey() {
            return authKey;
        }

        public void setAuthKey(String authKey) {
            this.authKey = authKey;
        }
    }
}
