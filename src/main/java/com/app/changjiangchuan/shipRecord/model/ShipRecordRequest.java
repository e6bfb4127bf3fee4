/*
 * Gathers the values entered to publish a ship record, on top of whatever BasePublishRequest
 * carries. Every field is a String that stays null until its setter runs. Nothing here trims,
 * parses or validates, so any checking has to happen before the request is filled. It has none of
 * the x, y, sog, time or title fields of the record models, and it adds shipType and remarks,
 * which neither record model declares.
 */
package com.app.changjiangchuan.shipRecord.model;

import com.app.changjiangchuan.common.model.BasePublishRequest;

/**
 * No constructor is declared, so the request starts empty and is filled only through the setters.
 */
public class ShipRecordRequest extends BasePublishRequest {
    private String chuanming;
    private String mmsi;
    private String position;
    private String nativeplace;
    /**
     * shipType is a free String; no fixed set of values is enforced here.
     */
    private String shipType;
    private String chuanchang;
    private String chuankuan;
    private String chuanshen;
    /**
     * dunwei and gonglv are stored apart from their unit strings, so setting a value without its
     * unit leaves the unit null.
     */
    private String dunwei;
    private String dunweiUnit;
    private String gonglv;
    private String gonglvUnit;
    private String nianfen;
    private String seal;
    private String size;
    private String size2;
    private String remarks;


    public String getChuanming() {
        return chuanming;
    }

    public void setChuanming(String chuanming) {
        this.chuanming = chuanming;
    }

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNativeplace() {
        return nativeplace;
    }

    public void setNativeplace(String nativeplace) {
        this.nativeplace = nativeplace;
    }

    public String getShipType() {
        return shipType;
    }

    public void setShipType(String shipType) {
        this.shipType = shipType;
    }

    public String getChuanchang() {
        return chuanchang;
    }

    public void setChuanchang(String chuanchang) {
        this.chuanchang = chuanchang;
    }

    public String getChuankuan() {
        return chuankuan;
    }

    public void setChuankuan(String chuankuan) {
        this.chuankuan = chuankuan;
    }

    public String getChuanshen() {
        return chuanshen;
    }

    public void setChuanshen(String chuanshen) {
        this.chuanshen = chuanshen;
    }

    public String getDunwei() {
        return dunwei;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public String getDunweiUnit() {
        return dunweiUnit;
    }

    public void setDunweiUnit(String dunweiUnit) {
        this.dunweiUnit = dunweiUnit;
    }

    public String getGonglv() {
        return gonglv;
    }

    public void setGonglv(String gonglv) {
        this.gonglv = gonglv;
    }

    public String getGonglvUnit() {
        return gonglvUnit;
    }

    public void setGonglvUnit(String gonglvUnit) {
        this.gonglvUnit = gonglvUnit;
    }

    public String getNianfen() {
        return nianfen;
    }

    public void setNianfen(String nianfen) {
        this.nianfen = nianfen;
    }

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize2() {
        return size2;
    }

    public void setSize2(String size2) {
        this.size2 = size2;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
