/*
 * Binds a list of city models to item_city1 rows, showing each item's city name in text_city.
 */
package com.app.changjiangchuan.map;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.model.AddressCityModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressCitySelectAdapter extends BaseQuickAdapter<AddressCityModel, BaseViewHolder> {

    public AddressCitySelectAdapter(List<AddressCityModel> addressCityModels) {
        super(R.layout.item_city1, addressCityModels);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressCityModel item) {
        helper.setText(R.id.text_city, item.getCity());
    }
}
