/*
 * Carries a url, coordinates and either an id or a param, filled by one of three constructors. Any
 * field a constructor does not set keeps its Java default of null or 0.
 */
package com.galretix.custom.model;

public class DataModel {

    public int    id;
    public String url;
    public String url2;
    public String url3;
    public double lat;
    public double lon;

    public String param;

    /**
     * Sets only url, coordinates and id, so url2, url3 and param stay null.
     */
    public DataModel(String url, double lat, double lon, int id) {
        this.url = url;
        this.lat = lat;
        this.lon = lon;
        this.id = id;
    }

    public DataModel(String url, double lat, double lon, int id, String url2, String url3) {
        this.url = url;
        this.lat = lat;
        this.lon = lon;
        this.id = id;
        this.url3 = url3;
        this.url2 = url2;
    }

    /**
     * Sets param and url2 instead of an id, so id stays 0 and url3 stays null.
     */
    public DataModel(String url, double lat, double lon, String param, String url2) {
        this.url = url;
        this.lat = lat;
        this.lon = lon;
        this.param = param;
        this.url2 = url2;
    }
}
