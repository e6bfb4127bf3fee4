/*
 * A plain holder of four strings with getters and setters; one object serves both login forms, so
 * the pair a form does not use stays null unless set. Nothing is validated or converted here.
 */
package com.app.changjiangchuan.user.model;

/**
 * Password login sends userid and pwd; SMS login sends phone and code.
 */
public class LoginRequest {
    private String userid;
    private String pwd;
    private String phone;
    private String code;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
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
}
