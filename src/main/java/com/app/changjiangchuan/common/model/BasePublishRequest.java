package com.app.changjiangchuan.common.model;

/**
 * Publish and edit requests; aid is set only when editing an existing item.
 */
public class BasePublishRequest {
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
