/*
 * Binds menu items into the item_menu layout, showing each item's icon and name, and a hot badge
 * only for items flagged hot.
 */
package com.app.changjiangchuan.home.model;

import com.app.changjiangchuan.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MoreAdapter extends BaseQuickAdapter<MenuItem,BaseViewHolder>{

    public MoreAdapter(List data) {
        super(R.layout.item_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        helper.setImageResource(R.id.img_menu,item.getIcon());
        helper.setText(R.id.text_menu,item.getName());
        // Hidden first because rows are reused, so a badge left by an earlier hot item must be
        // cleared.
        helper.setVisible(R.id.img_hot,false);
        if(item.isHot()){
            helper.setVisible(R.id.img_hot,true);
        }
    }
}
