/*
 * Plain data holder for one listing, extending BaseDetailModel with text fields, each with a
 * getter and a setter. No field is parsed, checked or converted here.
 */
package com.app.changjiangchuan.ingredient.model;

import com.app.changjiangchuan.common.model.BaseDetailModel;

/**
 * Function: 物资商贸
 */
public class IngredientModel extends BaseDetailModel {

    /**
     * 有效期
     */
    private String endtime;
    private String beizhu11;
    /**
     * 物资名称
     */
    private String title;
    private String wupeitype;
    private String vocation;
    private String price;
    /**
     * 供货地点
     */
    private String address;

    /**
     * endtime is stored as text, so any date conversion has to happen where it is read.
     */
    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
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

    public String getWupeitype() {
        return wupeitype;
    }

    public void setWupeitype(String wupeitype) {
        this.wupeitype = wupeitype;
    }

    public String getVocation() {
        return vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    /**
     * price is held as a string, so no numeric parsing or rounding takes place in this model.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
