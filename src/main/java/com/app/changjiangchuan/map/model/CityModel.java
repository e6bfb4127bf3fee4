/*
 * Holds a city's id cid, name cname and pid. cid and cname can be overwritten after parsing; pid
 * is read-only.
 */
package com.app.changjiangchuan.map.model;

/**
 * A city of the areas list.
 */
public class CityModel {
    private String cid;
    private String cname;
    private String pid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPid() {
        return pid;
    }
}
