/*
 * Binds AddressItemModel rows to the item_city_selected layout. It writes each item's city into
 * text_address, and the list passed to the constructor becomes the adapter's data.
 */
package com.app.changjiangchuan.map;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.model.AddressItemModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectedAddressAdapter extends BaseQuickAdapter<AddressItemModel,BaseViewHolder> {
    public SelectedAddressAdapter(List data) {
        super(R.layout.item_city_selected,data);
    }


    @Override
    protected void convert(BaseViewHolder helper, AddressItemModel item) {
        helper.setText(R.id.text_address,item.getCity());
    }
}
