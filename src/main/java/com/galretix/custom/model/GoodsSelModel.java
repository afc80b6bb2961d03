/*
 * A goods choice whose only readable value is its name.
 */
package com.galretix.custom.model;

/**
 * 商品选择项
 */
public class GoodsSelModel {
    private String name;

    public String getName() {
        return name;
    }
}
