/*
 * Renders each Dictionary entry in the item_dictionary layout by putting its label into text_name;
 * no other field of the entry is shown.
 */
package com.app.changjiangchuan.dictionary;

import android.support.annotation.Nullable;

import com.app.changjiangchuan.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DictionaryAdapter extends BaseQuickAdapter<Dictionary, BaseViewHolder> {


    public DictionaryAdapter(@Nullable List<Dictionary> data) {
        super(R.layout.item_dictionary, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Dictionary item) {
        helper.setText(R.id.text_name, item.getLabel());

    }
}
