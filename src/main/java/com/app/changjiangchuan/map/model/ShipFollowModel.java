/*
 * Holds one followed ship as read-only data: identity, position, speed, last report time, size, a
 * contact mobile and two lists of places with counts. It is Serializable so it can travel as an
 * Intent extra, and its AreasModel items are Serializable as well.
 */
package com.app.changjiangchuan.map.model;

import com.app.changjiangchuan.ship.Model.AreasModel;

import java.io.Serializable;
import java.util.List;

/**
 * A followed ship; x/y are longitude/latitude in millionths of a degree, time in epoch seconds.
 */
public class ShipFollowModel implements Serializable {
    private String mmsi;
    private String chuanming;
    /**
     * x is longitude and y is latitude, the reverse of the usual order; 121500000 means 121.5
     * degrees.
     */
    private int x;
    private int y;
    private String sog;
    /**
     * Epoch seconds as text; multiply by 1000 to get Java milliseconds.
     */
    private String time;
    private String length;
    private String width;
    private String draught;
    private String mobile;
    private List<AreasModel> cities;
    private List<AreasModel> chuanzha;

    public String getMmsi() {
        return mmsi;
    }

    public String getChuanming() {
        return chuanming;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getSog() {
        return sog;
    }

    public String getTime() {
        return time;
    }

    public String getLength() {
        return length;
    }

    public String getWidth() {
        return width;
    }

    public String getDraught() {
        return draught;
    }

    public String getMobile() {
        return mobile;
    }

    public List<AreasModel> getCities() {
        return cities;
    }

    public List<AreasModel> getChuanzha() {
        return chuanzha;
    }
}
