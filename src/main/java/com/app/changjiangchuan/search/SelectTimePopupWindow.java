/*
 * Centered popup for choosing a time range from a radio group. Each check writes a period code
 * into the shared SearchHistoryModel straight away: week 1, month 2, unlimited 3. Cancel therefore
 * leaves the last checked period in the model. OK reports the checked button's label to the result
 * listener and then dismisses.
 */
package com.app.changjiangchuan.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.library.baseUi.BasePopupWindow;

/**
 *
 * 时间 popupwindow
 */
public class SelectTimePopupWindow extends BasePopupWindow implements RadioGroup.OnCheckedChangeListener {


    private RadioButton radio_week;
    private RadioButton radio_month;
    private RadioButton radio_unlimited;
    private RadioGroup group_time;
    /**
     * Stays null until the user checks a button. OK with nothing checked only dismisses and
     * reports nothing.
     */
    private RadioButton checkedButton;
    private TextView tv_cancel;
    private TextView tv_ok;
    private SearchHistoryModel searchHistoryModel;

    public SelectTimePopupWindow(Context context, SearchHistoryModel searchHistoryModel) {
        super(context, R.layout.pop_select_time, Gravity.CENTER);
        initView();
        this.searchHistoryModel = searchHistoryModel;
    }

    private void initView() {
        radio_week = view.findViewById(R.id.radio_week);
        radio_month = view.findViewById(R.id.radio_month);
        radio_unlimited = view.findViewById(R.id.radio_unlimited);
        group_time = view.findViewById(R.id.group_time);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        group_time.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                submit();
                break;
        }
    }

    private void submit() {
        // The listener receives the visible label text, not the numeric period code.
        if (checkedButton!=null&&onPopResultOKListener!=null){
            String text = checkedButton.getText().toString();
            onPopResultOKListener.onResultOK(this,text);
        }
        dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id outside the three buttons changes neither the model nor checkedButton.
        switch (checkedId) {
            case R.id.radio_unlimited:
                searchHistoryModel.setPeriod(3);
                checkedButton = radio_unlimited;
                break;
            case R.id.radio_week:
                searchHistoryModel.setPeriod(1);
                checkedButton = radio_week;
                break;
            case R.id.radio_month:
                searchHistoryModel.setPeriod(2);
                checkedButton = radio_month;
                break;
        }
    }
}
