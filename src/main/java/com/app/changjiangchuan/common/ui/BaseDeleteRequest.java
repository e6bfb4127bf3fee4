package com.app.changjiangchuan.common.ui;

/**
 * Names the published item to delete or republish.
 */
public class BaseDeleteRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
