/*
 * Holds one ship record as shown in a list row: text fields, two doubles and a boolean flag, each
 * reached through a plain getter and setter with no checks. ShipRecordListResponse carries a page
 * of these. ShipSelectActivity appends each page to the list its adapter renders, then puts a
 * tapped item into an Intent extra for the calling screen. Being Serializable is what lets the
 * whole object travel in that extra.
 */
package com.app.changjiangchuan.shipRecord.model;

import com.app.changjiangchuan.common.model.BaseListModel;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding, removing or
 * retyping a field changes it and earlier serialized copies no longer read back. Fields declared
 * in BaseListModel are serialized only if that class is itself Serializable.
 */
public class ShipRecordListModel extends BaseListModel implements Serializable {

    /**
     * The primitive fields default to false and 0.0 when a record leaves them unset, so a missing
     * value cannot be told apart from a real false or zero.
     */
    private boolean grabe;
    private double x;
    private double y;
    private String sog;
    private String chuanming;
    private String mmsi;
    private String position;
    private String nativeplace;
    private String infotype;
    private String title;
    private String time;

    /**
     * From here on every field is a String, with dunwei and gonglv each paired with its own unit
     * string. Nothing in this class parses or combines them, so callers get them exactly as
     * stored.
     */
    private String chuanchang;
    private String chuankuan;
    private String chuanshen;
    private String dunwei;
    private String dunweiUnit;
    private String gonglv;
    private String gonglvUnit;
    private String nianfen;
    private String seal;
    private String size;
    private String size2;

    public boolean isGrabe() {
        return grabe;
    }

    public void setGrabe(boolean grabe) {
        this.grabe = grabe;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getSog() {
        return sog;
    }

    public void setSog(String sog) {
        this.sog = sog;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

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

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
