/*
 * Popup shown at the top of the screen that edits a GoodsOrShipListRequest and a target TextView
 * together. It offers three actions. OK checks the min and max tonnage, then sets both bounds and
 * the title from the goods field, and shows "min-max" in target. Goods search sets only the title
 * and shows the goods name. The unlimited button clears the inputs and both bounds and shows its
 * own label. Each action passes null to the result listener, so its changes reach the caller only
 * through request and target.
 */
package com.app.changjiangchuan.search;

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
 * 吨位金额
 */
public class TonnagePopupWindow extends BasePopupWindow {


    private EditText text_dunwei_min;
    private EditText text_dunwei_max;
    private TextView text_ok;
    //货物搜索
    private TextView text_goods_search;
    private EditText edit_goods;
    //不限
    private TextView text_buxian;
    private TextView target;
    private GoodsOrShipListRequest request;

    public TonnagePopupWindow(Context context, GoodsOrShipListRequest request, TextView target) {
        super(context, R.layout.pop_tonnage, Gravity.TOP);
        this.target = target;
        this.request = request;
        initView();
    }

    private void initView() {
        text_dunwei_min = view.findViewById(R.id.text_dunwei_min);
        text_dunwei_max = view.findViewById(R.id.text_dunwei_max);
        text_ok = view.findViewById(R.id.text_ok);
        edit_goods = view.findViewById(R.id.edit_goods);
        text_goods_search = view.findViewById(R.id.text_goods_search);
        text_buxian = view.findViewById(R.id.text_buxian);
        ConstraintLayout layout_goods = view.findViewById(R.id.layout_goods);
        text_goods_search.setOnClickListener(this);
        text_ok.setOnClickListener(this);
        text_buxian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_ok:
                submit();
                break;
            case R.id.text_buxian:
                text_dunwei_min.setText("");
                text_dunwei_max.setText("");
                // Only the tonnage bounds are cleared. The request title is left as it is.
                request.setLowerUnit("");
                request.setUpperUnit("");
                target.setText(text_buxian.getText().toString());
                if (onPopResultOKListener!=null){
                    onPopResultOKListener.onResultOK(this,null);
                }
                dismiss();
                break;
            case R.id.text_goods_search:
                searchGoods();
                break;
        }
    }

    private void submit() {
        String min = text_dunwei_min.getText().toString();
        // Both tonnage fields are required. An empty one shows a toast and keeps the popup open.
        if (TextUtils.isEmpty(min)){
            Toast.makeText(mContext, "请输入最小吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        String max = text_dunwei_max.getText().toString();
        if (TextUtils.isEmpty(max)){
            Toast.makeText(mContext, "请输入最大吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        // parseInt throws NumberFormatException if either text is not a valid int. Max must be
        // strictly greater than min, so 30 and 30 is rejected.
        if (Integer.parseInt(min)>=Integer.parseInt(max)){
            Toast.makeText(mContext, "最大吨位必须大于最小吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, min 10 and max 50 show "10-50" and store "10" and "50" as the bounds.
        target.setText(min + "-" + max);
        request.setLowerUnit(min);
        request.setUpperUnit(max);
        String title = edit_goods.getText().toString();
        // The goods field is copied even when it is empty, so OK with no goods name sets an empty
        // title.
        request.setTitle(title);
        if(onPopResultOKListener!=null){
            onPopResultOKListener.onResultOK(this,null);
        }
        dismiss();
    }

    private void searchGoods() {
        String goods = edit_goods.getText().toString();
        if (TextUtils.isEmpty(goods)) {
            Toast.makeText(mContext, "请输入货物名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // The tonnage bounds on request are left unchanged, and only the title and target text
        // change.
        target.setText(goods);
        request.setTitle(goods);
        if(onPopResultOKListener!=null){
            onPopResultOKListener.onResultOK(this,null);
        }
        dismiss();
    }
}
