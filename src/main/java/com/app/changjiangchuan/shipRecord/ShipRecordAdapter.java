/*
 * Adapter that draws each ship record row with the item_ship_report layout, letting
 * BaseListAdapter bind its part first and then filling in the ship name.
 */
package com.app.changjiangchuan.shipRecord;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseListAdapter;
import com.app.changjiangchuan.shipRecord.model.ShipRecordListModel;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShipRecordAdapter extends BaseListAdapter<ShipRecordListModel,BaseViewHolder> {

    public ShipRecordAdapter(List list) {
        super(R.layout.item_ship_report, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShipRecordListModel item) {
        super.convert(helper, item);
        // The ship name comes from chuanming; a null value leaves the TextView empty.
        helper.setText(R.id.text_ship_name,item.getChuanming());
        // The layout's MMSI line is SearchShipAdapter's; a record row leaves it out.
        helper.setGone(R.id.text_mmsi, false);
    }
}
