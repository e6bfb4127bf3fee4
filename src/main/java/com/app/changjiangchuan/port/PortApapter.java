/*
 * Binds each PortListModel to an item_port row: the title, the tonnage followed by a unit suffix,
 * and the cargo. The port image is shown only when the entry has a major image URL; that URL is
 * resolved through Utils.getImagePath and loaded by ImageLoader, and otherwise the image view is
 * hidden.
 */
package com.app.changjiangchuan.port;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseListAdapter;
import com.app.changjiangchuan.port.model.PortListModel;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.image.ImageLoader;

import java.util.List;

public class PortApapter extends BaseListAdapter<PortListModel, BaseViewHolder> {

    public PortApapter(@Nullable List<PortListModel> data) {
        super(R.layout.item_port,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PortListModel item) {
        super.convert(helper, item);
        helper.setText(R.id.text_title,item.getTitle());
        helper.setText(R.id.text_weight,item.getTonnage()+"吨");
        helper.setText(R.id.text_type,item.getCargo());
        // setGone's second argument is visibility, so false hides the image when there is no URL
        // and true shows it before loading.
        if(TextUtils.isEmpty(item.getMajorUrl())){
            helper.setGone(R.id.img_port,false);
        }else{
            helper.setGone(R.id.img_port,true);
            String url = Utils.getInstance().getImagePath(item.getMajorUrl());
            ImageLoader.getLoader().loadNet((ImageView) helper.getView(R.id.img_port),url,null);
        }
    }
}
