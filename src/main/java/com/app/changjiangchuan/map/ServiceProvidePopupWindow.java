/*
 * Shows one service provider's title, contact name, info text and mobile number in a popup that
 * spans the full screen width and wraps its height to the content. The constructor inflates the
 * layout, looks up the four text views and then fills them from the model, so the views exist
 * before updateData writes to them.
 */
package com.app.changjiangchuan.map;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.model.ServiceProviderModel;

/**
 * 服务商信息弹窗
 */

public class ServiceProvidePopupWindow extends PopupWindow {

    private Context mContext;

    private ServiceProviderModel model;

    private View view;

    private TextView tv_name, tv_linkName, tv_phone, tv_info;


    public ServiceProvidePopupWindow(Context context, ServiceProviderModel model) {
        this.mContext = context;
        this.model = model;
        view = LayoutInflater.from(context).inflate(R.layout.pop_service_provider, null);
        setContentView(view);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(width);
        setOutsideTouchable(false);
        initView();
        updateData();

    }

    private void initView() {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_linkName = (TextView) view.findViewById(R.id.tv_linkName);
        tv_info = (TextView) view.findViewById(R.id.tv_info);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
    }

    public void updateData() {
        tv_name.setText(model.getTitle());
        tv_linkName.setText(model.getLinkName());
        tv_info.setText(model.getInfo());
        tv_phone.setText(model.getMobile());
    }

    /**
     * Only swaps the stored model; the shown text keeps the old values until updateData runs
     * again.
     */
    public void setModel(ServiceProviderModel model) {
        this.model = model;
    }
}
