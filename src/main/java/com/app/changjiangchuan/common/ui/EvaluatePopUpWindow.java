/*
 * Popup holding a radio group of rating choices. Pressing tv_ok passes the checked button's id to
 * the registered onPopResultOKListener and then closes the popup.
 */
package com.app.changjiangchuan.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.library.baseUi.BasePopupWindow;

public class EvaluatePopUpWindow extends BasePopupWindow {

    private RadioGroup ly_evaluate;
    private RadioButton tv_cz;
    private RadioButton tv_hz;
    private RadioButton tv_zj;
    private RadioButton tv_pz;

    public EvaluatePopUpWindow(Context context) {
        super(context, R.layout.pop_evaluate, Gravity.CENTER);
        initView();
    }

    private void initView() {
        ly_evaluate = (RadioGroup) view.findViewById(R.id.ly_evaluate);
        ((TextView) view.findViewById(R.id.tv_ok)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_ok) {
            if (onPopResultOKListener != null) {
                // getCheckedRadioButtonId yields -1 when no button is checked, so listeners must
                // handle that value. The popup is dismissed whether or not a listener is set.
                onPopResultOKListener.onResultOK(EvaluatePopUpWindow.this, ly_evaluate.getCheckedRadioButtonId());
            }
            dismiss();
        }
    }
}
