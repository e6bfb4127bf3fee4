/*
 * Holds a city name, its parent area and its district names, read through getters. Only parentArea
 * and select can be changed after parsing.
 */
package com.app.changjiangchuan.map.model;

import java.util.List;

/**
 * A city of the place picker with its districts.
 */
public class AddressCityModel {
    private String city;
    private String parentArea;
    private List<String> dicts;
    /**
     * Has a setter but no getter, so the flag cannot be read through this class.
     */
    private boolean select;

    public String getCity() {
        return city;
    }

    public String getParentArea() {
        return parentArea;
    }

    public void setParentArea(String parentArea) {
        this.parentArea = parentArea;
    }

    public List<String> getDicts() {
        return dicts;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
