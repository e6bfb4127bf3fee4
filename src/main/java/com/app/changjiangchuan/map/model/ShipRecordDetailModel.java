/*
 * Plain data holder for one ship record. It holds two double coordinates, a set of text
 * attributes, one boolean flag and two lists of AreasModel, each exposed through a getter and
 * setter that store or return the value unchanged. Nothing is validated, parsed or defaulted
 * beyond Java's field defaults. It implements Serializable, and Java serialization succeeds only
 * if every non-transient field's runtime value is serializable too, including the AreasModel
 * elements inside both lists.
 */
package com.app.changjiangchuan.map.model;

import com.app.changjiangchuan.common.model.BaseDetailModel;
import com.app.changjiangchuan.ship.Model.AreasModel;

import java.io.Serializable;
import java.util.List;

public class ShipRecordDetailModel extends BaseDetailModel implements Serializable {
    /**
     * x and y are the only numeric fields. They default to 0.0 when never set, so an unset
     * position reads the same as a real 0,0 pair.
     */
    private double x;
    private double y;
    /**
     * Every other scalar stays an unparsed String, even values that look numeric or dated. Any
     * formatting, comparison or arithmetic has to be done by the caller.
     */
    private String time;
    private String chuanming;
    private String mmsi;
    private String position;
    private String nativeplace;
    private String title;
    private String infotype;
    private String chuanchang;
    private String chuankuan;
    private String chuanshen;
    /**
     * dunwei and gonglv each have a separate unit String, so the value and its unit are set and
     * read independently and can drift apart if only one is updated.
     */
    private String dunwei;
    private String dunweiUnit;
    private String gonglv;
    private String gonglvUnit;
    private String nianfen;
    private String seal;
    private String size;
    private String size2;
    private String sog;
    /**
     * The only boolean field; it is false until setGrabe is called.
     */
    private boolean grabe;
    /**
     * Both lists are null until their setters run. The getters hand back the stored reference
     * itself, so a caller that edits the returned list changes this model's contents.
     */
    private List<AreasModel> chuanzha;
    private List<AreasModel> cities;

    public List<AreasModel> getCities() {
        return cities;
    }

    public void setCities(List<AreasModel> cities) {
        this.cities = cities;
    }

    public List<AreasModel> getChuanzha() {
        return chuanzha;
    }

    public void setChuanzha(List<AreasModel> chuanzha) {
        this.chuanzha = chuanzha;
    }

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
