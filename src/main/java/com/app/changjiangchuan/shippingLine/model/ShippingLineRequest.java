/*
 * Holds the text fields of a shipping-line publish or edit, on top of whatever BasePublishRequest
 * carries. Each field has only a setter, so a caller fills it here and some other code serializes
 * it; nothing is checked or converted.
 */
package com.app.changjiangchuan.shippingLine.model;

import com.app.changjiangchuan.common.model.BasePublishRequest;

/**
 * Publish/edit payload of a shipping line; read back as zxName, zxName2, zxXingzhi and beizhu11.
 */
public class ShippingLineRequest extends BasePublishRequest {

    private String title;
    private String from;
    private String to;
    private String xingzhi;
    private String remarks;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setXingzhi(String xingzhi) {
        this.xingzhi = xingzhi;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
