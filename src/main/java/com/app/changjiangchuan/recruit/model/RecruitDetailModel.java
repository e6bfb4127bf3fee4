/*
 * Holds fifteen String fields on top of BaseDetailModel. Each field has a getter and setter pair
 * that only returns or assigns it, with no validation, trimming or conversion. No method reads
 * another field, so any mix of values may be set.
 */
package com.app.changjiangchuan.recruit.model;

import com.app.changjiangchuan.common.model.BaseDetailModel;

public class RecruitDetailModel extends BaseDetailModel {

    /**
     * Every field starts as null and stays null until its setter runs, so code reading any getter
     * must handle null. All values are kept as text and are never parsed here.
     */
    private String title;
    private String zhiwei;
    private String didian;
    private String renshu;
    private String xueli;
    private String nianling;
    private String sex;
    private String zhengshudengji;
    private String zhengshuleixing;
    private String hangxian;
    private String zpName;
    private String beizhu;
    private String time;
    /**
     * This class has infotype, nianling, zpName and beizhu, which RecruitRquest lacks, while that
     * class has age, zhaopinCompany, shipType and remarks, so the two types do not match field for
     * field.
     */
    private String infotype;
    private String dunwei;

    /**
     * The accessor pairs do not follow the order of the field declarations, so find a pair by its
     * field name rather than by position.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public String getZpName() {
        return zpName;
    }

    public void setZpName(String zpName) {
        this.zpName = zpName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public void setZhiwei(String zhiwei) {
        this.zhiwei = zhiwei;
    }

    public String getDidian() {
        return didian;
    }

    public void setDidian(String didian) {
        this.didian = didian;
    }

    public String getRenshu() {
        return renshu;
    }

    public void setRenshu(String renshu) {
        this.renshu = renshu;
    }

    public String getXueli() {
        return xueli;
    }

    public void setXueli(String xueli) {
        this.xueli = xueli;
    }

    public String getNianling() {
        return nianling;
    }

    public void setNianling(String nianling) {
        this.nianling = nianling;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getHangxian() {
        return hangxian;
    }

    public void setHangxian(String hangxian) {
        this.hangxian = hangxian;
    }
}
