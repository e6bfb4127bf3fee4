package com.app.changjiangchuan.dictionary;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A place or keyword the user picked, per type and user; updateDate is epoch milliseconds as text.
 */
@Entity
public class AddressHistory {
    @Id(autoincrement = true)
    private Long id;

    private String value;

    private String label;

    private String type;

    private String updateDate;

    private String userid;

    @Generated
    public AddressHistory(Long id, String value, String label, String type,
                          String updateDate, String userid) {
        this.id = id;
        this.value = value;
        this.label = label;
        this.type = type;
        this.updateDate = updateDate;
        this.userid = userid;
    }

    @Generated
    public AddressHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
