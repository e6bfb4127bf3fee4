/*
 * Wraps one list response: the base fields plus records, a List of CbjyListModel rows that stays
 * null until setRecords is called.
 */
package com.app.changjiangchuan.shipTrade.model;

import com.app.changjiangchuan.common.model.BaseListResponse;

import java.util.List;

public class CbjyListReponse extends BaseListResponse {
    private List<CbjyListModel> records;

    public List<CbjyListModel> getRecords() {
        return records;
    }

    public void setRecords(List<CbjyListModel> records) {
        this.records = records;
    }
}
