/*
 * Shows a full-width popup with details of one ship on the map, starting from a ShipMapModel and
 * filling in more fields from the server. The constructor binds the views and then calls
 * queryData. queryData posts the model's aid to shipLocation/shipDetail. On success it copies the
 * response into the same model and calls updateData, which renders it. Taps on the focus, detail,
 * call and track views go to base-class actions, to the phone dialer, or to a listener that opens
 * the track popup.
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
import com.app.changjiangchuan.map.model.OtherShipRequest;
import com.app.changjiangchuan.map.model.ShipMapModel;
import com.app.changjiangchuan.ship.Model.AreasModel;
import com.app.changjiangchuan.ship.Model.ShipModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DateTimeUtils;

import java.util.List;

/**
 * 绿色船舶 popupWindow
 */
public class GreenShipPopUpWindow extends BaseShipPopUpWindow implements View.OnClickListener {

    private TextView tv_name, tv_linkName, tv_tonnage, tv_seal, tv_end, tv_empty, tv_phone, tv_ais, tv_focus,tv_call,tv_detail;

    private LinearLayout ly_address,ly_chuanzha;
    private TextView tv_address,tv_chuanzha;

    private View view;

    /**
     * The popup fills the screen width, wraps its height and stays open when the user touches
     * outside it.
     */
    public GreenShipPopUpWindow(Context mContext, ShipMapModel model) {
        this.mContext = mContext;
        view = LayoutInflater.from(this.mContext).inflate(R.layout.pop_ship_green, null);
        // 设置弹出窗体的View
        this.setContentView(view);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(width);
        // 点击控件以外不消失
        this.setOutsideTouchable(false);
        // The model must be assigned before queryData runs, because the request reads its aid and
        // the success callback writes the fetched fields back into it.
        this.model = model;
        initView();
        queryData();
    }

    /**
     * Binds the views once per popup; tv_cbgj is kept as a local because it only needs a click
     * listener. The call button's listener is set here and then turned on or off again by
     * updateData.
     */
    private void initView() {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_linkName = (TextView) view.findViewById(R.id.tv_linkName);
        tv_tonnage = (TextView) view.findViewById(R.id.tv_tonnage);
        tv_seal = (TextView) view.findViewById(R.id.tv_seal);
        tv_end = (TextView) view.findViewById(R.id.tv_end);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_ais = (TextView) view.findViewById(R.id.tv_ais);
        tv_focus = (TextView) view.findViewById(R.id.tv_focus);
        tv_call = (TextView) view.findViewById(R.id.tv_call);
        tv_detail = (TextView) view.findViewById(R.id.tv_detail);

        ly_address = (LinearLayout) view.findViewById(R.id.ly_address);
        tv_address = (TextView) view.findViewById(R.id.tv_address);

        ly_chuanzha = (LinearLayout) view.findViewById(R.id.ly_chuanzha);
        tv_chuanzha = (TextView) view.findViewById(R.id.tv_chuanzha);


        tv_detail.setOnClickListener(this);
        tv_call.setOnClickListener(this);
        tv_focus.setOnClickListener(this);
        TextView tv_cbgj = (TextView) view.findViewById(R.id.tv_cbgj);
        tv_cbgj.setOnClickListener(this);


    }

