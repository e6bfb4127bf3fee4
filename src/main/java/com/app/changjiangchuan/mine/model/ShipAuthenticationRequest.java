package com.app.changjiangchuan.mine.model;

/**
 * The ship verification form: cname is the ship name (the certificate photo goes as file "image").
 */
public class ShipAuthenticationRequest {
    private String cname;

    public void setCname(String cname) {
        this.cname = cname;
    }
}
