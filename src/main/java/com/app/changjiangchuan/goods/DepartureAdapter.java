/*
 * Shows each Dictionary entry in the item_address layout with its label in text_address; the
 * search screen uses it for the hot-area grid, whose first item is a label-only entry.
 */
package com.app.changjiangchuan.goods;

import android.support.annotation.Nullable;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DepartureAdapter extends BaseQuickAdapter<Dictionary, BaseViewHolder> {


    public DepartureAdapter(@Nullable List<Dictionary> data) {
        super(R.layout.item_address, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Dictionary item) {
        helper.setText(R.id.text_address,item.getLabel());

    }
}
