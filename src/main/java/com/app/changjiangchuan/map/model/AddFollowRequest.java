/*
 * A setter-only payload that names the ship by mmsi, along with a mobile number.
 */
package com.app.changjiangchuan.map.model;

/**
 * Follows a ship by MMSI.
 */
public class AddFollowRequest {
    private String mmsi;
    private String mobile;

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
