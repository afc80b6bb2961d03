/*
 * A read-only goods attribute made of name, price, store and values, all held as strings.
 */
package com.galretix.custom.model;

/**
 * 商品属性
 */
public class AttrModel {
    private String name;
    private String price;
    private String store;
    private String values;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public String getValues() {
        return values;
    }
}
