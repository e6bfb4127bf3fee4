/*
 * A setter-only query. The tonnage bounds are strings, so no number format or min-max order is
 * checked here.
 */
package com.app.changjiangchuan.map.model;

/**
 * Ships by city (names or ids) and tonnage.
 */
public class SeekShipRequest {
    private String city;
    private String minTonne;
    private String maxTonne;

    public void setCity(String city) {
        this.city = city;
    }

    public void setMinTonne(String minTonne) {
        this.minTonne = minTonne;
    }

    public void setMaxTonne(String maxTonne) {
        this.maxTonne = maxTonne;
    }
}
