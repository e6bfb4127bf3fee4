/*
 * Holds one port's details as read-only text, including tonnage, depth, length and capacity. These
 * stay strings, so they are shown as received and any arithmetic needs parsing first. The shared
 * detail fields come from BaseDetailModel.
 */
package com.app.changjiangchuan.port.model;

import com.app.changjiangchuan.common.model.BaseDetailModel;

/**
 * 港口码头 detail, read by the detail and edit screens.
 */
public class PortDetailModel extends BaseDetailModel {

    private String title;
    private String address;
    private String tonnage;
    private String cargo;
    private String depth;
    private String length;
    private String capacity;
    private String body;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getTonnage() {
        return tonnage;
    }

    public String getCargo() {
        return cargo;
    }

    public String getDepth() {
        return depth;
    }

    public String getLength() {
        return length;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getBody() {
        return body;
    }
}
