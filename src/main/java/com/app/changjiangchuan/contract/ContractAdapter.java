/*
 * Binds each Contract to an item_contract row, decoding its JSON content for most fields and
 * formatting its update time as a date.
 */
package com.app.changjiangchuan.contract;

import android.text.TextUtils;

import com.app.changjiangchuan.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class ContractAdapter extends BaseQuickAdapter<Contract, BaseViewHolder> {
    public ContractAdapter(List<Contract> datas) {
        super(R.layout.item_contract, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Contract item) {

        // content is a JSON string parsed into ContractModel on every bind; the name, phone,
        // route, quantity and cargo all come from it rather than from Contract fields.
        ContractModel contentModel = new Gson().fromJson(item.getContent(),
                ContractModel.class);
        helper.setText(R.id.tv_name, contentModel.getTyfxm());
        helper.setText(R.id.tv_mobile, contentModel.getTyfdh());

        // updatetime is epoch milliseconds as a decimal string, shown as a date only. A
        // non-numeric value makes parseLong throw. When it is empty, tv_time is cleared.
        if (!TextUtils.isEmpty(item.getUpdatetime())) {
            String timeStr = DateTimeUtils.formatDate(new Date(Long.parseLong(item
                    .getUpdatetime())), DateTimeUtils.DateFormat.YYYY_MM_DD);
            helper.setText(R.id.tv_time, timeStr);
        } else {
            helper.setText(R.id.tv_time, "");
        }

        helper.setText(R.id.tv_start, contentModel.getStart());
        helper.setText(R.id.tv_end, contentModel.getEnd());
        helper.setText(R.id.tv_tyl, contentModel.getQuantity());
        helper.setText(R.id.tv_hwmc, contentModel.getCargo());



        // Registering these two views sends their taps to the activity's onItemChildClick rather
        // than onItemClick.
        helper.addOnClickListener(R.id.tv_mobile);
        helper.addOnClickListener(R.id.tv_del);

    }
}
