/*
 * Reads the quota counts and the expiry as strings. Callers must parse them, treating expireTime
 * as seconds rather than milliseconds.
 */
package com.app.changjiangchuan.map.model;

/**
 * The user's follow quota; expireTime in epoch seconds.
 */
public class FollowInfoModel {
    private String usedCount;
    private String concernCount;
    private String expireTime;

    public String getUsedCount() {
        return usedCount;
    }

    public String getConcernCount() {
        return concernCount;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
