/*
 * Binds friend applications to item_friend_new rows, showing phone, name and avatar. Each row has
 * an accept control that is shown only while the applicant is not yet a friend. Taps on that
 * control go to the hosting activity's child-click listener.
 */
package com.app.changjiangchuan.message;

import android.text.TextUtils;
import android.widget.ImageView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.message.model.ApplyModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.image.ILoader;
import com.library.image.ImageLoader;

import java.util.List;

public class NewFriendAdapter  extends BaseQuickAdapter<ApplyModel, BaseViewHolder> {

    public NewFriendAdapter(List<ApplyModel> data) {
        super(R.layout.item_friend_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyModel item) {
        helper.setText(R.id.text_phone, item.getShouji());
        helper.setText(R.id.text_msg, item.getUname());
        // Both branches set visibility because rows are recycled; without the else branch, a
        // reused row could keep a hidden accept control.
        if (item.isFriend()) {
            helper.setVisible(R.id.text_accept, false);
        } else {
            helper.setVisible(R.id.text_accept, true);
        }

        // Registers text_accept so that its taps reach OnItemChildClickListener together with the
        // row position.
        helper.addOnClickListener(R.id.text_accept);

        // Same avatar rule as the friends list: loaded only for a non-empty face path, with the
        // head drawable in both option slots.
        if (!TextUtils.isEmpty(item.getFace())) {
            String imgUrl = Utils.getInstance().getImagePath(item.getFace());
            ILoader.Options options = new ILoader.Options(R.drawable.head, R.drawable.head);
            ImageLoader.getLoader().loadNet(helper.<ImageView>getView(R.id.img_head), imgUrl, options);
        }

    }
}
