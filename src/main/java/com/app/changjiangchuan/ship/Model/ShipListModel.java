/*
 * Holds one ship listing row as it comes back in a list page: who published it, the listing's text
 * fields and four flags, on top of whatever BaseListModel adds. Every getter and setter returns or
 * stores its field unchanged, with no checks or conversions. Strings therefore stay null and
 * booleans stay false until something sets them. ShipListResponse keeps these rows in its records
 * list. The same field names, from title through top, also appear on ShipModel.
 */
package com.app.changjiangchuan.ship.Model;

import com.app.changjiangchuan.common.model.BaseListModel;

public class ShipListModel extends BaseListModel {

    /**
     * The accessors are isLike and setLike, so by bean naming the property reads as like even
     * though the field is called isLike; code that maps by field name sees isLike instead.
     */
    private boolean isLike;
    /**
     * Kept as a raw string; nothing here parses or checks its format.
     */
    private String pubdate;
    /**
     * The publish fields are stored apart from linkman and tel further down, and nothing in this
     * class copies one set into the other.
     */
    private String publishUserId;
    private String publishSos;
    private String publishLinkMan;
    private String publishTel;
    /**
     * From here to fangkong the names match ShipModel's fields, so adding or renaming one of them
     * may need the same change on the other type.
     */
    private String title;
    private String typeid;
    private String redirecturl;
    private String templet;
    private String userip;
    private String bianhao;
    private String chuanming;
    private String dunwei;
    private String infotype;
    private String suozaidi;
    private String daodadi;
    private String hangxian;
    /**
     * kaishiriqi and jiezhiriqi are plain strings like pubdate, so no order between them is
     * enforced here.
     */
    private String kaishiriqi;
    private String jiezhiriqi;
    private String linkman;
    private String tel;
    private String beizhu11;
    private String fangkong;
    /**
     * The four flags default to false, so a row whose data leaves them out reads as not top, not
     * vip, not consumed and not verified.
     */
    private boolean top;
    private boolean vip;
    private boolean consumed;
    private boolean verify;

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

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

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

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
