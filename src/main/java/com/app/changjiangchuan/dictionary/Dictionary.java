package com.app.changjiangchuan.dictionary;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One dictionary entry from sysDict/dicts (type, label shown, value sent), plus the "version" row.
 */
@Entity
public class Dictionary {
    @Id(autoincrement = true)
    private Long id;

    private String type;

    private String label;

    private String value;

    @Generated
    public Dictionary(Long id, String type, String label, String value) {
        this.id = id;
        this.type = type;
        this.label = label;
        this.value = value;
    }

    @Generated
    public Dictionary() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
