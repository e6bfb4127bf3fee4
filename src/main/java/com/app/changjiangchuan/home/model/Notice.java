package com.app.changjiangchuan.home.model;

/**
 * The home page's floating notice; its title is the text the notice popup shows.
 */
public class Notice {
    private String title;

    public String getTitle() {
        return title;
    }
}
