/*
 * Collects the values of one publish form on top of BasePublishRequest. Every field is a String
 * with a plain getter and setter, null until set, and nothing here validates or parses them.
 * Several names differ from the read models: nativePlace is camel-cased where CbjyModel uses
 * nativeplace, the price is baojia rather than baojia2, and remarks stands where they have
 * beizhu11. Among the shown models, tradeType, producedPlace and chuanxing appear only here.
 */
package com.app.changjiangchuan.shipTrade.model;

import com.app.changjiangchuan.common.model.BasePublishRequest;

public class CbjyPublishRequest extends BasePublishRequest {
    /**
     * It has the same field name as in CbjyModel, so an existing record's id maps across directly;
     * like every field here, it is null until set.
     */
    private String shipReportId;
    private String chuanming;
    /**
     * Has no counterpart in CbjyModel or CbjyListModel.
     */
    private String tradeType;
    private String producedPlace;//生产地点
    /**
     * The P is capital here but lowercase in both read models, so code that copies fields by name
     * must account for the difference.
     */
    private String nativePlace;//籍贯
    private String chuanxing;//船型
    private String chuanchang;
    private String chuankuan;
    private String chuanshen;
    /**
     * Tonnage and size values are text, so a non-numeric string is stored as given.
     */
    private String dunwei;
    private String jingdunwei;
    private String zaizhongdunwei;
    private String zhujixinghao;
    private String gonglv;
    private String nianfen;
    /**
     * The price goes under baojia here, not baojia2 as in the read models.
     */
    private String baojia;
    private String endtime;
    /**
     * This is the counterpart of beizhu11 in the read models, under a different name.
     */
    private String remarks;

    /**
     * The getters and setters from here down only store and return the field, and none of them
     * trims, copies or rejects input.
     */
    public String getShipReportId() {
        return shipReportId;
    }

    public void setShipReportId(String shipReportId) {
        this.shipReportId = shipReportId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getChuanming() {
        return chuanming;
    }

    public void setChuanming(String chuanming) {
        this.chuanming = chuanming;
    }

    public String getProducedPlace() {
        return producedPlace;
    }

    public void setProducedPlace(String producedPlace) {
        this.producedPlace = producedPlace;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getChuanxing() {
        return chuanxing;
    }

    public void setChuanxing(String chuanxing) {
        this.chuanxing = chuanxing;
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

    public String getJingdunwei() {
        return jingdunwei;
    }

    public void setJingdunwei(String jingdunwei) {
        this.jingdunwei = jingdunwei;
    }

    public String getZaizhongdunwei() {
        return zaizhongdunwei;
    }

    public void setZaizhongdunwei(String zaizhongdunwei) {
        this.zaizhongdunwei = zaizhongdunwei;
    }

    public String getZhujixinghao() {
        return zhujixinghao;
    }

    public void setZhujixinghao(String zhujixinghao) {
        this.zhujixinghao = zhujixinghao;
    }

    public String getGonglv() {
        return gonglv;
    }

    public void setGonglv(String gonglv) {
        this.gonglv = gonglv;
    }

    public String getNianfen() {
        return nianfen;
    }

    public void setNianfen(String nianfen) {
        this.nianfen = nianfen;
    }

    public String getBaojia() {
        return baojia;
    }

    public void setBaojia(String baojia) {
        this.baojia = baojia;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
