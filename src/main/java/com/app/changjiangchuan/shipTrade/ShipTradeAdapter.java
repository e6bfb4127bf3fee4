/*
 * Binds each CbjyListModel to an item_ship_trade row, filling its text fields, toggling two badges
 * and labelling the trade kind from the type its owner sets.
 */
package com.app.changjiangchuan.shipTrade;

import android.text.TextUtils;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseListAdapter;
import com.app.changjiangchuan.shipTrade.model.CbjyListModel;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShipTradeAdapter extends BaseListAdapter<CbjyListModel, BaseViewHolder> {
    private String type;

    public ShipTradeAdapter(List data) {
        super(R.layout.item_ship_trade, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CbjyListModel item) {
        super.convert(helper, item);
        helper.setText(R.id.text_sj, item.getNianfen());
        helper.setText(R.id.text_zd, item.getDunwei());
        helper.setText(R.id.text_cd, item.getChuanchang());
        helper.setText(R.id.text_zzd, item.getZaizhongdunwei());
        helper.setText(R.id.text_kd, item.getChuankuan());
        helper.setText(R.id.text_jzd, item.getChuanchang1());
        helper.setText(R.id.text_sd, item.getChuanshen());
        // setGone shows the view when the flag is true and hides it otherwise. The img_rz badge is
        // hidden only when publishSos is "0", so null or any other value shows it.
        helper.setGone(R.id.img_sm, item.isVerify());
        if ("0".equals(item.getPublishSos())) {
            helper.setGone(R.id.img_rz, false);
        } else {
            helper.setGone(R.id.img_rz, true);
        }
        // The label is written only for types 9 to 12; an empty or other type leaves text_jymc as
        // the layout or a recycled row last set it.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "9":
                    helper.setText(R.id.text_jymc, "出售");
                    break;
                case "10":
                    helper.setText(R.id.text_jymc, "求购");
                    break;
                case "11":
                    helper.setText(R.id.text_jymc, "出租");
                    break;
                case "12":
                    helper.setText(R.id.text_jymc, "求租");
                    break;
            }
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
