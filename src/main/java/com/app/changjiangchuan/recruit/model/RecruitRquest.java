/*
 * Holds fifteen String fields on top of BasePublishRequest. Each field has a getter and setter
 * pair that only returns or assigns it, with no checks, trimming or conversion. Nothing here
 * requires any field to be set or checks its format, and every field starts as null.
 */
package com.app.changjiangchuan.recruit.model;

import com.app.changjiangchuan.common.model.BasePublishRequest;

public class RecruitRquest extends BasePublishRequest {

    /**
     * All fields are Strings, including time, so this class imposes no date or number format and a
     * caller may store any text in any field.
     */
    private String title;
    private String zhiwei;
    private String didian;
    /**
     * The field names differ from RecruitDetailModel: this class has zhaopinCompany, age, shipType
     * and remarks, but no zpName, nianling, beizhu or infotype.
     */
    private String zhaopinCompany;
    private String renshu;
    private String xueli;
    private String age;
    private String sex;
    private String zhengshuleixing;
    private String zhengshudengji;
    private String dunwei;
    private String shipType;
    private String remarks;
    private String time;
    private String hangxian;

    /**
     * Accessor pairs are declared in a different order from the fields, with time and
     * zhaopinCompany first, so locate a pair by name.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getZhaopinCompany() {
        return zhaopinCompany;
    }

    public void setZhaopinCompany(String zhaopinCompany) {
        this.zhaopinCompany = zhaopinCompany;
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

    public String getDunwei() {
        return dunwei;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public String getShipType() {
        return shipType;
    }

    public void setShipType(String shipType) {
        this.shipType = shipType;
    }

    public String getHangxian() {
        return hangxian;
    }

    public void setHangxian(String hangxian) {
        this.hangxian = hangxian;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
