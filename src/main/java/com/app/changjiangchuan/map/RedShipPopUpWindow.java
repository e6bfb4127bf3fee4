/*
 * Shows a full-width popup for a ship the user follows, rendered straight from the ShipMapModel it
 * is given, with no server fetch. The constructor binds the views and calls updateData at once. A
 * tap can dial the ship's mobile number, open the track popup through a listener, or cancel the
 * follow. Cancelling posts the mmsi to shipLocation/cancelConcern; on success it marks the model
 * as not followed, reports it to shipFollowListener and closes the popup.
 */
package com.app.changjiangchuan.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.model.ShipMapModel;
import com.app.changjiangchuan.ship.Model.AreasModel;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DateTimeUtils;

import java.util.List;

/**
 * 已关注船舶 popupWindow
 */
public class RedShipPopUpWindow extends BaseShipPopUpWindow implements View.OnClickListener {

    private TextView tv_name, tv_linkName, tv_size, tv_weight, tv_pos, tv_sog, tv_mobile, tv_cancel,tv_call;

    private LinearLayout ly_address,ly_chuanzha;
    private TextView tv_address,tv_chuanzha;

    /**
     * This class's own model field; updateData, onClick, cancelConcern and setModel all use this
     * one.
     */
    private ShipMapModel model;
    private View view;

    /**
     * Unlike the green popup, nothing is fetched here; the views show exactly what the passed
     * model holds.
     */
    public RedShipPopUpWindow(Context mContext, ShipMapModel model) {
        this.mContext = mContext;
        view = LayoutInflater.from(this.mContext).inflate(R.layout.pop_ship_red, null);
        // 设置弹出窗体的View
        this.setContentView(view);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(width);
        // 点击控件以外不消失
        this.setOutsideTouchable(false);
        this.model = model;
        initView();
        updateData();
    }


    private void initView() {
        tv_name = view.findViewById(R.id.tv_name);
        tv_linkName = view.findViewById(R.id.tv_linkName);
        tv_size = view.findViewById(R.id.tv_size);
        tv_weight = view.findViewById(R.id.tv_weight);
        tv_pos = view.findViewById(R.id.tv_pos);
        tv_sog = view.findViewById(R.id.tv_sog);
        tv_mobile = view.findViewById(R.id.tv_mobile);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_call = view.findViewById(R.id.tv_call);

        ly_address = (LinearLayout) view.findViewById(R.id.ly_address);
        tv_address = (TextView) view.findViewById(R.id.tv_address);

        ly_chuanzha = (LinearLayout) view.findViewById(R.id.ly_chuanzha);
        tv_chuanzha = (TextView) view.findViewById(R.id.tv_chuanzha);


        tv_cancel.setOnClickListener(this);
        TextView tv_cbgj = (TextView) view.findViewById(R.id.tv_cbgj);
        tv_cbgj.setOnClickListener(this);
    }

    /**
     * Fills the views from the model. Address and chuanzha keep their old text when their lists
     * are null.
     */
    public void updateData() {
        if (model != null) {
            tv_name.setText(model.getCnname());
            if (!TextUtils.isEmpty(model.getDest()) && !TextUtils.equals("0", model.getDest())) {
                tv_weight.setText(model.getDest() + "吨");
            } else {
                tv_weight.setText("");
            }

            // Dimensions are joined as length*width*draught, e.g. 90*15*4.5. A known seal is
            // appended after a space, and the placeholder 不详 is left out.
            String str = model.getLength() + "*" + model.getWidth() + "*" + model.getDraught();
            if (!TextUtils.isEmpty(model.getSeal()) && !TextUtils.equals("不详", model.getSeal())) {
                str += " " + model.getSeal();
            }
            tv_size.setText(str);
            if (!TextUtils.isEmpty(model.getLasttime()) && !TextUtils.equals("0", model.getLasttime())) {
                // lasttime is in seconds; appending "000" converts it to the milliseconds that
                // getFormatDate is given.
                String times = DateTimeUtils.getFormatDate(Long.parseLong(model.getLasttime() + "000"));
                tv_pos.setText(times);
            } else {
                tv_pos.setText("");
            }
            // Speed over ground gets the knots suffix 节; if it is empty the view is cleared.
            if (!TextUtils.isEmpty(model.getSog())){
                tv_sog.setText(model.getSog() + "节");
            }else {
                tv_sog.setText("");
            }

            // This popup dials the ship's mobile number, not the publisher's phone. The call
            // button and its listener exist only when that number is present.
            if (!TextUtils.isEmpty(model.getMobile())){
                tv_mobile.setText(model.getMobile());
                tv_call.setVisibility(View.VISIBLE);
                tv_call.setOnClickListener(this);
            }else {
                tv_mobile.setText("");
                tv_call.setVisibility(View.GONE);
                tv_call.setOnClickListener(null);
            }
            tv_linkName.setText(model.getPublishLinkMan());

            // Integer coordinates are scaled down by 1,000,000 before being passed to getLoc along
            // with tv_pos; a zero on either axis skips the call.
            if (model.getLat()!=0 && model.getLon()!=0){
                getLoc(new LatLng(model.getLat()/1000000.0,model.getLon()/1000000.0),tv_pos);
            }

            if (model.getCities()!=null){
                tv_address.setText(getAreaValue(model.getCities()));
            }

            if (model.getChuanzha()!=null){
                tv_chuanzha.setText(getAreaValue(model.getChuanzha()));
            }
        }
    }


    /**
     * Builds "city(times)" entries separated by commas, with no leading comma; an empty list gives
     * "".
     */
    private String getAreaValue(List<AreasModel> list){
        StringBuilder areaStr = new StringBuilder();
        for (AreasModel areasModel:list) {
            if (!TextUtils.isEmpty(areaStr.toString())){
                areaStr.append(",");
            }
            areaStr.append(areasModel.getCity());
            areaStr.append("(");
            areaStr.append(areasModel.getTimes());
            areaStr.append(")");
        }
        return areaStr.toString();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                cancelConcern();
                break;
            case R.id.tv_call:
                // The number is checked again, so a stray tap cannot dial an empty tel: URI.
                // NEW_TASK allows starting the dialer from a non-Activity context.
                if (!TextUtils.isEmpty(model.getMobile())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + model.getMobile());
                    intent.setData(data);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_cbgj://船舶轨迹
                if (showCbgjPopUpWindowtListener!=null){
                    showCbgjPopUpWindowtListener.showCbgjPopUpWindow(model.getMmsi());
                    dismiss();
                }
                break;
        }
    }

    /**
     * 取消关注
     */
    private void cancelConcern(){
        // The server names the ship by mmsi. Errors only show a toast and the popup stays open; on
        // success the listener is told before the popup closes.
        EasyHttp.post("shipLocation/cancelConcern")
                .params("mmsi",model.getMmsi())
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The follow flag is cleared on the shared model, so the listener gets the
                        // updated object.
                        model.setFollow(false);
                        if (shipFollowListener!=null){
                            shipFollowListener.onFollowResult(model);
                        }
                        dismiss();
                    }

                });
    }

    /**
     * 设置model
     */
    @Override
    public void setModel(ShipMapModel model){
        // Only replaces the model; the views keep showing the old ship until updateData is called.
        this.model = model;
    }

}
