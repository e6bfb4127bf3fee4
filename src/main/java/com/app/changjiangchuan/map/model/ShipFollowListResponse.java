/*
 * Wraps one page of followed ships; records stays null when nothing fills it, so readers check for
 * null before using it.
 */
package com.app.changjiangchuan.map.model;

import com.app.changjiangchuan.common.model.BaseListResponse;

import java.util.List;

/**
 * A page of followed ships.
 */
public class ShipFollowListResponse extends BaseListResponse {
    private List<ShipFollowModel> records;

    public List<ShipFollowModel> getRecords() {
        return records;
    }
}
