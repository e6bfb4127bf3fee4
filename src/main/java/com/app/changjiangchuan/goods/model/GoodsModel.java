package com.app.changjiangchuan.goods.model;

import com.app.changjiangchuan.common.model.BaseDetailModel;

/**
 * Goods detail. The server returns the posted time as time1, the remarks as beizhu11 and the
 * ship type as its label.
 */
public class GoodsModel extends BaseDetailModel {
    private String dangqian;//始发港
    private String mudidi;//目的港
    private String time1;//装货日期，秒
    private String title;//货物名称
    private String dunwei;//货物重量
    private String chuanxing;//所需船型
    private String yunjia;//运价
    private String suoxu1;//船舶要求最小吨位
    private String suoxu2;//船舶要求最大吨位
    private String beizhu11;//备注

    public String getDangqian() {
        return dangqian;
    }

    public String getMudidi() {
        return mudidi;
    }

    public String getTime1() {
        return time1;
    }

    public String getTitle() {
        return title;
    }

    public String getDunwei() {
        return dunwei;
    }

    public String getChuanxing() {
        return chuanxing;
    }

    public String getYunjia() {
        return yunjia;
    }

    public String getSuoxu1() {
        return suoxu1;
    }

    public String getSuoxu2() {
        return suoxu2;
    }

    public String getBeizhu11() {
        return beizhu11;
    }
}
