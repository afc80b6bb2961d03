/*
 * Pairs an int area id with an int flag named isDefault.
 */
package com.galretix.custom.model;

public class AreaIdModel {
    public int areaId;
    public int isDefault;
}
