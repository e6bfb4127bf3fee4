package com.app.changjiangchuan.common.model;

import java.io.Serializable;

/**
 * A row of a published list; aid identifies the item for detail, edit, delete and republish.
 * Serializable so that aid survives when a row is handed on in an Intent extra.
 */
public class BaseListModel implements Serializable {
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
