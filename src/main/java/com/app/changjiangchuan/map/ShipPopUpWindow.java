/*
 * Shows a bottom-anchored popup with one ship's details taken from a ShipMapModel. The constructor
 * hands the pop_ship layout to BasePopupWindow and stores the model. It then calls initView, which
 * looks up the text views in the inherited view, and then initData, which fills them. initData
 * must run after initView, because it writes into the fields that initView assigns.
 */
package com.app.changjiangchuan.map;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.model.ShipMapModel;
import com.library.baseUi.BasePopupWindow;

public class ShipPopUpWindow extends BasePopupWindow {

    private TextView tv_name;
    private TextView tv_tonnage;
    private TextView tv_status;
    private TextView tv_start;
    private TextView tv_end;
    private TextView tv_empty;
    private TextView tv_phone;
    private TextView tv_ais;
    private TextView tv_focus;
    private TextView tv_call;

    private ShipMapModel model;

    public ShipPopUpWindow(Context context ,ShipMapModel model ) {
        super(context, R.layout.pop_ship, Gravity.BOTTOM);
        this.model = model;
        initView();
        initData();

    }


    private void initView() {
        tv_name = view.findViewById(R.id.tv_name);
        tv_tonnage = view.findViewById(R.id.tv_tonnage);
        tv_status = view.findViewById(R.id.tv_status);
        tv_start = view.findViewById(R.id.tv_start);
        tv_end = view.findViewById(R.id.tv_end);
        tv_empty = view.findViewById(R.id.tv_empty);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_ais = view.findViewById(R.id.tv_ais);
        tv_focus = view.findViewById(R.id.tv_focus);
        tv_call = view.findViewById(R.id.tv_call);

    }

    private void initData() {
        // With a null model, every text view keeps the text from the layout.
        if(model != null){
            // Only the name, start and end views get model data here. The other seven looked-up
            // views are left as the layout defines them.
            tv_name.setText(model.getName());
            tv_start.setText(model.getFrom());
            tv_end.setText(model.getTrail());
        }
    }
}
