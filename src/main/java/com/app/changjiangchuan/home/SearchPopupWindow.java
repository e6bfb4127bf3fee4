/*
 * Shows a centred popup with two choices and reports the picked search type to the registered
 * listener. It passes the window itself as the source, so that SearchFragment.onResultOK can
 * recognise it. Goods gives ACTION_SEARCH_GOODS and ship gives ACTION_SEARCH_SHIP; either click
 * then closes the window.
 */
package com.app.changjiangchuan.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.library.baseUi.BasePopupWindow;

/**
 * 选择搜索类型的window
 */

public class SearchPopupWindow extends BasePopupWindow {
    private TextView text_ship;
    private TextView text_goods;

    public SearchPopupWindow(@NonNull Context context) {
        super(context, R.layout.pop_search, Gravity.CENTER);
        initView();
    }

    private void initView() {
        text_ship = view.findViewById(R.id.text_ship);
        text_goods = view.findViewById(R.id.text_goods);
        text_ship.setOnClickListener(this);
        text_goods.setOnClickListener(this);
    }

    /**
     * The listener is called before dismiss, so it gets the result while the window is still open;
     * with no listener the click only closes it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_goods:
                if (onPopResultOKListener != null) {
                    onPopResultOKListener.onResultOK(this, SearchFragment.ACTION_SEARCH_GOODS);
                }
                dismiss();
                break;
            case R.id.text_ship:
                if (onPopResultOKListener != null) {
                    onPopResultOKListener.onResultOK(this, SearchFragment.ACTION_SEARCH_SHIP);
                }
                dismiss();
                break;
        }
    }
}
