package com.app.changjiangchuan.map.model;

/**
 * A point of a ship's track over a date range; lat/lng in degrees.
 */
public class CbgjModel {
    private double lat;
    private double lng;
    private String lastDate;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLastDate() {
        return lastDate;
    }
}
