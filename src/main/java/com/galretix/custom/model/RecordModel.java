/*
 * Record with an int id, link type and link parameter, type name, banner image, name and link.
 */
package com.galretix.custom.model;

public class RecordModel {
    public int id;
    public String linkType;
    public String linkParam;
    public String typeName;
    public String bannerImg;
    public String name;
    public String link;
}
