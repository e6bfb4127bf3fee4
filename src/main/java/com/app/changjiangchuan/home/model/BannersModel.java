package com.app.changjiangchuan.home.model;

/**
 * One home-page carousel slide: imgurl is a path on the site's host, linkurl the page a tap opens.
 */
public class BannersModel {
    private String title;
    private String imgurl;
    private String linkurl;

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
