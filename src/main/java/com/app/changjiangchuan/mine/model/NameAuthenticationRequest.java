package com.app.changjiangchuan.mine.model;

/**
 * The real-name check: mobile, name and 18-digit ID card number.
 */
public class NameAuthenticationRequest {
    private String mobile;
    private String realName;
    private String idCard;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
