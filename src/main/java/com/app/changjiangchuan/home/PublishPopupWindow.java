/*
 * Shows a centred popup, inflated from pop_publish, with nine text options that each open a
 * different publishing screen. The constructor lets the base class build the popup, then initView
 * looks up the nine views in the inherited view and registers this popup as the click listener for
 * all of them. onClick routes by view id: each option starts its publish activity from the
 * inherited mContext and then closes the popup, so one tap both navigates and dismisses.
 */
package com.app.changjiangchuan.home;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.applicant.ApplicantPublishActivity;
import com.app.changjiangchuan.goods.GoodsPublishActivity;
import com.app.changjiangchuan.ingredient.IngredientPublishActivity;
import com.app.changjiangchuan.port.PortPublishActivity;
import com.app.changjiangchuan.recruit.RecruitPublishActivity;
import com.app.changjiangchuan.ship.ShipPublishActivity;
import com.app.changjiangchuan.shipRecord.ShipRecordPublishActivity;
import com.app.changjiangchuan.shipTrade.ShipTradePublishActivity;
import com.app.changjiangchuan.shippingLine.ShippingLinePublishActivity;
import com.library.baseUi.BasePopupWindow;

public class PublishPopupWindow extends BasePopupWindow {
    /**
     * Each field is assigned once in initView and used only to register the click listener.
     */
    private TextView text_application;
    private TextView text_goods;
    private TextView text_ingredient;
    private TextView text_port;
    private TextView text_recruit;
    private TextView text_ship;
    private TextView text_ship_line;
    private TextView text_ship_record;
    private TextView text_ship_trade;

    public PublishPopupWindow(Context context) {
        super(context, R.layout.pop_publish, Gravity.CENTER);
        initView();
    }

    /**
     * Must run after the base constructor has inflated the layout, since every lookup reads from
     * the inherited view.
     */
    private void initView() {
        text_ship = view.findViewById(R.id.text_ship);
        text_goods = view.findViewById(R.id.text_goods);
        text_ship_trade = view.findViewById(R.id.text_ship_trade);
        text_ship_record = view.findViewById(R.id.text_ship_record);
        text_ingredient = view.findViewById(R.id.text_ingredient);
        text_ship_line = view.findViewById(R.id.text_ship_line);
        text_recruit = view.findViewById(R.id.text_recruit);
        text_application = view.findViewById(R.id.text_application);
        text_port = view.findViewById(R.id.text_port);

        // Using this as the listener for all nine views makes onClick the single place that
        // decides where each one goes.
        text_ship.setOnClickListener(this);
        text_goods.setOnClickListener(this);
        text_ship_trade.setOnClickListener(this);
        text_ship_record.setOnClickListener(this);
        text_ingredient.setOnClickListener(this);
        text_ship_line.setOnClickListener(this);
        text_recruit.setOnClickListener(this);
        text_application.setOnClickListener(this);
        text_port.setOnClickListener(this);


    }


    /**
     * Base handling runs before the id switch, so shared popup behaviour still happens for every
     * tap.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // An id outside the nine cases falls through the switch, leaving the popup open and
        // starting nothing.
        switch (v.getId()) {
            case R.id.text_ship:
                // The activity is started before dismiss, so mContext is used while the popup is
                // still showing; every case keeps this same start-then-dismiss order.
                mContext.startActivity(new Intent(mContext, ShipPublishActivity.class));
                dismiss();
                break;
            case R.id.text_goods:
                mContext.startActivity(new Intent(mContext, GoodsPublishActivity.class));
                dismiss();
                break;
            case R.id.text_ship_trade:
                mContext.startActivity(new Intent(mContext, ShipTradePublishActivity.class));
                dismiss();
                break;
            case R.id.text_ship_record:
                mContext.startActivity(new Intent(mContext, ShipRecordPublishActivity.class));
                dismiss();
                break;
            case R.id.text_ingredient:
                mContext.startActivity(new Intent(mContext, IngredientPublishActivity.class));
                dismiss();
                break;
            case R.id.text_ship_line:
                mContext.startActivity(new Intent(mContext, ShippingLinePublishActivity.class));
                dismiss();
                break;
            case R.id.text_recruit:
                mContext.startActivity(new Intent(mContext, RecruitPublishActivity.class));
                dismiss();
                break;
            case R.id.text_application:
                mContext.startActivity(new Intent(mContext, ApplicantPublishActivity.class));
                dismiss();
                break;
            // As the last case it needs no break to avoid running into another branch.
            case R.id.text_port:
                mContext.startActivity(new Intent(mContext, PortPublishActivity.class));
                dismiss();

        }
    }
}
