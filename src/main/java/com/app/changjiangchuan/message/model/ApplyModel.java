package com.app.changjiangchuan.message.model;

import java.io.Serializable;

/**
 * One friend request from the user mid. Serializable because the list is handed to
 * NewFriendsActivity as an extra; friend turns true once accepted.
 */
public class ApplyModel implements Serializable {
    private String mid;
    private String uname;
    private String shouji;
    private String face;
    private boolean friend;

    public String getMid() {
        return mid;
    }

    public String getUname() {
        return uname;
    }

    public String getShouji() {
        return shouji;
    }

    public String getFace() {
        return face;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}
