/*
 * Feeds a list of strings to BaseQuickAdapter; the constructor passes the list and the item_tide
 * layout id straight to the superclass.
 */
package com.app.changjiangchuan.tide;

import com.app.changjiangchuan.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TideAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public TideAdapter(List<String> list) {
        super(R.layout.item_tide, list);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
