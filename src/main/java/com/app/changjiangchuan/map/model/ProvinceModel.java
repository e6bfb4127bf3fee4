/*
 * Holds a province's id pid, its name pname and its CityModel list. Only pname can be changed
 * after parsing.
 */
package com.app.changjiangchuan.map.model;

import java.util.List;

/**
 * A province of the areas list.
 */
public class ProvinceModel {
    private String pid;
    private String pname;
    private List<CityModel> cities;

    public String getPid() {
        return pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public List<CityModel> getCities() {
        return cities;
    }
}
