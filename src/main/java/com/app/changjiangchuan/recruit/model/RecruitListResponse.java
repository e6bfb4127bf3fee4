/*
 * Extends BaseListResponse with one list of RecruitListModel records, kept by reference exactly as
 * given to the setter.
 */
package com.app.changjiangchuan.recruit.model;

import com.app.changjiangchuan.common.model.BaseListResponse;

import java.util.List;

public class RecruitListResponse  extends BaseListResponse {

    /**
     * Null until setRecords runs.
     */
    private List<RecruitListModel> records;

    public List<RecruitListModel> getRecords() {
        return records;
    }

    public void setRecords(List<RecruitListModel> records) {
        this.records = records;
    }
}
