/*
 * Image url paired with the int id of its shop.
 */
package com.galretix.custom.model;

public class ImgModel {
    public String img;
    public int    shopId;
}
