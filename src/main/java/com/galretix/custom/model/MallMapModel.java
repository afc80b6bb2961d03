/*
 * Map marker data made of an id, double coordinates, a name and an image url.
 */
package com.galretix.custom.model;

public class MallMapModel {
    public int id;
    public double longitude;
    public double latitude;
    public String name;
    public String img;
}
