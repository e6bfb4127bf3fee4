package com.app.changjiangchuan.goods.model;

import com.app.changjiangchuan.common.model.BaseListResponse;

import java.util.List;

public class GoodsListResponse extends BaseListResponse {

    /**
     * Null when the reply has no records.
     */
    private List<GoodsListModel> records;

    public List<GoodsListModel> getRecords() {
        return records;
    }
}
