/*
 * Binds each goods list entry into an item_goods row: route, loading date, tonnage and title as
 * text, plus badges toggled by the entry's flags. For each row it also queries the local greenDAO
 * view history by the entry's aid to show or hide a viewed marker, so binding touches the database
 * once per row.
 */
package com.app.changjiangchuan.goods;

import android.text.TextUtils;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseListAdapter;
import com.app.changjiangchuan.goods.model.GoodsListModel;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.greendao.ViewHistoryDao;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class GoodsAdapter extends BaseListAdapter<GoodsListModel, BaseViewHolder> {

    public GoodsAdapter(List<GoodsListModel> data) {
        super(R.layout.item_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsListModel item) {
        super.convert(helper, item);
        helper.setText(R.id.text_qsg, item.getDangqian());
        helper.setText(R.id.text_mdg, item.getMudidi());
        // time1 is in seconds; append "000" to get milliseconds. An empty or missing one shows no date.
        helper.setText(R.id.text_rq, TextUtils.isEmpty(item.getTime1()) ? "" : DateTimeUtils.formatDate(new Date(Long.parseLong(item.getTime1() + "000")), DateTimeUtils.DateFormat.YYYY年MM月DD日));
        helper.setText(R.id.text_dw, item.getDunwei());
        helper.setText(R.id.text_hymc, item.getTitle());

        helper.setGone(R.id.img_stick, item.isTop());
        helper.setGone(R.id.img_sm, item.isVerify());
        helper.setGone(R.id.img_vip, item.isVip());
        // setGone shows a view for true and hides it as GONE for false, so the img_rz badge
        // appears for any nonzero publishSos value, negatives included.
        if (item.getPublishSos() == 0) {
            helper.setGone(R.id.img_rz, false);
        } else {
            helper.setGone(R.id.img_rz, true);
        }

        showHistory(helper, item);
        helper.setGone(R.id.tv_like, item.isLike());
    }

    void showHistory(BaseViewHolder helper, GoodsListModel item) {
        // Counts ViewHistory rows whose Aid equals this entry's aid. A count of zero hides the
        // marker as GONE, so it takes no space in the row.
        long count = DaoManager.getInstance().getDaoSession().getViewHistoryDao().queryBuilder().where(ViewHistoryDao.Properties.Aid.eq(item.getAid())).count();
        if (count > 0) {
            helper.setVisible(R.id.tv_viewed, true);
        } else {
            helper.setGone(R.id.tv_viewed, false);
        }
    }
}
