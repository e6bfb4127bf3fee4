/*
 * Shows a full-width popup with one ship's details and fills it from a ShipMapModel shared with
 * the base class. The constructor inflates the layout and wires the buttons, and updateData copies
 * the model's fields into the views. queryData asks the server for the ship's record by aid,
 * writes the answer back into the same model, and then calls updateData again, so the popup
 * redraws in place. Clicks either dial the publisher's phone, open the detail view, add a concern,
 * or pass the ship's mmsi to the track listener and close the popup.
 */
package com.app.changjiangchuan.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.model.OtherShipRequest;
import com.app.changjiangchuan.map.model.ShipMapModel;
import com.app.changjiangchuan.map.model.ShipRecordDetailModel;
import com.app.changjiangchuan.ship.Model.AreasModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.List;

public class BlueShipPopUpWindow extends BaseShipPopUpWindow implements View.OnClickListener {

    private TextView tv_name, tv_linkName, tv_weight, tv_size, tv_pos, tv_phone, tv_sog, tv_focus, tv_call, tv_detail, tv_address, tv_chuanzha;
    private LinearLayout ly_phone, ly_address, ly_chuanzha;
    private View view;

    public BlueShipPopUpWindow(Context mContext, ShipMapModel model) {
        this.mContext = mContext;
        // The layout is inflated with no parent, so its root layout params are not applied; width
        // and height are set on the window below instead.
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_ship_blue, null);
        setContentView(view);
        //设置弹出窗体的宽
        int w = mContext.getResources().getDisplayMetrics().widthPixels;

        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的宽
        this.setWidth(w);
        // Touches outside the popup do not close it.
        this.setOutsideTouchable(false);
        this.model = model;
        // initView needs the inflated view, so it runs only after setContentView.
        initView();
    }


    private void initView() {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_linkName = (TextView) view.findViewById(R.id.tv_linkName);
        tv_weight = (TextView) view.findViewById(R.id.tv_weight);
        tv_size = (TextView) view.findViewById(R.id.tv_size);
        tv_pos = (TextView) view.findViewById(R.id.tv_pos);
        tv_sog = (TextView) view.findViewById(R.id.tv_sog);
        ly_phone = (LinearLayout) view.findViewById(R.id.ly_phone);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_focus = (TextView) view.findViewById(R.id.tv_focus);
        tv_call = (TextView) view.findViewById(R.id.tv_call);
        tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        ly_address = (LinearLayout) view.findViewById(R.id.ly_address);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        ly_chuanzha = (LinearLayout) view.findViewById(R.id.ly_chuanzha);
        tv_chuanzha = (TextView) view.findViewById(R.id.tv_chuanzha);
        // The track button is not kept in a field because only its click listener is needed.
        TextView tv_cbgj = (TextView) view.findViewById(R.id.tv_cbgj);
        tv_detail.setOnClickListener(this);
        tv_call.setOnClickListener(this);
        tv_focus.setOnClickListener(this);
        tv_cbgj.setOnClickListener(this);
    }

    /**
     * Each call rewrites every view from the current model, so it can run again after
     * queryShipData changes the model; a null model leaves the views as they are.
     */
    public void updateData() {
        if (model != null) {
            if (model.isConsumed()) {
                tv_detail.setVisibility(View.GONE);
            } else {
                tv_detail.setVisibility(View.VISIBLE);
            }
            // A missing aid hides the detail button even when the record is not consumed, because
            // this check runs after the consumed check.
            if (TextUtils.isEmpty(model.getAid())) {
                tv_detail.setVisibility(View.GONE);
            }
            tv_name.setText(model.getCnname());
            // An empty value or "0" clears the field instead of showing "0吨".
            if (!TextUtils.isEmpty(model.getDest()) && !TextUtils.equals("0", model.getDest())) {
                tv_weight.setText(model.getDest() + "吨");
            } else {
                tv_weight.setText("");
            }
            // Builds length*width*draught, and appends the seal after a space unless it is empty
            // or "不详"; for example 50, 10, 3 and seal X give "50*10*3 X".
            String shipSize = model.getLength() + "*" + model.getWidth() + "*" + model.getDraught();
            if (TextUtils.isEmpty(model.getSeal()) || TextUtils.equals("不详", model.getSeal())) {

            } else {
                shipSize += " " + model.getSeal();
            }
            tv_size.setText(shipSize);
            if (!TextUtils.isEmpty(model.getLasttime()) && !TextUtils.equals("0", model.getLasttime())) {
                // Appending "000" turns a seconds value into milliseconds before formatting, so
                // "1234" becomes 1234000.
                String time = DateTimeUtils.getFormatDate(Long.parseLong(model.getLasttime() + "000"));
                tv_pos.setText(time);
            } else {
                tv_pos.setText("");
            }
            if (!TextUtils.isEmpty(model.getSog())) {
                tv_sog.setText(model.getSog() + "节");
            } else {
                tv_sog.setText("");
            }
            if (!TextUtils.isEmpty(model.getPublishTel())) {
                tv_phone.setText(model.getPublishTel());
                ly_phone.setVisibility(View.VISIBLE);
                tv_call.setVisibility(View.VISIBLE);
                // The call listener is set again here because the else branch clears it when a
                // record has no phone number.
                tv_call.setOnClickListener(this);
            } else {
                ly_phone.setVisibility(View.GONE);
                tv_call.setVisibility(View.GONE);
                tv_call.setOnClickListener(null);
                tv_phone.setText("");
            }
            tv_linkName.setText(model.getPublishLinkMan());
            // Coordinates are stored as integer millionths of a degree, so 30500000 becomes 30.5;
            // a zero in either one skips getLoc.
            if (model.getLat() != 0 && model.getLon() != 0) {
                getLoc(new LatLng(model.getLat() / 1000000.0, model.getLon() / 1000000.0), tv_pos);
            }
            // A null list leaves the previous address text in place instead of clearing it.
            if (model.getCities() != null) {
                tv_address.setText(getAreaValue(model.getCities()));
            }
            if (model.getChuanzha() != null) {
                tv_chuanzha.setText(getAreaValue(model.getChuanzha()));
            }
        }
    }

    /**
     * 获取航区船闸显示值
     */
    private String getAreaValue(List<AreasModel> areaInfos) {
        // Joins the entries as "city(times)" with commas between them; for example two entries A
        // with 2 and B with 3 give "A(2),B(3)", and an empty list gives "".
        StringBuilder areaValue = new StringBuilder();
        for (AreasModel area : areaInfos) {
            if (!TextUtils.isEmpty(areaValue.toString())) {
                areaValue.append(",");
            }
            areaValue.append(area.getCity());
            areaValue.append("(")
                    .append(area.getTimes())
                    .append(")");
        }
        return areaValue.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call:
                // The number is checked again at click time because the model may have changed
                // since updateData ran.
                if (!TextUtils.isEmpty(model.getPublishTel())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + model.getPublishTel());
                    intent.setData(data);
                    // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_detail:                     //船舶详情
                viewDetail();
                break;
            case R.id.tv_focus:
                addConcern();
                break;
            case R.id.tv_cbgj:
                // With no listener set, the click does nothing and the popup stays open.
                if (showCbgjPopUpWindowtListener != null) {
                    showCbgjPopUpWindowtListener.showCbgjPopUpWindow(model.getMmsi());
                    this.dismiss();
                }
                break;
        }
    }

    @Override
    protected void queryData() {
        queryShipData();
    }

    /**
     * The request carries only the model's aid; the answer replaces most of the displayed fields.
     */
    private void queryShipData() {
        OtherShipRequest requestModel = new OtherShipRequest();
        requestModel.setAid(model.getAid());
        EasyHttp.post("shipLocation/shipRecordDetail")
                .params(requestModel)
                .execute(new CallBack<ShipRecordDetailModel>() {
                    @Override
                    public void onStart() {
                        startWaitingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The waiting dialog is dismissed here and in onSuccess as well as in
                        // onCompleted, so it closes whichever callbacks run.
                        dismissWaitingDialog();
                        convertCode(e);
                    }

                    @Override
                    public void onSuccess(ShipRecordDetailModel response) {
                        dismissWaitingDialog();
                        model.setCities(response.getCities());
                        model.setChuanzha(response.getChuanzha());
                        model.setConsumed(response.isConsumed());
                        model.setCnname(response.getTitle());
                        model.setMmsi(response.getMmsi());
                        model.setPublishTel(response.getPublishTel());
                        // The server's tonnage field goes into dest, which updateData shows with
                        // the ton unit.
                        model.setDest(response.getDunwei());
                        model.setLength(response.getChuanchang());
                        model.setWidth(response.getChuankuan());
                        model.setDraught(response.getChuanshen());
                        model.setPublishLinkMan(response.getPublishLinkMan());
                        model.setSeal(response.getSeal());
                        // Redraws the popup from the updated model.
                        updateData();
                    }
                });

    }
}
