/*
 * Route list request that overrides the BaseListRequest page index accessors with its own _index
 * field, which reads zero until set_index is called.
 */
package com.app.changjiangchuan.shippingLine.model;

import com.app.changjiangchuan.common.model.BaseListRequest;

/**
 * @title 航线
 */
public class ShippingLineListRequest extends BaseListRequest {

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
