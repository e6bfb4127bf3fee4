package com.app.changjiangchuan.recruit.model;

import com.app.changjiangchuan.common.model.BaseListModel;

/**
 * One row of the recruit list; time is in epoch seconds.
 */
public class RecruitListModel extends BaseListModel {

    private String zhiwei;
    private String renshu;
    private String didian;
    private String time;

    public String getZhiwei() {
        return zhiwei;
    }

    public String getRenshu() {
        return renshu;
    }

    public String getDidian() {
        return didian;
    }

    public String getTime() {
        return time;
    }
}
