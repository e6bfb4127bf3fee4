/*
 * Binds each ApplicantListModel to an item_applicant row. The base list adapter binds its shared
 * parts first, then four text views are filled from the model's getters.
 */
package com.app.changjiangchuan.applicant;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.applicant.model.ApplicantListModel;
import com.app.changjiangchuan.common.ui.BaseListAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 求职信息适配器
 *
 */

public class ApplicantAdapter extends BaseListAdapter<ApplicantListModel, BaseViewHolder> {

    public ApplicantAdapter(List data) {
        super(R.layout.item_applicant, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplicantListModel item) {
        super.convert(helper, item);
        helper.setText(R.id.text_zhiwei, item.getZhiwei());
        // text_age gets getRenshu, the same getter the detail screen uses for text_nianling_value.
        helper.setText(R.id.text_age, item.getRenshu());
        helper.setText(R.id.text_zhengshuleixing, item.getZhengshuleixing());
        helper.setText(R.id.text_zhengshudengji, item.getZhengshudengji());

    }
}
