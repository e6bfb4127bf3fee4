/*
 * Shows each AddressHistory row in the same item_address layout used for hot areas, with only its
 * label in text_address, so history items and hot-area items look alike.
 */
package com.app.changjiangchuan.goods;

import android.support.annotation.Nullable;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.dictionary.AddressHistory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DepartureHistoryAdapter extends BaseQuickAdapter<AddressHistory, BaseViewHolder> {


    public DepartureHistoryAdapter(@Nullable List<AddressHistory> data) {
        super(R.layout.item_address, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, AddressHistory item) {
        helper.setText(R.id.text_address,item.getLabel());
    }
}
