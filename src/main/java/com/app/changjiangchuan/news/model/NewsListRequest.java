package com.app.changjiangchuan.news.model;

import com.app.changjiangchuan.common.model.BaseListRequest;

/**
 * A page of news of one type (news_type "2".."7").
 */
public class NewsListRequest extends BaseListRequest {

    private String typeId;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
