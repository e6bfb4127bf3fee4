/*
 * Holds one ship listing's detail on top of BaseDetailModel: mmsi, lat, lon and lasttime, seal and
 * shipRecordId, the listing text fields that ShipListModel also carries, two lists of AreasModel
 * and a top flag. Each accessor returns or stores its field unchanged. Strings and lists therefore
 * stay null, and the numbers and the flag stay zero or false, until set. Fields are declared
 * between the accessors rather than in one block, so their order follows no grouping.
 */
package com.app.changjiangchuan.ship.Model;

import com.app.changjiangchuan.common.model.BaseDetailModel;

import java.util.List;

public class ShipModel extends BaseDetailModel{
    /**
     * mmsi is a string, so leading zeros or any other characters in it are kept exactly as given.
     */
    private String mmsi;
    /**
     * lat and lon are ints and hold no fraction; how they map to coordinates is left to the code
     * that fills and reads them, and an unset value reads as 0.
     */
    private int lat;
    private int lon;
    /**
     * lasttime is a raw string and is not parsed here.
     */
    private String lasttime;

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    private String seal;

    public String getShipRecordId() {
        return shipRecordId;
    }

    public void setShipRecordId(String shipRecordId) {
        this.shipRecordId = shipRecordId;
    }

    /**
     * Stays null unless set; ShipPublishRequest names its field shipReportId, so code that copies
     * fields by name between the two types does not carry this one across.
     */
    private String shipRecordId;

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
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

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    private String title;

    /**
     * 详情页路径
     */

    private String redirecturl;

    /**
     * 标题模板样式
     */
    private String templet;

    private String userip;

    /**
     * 编号
     */

    private String bianhao;

    /**
     * 船名
     */

    private String chuanming;

    /**
     * 吨位
     */

    private String dunwei;

    /**
     * 船舶类型
     */

    private String infotype;

    /**
     * 所在地
     */

    private String suozaidi;

    /**
     * 到达地
     */

    private String daodadi;

    /**
     * 航线
     */

    private String hangxian;

    /**
     * 开始日期
     */

    private String kaishiriqi;

    private String jiezhiriqi;

    private String beizhu11;

    /**
     * cities and chuanzha share the AreasModel element type but are separate lists; setting one
     * leaves the other alone, and each setter keeps the list reference it is given.
     */
    private List<AreasModel> cities;

    public List<AreasModel> getChuanzha() {
        return chuanzha;
    }

    public void setChuanzha(List<AreasModel> chuanzha) {
        this.chuanzha = chuanzha;
    }

    private List<AreasModel> chuanzha;


    public List<AreasModel> getCities() {
        return cities;
    }

    public void setCities(List<AreasModel> cities) {
        this.cities = cities;
    }



    /**
     * fangkong, like the other text fields, is an unparsed string that may be null.
     */
    private String fangkong;
    /**
     * top defaults to false when the data does not set it.
     */
    private boolean top;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRedirecturl() {
        return redirecturl;
    }

    public void setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
    }

    public String getTemplet() {
        return templet;
    }

    public void setTemplet(String templet) {
        this.templet = templet;
    }

    public String getUserip() {
        return userip;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }

    public String getBianhao() {
        return bianhao;
    }

    public void setBianhao(String bianhao) {
        this.bianhao = bianhao;
    }

    public String getChuanming() {
        return chuanming;
    }

    public void setChuanming(String chuanming) {
        this.chuanming = chuanming;
    }

    public String getDunwei() {
        return dunwei;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    public String getSuozaidi() {
        return suozaidi;
    }

    public void setSuozaidi(String suozaidi) {
        this.suozaidi = suozaidi;
    }

    public String getDaodadi() {
        return daodadi;
    }

    public void setDaodadi(String daodadi) {
        this.daodadi = daodadi;
    }

    public String getHangxian() {
        return hangxian;
    }

    public void setHangxian(String hangxian) {
        this.hangxian = hangxian;
    }

    public String getKaishiriqi() {
        return kaishiriqi;
    }

    public void setKaishiriqi(String kaishiriqi) {
        this.kaishiriqi = kaishiriqi;
    }

    public String getJiezhiriqi() {
        return jiezhiriqi;
    }

    public void setJiezhiriqi(String jiezhiriqi) {
        this.jiezhiriqi = jiezhiriqi;
    }

    public String getBeizhu11() {
        return beizhu11;
    }

    public void setBeizhu11(String beizhu11) {
        this.beizhu11 = beizhu11;
    }

    public String getFangkong() {
        return fangkong;
    }

    public void setFangkong(String fangkong) {
        this.fangkong = fangkong;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
