/*
 * Binds each FriendsModel to an item_friends_my row, setting name and phone text and fetching an
 * avatar over the network when the model has a face path. The hosting activity supplies the list
 * and keeps changing it.
 */
package com.app.changjiangchuan.message;

import android.text.TextUtils;
import android.widget.ImageView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.message.model.FriendsModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.image.ILoader;
import com.library.image.ImageLoader;

import java.util.List;

public class MyFriendsAdapter  extends BaseQuickAdapter<FriendsModel, BaseViewHolder> {

    public MyFriendsAdapter(List<FriendsModel> data) {
        super(R.layout.item_friends_my, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsModel item) {
        helper.setText(R.id.text_name, item.getUname());
        helper.setText(R.id.text_phone, item.getShouji());

        // A null or empty face skips loading and leaves the image view as it was. Otherwise Utils
        // turns the path into a full image path, and the head drawable is given for both loader
        // option slots.
        if (!TextUtils.isEmpty(item.getFace())) {
            String imgUrl = Utils.getInstance().getImagePath(item.getFace());
            ILoader.Options options = new ILoader.Options(R.drawable.head, R.drawable.head);
            ImageLoader.getLoader().loadNet(helper.<ImageView>getView(R.id.img_head), imgUrl, options);
        }

    }
}
