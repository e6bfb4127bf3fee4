/*
 * Base popup for a ship picked on the map, holding the ship model and listeners that subclasses or
 * callers supply. It posts follow and view-detail requests for that ship and shows a waiting
 * dialog while each runs. On success it updates the model and tells the listener, or refreshes the
 * remaining count and calls queryData. Server error codes from these requests become upgrade
 * prompts that open payment or price screens. It also fills a text view with a reverse-geocoded
 * address, and every dialog or toast helper does nothing while mContext is null.
 */
package com.app.changjiangchuan.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.map.model.AddFollowRequest;
import com.app.changjiangchuan.map.model.ShipMapModel;
import com.app.changjiangchuan.mine.PriceActivity;
import com.app.changjiangchuan.pay.PayShipFollowActivity;
import com.app.changjiangchuan.pay.PayShipUpgradeActivity;
import com.app.changjiangchuan.user.model.User;
import com.library.baseUi.ProcessDialog;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

public class BaseShipPopUpWindow extends PopupWindow {

    protected Context mContext;

    /**
     * Must be set through setModel before addConcern or viewDetail runs, since both read it
     * without a null check.
     */
    protected ShipMapModel model;

    protected onShipFollowClickListener shipFollowListener;

    /**
     * Created on first use and set back to null on dismiss, so each new wait builds a fresh
     * dialog.
     */
    private ProcessDialog mWaitDlg;

    /**
     * One toast is kept and has its text replaced, so quick messages replace each other instead of
     * queueing.
     */
    private Toast toast;

    protected updateRestCountListener updateRestCountListener;

    protected ShowCbgjPopUpWindowtListener showCbgjPopUpWindowtListener;


    public BaseShipPopUpWindow() {
    }

