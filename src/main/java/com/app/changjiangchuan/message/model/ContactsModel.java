package com.app.changjiangchuan.message.model;

/**
 * A phone contact: uploaded to contacts, and answered back with mid (the registered user, "0" when
 * none), platformUserId and whether it is already a friend or has been applied to.
 */
public class ContactsModel {
    private String name;
    private String mobile;
    private String sortKey;
    private String mid;
    private String platformUserId;
    private boolean myFriend;
    private boolean apply;

    public ContactsModel() {
    }

    public ContactsModel(String name, String mobile, String sortKey) {
        this.name = name;
        this.mobile = mobile;
        this.sortKey = sortKey;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getMid() {
        return mid;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }

    public boolean isMyFriend() {
        return myFriend;
    }

    public boolean isApply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }
}
