/*
 * Holds one row of a route list on top of BaseListModel as plain getter and setter properties,
 * four strings and two booleans, with no validation and no defaults beyond null and false. The two
 * flags are read through get-prefixed accessors, getVerify and getVip, rather than is-prefixed
 * ones.
 */
package com.app.changjiangchuan.shippingLine.model;

import com.app.changjiangchuan.common.model.BaseListModel;

/**
 * @title 航线
 */
public class ShippingLineListModel extends BaseListModel {

    private String title;

    private String zxName;

    private String zxName2;

    /**
     * A primitive, so it reads false until setVerify is called.
     */
    private boolean verify;

    private String publishSos;

    /**
     * Also a primitive that reads false until setVip is called.
     */
    private boolean vip;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZxName() {
        return zxName;
    }

    public void setZxName(String zxName) {
        this.zxName = zxName;
    }

    public String getZxName2() {
        return zxName2;
    }

    public void setZxName2(String zxName2) {
        this.zxName2 = zxName2;
    }

    public boolean getVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public String getPublishSos() {
        return publishSos;
    }

    public void setPublishSos(String publishSos) {
        this.publishSos = publishSos;
    }

    public boolean getVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
