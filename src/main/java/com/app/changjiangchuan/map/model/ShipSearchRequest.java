/*
 * Carries a single search text; it stays null until setSearch is called.
 */
package com.app.changjiangchuan.map.model;

/**
 * Ships by name.
 */
public class ShipSearchRequest {
    private String search;

    public void setSearch(String search) {
        this.search = search;
    }
}
