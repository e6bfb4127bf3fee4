/*
 * Holds one detail record built on BaseDetailModel, with plain getters and setters that store and
 * return values as given. Most field names match CbjyListModel one to one, but this class adds
 * shipReportId. It leaves out vip, verify, consumed, typeid, images, linkman, tel and the publish
 * fields. Only top is a boolean and defaults to false, while the rest are Strings that stay null
 * until set.
 */
package com.app.changjiangchuan.shipTrade.model;

import com.app.changjiangchuan.common.model.BaseDetailModel;

public class CbjyModel extends BaseDetailModel {

    /**
     * It has the same name and type as the field in CbjyPublishRequest, and it is the only
     * identifier the two classes share.
     */
    private String shipReportId;
    private String title;//标题

    private String redirecturl;
    private String templet;
    private String userip;
    private boolean top;
    private String bianhao;//编号
    private String chuanming;//船名
    private String nativeplace;//籍贯
    private String infotype;//类型
    /**
     * The length, width and depth values here are text, and nothing checks their units or that
     * they parse as numbers.
     */
    private String chuanchang;//船长
    private String chuankuan;//船宽
    private String chuanshen;//船深
    private String dunwei;//吨位
    private String jingdunwei;
    private String zaizhongdunwei;//载重吨位
    private String zhujixinghao;//主机型号
    private String gonglv;
    private String nianfen;
    /**
     * CbjyPublishRequest names its price field baojia instead, so a copy that matches fields by
     * name would not carry this value across.
     */
    private String baojia2;//价格
    private String email;//邮箱
    /**
     * Likewise, CbjyPublishRequest has no beizhu11 and declares remarks instead.
     */
    private String beizhu11;//备注
    private String endtime;

    /**
     * Kept alongside chuanchang with no link between the two, and CbjyPublishRequest has no
     * chuanchang1.
     */
    private String chuanchang1;


    public String getShipReportId() {
        return shipReportId;
    }

    public void setShipReportId(String shipReportId) {
        this.shipReportId = shipReportId;
    }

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

    public String getBaojia2() {
        return baojia2;
    }

    public void setBaojia2(String baojia2) {
        this.baojia2 = baojia2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBeizhu11() {
        return beizhu11;
    }

    public void setBeizhu11(String beizhu11) {
        this.beizhu11 = beizhu11;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * The same accessor pattern in one-line form.
     */
    public String getChuanchang1() { return chuanchang1; }

    public void setChuanchang1(String chuanchang1) { this.chuanchang1 = chuanchang1;
    }

    /**
     * Returns false when setTop was never called.
     */
    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
