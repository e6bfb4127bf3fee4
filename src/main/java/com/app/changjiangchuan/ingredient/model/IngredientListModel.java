package com.app.changjiangchuan.ingredient.model;

import com.app.changjiangchuan.common.model.BaseListModel;

/**
 * One row of the 物资商贸 list: the list fields of IngredientModel plus the first image.
 */
public class IngredientListModel extends BaseListModel {

    private String title;
    private String vocation;
    private String wupeitype;
    private String price;
    private String majorUrl;

    public String getTitle() {
        return title;
    }

    public String getVocation() {
        return vocation;
    }

    public String getWupeitype() {
        return wupeitype;
    }

    public String getPrice() {
        return price;
    }

    public String getMajorUrl() {
        return majorUrl;
    }
}
