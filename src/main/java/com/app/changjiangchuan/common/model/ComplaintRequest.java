package com.app.changjiangchuan.common.model;

/**
 * A report on a published item: the item, the reporter's text and the item's type id.
 */
public class ComplaintRequest {
    private String aid;
    private String msg;
    private String typeId;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
