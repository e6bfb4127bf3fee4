/*
 * Shows a centred popup from pop_notice whose title text is set from the constructor argument;
 * tapping the exit image dismisses it.
 */
package com.app.changjiangchuan.home;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.library.baseUi.BasePopupWindow;

public class NoticePopUpWindow extends BasePopupWindow {
    private TextView text_title;
    public NoticePopUpWindow(Context context, String title) {
        super(context, R.layout.pop_notice, Gravity.CENTER);
        text_title = view.findViewById(R.id.text_title);
        text_title.setText(title);
        ImageView img_exit = view.findViewById(R.id.img_exit);
        img_exit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The base handling runs first, then only the exit image's id leads to dismissal.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_exit:
                dismiss();
                break;
        }
    }
}