    /**
     * Renders the current model and can be called again after each fetch. Seal, address and
     * chuanzha keep their old text when their source is missing; every other field is either set
     * or cleared.
     */
    public void updateData() {
        if (model != null) {
            if (model.isConsumed()){
                tv_detail.setVisibility(View.GONE);//禁用查看详情
            }else {
                tv_detail.setVisibility(View.VISIBLE);
            }
            tv_name.setText(model.getCnname());
            //吨位
            if (!TextUtils.isEmpty(model.getDest()) && !TextUtils.equals("0", model.getDest())) {
                tv_tonnage.setText(model.getDest() + "吨");
            } else {
                tv_tonnage.setText("");
            }
            if (!TextUtils.isEmpty(model.getLasttime()) && !TextUtils.equals("0", model.getLasttime())) {
                // lasttime is a count of seconds, so appending "000" turns it into milliseconds,
                // e.g. "1700000000" becomes 1700000000000.
                String str = DateTimeUtils.getFormatDate(Long.parseLong(model.getLasttime() + "000"));
                tv_ais.setText(str);
            } else {
                tv_ais.setText("");
            }

            // The placeholder 不详 counts as no seal, so the view keeps its previous text.
            if (!TextUtils.isEmpty(model.getSeal()) && !TextUtils.equals("不详", model.getSeal())) {
                tv_seal.setText(model.getSeal());
            }
            if (!TextUtils.isEmpty(model.getDaodadi())){
                tv_end.setText(model.getDaodadi());
            }else {
                tv_end.setText("");
            }
            if (!TextUtils.isEmpty(model.getFangkong())){
                tv_empty.setText(model.getFangkong());
            }else {
                tv_empty.setText("");
            }
            // The call button shows only when there is a phone number; its listener is removed
            // when hidden so the dial path cannot run without a number.
            if (!TextUtils.isEmpty(model.getPublishTel())){
                tv_phone.setText(model.getPublishTel());
                tv_call.setVisibility(View.VISIBLE);
                tv_call.setOnClickListener(this);
            }else {
                tv_phone.setText("");
                tv_call.setVisibility(View.GONE);
                tv_call.setOnClickListener(null);
            }
            tv_linkName.setText(model.getPublishLinkMan());

            // Coordinates are stored as degrees times 1,000,000, e.g. 30500000 becomes 30.5; a
            // zero latitude or longitude skips the lookup.
            if (model.getLat()!=0 && model.getLon()!=0){
                getLoc(new LatLng(model.getLat()/1000000.0,model.getLon()/1000000.0),tv_ais);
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
     * Joins the entries as city(times) separated by commas, e.g. two entries give "A(3),B(1)"; an
     * empty list gives "".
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
            case R.id.tv_focus://关注
                addConcern();
                break;
            case R.id.tv_detail://查看详情
                viewDetail();
                break;
            // ACTION_DIAL only opens the dialer with the number filled in. FLAG_ACTIVITY_NEW_TASK
            // is needed because mContext need not be an Activity.
            case R.id.tv_call:
                if (!TextUtils.isEmpty(model.getPublishTel())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + model.getPublishTel());
                    intent.setData(data);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_cbgj://船舶轨迹
                // The popup closes only when a listener is there to show the track; otherwise the
                // tap does nothing.
                if (showCbgjPopUpWindowtListener!=null){
                    showCbgjPopUpWindowtListener.showCbgjPopUpWindow(model.getMmsi());
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void queryData() {
        queryShipData();
    }


    /**
     * Fetches the ship's full record by aid. A waiting dialog covers the request, and errors are
     * passed to convertCode.
     */
    private void queryShipData() {
        final OtherShipRequest request = new OtherShipRequest();
        request.setAid(model.getAid());

        EasyHttp.post("shipLocation/shipDetail")
                .params(request)
                .execute(new CallBack<ShipModel>() {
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
                        dismissWaitingDialog();
                        convertCode(e);
                    }

                    @Override
                    public void onSuccess(ShipModel data) {
                        dismissWaitingDialog();
                        // Server fields map onto model fields under different names: title goes to
                        // cnname and dunwei goes to dest, which updateData shows as tonnage.
                        model.setCities(data.getCities());
                        model.setChuanzha(data.getChuanzha());
                        model.setConsumed(data.isConsumed());

                        model.setCnname(data.getTitle());
                        model.setPublishTel(data.getPublishTel());
                        model.setDest(data.getDunwei());
                        model.setDaodadi(data.getDaodadi());
                        model.setFangkong(data.getFangkong());
                        model.setPublishLinkMan(data.getPublishLinkMan());
                        model.setSeal(data.getSeal());
                        updateData();
                    }

                });
    }

}
