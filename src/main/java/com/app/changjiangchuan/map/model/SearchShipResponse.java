package com.app.changjiangchuan.map.model;

import java.util.List;

/**
 * Ships in the searched area: red = followed, green = ship-source postings, blue = the rest.
 */
public class SearchShipResponse {
    private List<ShipMapModel> red;
    private List<ShipMapModel> green;
    private List<ShipMapModel> blue;

    public List<ShipMapModel> getRed() {
        return red;
    }

    public List<ShipMapModel> getGreen() {
        return green;
    }

    public List<ShipMapModel> getBlue() {
        return blue;
    }
}
