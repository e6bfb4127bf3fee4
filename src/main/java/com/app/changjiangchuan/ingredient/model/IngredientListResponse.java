/*
 * Holds a list of IngredientListModel entries in records on top of the fields BaseListResponse
 * supplies.
 */
package com.app.changjiangchuan.ingredient.model;

import com.app.changjiangchuan.common.model.BaseListResponse;

import java.util.List;

/**
 * Function: 物资商贸 相应数据
 */
public class IngredientListResponse extends BaseListResponse {

    /**
     * 物资商贸列表
     */
    private List<IngredientListModel> records;

    /**
     * Returns the stored list itself; it is null until setRecords is called.
     */
    public List<IngredientListModel> getRecords() {
        return records;
    }

    public void setRecords(List<IngredientListModel> records) {
        this.records = records;
    }
}
