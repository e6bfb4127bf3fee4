/*
 * Detail record for a single route on top of BaseDetailModel, carrying five string properties
 * through plain getters and setters with no validation, each null until set.
 */
package com.app.changjiangchuan.shippingLine.model;

import com.app.changjiangchuan.common.model.BaseDetailModel;

/**
 * @title 航线
 */
public class ShippingLineModel extends BaseDetailModel {

    // 标题
    private String title;
    // 出发地
    private String zxName;
    // 终点
    private String zxName2;
    // 航线性质
    private String zxXingzhi;
    //备注
    private String beizhu11;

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


    /**
     * Unlike the list row, the detail record carries zxXingzhi and beizhu11 and has no verify or
     * vip flags.
     */
    public String getZxXingzhi() {
        return zxXingzhi;
    }

    public void setZxXingzhi(String zxXingzhi) {
        this.zxXingzhi = zxXingzhi;
    }

    public String getBeizhu11() {
        return beizhu11;
    }

    public void setBeizhu11(String beizhu11) {
        this.beizhu11 = beizhu11;
    }
}
