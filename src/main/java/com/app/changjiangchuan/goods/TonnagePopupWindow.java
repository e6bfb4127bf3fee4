/*
 * Top-anchored popup that edits a list filter: a tonnage range and, when type is 1, a cargo name.
 * It writes the choice straight into the caller's GoodsOrShipListRequest and into the target
 * TextView that shows the filter. It then calls onPopResultOKListener with a null result and
 * dismisses, so the caller reads the updated request inside that callback. Three actions end this
 * way: clearing the range, confirming a range, or searching by name alone.
 */
package com.app.changjiangchuan.goods;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.goods.model.GoodsOrShipListRequest;
import com.library.baseUi.BasePopupWindow;

/**
 * 描述：吨位选择器
 */

public class TonnagePopupWindow extends BasePopupWindow {
    private EditText text_dunwei_min, text_dunwei_max, edit_goods;
    private TextView text_ok, text_goods_search;
    private TextView text_buxian;
    private TextView target;
    /**
     * The caller's object, changed in place; the listener gets no data, so this object is how the
     * choice comes back.
     */
    private GoodsOrShipListRequest request;
    private int type;// 1为货源，显示货物名称搜索

    public TonnagePopupWindow(Context context, int type, GoodsOrShipListRequest request, TextView target) {
        super(context, R.layout.pop_tonnage, Gravity.TOP);
        this.target = target;
        this.request = request;
        this.type = type;
        initView();
    }

    private void initView() {
        text_dunwei_min = (EditText) view.findViewById(R.id.text_dunwei_min);
        text_dunwei_max = (EditText) view.findViewById(R.id.text_dunwei_max);
        text_ok = (TextView) view.findViewById(R.id.text_ok);
        edit_goods = (EditText) view.findViewById(R.id.edit_goods);
        text_goods_search = (TextView) view.findViewById(R.id.text_goods_search);
        text_buxian = (TextView) view.findViewById(R.id.text_buxian);
        ConstraintLayout layout_goods = (ConstraintLayout) view.findViewById(R.id.layout_goods);
        text_goods_search.setOnClickListener(this);
        text_ok.setOnClickListener(this);
        text_buxian.setOnClickListener(this);
        // Any type other than 1 hides the cargo-name row, so the user cannot fill edit_goods, yet
        // submit still copies its text into the title.
        if (type == 1) {
            layout_goods.setVisibility(View.VISIBLE);
        } else {
            layout_goods.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_goods_search:
                searchGoods();
                break;
            case R.id.text_buxian:
                text_dunwei_min.setText("");
                text_dunwei_max.setText("");
                // Empty strings stand for no tonnage limit, and the target shows this button's own
                // text as the label.
                request.setLowerUnit("");
                request.setUpperUnit("");
                target.setText(text_buxian.getText().toString());
                if (onPopResultOKListener != null) {
                    onPopResultOKListener.onResultOK(this, null);
                }
                dismiss();
                break;
            case R.id.text_ok:
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        String strMin = text_dunwei_min.getText().toString();
        if (TextUtils.isEmpty(strMin)) {
            Toast.makeText(mContext, "请输入最小吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        String strMax = text_dunwei_max.getText().toString();
        if (TextUtils.isEmpty(strMax)) {
            Toast.makeText(mContext, "请输入最大吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        // Min must be strictly below max: 100 and 100 is rejected, while 100 and 500 puts
        // "100-500" in the target.
        if (Integer.parseInt(strMin) >= Integer.parseInt(strMax)) {
            Toast.makeText(mContext, "最大吨位必须大于最小吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        target.setText(strMin + "-" + strMax);
        request.setLowerUnit(strMin);
        request.setUpperUnit(strMax);
        String title = edit_goods.getText().toString();
        // The title is overwritten on every confirm, with an empty string if nothing was typed.
        request.setTitle(title);
        if (onPopResultOKListener != null) {
            onPopResultOKListener.onResultOK(this, null);
        }
        dismiss();
    }

    private void searchGoods() {
        String keyword = edit_goods.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(mContext, "请输入货物名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // Searching by name sets only the title and keeps whatever tonnage bounds the request
        // already had, while the target now shows the name instead of a range.
        target.setText(keyword);
        request.setTitle(keyword);
        if (onPopResultOKListener != null) {
            onPopResultOKListener.onResultOK(this, null);
        }
        dismiss();
    }
}
