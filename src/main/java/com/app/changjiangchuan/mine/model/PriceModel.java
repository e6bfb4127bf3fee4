package com.app.changjiangchuan.mine.model;

/**
 * One membership offer of pay/prices; aid is the typeId of the order. select is the list's own
 * selection mark.
 */
public class PriceModel {
    private String aid;
    private String pname;
    private String exptime;
    private String money;
    private boolean select;

    public String getAid() {
        return aid;
    }

    public String getPname() {
        return pname;
    }

    public String getExptime() {
        return exptime;
    }

    public String getMoney() {
        return money;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
