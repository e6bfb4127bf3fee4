package com.app.changjiangchuan.mine.model;

/**
 * The shipper verification form: cname is the company name (each photo goes as file "image").
 */
public class GoodsAuthenticationRequest {
    private String cname;

    public void setCname(String cname) {
        this.cname = cname;
    }
}
