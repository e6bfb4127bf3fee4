/*
 * Shows a centred confirmation popup whose only wired control is tv_ok; tapping it reports this
 * window and the value 2 to the listener, if one is set, and closes the window.
 */
package com.app.changjiangchuan.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.library.baseUi.BasePopupWindow;

public class UpdatePublishWindow extends BasePopupWindow {
    private TextView text_goods;
    private TextView text_ship;

    public UpdatePublishWindow(@NonNull Context context) {
        super(context, R.layout.pop_update_publish, Gravity.CENTER);
        initView();
    }

    private void initView() {
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ok:
                // The listener runs before dismiss; without one, the tap just closes the popup.
                if (onPopResultOKListener != null) {
                    onPopResultOKListener.onResultOK(this, 2);
                }
                dismiss();
                break;
        }
    }
}
