package com.app.changjiangchuan.mine.model;

/**
 * Names the order to pay: by membership type (typeId), order number, or order id.
 */
public class PayRequest {
    private String typeId;
    private String orderNo;
    private String id;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setId(String id) {
        this.id = id;
    }
}
