/*
 * Route list response that adds the ShippingLineListModel rows to BaseListResponse; records stays
 * null until setRecords stores the given list reference.
 */
package com.app.changjiangchuan.shippingLine.model;

import com.app.changjiangchuan.common.model.BaseListResponse;

import java.util.List;

/**
 * @title 航线列表
 */
public class ShippingLineListResponse extends BaseListResponse {

    private List<ShippingLineListModel> records;

    public List<ShippingLineListModel> getRecords() {
        return records;
    }

    public void setRecords(List<ShippingLineListModel> records) {
        this.records = records;
    }

}
