/*
 * An immutable shop goods category that pairs an id with a display name.
 */
package com.galretix.custom.model;

/**
 * 店铺商品分类
 */
public class CategorySel {
    private String id;
    private String name;

    public CategorySel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
