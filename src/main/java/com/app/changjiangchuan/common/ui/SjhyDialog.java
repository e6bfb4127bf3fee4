/*
 * A full-width dialog filled in a chain: the constructor inflates dialog_sjhy and wires the click
 * handler, then the title, message or view setters and the button setters fill in text and store
 * listeners, each returning the dialog for further calls. The message area is either a text line
 * or a container for a caller's view, and whichever of setMessage or setView runs last decides
 * which one shows. Any button tap dismisses the dialog and then calls the listener stored for that
 * button, if one was set.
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

/**
 * 公共的Dialog
 */
public class SjhyDialog extends Dialog implements View.OnClickListener {

    private LinearLayout ly_msg;
    private TextView tv_msg;
    private TextView tv_title;
    private TextView tv_cancel;
    private TextView tv_ok;
    private TextView tv_share;
    private CancelOnClickListener cancelOnClickListener;
    private OkOnClickListener okOnClickListener;
    private ShareOnClickListener shareOnClickListener;

    public interface CancelOnClickListener {
        void cancel();
    }

    public interface OkOnClickListener {
        void confirm();
    }

    public interface ShareOnClickListener {
        void share();
    }

    public SjhyDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    /**
     * The layout is set and the views are looked up here rather than in onCreate, so the setters
     * work on a dialog that has not been shown yet.
     */
    public SjhyDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_sjhy);
        initView();
        initAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 按照屏幕大小设置dialog大小
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Only the width is overridden, to the display's full width; the height keeps whatever the
        // theme and layout give it.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        ly_msg = (LinearLayout) findViewById(R.id.ly_msg);

        tv_ok.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    private void initAction() {
        // Cancel and OK start hidden and appear only when their setter runs; share is not hidden
        // here, so its starting visibility comes from the layout.
        tv_cancel.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
    }

    public SjhyDialog setTitle(String title) {
        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            // A null or empty title falls back to 提示.
            tv_title.setText(TextUtils.isEmpty(title) ? "提示" : title);
        }
        return this;
    }

    public SjhyDialog setMessage(String msg) {
        // A null message changes nothing; an empty one still shows the text line, blank, and hides
        // any custom view.
        if (msg != null) {
            tv_msg.setVisibility(View.VISIBLE);
            ly_msg.setVisibility(View.GONE);
            tv_msg.setText(TextUtils.isEmpty(msg) ? "" : msg);
        }
        return this;
    }

    public SjhyDialog setView(View view) {
        if (view != null) {
            ly_msg.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.GONE);
            // addView appends, so calling setView twice leaves both views in the container.
            ly_msg.addView(view);
        }
        return this;
    }

    public SjhyDialog setPositiveButton(String confirm, OkOnClickListener listener) {
        if (tv_ok != null) {
            tv_ok.setVisibility(View.VISIBLE);
            tv_ok.setText(TextUtils.isEmpty(confirm) ? "确认" : confirm);
            // An empty label falls back to 确认; a null listener is stored as is, and a tap on this
            // button then only dismisses.
            this.okOnClickListener = listener;
        }
        return this;
    }
    public SjhyDialog setShareButton(String confirm, ShareOnClickListener listener) {
        if (tv_share != null) {
            tv_share.setVisibility(View.VISIBLE);
            tv_share.setText(TextUtils.isEmpty(confirm) ? "分享" : confirm);
            this.shareOnClickListener = listener;
        }
        return this;
    }

    public SjhyDialog setNegativeButton(String cancle, CancelOnClickListener listener) {
        if (tv_cancel != null) {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(TextUtils.isEmpty(cancle) ? "取消" : cancle);
            this.cancelOnClickListener = listener;
        }
        return this;
    }


    @Override
    public void onClick(View v) {
        // dismiss is called first for every tap, so the dialog closes even when no listener was
        // set for the tapped button.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_ok:
                if (okOnClickListener != null) {
                    okOnClickListener.confirm();
                }
                break;
            case R.id.tv_share:
                if (shareOnClickListener != null) {
                    shareOnClickListener.share();
                }
                break;
            case R.id.tv_cancel:
                if (cancelOnClickListener != null) {
                    cancelOnClickListener.cancel();
                }
                break;
        }
    }

}
