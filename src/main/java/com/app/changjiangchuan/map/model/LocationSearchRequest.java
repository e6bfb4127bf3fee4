/*
 * A setter-only request of eleven string fields. It is Serializable, so it can be passed whole,
 * for example as an Intent extra. No field is checked or defaulted here.
 */
package com.app.changjiangchuan.map.model;

import java.io.Serializable;

/**
 * Area search with the filter's choices; location1/2 are the corners as "lonE6,latE6".
 */
public class LocationSearchRequest implements Serializable {
    /**
     * E6 means degrees times one million, longitude first. For example, longitude 114.305 and
     * latitude 30.593 give "114305000,30593000".
     */
    private String location1;
    private String location2;
    private String type;
    /**
     * The lower and upper bounds are plain text, so nothing here checks that they are numbers or
     * that lower is not above upper.
     */
    private String lowerUnit;
    private String upperUnit;
    private String timeType;
    private String province;
    private String city;
    private String cities;
    private String times;
    private String chuanzhas;

    public void setLocation1(String location1) {
        this.location1 = location1;
    }

    public void setLocation2(String location2) {
        this.location2 = location2;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLowerUnit(String lowerUnit) {
        this.lowerUnit = lowerUnit;
    }

    public void setUpperUnit(String upperUnit) {
        this.upperUnit = upperUnit;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCities(String cities) {
        this.cities = cities;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setChuanzhas(String chuanzhas) {
        this.chuanzhas = chuanzhas;
    }
}
