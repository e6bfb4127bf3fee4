/*
 * Names a province and lists its AddressCityModel cities. select can be set but not read through
 * this class.
 */
package com.app.changjiangchuan.map.model;

import java.util.List;

/**
 * A province of the place picker.
 */
public class AddressModel {
    private String province;
    private List<AddressCityModel> cities;
    private boolean select;

    public String getProvince() {
        return province;
    }

    public List<AddressCityModel> getCities() {
        return cities;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
