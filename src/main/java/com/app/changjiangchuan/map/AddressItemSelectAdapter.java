/*
 * Binds a list of area models to item_area1 rows, putting the value from getCity into text_area.
 */
package com.app.changjiangchuan.map;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.model.AddressItemModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressItemSelectAdapter extends BaseQuickAdapter<AddressItemModel, BaseViewHolder> {

    public AddressItemSelectAdapter(List<AddressItemModel> addressItemModels) {
        super(R.layout.item_area1, addressItemModels);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressItemModel item) {
        helper.setText(R.id.text_area, item.getCity());
    }
}
