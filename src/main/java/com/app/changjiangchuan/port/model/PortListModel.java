package com.app.changjiangchuan.port.model;

import com.app.changjiangchuan.common.model.BaseListModel;

/**
 * One row of the port list; tonnage is shown with "吨" appended.
 */
public class PortListModel extends BaseListModel {

    private String title;
    private String tonnage;
    private String cargo;
    private String majorUrl;

    public String getTitle() {
        return title;
    }

    public String getTonnage() {
        return tonnage;
    }

    public String getCargo() {
        return cargo;
    }

    public String getMajorUrl() {
        return majorUrl;
    }
}
