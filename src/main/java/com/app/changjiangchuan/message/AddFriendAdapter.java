/*
 * Binds each ContactsModel to an item_friend_add row showing name, mobile and a text_import
 * button. The button's label, visibility and clickability depend on platformUserId, mid, isApply
 * and isMyFriend. Button clicks are registered with addOnClickListener, so they reach the
 * activity's onItemChildClick.
 */
package com.app.changjiangchuan.message;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.message.model.ContactsModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddFriendAdapter extends BaseQuickAdapter<ContactsModel, BaseViewHolder> {

    public AddFriendAdapter(List<ContactsModel> data) {
        super(R.layout.item_friend_add, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsModel item) {
        helper.setText(R.id.text_name, item.getName());
        helper.setText(R.id.text_mobile, item.getMobile());
        // Rows are recycled, so the button's listener and clickable state are reset first.
        // Otherwise a previous item's state would carry over to this one.
        helper.getView(R.id.text_import).setOnClickListener(null);
        helper.getView(R.id.text_import).setClickable(false);
        // Example cases: a non-empty platformUserId gives "加好友". An empty one with mid "5", not
        // applied and not a friend, gives the blue "邀请". With mid "0" and neither flag set, the
        // button is registered but hidden. A friend shows "已添加", and an applied row shows
        // "已发送好友申请".
        if (TextUtils.isEmpty(item.getPlatformUserId())) {
            if (TextUtils.equals(item.getMid(), "0") || item.isApply() || item.isMyFriend()) {
                if (item.isMyFriend()) {
                    helper.setVisible(R.id.text_import, true);
                    helper.setText(R.id.text_import, "已添加");
                } else if (item.isApply()) {
                    helper.setVisible(R.id.text_import, true);
                    helper.setText(R.id.text_import, "已发送好友申请");
                } else {
                    helper.getView(R.id.text_import).setClickable(true);
                    helper.addOnClickListener(R.id.text_import);
                    helper.setVisible(R.id.text_import, false);
                }
            } else {
                helper.getView(R.id.text_import).setClickable(true);
                helper.setVisible(R.id.text_import, true);
                helper.setText(R.id.text_import, "邀请");
                helper.setTextColor(R.id.text_import, ContextCompat.getColor(mContext, R.color.blue));
                helper.setBackgroundRes(R.id.text_import, R.drawable.btn_blue_selector);
                helper.addOnClickListener(R.id.text_import);
            }
        } else {
            helper.getView(R.id.text_import).setClickable(true);
            helper.addOnClickListener(R.id.text_import);
            helper.setVisible(R.id.text_import, true);
            helper.setText(R.id.text_import, "加好友");
        }

    }
}
