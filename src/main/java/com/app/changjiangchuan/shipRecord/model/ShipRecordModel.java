/*
 * Holds the full set of values for one ship record, using the same getter and setter pattern with
 * no checks. It repeats the list model's fields except the grabe flag and adds beizhu11. The two
 * classes share no code, so a field added to one stays absent from the other until it is added
 * there too, and any copying between them has to go field by field. Being Serializable lets an
 * instance be put in an Intent extra or Bundle as a whole.
 */
package com.app.changjiangchuan.shipRecord.model;

import com.app.changjiangchuan.common.model.BaseDetailModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape and any field change
 * makes older serialized instances unreadable. BaseDetailModel's own fields are serialized only if
 * it implements Serializable too.
 */
public class ShipRecordModel extends BaseDetailModel implements Serializable {

    private String title;
    /**
     * x and y are primitives and read as 0.0 when never set, unlike the String fields, which stay
     * null.
     */
    private double x;
    private double y;
    private String sog;
    private String time;
    private String chuanming;
    private String mmsi;
    private String position;
    private String nativeplace;
    private String infotype;

    /**
     * As in the list model, every remaining value is a String, and dunweiUnit and gonglvUnit sit
     * beside dunwei and gonglv rather than being merged into them.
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

    /**
     * beizhu11 is declared only here among the record models; the list model has no field of that
     * name.
     */
    private String beizhu11;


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

    public String getBeizhu11() {
        return beizhu11;
    }

    public void setBeizhu11(String beizhu11) {
        this.beizhu11 = beizhu11;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
