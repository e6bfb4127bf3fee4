/*
 * Binds each RelationShipModel into an item_friend_add row: name and mobile as text, a fixed 电话咨询
 * label whose tap dials that mobile through Utils, and a head image loaded through ImageLoader
 * with the head drawable as both placeholder and error image.
 */
package com.app.changjiangchuan.common.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.model.RelationShipModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.image.ILoader;
import com.library.image.ImageLoader;

import java.util.List;

public class RelationshipAdapter extends BaseQuickAdapter<RelationShipModel, BaseViewHolder> {
    public RelationshipAdapter(List datas) {
        super(R.layout.item_friend_add, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RelationShipModel item) {
        helper.setText(R.id.text_name,item.getName());
        helper.setText(R.id.text_mobile,item.getMobile());
        helper.setText(R.id.text_import,"电话咨询");

        // The listener is set again on every bind, so a recycled row dials the mobile of the item
        // it now shows, not one bound earlier.
        helper.getView(R.id.text_import).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.getInstance().call(mContext, item.getMobile());
            }
        });
        // With an empty face the loader gets no address, which shows the head drawable in place
        // of whatever an earlier bind of this recycled row loaded.
        if (!TextUtils.isEmpty(item.getFace())){
            // The stored face value goes through getImagePath before loading, and the result is
            // what loadNet receives.
            String path =   Utils.getInstance().getImagePath(item.getFace());
            ILoader.Options options = new ILoader.Options(R.drawable.head, R.drawable.head);
            ImageLoader.getLoader().loadNet((ImageView) helper.getView(R.id.img_head), path, options);

        }else{
            ImageLoader.getLoader().loadNet((ImageView) helper.getView(R.id.img_head), null, new ILoader.Options(R.drawable.head, R.drawable.head));
        }

    }
}
