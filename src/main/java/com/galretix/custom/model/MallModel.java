/*
 * Minimal mall reference with shop id, type code and name, all strings.
 */
package com.galretix.custom.model;

public class MallModel {
    public String shopId;
    public String typeCode;
    public String name;
}
