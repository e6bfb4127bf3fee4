package com.library.baseUi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A full-screen popup on a translucent dark background, its layout placed by gravity (0 means
 * centered). A touch on the background dismisses it; show it with
 * showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0).
 */
public class BasePopupWindow extends PopupWindow implements View.OnClickListener {

    protected View view;
    protected Context mContext;
    protected onPopResultOKListener onPopResultOKListener;

    public BasePopupWindow(Context context, int layoutResId, int gravity) {
        super(context);
        mContext = context;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        root.setOnClickListener(v -> dismiss());
        view = LayoutInflater.from(context).inflate(layoutResId, root, false);
        // Keeps touches on the content from reaching the background.
        view.setClickable(true);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = gravity == 0 ? Gravity.CENTER : gravity;
        root.addView(view, params);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
    }

    public void setOnPopResultOKListener(onPopResultOKListener listener) {
        this.onPopResultOKListener = listener;
    }

    public interface onPopResultOKListener {
        void onResultOK(Object sender, Object result);
    }
}
