/*
 * Leaf category entry with a string id and name, listed by CatChildModel.
 */
package com.galretix.custom.model;

public class KindModel {
    public String id;
    public String name;
}
