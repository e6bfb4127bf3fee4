/*
 * Binds each ShipListModel to one item_ship row. Origin, destination, start date and tonnage come
 * from the model, and the badge icons follow its flags. The viewed marker comes from the local
 * ViewHistory table. convert lets BaseListAdapter bind first, then fills the row and calls
 * showHistory, which runs one count query for every row it binds.
 */
package com.app.changjiangchuan.ship;

import android.text.TextUtils;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseListAdapter;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.greendao.ViewHistoryDao;
import com.app.changjiangchuan.ship.Model.ShipListModel;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class ShipAdapter extends BaseListAdapter<ShipListModel, BaseViewHolder> {

    public ShipAdapter(List data) {
        super(R.layout.item_ship, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShipListModel item) {
        super.convert(helper, item);
        helper.setText(R.id.text_qsg, item.getSuozaidi());
        helper.setText(R.id.text_mdg, item.getDaodadi());
        // kaishiriqi holds seconds; appending "000" turns it into milliseconds for Date, so
        // "1600000000" becomes 1600000000000. An empty or missing one shows no date.
        helper.setText(R.id.text_rq, TextUtils.isEmpty(item.getKaishiriqi()) ? "" : DateTimeUtils.formatDate(new Date(Long.parseLong(item.getKaishiriqi() + "000")), DateTimeUtils.DateFormat.YYYY年MM月DD日));
        helper.setText(R.id.text_dw, item.getDunwei() + "吨");
        helper.setGone(R.id.img_stick, item.isTop());
        helper.setGone(R.id.img_sm, item.isVerify());
        helper.setGone(R.id.img_vip, item.isVip());
        // Only a publishSos of exactly "0" hides img_rz; any other value, null included, shows it.
        if ("0".equals(item.getPublishSos())) {
            helper.setGone(R.id.img_rz, false);
        } else {
            helper.setGone(R.id.img_rz, true);
        }
        showHistory(helper, item);
        helper.setGone(R.id.tv_like, item.isLike());
    }

    void showHistory(BaseViewHolder helper, ShipListModel item) {
        // Counts ViewHistory rows whose Aid equals this item's aid. One or more shows tv_viewed;
        // zero sets it GONE, so it takes no space in the row.
        long count = DaoManager.getInstance().getDaoSession().getViewHistoryDao().queryBuilder().where(ViewHistoryDao.Properties.Aid.eq(item.getAid())).count();
        if (count > 0) {
            helper.setVisible(R.id.tv_viewed, true);
        } else {
            helper.setGone(R.id.tv_viewed, false);
        }
    }
}
