/*
 * One page of ship listings: BaseListResponse's paging data plus records, which stays null until
 * set.
 */
package com.app.changjiangchuan.ship.Model;

import com.app.changjiangchuan.common.model.BaseListResponse;

import java.util.List;

public class ShipListResponse extends BaseListResponse {

    private List<ShipListModel> records;

    public List<ShipListModel> getRecords() {
        return records;
    }

    public void setRecords(List<ShipListModel> records) {
        this.records = records;
    }
}
