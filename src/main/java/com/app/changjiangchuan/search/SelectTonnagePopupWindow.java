/*
 * Centered popup that sets a tonnage range on a shared SearchHistoryModel. The unlimited button
 * clears both bounds and reports "不限". OK checks the two inputs and stores them as the lower and
 * upper unit, then reports them as "min-max". Cancel closes the popup without changing the model.
 */
package com.app.changjiangchuan.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.library.baseUi.BasePopupWindow;

/**
 * 吨位选择
 */
public class SelectTonnagePopupWindow extends BasePopupWindow {


    private EditText ed_min;
    private EditText ed_max;
    private TextView tv_unlimited;
    private TextView tv_cancel;
    private TextView tv_ok;
    private SearchHistoryModel searchHistoryModel;

    public SelectTonnagePopupWindow(Context context, SearchHistoryModel searchHistoryModel) {
        super(context, R.layout.pop_select_tonnage, Gravity.CENTER);
        initView();
        this.searchHistoryModel = searchHistoryModel;
    }


    private void initView() {
        ed_min = view.findViewById(R.id.ed_min);
        ed_max = view.findViewById(R.id.ed_max);
        tv_unlimited = view.findViewById(R.id.tv_unlimited);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_unlimited.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_unlimited:
                // Empty strings stand for no bound on either side.
                searchHistoryModel.setLowerUnit("");
                searchHistoryModel.setUpperUnit("");
                if (onPopResultOKListener!=null){
                    onPopResultOKListener.onResultOK(this, "不限");
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                submit();
                break;
        }
    }


    private void submit() {
        String min = ed_min.getText().toString();
        // Both fields are required. An empty one shows a toast and keeps the popup open.
        if (TextUtils.isEmpty(min)){
            Toast.makeText(mContext, "请输入最小吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        String max = ed_max.getText().toString();
        if (TextUtils.isEmpty(max)){
            Toast.makeText(mContext, "请输入最大吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        // parseInt throws NumberFormatException if either text is not a valid int. Equal values
        // are rejected, so 20 and 20 fails while 10 and 50 passes.
        if (Integer.parseInt(min)>=Integer.parseInt(max)){
            Toast.makeText(mContext, "最大吨位必须大于最小吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bounds are stored as the raw text typed, not the parsed numbers.
        searchHistoryModel.setLowerUnit(min);
        searchHistoryModel.setUpperUnit(max);
        // For example, 10 and 50 give "10-50".
        String tonnage = min + "-" + max;
        if (onPopResultOKListener!=null){
            onPopResultOKListener.onResultOK(this,tonnage);
        }
        dismiss();
    }
}
