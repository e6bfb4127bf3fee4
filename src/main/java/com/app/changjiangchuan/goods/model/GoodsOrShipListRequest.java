package com.app.changjiangchuan.goods.model;

import com.app.changjiangchuan.common.model.BaseListRequest;

/**
 * Filters of the goods and ship lists. Sent as form fields named after the fields; an unset
 * String is left out and period 0 means no period chosen.
 */
public class GoodsOrShipListRequest extends BaseListRequest {
    private String from;
    private String to;
    /**
     * 1 seven days, 2 thirty days, 3 unlimited.
     */
    private int period;
    private String lowerUnit;
    private String upperUnit;
    /**
     * Goods name keyword.
     */
    private String title;
    /**
     * "1" recommended first, "2" newest first.
     */
    private String sortType;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setLowerUnit(String lowerUnit) {
        this.lowerUnit = lowerUnit;
    }

    public void setUpperUnit(String upperUnit) {
        this.upperUnit = upperUnit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
