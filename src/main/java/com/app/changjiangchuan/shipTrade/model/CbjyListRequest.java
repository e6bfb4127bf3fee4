package com.app.changjiangchuan.shipTrade.model;

import com.app.changjiangchuan.common.model.BaseListRequest;

/**
 * Trade list page of one trade type: "9" 出售, "10" 求购, "11" 出租, "12" 求租.
 */
public class CbjyListRequest extends BaseListRequest {
    private String tradeType;

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
