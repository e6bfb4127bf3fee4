/*
 * Collects a port's form values for publish or edit. Each setter stores one string as given, with
 * no check or conversion here, so empty or null input is kept as it is. The shared publish fields
 * come from BasePublishRequest.
 */
package com.app.changjiangchuan.port.model;

import com.app.changjiangchuan.common.model.BasePublishRequest;

/**
 * Publish/edit payload of a port; the names are those of PortDetailModel.
 */
public class PortRequest extends BasePublishRequest {

    private String title;
    private String address;
    /**
     * Plain text, so "5000" and "5000吨" are both accepted here.
     */
    private String tonnage;
    private String cargo;
    private String depth;
    private String length;
    private String capacity;
    private String body;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
