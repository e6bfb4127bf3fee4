/*
 * Holds one page of port list entries in records, on top of whatever the BaseListResponse base
 * class carries.
 */
package com.app.changjiangchuan.port.model;

import com.app.changjiangchuan.common.model.BaseListResponse;

import java.util.List;

public class PortListResponse extends BaseListResponse {

    private List<PortListModel> records;

    public List<PortListModel> getRecords() {
        return records;
    }

    public void setRecords(List<PortListModel> records) {
        this.records = records;
    }
}
