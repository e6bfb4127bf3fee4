/*
 * Carries the page number sent with the ship record list query; ShipSelectActivity sets it before
 * every post, starting at 1.
 */
package com.app.changjiangchuan.shipRecord.model;

import com.app.changjiangchuan.common.model.BaseListRequest;

public class ShipRecordListRequest extends BaseListRequest {

    private int _index;

    @Override
    public int get_index() {
        return _index;
    }

    @Override
    public void set_index(int _index) {
        this._index = _index;
    }
}
