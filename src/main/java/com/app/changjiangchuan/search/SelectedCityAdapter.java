/*
 * Binds each selected Area to an item_city_selected row and shows only its name in text_address;
 * SelectCityActivity owns the list and adds and removes entries.
 */
package com.app.changjiangchuan.search;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.home.model.Area;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectedCityAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {


    public SelectedCityAdapter(List<Area> data) {
        super(R.layout.item_city_selected, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Area item) {
        helper.setText(R.id.text_address, item.getName());
    }


}
