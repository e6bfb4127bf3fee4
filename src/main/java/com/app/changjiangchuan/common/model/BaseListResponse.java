package com.app.changjiangchuan.common.model;

/**
 * Paging data shared by list responses; size is the page size, so a page with fewer records is
 * the last one. Subclasses hold the records.
 */
public class BaseListResponse {
    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
