/*
 * Region record with a numeric id, a name, and a parent id kept as a String.
 */
package com.galretix.custom.model;

public class AreaModel {
    public int regionId;
    public String regionName;
    public String parentId;
}
