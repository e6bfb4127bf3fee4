/*
 * Abstract BaseQuickAdapter whose convert either shows the layout_manage row and registers
 * text_del, text_edit and text_publish as child-click views, or hides that row. BaseQuickAdapter
 * forwards those clicks to its OnItemChildClickListener, as set by BaseBarListActivity.initManage.
 * Subclasses bind their own views and should call super.convert.
 */
package com.app.changjiangchuan.common.ui;

import com.app.changjiangchuan.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseListAdapter<T,K extends BaseViewHolder> extends BaseQuickAdapter<T,K>{
    protected boolean manage;


    public BaseListAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseListAdapter(List<T> data) {
        super(data);
    }

    public BaseListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(K helper, T item) {
        if(isManage()){
            // With the child-click ids registered here, taps on these buttons reach the adapter's
            // OnItemChildClickListener.
            helper.setVisible(R.id.layout_manage,true);
            helper.addOnClickListener(R.id.text_del);
            helper.addOnClickListener(R.id.text_edit);
            helper.addOnClickListener(R.id.text_publish);
        }else{
            // setGone with false collapses the row to GONE, so it takes no space.
            helper.setGone(R.id.layout_manage,false);
        }
    }

    public boolean isManage() {
        return manage;
    }

    /**
     * Only sets the flag; rows already bound keep their old state until they are bound again.
     */
    public void setManage(boolean manage) {
        this.manage = manage;
    }
}
