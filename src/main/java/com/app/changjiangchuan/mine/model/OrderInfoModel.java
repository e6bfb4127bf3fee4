package com.app.changjiangchuan.mine.model;

import java.io.Serializable;

/**
 * An unpaid order: number, product text and price, and for Alipay the order string (payUrl).
 * Serializable because it is handed to PaySmsActivity as an extra.
 */
public class OrderInfoModel implements Serializable {
    private String id;
    private String orderNo;
    private String orderInfo;
    private String price;
    private String payUrl;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getPrice() {
        return price;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
