/*
 * Binds each SearchHistoryModel into an item_history row: temp entries show a placeholder label,
 * and other entries show their start and end texts.
 */
package com.app.changjiangchuan.search;

import android.widget.ImageView;

import com.app.changjiangchuan.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<SearchHistoryModel, BaseViewHolder> {

    public HistoryAdapter(List data) {
        super(R.layout.item_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistoryModel item) {
        // The row number is the index plus one, so the third item shows 3. indexOf returns the
        // first equal element, so equal items would show the same number.
        int pos = mData.indexOf(item);

        helper.setText(R.id.tv_num, String.valueOf(pos + 1));
        if (item.getTemp()) {
            helper.setVisible(R.id.tv_temp, true);
            helper.setVisible(R.id.ly_content, false);
        } else {
            helper.setVisible(R.id.tv_temp, false);
            helper.setVisible(R.id.ly_content, true);
            helper.setText(R.id.tv_start, item.getStart());
            helper.setText(R.id.tv_end, item.getEnd());
        }

        // Both branches set the selection because rows are recycled and would otherwise keep the
        // previous item's mark.
        if (item.getCheck()) {
            ((ImageView) helper.getView(R.id.img_check)).setSelected(true);
        } else {
            ((ImageView) helper.getView(R.id.img_check)).setSelected(false);
        }
    }
}
