/*
 * Shows a pop_date popup with three radio options that writes the choice straight into a
 * GoodsOrShipListRequest passed in by the caller. Checking a button sets the request's period at
 * once and remembers that button. Pressing text_ok then notifies the listener, copies the button's
 * label into the shared target TextView and closes the popup.
 */
package com.app.changjiangchuan.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.goods.model.GoodsOrShipListRequest;
import com.library.baseUi.BasePopupWindow;

public class DatePopupWindow extends BasePopupWindow implements RadioGroup.OnCheckedChangeListener {

    private RadioButton radio_seven_day;
    private RadioButton radio_thirty_day;
    private RadioButton radio_limitless;
    private RadioGroup radiogroup_lslm;

    private GoodsOrShipListRequest request;

    private TextView text_ok;

    /**
     * Null until the first check event, which is how onClick tells whether the user chose
     * anything.
     */
    private RadioButton checkedButton;//记录选中
    private TextView target;

    public DatePopupWindow(Context context, GoodsOrShipListRequest request, TextView target) {
        super(context, R.layout.pop_date, Gravity.TOP);
        this.request=request;
        this.target=target;
        initView();
    }

    private void initView() {
        radio_seven_day = (RadioButton) view.findViewById(R.id.radio_seven_day);
        radio_thirty_day = (RadioButton) view.findViewById(R.id.radio_thirty_day);
        radio_limitless = (RadioButton) view.findViewById(R.id.radio_limitless);
        radiogroup_lslm = (RadioGroup) view.findViewById(R.id.radiogroup_lslm);

        text_ok = (TextView) view.findViewById(R.id.text_ok);
        text_ok.setOnClickListener(this);

        radiogroup_lslm.setOnCheckedChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.text_ok) {
            // With no option checked or no listener, OK only dismisses and leaves the target text
            // unchanged. The listener receives null as its data, so it can learn the choice only
            // from the shared request.
            if (checkedButton != null && null != onPopResultOKListener) {
                onPopResultOKListener.onResultOK(this, null);
                target.setText(checkedButton.getText().toString());
            }
            dismiss();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The period is written on each check, before OK, so dismissing without OK still leaves
        // the last checked value in the request. The seven-day button gives 1, thirty-day gives 2
        // and limitless gives 3; any other id changes nothing.
        switch (checkedId){
            case R.id.radio_limitless:
                request.setPeriod(3);
                checkedButton=radio_limitless;

                break;
            case R.id.radio_seven_day:
                request.setPeriod(1);
                checkedButton=radio_seven_day;
                break;
            case R.id.radio_thirty_day:
                request.setPeriod(2);
                checkedButton=radio_thirty_day;

                break;
        }
    }
}
