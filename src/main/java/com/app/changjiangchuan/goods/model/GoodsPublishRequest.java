package com.app.changjiangchuan.goods.model;

import com.app.changjiangchuan.common.model.BasePublishRequest;

/**
 * Publish and edit payload of a goods entry, sent as form fields named after the fields.
 */
public class GoodsPublishRequest extends BasePublishRequest {
    private String title;
    private String dunwei;
    private String suoxu1;
    private String suoxu2;
    private String dangqian;
    private String mudidi;
    /**
     * The ship type's dictionary value.
     */
    private String chuanxing;
    /**
     * Loading date in Unix seconds.
     */
    private String time;
    private String yunjia;
    private String remarks;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public void setSuoxu1(String suoxu1) {
        this.suoxu1 = suoxu1;
    }

    public void setSuoxu2(String suoxu2) {
        this.suoxu2 = suoxu2;
    }

    public void setDangqian(String dangqian) {
        this.dangqian = dangqian;
    }

    public void setMudidi(String mudidi) {
        this.mudidi = mudidi;
    }

    public void setChuanxing(String chuanxing) {
        this.chuanxing = chuanxing;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setYunjia(String yunjia) {
        this.yunjia = yunjia;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
