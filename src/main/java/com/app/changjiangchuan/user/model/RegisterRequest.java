/*
 * A plain holder of five registration strings, each with a getter and a setter and no checks. The
 * account type travels as text rather than a number, and any field left unset stays null when the
 * object is sent.
 */
package com.app.changjiangchuan.user.model;

/**
 * Registration: account type label, phone, SMS code, password and name.
 */
public class RegisterRequest {
    private String mtype;
    private String phone;
    private String code;
    private String pwd;
    private String name;

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
