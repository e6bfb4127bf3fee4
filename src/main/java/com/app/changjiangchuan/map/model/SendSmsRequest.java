/*
 * A setter-only payload that joins a ship filter of city and tonnage bounds with cargo details and
 * the message text to send.
 */
package com.app.changjiangchuan.map.model;

/**
 * A bulk SMS to the ships found by city and tonnage.
 */
public class SendSmsRequest {
    /**
     * The first three fields match SeekShipRequest's, so the same city and tonnage choices can
     * fill both requests.
     */
    private String city;
    private String minTonne;
    private String maxTonne;
    private String cargo;
    private String tonnage;
    private String location;
    private String destination;
    /**
     * Sent as given; no length or content check happens here.
     */
    private String msg;
    private String smsnum;

    public void setCity(String city) {
        this.city = city;
    }

    public void setMinTonne(String minTonne) {
        this.minTonne = minTonne;
    }

    public void setMaxTonne(String maxTonne) {
        this.maxTonne = maxTonne;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSmsnum(String smsnum) {
        this.smsnum = smsnum;
    }
}
