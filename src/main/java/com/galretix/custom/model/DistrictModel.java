/*
 * A district made of a name and a regionId; only the name has a getter.
 */
package com.galretix.custom.model;

/**
 * 区县：名称与 regionId
 */
public class DistrictModel {
    private String name;
    private String regionId;

    public DistrictModel(String name, String regionId) {
        this.name = name;
        this.regionId = regionId;
    }

    public String getName() {
        return name;
    }
}
