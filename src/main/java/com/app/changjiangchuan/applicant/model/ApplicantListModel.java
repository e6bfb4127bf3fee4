/*
 * Holds what one row of an applicant list carries on top of BaseListModel, each field a String
 * with a plain getter and setter. It repeats four of ApplicantDetailModel's fields and adds
 * verify, publishSos and vip, which neither the detail nor the publishing class declares.
 */
package com.app.changjiangchuan.applicant.model;

import com.app.changjiangchuan.common.model.BaseListModel;

public class ApplicantListModel extends BaseListModel {

    private String zhiwei;
    private String renshu;
    private String zhengshuleixing;
    private String zhengshudengji;
    /**
     * These three are text, not booleans, so callers test them by string comparison, and an unset
     * value stays null.
     */
    private String verify;
    private String publishSos;
    private String vip;

    public String getZhiwei() {
        return zhiwei;
    }

    public void setZhiwei(String zhiwei) {
        this.zhiwei = zhiwei;
    }

    public String getRenshu() {
        return renshu;
    }

    public void setRenshu(String renshu) {
        this.renshu = renshu;
    }

    public String getZhengshuleixing() {
        return zhengshuleixing;
    }

    public void setZhengshuleixing(String zhengshuleixing) {
        this.zhengshuleixing = zhengshuleixing;
    }

    public String getZhengshudengji() {
        return zhengshudengji;
    }

    public void setZhengshudengji(String zhengshudengji) {
        this.zhengshudengji = zhengshudengji;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getPublishSos() {
        return publishSos;
    }

    public void setPublishSos(String publishSos) {
        this.publishSos = publishSos;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
