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

/**
 * Centered popup listing the publish screens. Each option opens its publish activity and then
 * closes the popup.
 */
public class PublishPopupWindow extends BasePopupWindow {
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
        // initView reads view, so it must run after the super constructor has set it up for
        // pop_publish.
        initView();
    }

    private void initView() {
        // Each of these ids must exist in pop_publish. A missing one makes findViewById return
        // null, and setOnClickListener then throws.
        text_ship = view.findViewById(R.id.text_ship);
        text_goods = view.findViewById(R.id.text_goods);
        text_ship_trade = view.findViewById(R.id.text_ship_trade);
        text_ship_record = view.findViewById(R.id.text_ship_record);
        text_ingredient = view.findViewById(R.id.text_ingredient);
        text_ship_line = view.findViewById(R.id.text_ship_line);
        text_recruit = view.findViewById(R.id.text_recruit);
        text_application = view.findViewById(R.id.text_application);
        text_port = view.findViewById(R.id.text_port);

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


    @Override
    public void onClick(View v) {
        // The base handler runs before any screen is started.
        super.onClick(v);
        // Ids not listed here do nothing and leave the popup open.
        switch (v.getId()) {
            case R.id.text_ship:
                // These intents carry no FLAG_ACTIVITY_NEW_TASK, so mContext is expected to be an
                // Activity.
                Intent intent = new Intent(mContext, ShipPublishActivity.class);
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.text_goods:
                Intent intent1 = new Intent(mContext, GoodsPublishActivity.class);
                mContext.startActivity(intent1);
                dismiss();
                break;
            case R.id.text_ship_trade:
                Intent intent2 = new Intent(mContext, ShipTradePublishActivity.class);
                mContext.startActivity(intent2);
                dismiss();
                break;
            case R.id.text_ship_record:
                Intent intent3 = new Intent(mContext, ShipRecordPublishActivity.class);
                mContext.startActivity(intent3);
                dismiss();
                break;
            case R.id.text_ingredient:
                Intent intent4 = new Intent(mContext, IngredientPublishActivity.class);
                mContext.startActivity(intent4);
                dismiss();
                break;
            case R.id.text_ship_line:
                Intent intent5 = new Intent(mContext, ShippingLinePublishActivity.class);
                mContext.startActivity(intent5);
                dismiss();
                break;
            case R.id.text_recruit:
                Intent intent6 = new Intent(mContext, RecruitPublishActivity.class);
                mContext.startActivity(intent6);
                dismiss();
                break;
            case R.id.text_application:
                Intent intent7 = new Intent(mContext, ApplicantPublishActivity.class);
                mContext.startActivity(intent7);
                dismiss();
                break;
            // This is the last case, so no break is needed after dismiss.
            case R.id.text_port:
                Intent intent8 = new Intent(mContext, PortPublishActivity.class);
                mContext.startActivity(intent8);
                dismiss();

        }
    }
}
