/*
 * Holds one record of a list response, as kept in CbjyListReponse's records, with a plain getter
 * and setter for each field that store and return values unchanged, without validation. Four flags
 * (vip, verify, consumed, top) are primitive booleans and read false until set. Every other field
 * is a String that stays null until set, and that includes the sizes, tonnages, year and price, so
 * nothing here parses or range-checks them.
 */
package com.app.changjiangchuan.shipTrade.model;

import com.app.changjiangchuan.common.model.BaseListModel;

public class CbjyListModel extends BaseListModel {
    private String title;
    /**
     * Primitive, so an instance whose setter is never called reads false rather than null.
     */
    private boolean vip;
    private boolean verify;//是否认证，true：认证；false：未认证
    private boolean consumed;
    private String typeid;
    private String redirecturl;
    private String templet;
    private String userip;
    /**
     * A primitive flag like vip, so isTop gives false when it was never set.
     */
    private boolean top;
    private String bianhao;//编号
    private String chuanming;
    private String nativeplace;//籍贯
    private String infotype;//类型
    private String chuanchang;//船长
    private String chuankuan;//船宽
    private String chuanshen;//船深
    /**
     * Stored as text like the other measures here, so callers parse it themselves and must handle
     * null or non-numeric values.
     */
    private String dunwei;//吨位
    private String jingdunwei;
    private String zaizhongdunwei;//载重吨位
    private String zhujixinghao;//主机型号
    private String gonglv;
    private String nianfen;
    /**
     * The price is kept as text, and this class enforces no format, unit or range on it.
     */
    private String baojia2;//价格
    /**
     * A single String, not a list, and this class does no splitting, so any separator convention
     * belongs to the code that reads it.
     */
    private String images;
    private String linkman;//联系人
    private String tel;//电话
    private String email;//邮箱
    private String beizhu11;//备注
    private String endtime;
    /**
     * Independent of chuanchang, so setting either leaves the other unchanged; CbjyModel carries
     * the same pair.
     */
    private String chuanchang1;
    /**
     * CbjyModel declares none of these four publish fields, nor vip, verify, consumed, typeid,
     * images, linkman or tel.
     */
    private String publishUserId;
    private String publishSos;
    private String publishLinkMan;
    private String publishTel;

    /**
     * A plain accessor pair, as for every field below, with no copying, trimming or null checks.
     */
    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    public String getPublishSos() {
        return publishSos;
    }

    public void setPublishSos(String publishSos) {
        this.publishSos = publishSos;
    }

    public String getPublishLinkMan() {
        return publishLinkMan;
    }

    public void setPublishLinkMan(String publishLinkMan) {
        this.publishLinkMan = publishLinkMan;
    }

    public String getPublishTel() {
        return publishTel;
    }

    public void setPublishTel(String publishTel) {
        this.publishTel = publishTel;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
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

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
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
     * The same pattern in one-line form, and it behaves exactly like the other getters.
     */
    public String getChuanchang1() { return chuanchang1; }

    public void setChuanchang1(String chuanchang1) { this.chuanchang1 = chuanchang1;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    /**
     * Changes only through setConsumed, since nothing in this class sets it as a side effect.
     */
    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
