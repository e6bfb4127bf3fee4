package com.app.changjiangchuan.mine.model;

/**
 * One row of locationOrder/orderList. status "1" is paid; notifyTime is epoch ms as text; payType
 * "0" Alipay, "1" WeChat; orderType "0" ship follow (size ships), "1" upgrade.
 */
public class OrderModel {
    private String orderId;
    private String status;
    private String notifyTime;
    private String payType;
    private String orderType;
    private String size;
    private String money;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getSize() {
        return size;
    }

    public String getMoney() {
        return money;
    }
}
