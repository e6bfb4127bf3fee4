package com.app.changjiangchuan.message.model;

import java.util.List;

/**
 * Answer of friends/getFriends: requests waiting for the user's answer and the user's friends.
 */
public class FriendsResponse {
    private List<ApplyModel> applying;
    private List<FriendsModel> friends;

    public List<ApplyModel> getApplying() {
        return applying;
    }

    public List<FriendsModel> getFriends() {
        return friends;
    }
}
