package com.app.changjiangchuan.home.model;

/**
 * One entry of a menu grid: its name, icon and the activity a tap opens, with an optional page
 * url (passed as "url") or news type (passed as "news_type").
 */
public class MenuItem {
    private String name;
    private Class activity;
    private int icon;
    private String url;
    private String type;
    private boolean hot;

    public MenuItem(String name, Class activity, int icon) {
        this.name = name;
        this.activity = activity;
        this.icon = icon;
    }

    public MenuItem(String name, Class activity, int icon, String url) {
        this(name, activity, icon);
        this.url = url;
    }

    public MenuItem(String name, Class activity, int icon, String type, String url) {
        this(name, activity, icon, url);
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Class getActivity() {
        return activity;
    }

    public int getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public boolean isHot() {
        return hot;
    }
}
