/*
 * Shows plain strings in the item_city_selected layout, one per row, putting each string into
 * text_address. SelectChuanzhaActivity uses it for its grid of picked names.
 */
package com.app.changjiangchuan.map;

import com.app.changjiangchuan.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectedChuanzhaAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public SelectedChuanzhaAdapter(List data) {
        super(R.layout.item_city_selected,data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.text_address,item);
    }
}
