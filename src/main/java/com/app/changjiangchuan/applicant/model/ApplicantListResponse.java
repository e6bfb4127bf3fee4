/*
 * Extends BaseListResponse with the returned rows as a list of ApplicantListModel.
 */
package com.app.changjiangchuan.applicant.model;

import com.app.changjiangchuan.common.model.BaseListResponse;

import java.util.List;

public class ApplicantListResponse extends BaseListResponse {

    private List<ApplicantListModel> records;

    public List<ApplicantListModel> getRecords() {
        return records;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through here.
     */
    public void setRecords(List<ApplicantListModel> records) {
        this.records = records;
    }
}
