/*
 * Request parameters for a list: an int _index, 0 until set, and an isMyPage flag, false until
 * set.
 */
package com.app.changjiangchuan.common.model;

public class BaseListRequest {
    private int _index;
    /**
     * 是否为我的数据
     */
    private boolean isMyPage;
    public int get_index() {
        return _index;
    }

    public void set_index(int _index) {
        this._index = _index;
    }

    public boolean isMyPage() {
        return isMyPage;
    }

    /**
     * The field is isMyPage but the accessors are isMyPage/setMyPage, so the JavaBeans property
     * name is myPage.
     */
    public void setMyPage(boolean myPage) {
        isMyPage = myPage;
    }
}
