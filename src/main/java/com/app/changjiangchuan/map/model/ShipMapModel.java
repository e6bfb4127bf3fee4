/*
 * Describes one ship on the map, and also each point of a recent track, with one shared set of
 * fields. Position and heading are ints, while speed, course, times and dimensions stay as text.
 * Setters exist for the fields the app fills or changes itself; hdg, cog, lastTime, name, from and
 * trail are only read, and follow is only written.
 */
package com.app.changjiangchuan.map.model;

import com.app.changjiangchuan.common.model.BaseDetailModel;
import com.app.changjiangchuan.ship.Model.AreasModel;

import java.util.List;

/**
 * A ship on the map (positions in millionths of a degree, times in epoch seconds); also a track
 * point of queryLast3DaysLocation, which carries lastTime.
 */
public class ShipMapModel extends BaseDetailModel {
    private String mmsi;
    private String cnname;
    /**
     * Latitude in millionths of a degree, so 31200000 is 31.2; lon holds longitude in the same
     * way.
     */
    private int lat;
    private int lon;
    /**
     * Heading as a whole number, unlike cog and sog, which are text and must be parsed before any
     * arithmetic.
     */
    private int hdg;
    private String cog;
    private String sog;
    /**
     * lasttime and lastTime differ only in case but are two separate fields with separate getters.
     * Only lasttime has a setter, and track points fill lastTime, so code must read the one its
     * source sets.
     */
    private String lasttime;
    private String lastTime;
    private String length;
    private String width;
    private String draught;
    private String dest;
    private String seal;
    private String daodadi;
    private String fangkong;
    private String mobile;
    /**
     * Places and locks with visit counts; both lists are null until they are filled or set.
     */
    private List<AreasModel> cities;
    private List<AreasModel> chuanzha;
    /**
     * Written only through setFollow; no getter in this class reads it back.
     */
    private boolean follow;
    private String name;
    private String from;
    private String trail;

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public int getLon() {
        return lon;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public int getHdg() {
        return hdg;
    }

    public String getCog() {
        return cog;
    }

    public String getSog() {
        return sog;
    }

    public void setSog(String sog) {
        this.sog = sog;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getDraught() {
        return draught;
    }

    public void setDraught(String draught) {
        this.draught = draught;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public String getDaodadi() {
        return daodadi;
    }

    public void setDaodadi(String daodadi) {
        this.daodadi = daodadi;
    }

    public String getFangkong() {
        return fangkong;
    }

    public void setFangkong(String fangkong) {
        this.fangkong = fangkong;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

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

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getName() {
        return name;
    }

    public String getFrom() {
        return from;
    }

    public String getTrail() {
        return trail;
    }
}
