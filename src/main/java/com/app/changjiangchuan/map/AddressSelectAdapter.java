/*
 * Binds a list of address models to item_address1 rows, showing each item's province name in
 * text_address.
 */
package com.app.changjiangchuan.map;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.model.AddressModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressSelectAdapter extends BaseQuickAdapter<AddressModel, BaseViewHolder> {

    public AddressSelectAdapter(List<AddressModel> addressModels) {
        super(R.layout.item_address1, addressModels);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressModel item) {

        helper.setText(R.id.text_address, item.getProvince());
    }
}