    @Override
    public void showAsDropDown(View parent) {
        // On API 24 and above the height is set by hand to the space below the anchor. For
        // example, a 1920-pixel-tall screen with the anchor ending at 300 gives a popup 1620
        // pixels high.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            super.setHeight(h);
            super.showAsDropDown(parent);
        } else {
            super.showAsDropDown(parent);
        }
    }

    /**
     * Follows the model's ship, using its MMSI and publisher phone number as the follow request.
     */
    protected void addConcern() {
        AddFollowRequest addFollowRequest = new AddFollowRequest();
        addFollowRequest.setMmsi(model.getMmsi());
        addFollowRequest.setMobile(model.getPublishTel());
        EasyHttp.post("shipLocation/addConcern")
                .params(addFollowRequest)
                .execute(new CallBack<String>() {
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
                    public void onSuccess(String bean) {
                        dismissWaitingDialog();
                        // The model is flagged as followed before the listener gets it, so the
                        // listener sees the new state; the popup closes afterwards.
                        model.setFollow(true);
                        if (shipFollowListener != null) {
                            shipFollowListener.onFollowResult(model);
                        }
                        dismiss();
                    }
                });
    }

    public void setModel(ShipMapModel model) {
        this.model = model;
    }


    /**
     * Posts the ship's aid to the view-detail endpoint; on success the remaining-count listener
     * runs before the popup reloads through queryData.
     */
    protected void viewDetail() {
        BaseDetailRequest baseDetailRequest = new BaseDetailRequest();
        baseDetailRequest.setAid(model.getAid());
        EasyHttp.post("shipLocation/viewDetail")
                .params(baseDetailRequest)
                .execute(new CallBack<String>() {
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
                    public void onSuccess(String bean) {
                        dismissWaitingDialog();
                        if (updateRestCountListener != null) {
                            updateRestCountListener.updateRestCount();
                        }
                        queryData();
                    }
                });
    }

    /**
     * Empty here; being protected, a subclass can override it to reload its own data after
     * viewDetail succeeds.
     */
    protected void queryData() {

    }

    /**
     * dialog
     */
    public void startWaitingDialog(String message) {
        if (mContext == null) return;
        if (null == mWaitDlg)
            mWaitDlg = new ProcessDialog(mContext, message, false);
        else
            mWaitDlg.setContent(message);
        // Shows the dialog only if it is not already visible, so a repeat start just updates the
        // message.
        if (mWaitDlg != null && !mWaitDlg.isShowing())
            mWaitDlg.show();
    }

    public void startWaitingDialog() {
        startWaitingDialog("");
    }

    public void dismissWaitingDialog() {
        if (mContext == null) return;
        if (null != mWaitDlg) {
            mWaitDlg.dismiss();
            // Both onError and onCompleted dismiss; after the first call the field is null, so the
            // second call does nothing.
            mWaitDlg = null;
        }
    }

    public void showToast(String content) {
        if (mContext == null) return;
        // Null or empty content shows nothing and leaves any earlier toast in place.
        if (!TextUtils.isEmpty(content)) {
            if (null == toast) {
                toast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
            } else {
                toast.setText(content);
            }
            toast.show();
        }
    }

    public void setOnShipFollowClickListener(onShipFollowClickListener listener) {
        this.shipFollowListener = listener;
    }

    /**
     * Only codes 32769 and 36865 get a prompt, each using the server's message; any other code is
     * passed over silently.
     */
    protected void convertCode(ApiException e) {
        switch (e.getCode()) {
            case 32769:
                showUpFollowDialog(e.getMessage());
                break;
            case 36865:
                showUpVipDialog(e.getMessage());
                break;
        }
    }

    protected void showUpVipDialog(String message) {
        if (mContext == null) return;
        // No dialog appears unless a user is logged in and the current user object is present.
        if (App.getInstance().isLogin()) {
            User user = App.getInstance().getCurrentUser();
            if (user != null) {
                // Rank decides the offer: rank 12 opens the ship-capacity upgrade payment, while
                // rank 11 or below opens the membership price screen.
                if (user.getRank() > 11) {
                    new AlertDialog.Builder(mContext)
                            .setMessage(message)
                            .setPositiveButton("升级船舶容量", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mContext.startActivity(new Intent(mContext, PayShipUpgradeActivity.class));
                                }
                            })
                            .setNeutralButton("取消", null)
                            .create()
                            .show();
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage(message)
                            .setPositiveButton("升级会员", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mContext.startActivity(new Intent(mContext, PriceActivity.class));
                                }
                            })
                            .setNeutralButton("取消", null)
                            .create()
                            .show();
                }
            }
        }
    }


    /**
     * Shown for code 32769; the positive button opens the follow-capacity payment screen and the
     * neutral button only closes the dialog.
     */
    protected void showUpFollowDialog(String message) {
        if (mContext == null) return;
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton("升级船舶容量", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(mContext, PayShipFollowActivity.class));
                    }
                })
                .setNeutralButton("取消", null)
                .create()
                .show();
    }

    /**
     * 通过lat，lng获取地址
     */
    protected void getLoc(LatLng latLng, TextView text_loc) {
        // The lookup is asynchronous, so the address appears in the text view later, inside the
        // listener callback.
        try {

            final TextView textView = text_loc;

            GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int i) {
                    // On any code but success the text stays unchanged.
                    if (result != null && i == AMapException.CODE_AMAP_SUCCESS) {
                        // The view's current text is kept as the prefix, so a view that reads
                        // "Ship A" becomes "Ship A位于" followed by the formatted address.
                        String prefix = textView.getText().toString();
                        String address = result.getRegeocodeAddress().getFormatAddress();
                        textView.setText(prefix + "位于" + address);
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            LatLonPoint cameraPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            // Searches within 200 metres of the point, with coordinates given in the AMap
            // coordinate system.
            RegeocodeQuery query = new RegeocodeQuery(cameraPoint, 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            // A checked AMapException from building the search becomes an unchecked exception that
            // propagates to the caller.
            throw new RuntimeException(e);
        }
    }


    public void setUpdateRestCountListener(updateRestCountListener updateRestCountListener) {
        this.updateRestCountListener = updateRestCountListener;
    }

    public void setShowCbgjPopUpWindowtListener(ShowCbgjPopUpWindowtListener showCbgjPopUpWindowtListener) {
        this.showCbgjPopUpWindowtListener = showCbgjPopUpWindowtListener;
    }

    /**
     * Called after a follow succeeds, with the model already marked as followed.
     */
    public interface onShipFollowClickListener {

        void onFollowResult(Object model);

    }

    /**
     * Called after viewDetail succeeds, before queryData runs, so the holder can refresh the
     * remaining view count.
     */
    public interface updateRestCountListener {
        void updateRestCount();
    }

    /**
     * Receives a pid string; it is stored through its setter so subclasses can reach it, as the
     * field is protected.
     */
    public interface ShowCbgjPopUpWindowtListener{
        void showCbgjPopUpWindow(String pid);
    }

}
