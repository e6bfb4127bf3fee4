/*
 * Value object for the expected loading date, stored in ContractModel's ydzhrq field and written
 * by Gson as a nested JSON object. The activities in this package build it with today's date in
 * year-month-day form, option "0" and an empty note.
 */
package com.app.changjiangchuan.contract;

public class YdzhrqModel {
    private String ydzhrq_date;    //日期
    private String ydzhrq_date_opt;   //日期选项,0为默认当前日期
    private String ydzhrq_plus;   //手动输入备注

    public String getYdzhrq_date_opt() {
        return ydzhrq_date_opt;
    }

    public void setYdzhrq_date_opt(String ydzhrq_date_opt) {
        this.ydzhrq_date_opt = ydzhrq_date_opt;
    }

    public String getYdzhrq_date() {
        return ydzhrq_date;
    }

    public void setYdzhrq_date(String ydzhrq_date) {
        this.ydzhrq_date = ydzhrq_date;
    }

    public String getYdzhrq_plus() {
        return ydzhrq_plus;
    }

    public void setYdzhrq_plus(String ydzhrq_plus) {
        this.ydzhrq_plus = ydzhrq_plus;
    }


}
