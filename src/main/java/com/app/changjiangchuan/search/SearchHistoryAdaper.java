/*
 * Binds each stored filter to a list row. Placeholder slots show the empty-slot layout, while
 * saved slots show start, end, tonnage and period, plus a delete icon whose clicks reach the
 * activity's onItemChildClick.
 */
package com.app.changjiangchuan.search;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.app.changjiangchuan.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchHistoryAdaper extends BaseQuickAdapter<SearchHistoryModel, BaseViewHolder> {
    public SearchHistoryAdaper(List<SearchHistoryModel> data) {
        super(R.layout.item_search_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistoryModel item) {
        // The number comes from the item's position in the shared list, e.g. the third item reads
        // 条件3; the model does not override equals, so indexOf matches by identity.
        helper.setText(R.id.tv_num,"条件"+(mData.indexOf(item)+1));
        if (item.getTemp()) {
            // setGone(id, true) shows the view and false hides it, so each row shows exactly one
            // of the two layouts.
            helper.setGone(R.id.ly_temp, true);
            helper.setGone(R.id.ly_search, false);
            LinearLayout linearLayout = helper.getView(R.id.ly_search);
            // Both branches set the selected state, because recycled views keep the state of the
            // row they last showed.
            linearLayout.setSelected(true);
        } else {
            helper.addOnClickListener(R.id.img_del);
            LinearLayout linearLayout = helper.getView(R.id.ly_search);
            linearLayout.setSelected(false);
            helper.setGone(R.id.ly_temp, false);
            helper.setGone(R.id.ly_search, true);
            helper.setText(R.id.tv_start, item.getStart());
            helper.setText(R.id.tv_end, item.getEnd());
            if (!TextUtils.isEmpty(item.getLowerUnit()) && !TextUtils.isEmpty(item.getUpperUnit())) {
                // Here the bounds are joined with a tilde, e.g. "100~500".
                helper.setText(R.id.tv_dw, item.getLowerUnit() + "~" + item.getUpperUnit());
            } else {
                helper.setText(R.id.tv_dw, "不限");
            }
            switch (item.getPeriod()) {
                case 1:
                    helper.setText(R.id.tv_time, "一周内");
                    break;
                case 2:
                    helper.setText(R.id.tv_time, "1月内");
                    break;
                case 3:
                    helper.setText(R.id.tv_time, "不限");
                    break;
            }
        }
    }
}
