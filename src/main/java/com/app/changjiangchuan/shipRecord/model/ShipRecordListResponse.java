/*
 * Holds one page of ship records; ShipSelectActivity appends them, ignores a null list, and treats
 * a page shorter than getSize as the last.
 */
package com.app.changjiangchuan.shipRecord.model;

import com.app.changjiangchuan.common.model.BaseListResponse;

import java.util.List;

public class ShipRecordListResponse extends BaseListResponse {

    private List<ShipRecordListModel> records;

    public List<ShipRecordListModel> getRecords() {
        return records;
    }

    public void setRecords(List<ShipRecordListModel> records) {
        this.records = records;
    }
}
