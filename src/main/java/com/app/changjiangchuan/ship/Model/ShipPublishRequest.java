/*
 * Carries the fields for publishing a ship listing on top of BasePublishRequest: title, dunwei,
 * suozaidi, daodadi, one time string, fangkong, remarks and shipReportId. Each setter and getter
 * stores or returns its field unchanged, with no checks, so anything not set stays null.
 */
package com.app.changjiangchuan.ship.Model;

import com.app.changjiangchuan.common.model.BasePublishRequest;

public class ShipPublishRequest extends BasePublishRequest {

    private String title;
    private String dunwei;
    private String suozaidi;
    private String daodadi;
    /**
     * A single time string, where ShipListModel keeps kaishiriqi and jiezhiriqi as two fields.
     */
    private String time;

    public String getShipReportId() {
        return shipReportId;
    }

    public void setShipReportId(String shipReportId) {
        this.shipReportId = shipReportId;
    }

    /**
     * Declared after its accessors; it stays null unless set.
     */
    private String shipReportId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public void setSuozaidi(String suozaidi) {
        this.suozaidi = suozaidi;
    }

    public void setDaodadi(String daodadi) {
        this.daodadi = daodadi;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFangkong(String fangkong) {
        this.fangkong = fangkong;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTitle() {
        return title;
    }

    public String getDunwei() {
        return dunwei;
    }

    public String getSuozaidi() {
        return suozaidi;
    }

    public String getDaodadi() {
        return daodadi;
    }

    public String getTime() {
        return time;
    }

    public String getFangkong() {
        return fangkong;
    }

    public String getRemarks() {
        return remarks;
    }

    private String fangkong;
    private String remarks;
}
