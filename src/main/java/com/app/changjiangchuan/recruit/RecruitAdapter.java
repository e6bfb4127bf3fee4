package com.app.changjiangchuan.recruit;

import android.text.TextUtils;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseListAdapter;
import com.app.changjiangchuan.recruit.model.RecruitListModel;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

/**
 * Binds job title, head count, place and the date of each recruitment post.
 */
public class RecruitAdapter extends BaseListAdapter<RecruitListModel, BaseViewHolder> {

    public RecruitAdapter(List data) {
        super(R.layout.item_recruit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecruitListModel item) {
        // As on the detail screen, an empty time or "0" means no date, so the date is left blank.
        super.convert(helper, item);
        helper.setText(R.id.text_job_name, item.getZhiwei());
        helper.setText(R.id.text_count, item.getRenshu());
        helper.setText(R.id.text_position, item.getDidian());
        // appending "000" turns the seconds value into milliseconds
        helper.setText(R.id.text_time, TextUtils.isEmpty(item.getTime()) || TextUtils.equals(item.getTime(), "0") ? ""
                : DateTimeUtils.formatDate(new Date(Long.parseLong(item.getTime() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
    }

}
