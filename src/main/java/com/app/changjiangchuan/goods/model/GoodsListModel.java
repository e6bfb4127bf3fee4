package com.app.changjiangchuan.goods.model;

import com.app.changjiangchuan.common.model.BaseListModel;

/**
 * One row of the goods list, named as the server sends it. time1 and pubdate are Unix seconds as
 * text; the flags default to false and publishSos to 0 when absent.
 */
public class GoodsListModel extends BaseListModel {
    private String dangqian;//始发港
    private String mudidi;//目的港
    private String time1;//装货日期
    private String dunwei;//货物重量
    private String title;//货物名称
    private String pubdate;
    private int publishSos;
    private boolean top;
    private boolean verify;
    private boolean vip;
    private boolean isLike;

    public String getDangqian() {
        return dangqian;
    }

    public String getMudidi() {
        return mudidi;
    }

    public String getTime1() {
        return time1;
    }

    public String getDunwei() {
        return dunwei;
    }

    public String getTitle() {
        return title;
    }

    public String getPubdate() {
        return pubdate;
    }

    public int getPublishSos() {
        return publishSos;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isVerify() {
        return verify;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isLike() {
        return isLike;
    }
}
