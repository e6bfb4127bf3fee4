package com.app.changjiangchuan.message.model;

/**
 * Accepts the friend request of the user id (the applicant's mid).
 */
public class AcceptFriendRequest {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
