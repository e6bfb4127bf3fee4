package com.app.changjiangchuan.photo;

import android.widget.ImageView;

import com.app.changjiangchuan.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.image.ImageLoader;

import java.util.List;

/**
 * Photo grid of a detail screen: one item_photo cell per image URL or path.
 */
public class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PhotoAdapter(List<String> data) {
        super(R.layout.item_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageLoader.getLoader().loadNet((ImageView) helper.getView(R.id.img_photo), item, null);
    }
}
