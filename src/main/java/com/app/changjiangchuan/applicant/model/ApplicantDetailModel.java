/*
 * Holds one applicant entry's detail fields on top of those inherited from BaseDetailModel, each
 * declared as a String with a plain getter and setter. Every declared value is kept as text,
 * counts and times included, and the setters store what they are given with no checks or
 * conversion, so a null passed in is returned as null.
 */
package com.app.changjiangchuan.applicant.model;

import com.app.changjiangchuan.common.model.BaseDetailModel;

/**
 * Declares renshu but not age, while ApplicantRequest declares age but not renshu, so the two
 * classes don't mirror each other field for field.
 */
public class ApplicantDetailModel extends BaseDetailModel {

    private String title;           // 求职标题
    private String zhiwei;          // 职位
    private String didian;          // 地点
    private String truename;        // 姓名
    /**
     * A count held as text, so sorting or comparing it needs parsing first: as strings, "10"
     * orders before "9".
     */
    private String renshu;          // 人数
    /**
     * Carries the qz prefix, while ApplicantRequest uses plain sex, so copying between the two
     * classes by matching names would leave it unset.
     */
    private String qzSex;
    /**
     * Spelled province here but provice on ApplicantRequest, so a value moved between the two
     * classes has to be mapped by hand.
     */
    private String province;        // 籍贯
    private String xueli;           // 学历
    private String zhengshuleixing; // 证书类别
    private String zhengshudengji;  // 证书等级
    private String hangxian;        // 求职航线
    /**
     * Stored as given, with no date parsing or format check.
     */
    private String time;            // 配司时间
    /**
     * Its stem matches xinshui on ApplicantRequest, but the qz prefix makes the names differ.
     */
    private String qzXinshui;
    private String experience;      // 工作经历
    private String zhiwu;           // 职务
    /**
     * Declared last, yet its getter and setter come first in the class; member order has no effect
     * on behaviour.
     */
    private String beizhu;


    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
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

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getRenshu() {
        return renshu;
    }

    public void setRenshu(String renshu) {
        this.renshu = renshu;
    }

    public String getQzSex() {
        return qzSex;
    }

    public void setQzSex(String qzSex) {
        this.qzSex = qzSex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getXueli() {
        return xueli;
    }

    public void setXueli(String xueli) {
        this.xueli = xueli;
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

    public String getHangxian() {
        return hangxian;
    }

    public void setHangxian(String hangxian) {
        this.hangxian = hangxian;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getQzXinshui() {
        return qzXinshui;
    }

    public void setQzXinshui(String qzXinshui) {
        this.qzXinshui = qzXinshui;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getZhiwu() {
        return zhiwu;
    }

    public void setZhiwu(String zhiwu) {
        this.zhiwu = zhiwu;
    }
}
