/*
 * Serializable data holder for the detail of one published entry: who published it and how to
 * reach them, contact and view counts, verification and VIP flags, images and publish date. It has
 * no logic; each field is read and written only through its own getter and setter. Being
 * Serializable, a whole instance can be written with Java serialization, for example as a
 * Serializable extra in an Intent or Bundle.
 */
package com.app.changjiangchuan.common.model;

import java.io.Serializable;

public class BaseDetailModel implements Serializable {
    /**
     * Counts such as this one and publishedCount are kept as String and never parsed here, while
     * viewedCount is an int, so callers must convert them themselves.
     */
    private String contactCount;//联系次数
    private String myContactCount;
    private String publishedCount;//我发布的
    private String majorUrl;
    private String linkman;//联系人
    private String tel;//电话
    private String aid;
    private String typeid;
    private String publishUserId;//发布人id
    /**
     * Plain int that defaults to 0 until set.
     */
    private int publishSos;
    private String publishLinkMan;//发布人
    private String publishTel;//发布人电话
    /**
     * Both flags default to false, so an instance that is never filled reads as not verified and
     * not VIP.
     */
    private boolean verify;//是否认证
    private boolean vip;//是否VIP
    /**
     * All images are held in one String, not a list; this class does not split it.
     */
    private String imgs;//图片集
    /**
     * Defaults to false.
     */
    private boolean consumed;
    private int viewedCount;
    /**
     * Kept as raw text; no date parsing or format check is done here.
     */
    private String pubdate;
    public String getContactCount() {
        return contactCount;
    }

    public void setContactCount(String contactCount) {
        this.contactCount = contactCount;
    }

    public String getMyContactCount() {
        return myContactCount;
    }

    public void setMyContactCount(String myContactCount) {
        this.myContactCount = myContactCount;
    }

    public String getPublishedCount() {
        return publishedCount;
    }

    public void setPublishedCount(String publishedCount) {
        this.publishedCount = publishedCount;
    }

    public String getMajorUrl() {
        return majorUrl;
    }

    public void setMajorUrl(String majorUrl) {
        this.majorUrl = majorUrl;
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

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    public int getPublishSos() {
        return publishSos;
    }

    public void setPublishSos(int publishSos) {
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

    /**
     * The boolean accessors use the JavaBeans "is" prefix, so bean-based tools see properties
     * named verify, vip and consumed.
     */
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

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public int getViewedCount() {
        return viewedCount;
    }

    public void setViewedCount(int viewedCount) {
        this.viewedCount = viewedCount;
    }
}
