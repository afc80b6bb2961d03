/*
 * Read-only holder for one home-page shortcut; the icon field is exposed through getImageURL
 * rather than a getter named after it, and iconType stays a String.
 */
package com.galretix.custom.model;

/**
 * 首页快捷入口(index/settings.json 的 result 项)；iconType "0" 为子项。
 */
public class ShortcutModel {
    private String name;
    private String icon;
    private String url;
    private String shopCategoryId;
    private String iconType;

    public String getName() {
        return name;
    }

    /** 图标地址 */
    public String getImageURL() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getShopCategoryId() {
        return shopCategoryId;
    }

    public String getIconType() {
        return iconType;
    }
}
