package com.app.changjiangchuan.common.model;

/**
 * A contact of a publisher.
 */
public class RelationShipModel {
    private String name;
    private String mobile;
    private String face;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFace() {
        return face;
    }
}
