/*
 * Binds each ShipMapModel to an item_ship_report row after BaseListAdapter's own convert step,
 * putting getCnname into text_ship_name and getMmsi into text_mmsi.
 */
package com.app.changjiangchuan.map;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseListAdapter;
import com.app.changjiangchuan.map.model.ShipMapModel;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchShipAdapter extends BaseListAdapter<ShipMapModel ,BaseViewHolder>{
    public SearchShipAdapter( List<ShipMapModel> data) {
        super(R.layout.item_ship_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShipMapModel item) {
        super.convert(helper, item);
        helper.setText(R.id.text_ship_name,item.getCnname());
        helper.setText(R.id.text_mmsi,item.getMmsi());
    }
}
