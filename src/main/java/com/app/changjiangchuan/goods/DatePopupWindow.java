/*
 * Top-anchored popup from pop_date that lets the user choose a period filter for a goods or ship
 * list request. Each radio selection writes its period code into the caller's request object at
 * once and remembers the chosen button. When OK is pressed, if a button was chosen and a listener
 * is set, the popup notifies the listener and copies the button's text into the target TextView.
 * The popup is dismissed either way.
 */
package com.app.changjiangchuan.goods;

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

    /**
     * Null until the first selection, which keeps OK from reporting or relabelling anything when
     * nothing was picked.
     */
    private RadioButton checkedButton;
    private RadioButton radio_limitless;
    private RadioButton radio_seven_day;
    private RadioButton radio_thirty_day;
    private RadioGroup radiogroup_lslm;
    private TextView text_ok;

    private GoodsOrShipListRequest request;
    private TextView target;

    public DatePopupWindow(Context context, GoodsOrShipListRequest request, TextView target) {
        super(context,R.layout.pop_date, Gravity.TOP);

        // Held by reference, so selections change the caller's request even if the popup is then
        // dismissed without OK.
        this.request = request;
        this.target = target;

        initView();

    }

    private void initView(){

        radio_seven_day = view.findViewById(R.id.radio_seven_day);
        radio_thirty_day = view.findViewById(R.id.radio_thirty_day);
        radio_limitless = view.findViewById(R.id.radio_limitless);
        radiogroup_lslm = view.findViewById(R.id.radiogroup_lslm);
        text_ok = view.findViewById(R.id.text_ok);
        text_ok.setOnClickListener(this);
        radiogroup_lslm.setOnCheckedChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.text_ok:
                if(checkedButton != null && onPopResultOKListener != null){
                    // The listener gets no result object; the chosen period is already in the
                    // request passed to the constructor.
                    onPopResultOKListener.onResultOK(this,null);
                    target.setText(checkedButton.getText().toString());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_seven_day:
                // 1一七天 2一30天 3不限
                request.setPeriod(1);
                checkedButton = radio_seven_day;
                break;
            case R.id.radio_thirty_day:
                request.setPeriod(2);
                checkedButton = radio_thirty_day;

                break;
            case R.id.radio_limitless:
                request.setPeriod(3);
                checkedButton = radio_limitless;
                break;
        }
    }


}
