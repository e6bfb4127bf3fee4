package com.app.changjiangchuan.common.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A goods or ship post (by aid) the user has opened; list rows show "viewed" when one exists.
 */
@Entity
public class ViewHistory {
    @Id(autoincrement = true)
    private Long id;

    private String aid;

    @Generated
    public ViewHistory(Long id, String aid) {
        this.id = id;
        this.aid = aid;
    }

    @Generated
    public ViewHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
