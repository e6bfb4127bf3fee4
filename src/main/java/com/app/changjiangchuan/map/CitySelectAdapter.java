/*
 * Fills each item_city row with the name of one CityModel entry.
 */
package com.app.changjiangchuan.map;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.model.CityModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CitySelectAdapter extends BaseQuickAdapter<CityModel, BaseViewHolder> {

    public CitySelectAdapter(List<CityModel> data) {
        super(R.layout.item_city,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityModel areaInfo) {
        helper.setText(R.id.text_city,areaInfo.getCname());
    }
}
