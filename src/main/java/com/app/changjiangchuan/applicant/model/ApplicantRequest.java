/*
 * Carries the job-seeking entry's fields on top of BasePublishRequest, each a String with a plain
 * getter and setter and no validation. Age is sent here but has no matching field on
 * ApplicantDetailModel, while renshu on that class has none here. Several fields are named
 * differently from their detail-model counterparts, so values moved between the two classes must
 * be mapped one by one.
 */
package com.app.changjiangchuan.applicant.model;

import com.app.changjiangchuan.common.model.BasePublishRequest;

/**
 * Accessor names follow the field names exactly, including the provice spelling, so any code that
 * reads or writes this class by property name must use them as they stand.
 */
public class ApplicantRequest extends BasePublishRequest {

    private String title;          // 求职标题

    private String zhiwei;         // 职位
    private String didian;         // 地点
    private String truename;       // 姓名
    /**
     * Held as text like every other field here, so "25" and " 25" are different values unless
     * whoever sets it trims it.
     */
    private String age;            // 年龄
    /**
     * Unprefixed here; ApplicantDetailModel declares qzSex instead.
     */
    private String sex;            // 性别
    /**
     * Spelled provice, giving getProvice and setProvice; the detail model's field is province.
     */
    private String provice;        // 籍贯
    private String xueli;          // 学历
    private String zhengshuleixing;// 证书类别
    private String zhengshudengji; // 证书等级
    private String hangxian;       // 求职航线
    private String time;           // 配司时间
    /**
     * ApplicantDetailModel declares qzXinshui rather than xinshui.
     */
    private String xinshui;
    private String experience;     // 工作经历
    private String zhiwu;          // 职务
    /**
     * ApplicantDetailModel has no remarks field; its last declared field is beizhu.
     */
    private String remarks;        // 备注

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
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

    public String getXinshui() {
        return xinshui;
    }

    public void setXinshui(String xinshui) {
        this.xinshui = xinshui;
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
