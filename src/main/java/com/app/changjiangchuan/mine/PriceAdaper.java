/*
 * Binds a price plan card showing name, time limit and price in yuan, with the tick icon and its
 * background's selected state both following the plan's select flag.
 */
package com.app.changjiangchuan.mine;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.mine.model.PriceModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 价格列表
 */
public class PriceAdaper extends BaseQuickAdapter<PriceModel, BaseViewHolder> {

    public PriceAdaper(List data) {
        super(R.layout.item_price, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceModel item) {
        helper.setText(R.id.text_type, item.getPname());
        helper.setText(R.id.text_time, "时限："+item.getExptime());
        helper.setText(R.id.text_price, item.getMoney() + "元");
        helper.setVisible(R.id.img_tick, item.isSelect());
        helper.getView(R.id.img_tick_bg).setSelected(item.isSelect());
    }
}
