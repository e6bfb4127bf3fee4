package com.app.changjiangchuan.user.model;

/**
 * The phone an SMS code is sent to.
 */
public class SmsRequest {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
