/*
 * Gathers the 物资商贸 form's values through setters only, next to the fields it inherits from
 * BasePublishRequest. It has no getters, so the values leave only through serialization of the
 * object.
 */
package com.app.changjiangchuan.ingredient.model;

import com.app.changjiangchuan.common.model.BasePublishRequest;

/**
 * Publish/edit payload of 物资商贸; read back as wupeitype, endtime and beizhu11 for type, endTime and remarks.
 */
public class IngredientRequest extends BasePublishRequest {

    private String title;
    private String type;
    private String vocation;
    private String price;
    private String address;
    /**
     * Kept as the string the caller passes; no date format is enforced here.
     */
    private String endTime;
    private String remarks;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
