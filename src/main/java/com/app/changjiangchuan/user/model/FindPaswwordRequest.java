/*
 * A plain holder of three strings, each with a getter and a setter; nothing is validated or
 * transformed, so a null or empty value passes through exactly as it was set.
 */
package com.app.changjiangchuan.user.model;

/**
 * Password reset: phone, new password and SMS code.
 */
public class FindPaswwordRequest {
    private String phone;
    private String pwd;
    private String code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
