/*
 * Root of the picker data: the list of provinces, each holding its cities.
 */
package com.app.changjiangchuan.map.model;

import java.util.List;

/**
 * The picker's places.
 */
public class AreaModel {
    private List<AddressModel> provinces;

    public List<AddressModel> getProvinces() {
        return provinces;
    }
}
