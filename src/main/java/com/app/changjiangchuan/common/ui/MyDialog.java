/*
 * Custom alert dialog whose body is either a text message or a view supplied by the caller, with
 * optional confirm and cancel buttons. The constructor inflates the layout, looks up the views and
 * hides both buttons, and the chainable setters then show and fill only what the caller asks for.
 * A button press dismisses the dialog before invoking the matching listener.
 */
package com.app.changjiangchuan.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.changjiangchuan.R;

public class MyDialog extends Dialog implements View.OnClickListener {

    private OkOnClickListener okOnClickListener;
    private CancelOnClickListener cancelOnClickListener;
    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_cancel;
    private TextView tv_ok;
    private LinearLayout ly_msg;

    public MyDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public MyDialog(Context context, int theme) {
        super(context, theme);
        // The content must be set before initView, because findViewById searches the dialog's
        // content.
        setContentView(R.layout.dialog_alert);
        initView();
        initAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d;// 获取屏幕尺寸
        WindowManager m = getWindow().getWindowManager();// 获取屏幕管理器
        d = m.getDefaultDisplay();// 获取屏幕解析度
        WindowManager.LayoutParams p = getWindow().getAttributes();// 获取对话框当前的参数组
        // Stretches the dialog window to the full display width when it is first created.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        ly_msg = (LinearLayout) findViewById(R.id.ly_msg);
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    private void initAction() {
        // Both buttons start hidden, so a button appears only if its setter is called.
        // DialogHelper relies on this to leave out the negative button.
        tv_cancel.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
    }

    public MyDialog setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(TextUtils.isEmpty(title) ? "提示" : title);
        }
        return this;
    }

    public MyDialog setMessage(String msg) {
        // An empty or null message changes nothing, leaving the body as the layout defines it.
        // When a later setView supplies a view, the view replaces the text.
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.VISIBLE);
            ly_msg.setVisibility(View.GONE);
            tv_msg.setText(TextUtils.isEmpty(msg) ? "" : msg);
        }
        return this;
    }


    public MyDialog setView(View content) {
        if (content != null) {
            ly_msg.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.GONE);
            // The view is added, not swapped in, so calling setView twice stacks both views in
            // ly_msg.
            ly_msg.addView(content);
        }
        return this;
    }

    public MyDialog setPositiveButton(String text, OkOnClickListener onClickListener) {
        if (tv_ok != null) {
            tv_ok.setVisibility(View.VISIBLE);
            // Empty text falls back to a default label. The listener may be null, in which case
            // pressing the button only dismisses the dialog.
            tv_ok.setText(TextUtils.isEmpty(text) ? "确认" : text);
            okOnClickListener = onClickListener;
        }
        return this;
    }

    public MyDialog setNegativeButton(String text, CancelOnClickListener onClickListener) {
        if (tv_cancel != null) {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(TextUtils.isEmpty(text) ? "取消" : text);
            cancelOnClickListener = onClickListener;
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismissal is requested before the listener runs, whichever button was pressed.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_ok:
                if (okOnClickListener != null) {
                    okOnClickListener.confirm();
                }
                break;
            case R.id.tv_cancel:
                if (cancelOnClickListener != null) {
                    cancelOnClickListener.cancel();
                }
                break;
        }
    }

    public interface OkOnClickListener {
        void confirm();
    }


    public interface CancelOnClickListener {
        void cancel();
    }

}
