package com.app.changjiangchuan.mine.model;

/**
 * The profile save: name, sex (dictionary value) and, when both are given, the password change.
 */
public class ModifyUserRequest {
    private String name;
    private String sex;
    private String oldPassword;
    private String newPassword;

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
