/*
 * Holds a lock name, read through its getter, and a select flag that can only be set.
 */
package com.app.changjiangchuan.map.model;

/**
 * A ship lock.
 */
public class ChuanzhaModel {
    private String chuanzhaming;
    private boolean select;

    public String getChuanzhaming() {
        return chuanzhaming;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
