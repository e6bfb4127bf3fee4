package com.app.changjiangchuan.map;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.model.ChuanzhaModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Fills each list row of item_area1 with the name of one ChuanzhaModel entry.
 */
public class ChuanzhaSelectAdapter extends BaseQuickAdapter<ChuanzhaModel, BaseViewHolder> {

    public ChuanzhaSelectAdapter(List<ChuanzhaModel> data) {
        super(R.layout.item_area1,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChuanzhaModel areaInfo) {
        helper.setText(R.id.text_area,areaInfo.getChuanzhaming());
    }
}
