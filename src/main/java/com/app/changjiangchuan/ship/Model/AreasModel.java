package com.app.changjiangchuan.ship.Model;

import java.io.Serializable;

/**
 * One place a ship frequents (or lock it passes) and how many times; Serializable because it
 * travels inside ShipModel as an Intent extra.
 */
public class AreasModel implements Serializable {
    private String city;
    private int times;

    public String getCity() {
        return city;
    }

    public int getTimes() {
        return times;
    }
}
