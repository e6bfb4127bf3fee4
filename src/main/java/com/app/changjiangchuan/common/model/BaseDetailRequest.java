package com.app.changjiangchuan.common.model;

/**
 * Names the published item a detail request is for.
 */
public class BaseDetailRequest {
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
