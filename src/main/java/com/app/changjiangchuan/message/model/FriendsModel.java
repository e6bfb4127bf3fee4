package com.app.changjiangchuan.message.model;

import java.io.Serializable;

/**
 * One friend. Serializable because the list is handed to MyFriendsActivity as an extra.
 */
public class FriendsModel implements Serializable {
    private String uname;
    private String shouji;
    private String face;

    public String getUname() {
        return uname;
    }

    public String getShouji() {
        return shouji;
    }

    public String getFace() {
        return face;
    }
}
