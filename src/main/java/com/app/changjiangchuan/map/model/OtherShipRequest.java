package com.app.changjiangchuan.map.model;

/**
 * Names a ship by aid, or by mmsi and name.
 */
public class OtherShipRequest {
    private String mmsi;
    private String aid;
    private String pyname;

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setPyname(String pyname) {
        this.pyname = pyname;
    }
}
