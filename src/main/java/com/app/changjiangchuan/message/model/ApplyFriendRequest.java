/*
 * Carries one friendsId value as a request body, wrapped only by a plain getter and setter.
 */
package com.app.changjiangchuan.message.model;

public class ApplyFriendRequest {

    private String friendsId;

    public String getFriendsId() {
        return friendsId;
    }

    public void setFriendsId(String friendsId) {
        this.friendsId = friendsId;
    }
}
