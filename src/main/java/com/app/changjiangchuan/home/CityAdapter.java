/*
 * Binds each Area to an item_address row, showing its name and hiding the text view whenever the
 * area reports itself empty.
 */
package com.app.changjiangchuan.home;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.home.model.Area;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {

    public CityAdapter(List<Area> data) {
        super(R.layout.item_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Area item) {

        helper.setVisible(R.id.text_address, !item.isEmpty());
        helper.setText(R.id.text_address, item.getName());

    }
}
