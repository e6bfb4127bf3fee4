package com.app.changjiangchuan.news.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One news item; pubdate is in epoch seconds and litpic an image path. Rows with a picture use item
 * type 2 (item_news_img), the others type 1 (item_news).
 */
public class NewsListModel implements MultiItemEntity {

    private String id;
    private String title;
    private String pubdate;
    private String litpic;

    @Override
    public int getItemType() {
        return TextUtils.isEmpty(litpic) ? 1 : 2;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String getLitpic() {
        return litpic;
    }
}
