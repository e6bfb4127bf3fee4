/*
 * Binds one goods-trade listing into the item_ingredient row. The base adapter's binding runs
 * first, then the main image is set and the title, vocation, wupeitype and price texts are filled
 * in.
 */
package com.app.changjiangchuan.ingredient;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseListAdapter;
import com.app.changjiangchuan.ingredient.model.IngredientListModel;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.image.ImageLoader;

import java.util.List;

/**
 * 物资商贸
 */

public class IngredientAdapter extends BaseListAdapter<IngredientListModel,BaseViewHolder>{

    public IngredientAdapter(List<IngredientListModel> data) {
        super(R.layout.item_ingredient,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IngredientListModel item) {
        super.convert(helper, item);

        // Visibility is set in both branches because rows are reused; without this, a row without
        // an image could show a stale one.
        if(TextUtils.isEmpty(item.getMajorUrl())){
            helper.getView(R.id.img).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.img).setVisibility(View.VISIBLE);
            // Utils turns the stored value into a loadable image address before loading.
            String url= Utils.getInstance().getImagePath(item.getMajorUrl());
            ImageLoader.getLoader().loadNet((ImageView) helper.getView(R.id.img), url, null);
        }
        helper.setText(R.id.text_wzmc,item.getTitle());
        helper.setText(R.id.text_gg_value,item.getVocation());
        helper.setText(R.id.text_lb_value,item.getWupeitype());
        helper.setText(R.id.text_jk_value,item.getPrice());
    }
}
