/*
 * Holds one map service provider as read-only data: two integer coordinates and six text fields,
 * with getters only, so nothing in the app changes them once they are filled.
 */
package com.app.changjiangchuan.map.model;

/**
 * A service provider shown on the map; lat/lon in millionths of a degree.
 */
public class ServiceProviderModel {
    /**
     * Divide by 1,000,000 for degrees: 30500000 is 30.5.
     */
    private int lat;
    private int lon;
    private String title;
    private String img;
    private String linkName;
    private String info;
    private String mobile;

    public int getLat() {
        return lat;
    }

    public int getLon() {
        return lon;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getInfo() {
        return info;
    }

    public String getMobile() {
        return mobile;
    }
}
