/*
 * Builds a dialog in code: a horizontal row holding a spinner and a text view. The constructor
 * lays out the row, then applies the message and the cancel setting, and setContent can change the
 * message again later.
 */
package com.library.baseUi;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.library.utils.DensityUtils;

/**
 * A waiting dialog: a spinner and an optional message, built in code.
 */
public class ProcessDialog extends Dialog {

    private final TextView textView;

    public ProcessDialog(Context context, String message, boolean cancelable) {
        super(context);
        // Must come before setContentView, since Android only accepts window feature requests
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp converted to pixels for this screen's density; it is used for the outer padding and
        // for the gap between the spinner and the text.
        int padding = DensityUtils.dp2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        setContentView(layout);
        // Runs after textView exists, so an empty message starts with the text hidden and only the
        // spinner showing.
        setContent(message);
        setCancelable(cancelable);
        // Outside touches never close it; only the back key can, and only when cancelable is true.
        setCanceledOnTouchOutside(false);
    }

    /**
     * An empty message hides the text.
     */
    public void setContent(String message) {
        textView.setText(message);
        textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
