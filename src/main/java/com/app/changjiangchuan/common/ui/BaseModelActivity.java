/*
 * Base detail screen that shows the publisher's card (avatar, name, phone, VIP and verification
 * badges) above the subclass's own content. The setContentView override loads the shared layout,
 * binds its views, registers the share-result receiver and places the subclass layout inside
 * layout_content. A subclass passes the loaded detail to updateStatus, which stores it and shows
 * one of three bottom panels (logged out, view details, actions) based on login state, user rank
 * and whether details were already consumed. Viewing full details posts a points-spending request;
 * errors go through convertCode and success, like a returning login, calls the updateData hook.
 */
package com.app.changjiangchuan.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.model.BaseDetailModel;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.mine.PriceActivity;
import com.app.changjiangchuan.photo.PhotoAdapter;
import com.app.changjiangchuan.user.LoginActivity;
import com.app.changjiangchuan.wxapi.WxUtils;
import com.library.baseUi.BaseActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.image.ILoader;
import com.library.image.ImageLoader;

import java.util.List;

public class BaseModelActivity extends BaseActivity implements View.OnClickListener{

    private ImageView img_back;

    private TextView text_bar_title;

    private TextView bar_right;

    protected ImageView img_head;

    protected TextView text_name;

    private ImageView img_vip_item;

    private TextView text_login_hidden;

    private TextView text_login;

    private TextView text_vip_bz;

    private TextView text_login_bz;

    private TextView text_tel;

    private TextView text_view_details;


    protected ImageView img_vip;

    protected TextView text_smrz;

    protected ImageView img_sm;


    protected TextView text_rz_name;

    protected TextView text_rz;

    protected ImageView img_rz;

    private FrameLayout layout_content;


    protected ConstraintLayout layout_logout;

    protected ConstraintLayout layout_view_details;

    protected ConstraintLayout layout_action;


    private ImageView img_call;

    private TextView text_call;

    private ImageView img_chat;

    private TextView text_chat;

    private ImageView img_add_friend;

    private TextView text_add_friend;


    protected ConstraintLayout layout_smrz;

    protected ConstraintLayout layout_rz;

    private EditText text_complaint;


    /**
     * Null until updateStatus runs; every click handler that needs it returns early while it is
     * null.
     */
    private BaseDetailModel baseDetailModel;


    /**
     * Compared with typeId to choose which history screen the publish entry opens.
     */
    private static final String GOOD = "16";
    private static final String SHIP = "14";

    /**
     * Copied from the model in updateStatus.
     */
    protected String typeId;

    protected PhotoAdapter photoAdapter;

    protected List<String> pathList;

    private WxShareResponseReceiver receiver;

    /**
     * Subclasses call setContentView with their own layout as usual; the base layout is set first
     * so initBase can find its views, then the subclass layout is inflated with no parent and
     * appended to layout_content, so its root layout attributes are not applied from a parent.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_model);

        initBase();

        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        layout_content.addView(view);
    }

    private void initBase(){
        initBaseView();
        receiver = new WxShareResponseReceiver();
        // Registered here and unregistered in onDestroy; keep the two calls matched. Only senders
        // holding the app's own signature permission reach it.
        IntentFilter intentFilter = new IntentFilter("action_wx_share_response");
        registerReceiver(receiver, intentFilter, getPackageName() + ".permission.WX_SHARE_RESPONSE", null);
    }

    /**
     * Every view looked up here must exist in activity_base_model, because the listener calls
     * below dereference them.
     */
    private void initBaseView(){
        img_back = findViewById(R.id.img_back);
        text_bar_title = findViewById(R.id.text_bar_title);
        bar_right = findViewById(R.id.bar_right);


        img_head = findViewById(R.id.img_head);
        text_name = findViewById(R.id.text_name);
        img_vip_item = findViewById(R.id.img_vip_item);
        text_tel = findViewById(R.id.text_tel);
        text_view_details = findViewById(R.id.text_view_details);
        text_login = findViewById(R.id.text_login);
        text_vip_bz = findViewById(R.id.text_vip_bz);
        text_login_bz = findViewById(R.id.text_login_bz);



        img_vip = findViewById(R.id.img_vip);
        text_smrz = findViewById(R.id.text_smrz);
        img_sm = findViewById(R.id.img_sm);

        text_rz_name = findViewById(R.id.text_rz_name);
        text_rz = findViewById(R.id.text_rz);
        img_rz = findViewById(R.id.img_rz);
        layout_content = findViewById(R.id.layout_content);

        layout_logout = findViewById(R.id.layout_logout);
        layout_view_details = findViewById(R.id.layout_view_details);
        layout_action = findViewById(R.id.layout_action);

        img_call = findViewById(R.id.img_call);
        text_call = findViewById(R.id.text_call);

        img_chat = findViewById(R.id.img_chat);
        text_chat = findViewById(R.id.text_chat);

        img_add_friend = findViewById(R.id.img_add_friend);
        text_add_friend = findViewById(R.id.text_add_friend);

        layout_smrz = findViewById(R.id.layout_smrz);
        layout_rz = findViewById(R.id.layout_rz);




        img_back.setOnClickListener(this);
        text_bar_title.setOnClickListener(this);
        bar_right.setOnClickListener(this);
        text_login.setOnClickListener(this);

        text_view_details.setOnClickListener(this);


        img_call.setOnClickListener(this);
        text_call.setOnClickListener(this);

        img_chat.setOnClickListener(this);
        text_chat.setOnClickListener(this);

        img_add_friend.setOnClickListener(this);
        text_add_friend.setOnClickListener(this);

    }

    protected void setTitleText(String text){
        text_bar_title.setText(text);
    }

    protected void setBarRightText(String text){
        bar_right.setText(text);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // Back closes the screen.
            case R.id.img_back:
            case R.id.ly_back:
                finish();
                break;
            case R.id.text_login:
                // Request code 1 is the one onActivityResult checks to refresh after login.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.text_view_details: //查看完整信息
                viewDetail();
                break;
            case R.id.img_add_friend:
            case R.id.text_add_friend:
                if(baseDetailModel == null){
                    return;
                }
                if(TextUtils.isEmpty(baseDetailModel.getPublishUserId())){
                    return;
                }
                break;


            // Dials only when a model with a non-empty phone number is loaded.
            case R.id.img_call:
            case R.id.text_call:
                if(baseDetailModel == null){
                    return;
                }
                if(TextUtils.isEmpty(baseDetailModel.getPublishTel())){
                    return;
                }
                Utils.getInstance().call(this, baseDetailModel.getPublishTel());
                break;
            case R.id.img_chat:
            case R.id.text_chat:
                if(baseDetailModel == null){
                    return;
                }
                if(TextUtils.isEmpty(baseDetailModel.getPublishUserId())){
                    return;
                }
                break;


            // The evaluation screen opens only after details are consumed; otherwise the user is
            // asked to spend points, or sent to login if logged out.
            case R.id.ly_contact:
               if(baseDetailModel == null){
                   return;
               }
               if(baseDetailModel.isConsumed()){ //已查看详情
                   Bundle bundle = new Bundle();
                   bundle.putSerializable("model", baseDetailModel);
                   startActivity(this, EvaluateActivity.class, bundle);
               }else{
                   showViewdetailDialog();
               }

                break;
            case R.id.ly_friends: //他的亲友
                if(baseDetailModel == null){
                    return;
                }
                if(baseDetailModel.isConsumed()){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", baseDetailModel);
                    startActivity(this, RelationshipActivity.class, bundle);
                }else{
                    showViewdetailDialog();
                }
                break;
            case R.id.ly_publish: //他的发布
                if(baseDetailModel == null){
                    return;
                }
                if(baseDetailModel.isConsumed()){
                    // typeId equal to GOOD opens the goods history and SHIP the ship history; any
                    // other type does nothing.
                    if(TextUtils.equals(typeId, GOOD)){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", baseDetailModel);
                        startActivity(this, HistoryGoodsActivity.class, bundle);
                    }else if(TextUtils.equals(typeId, SHIP)){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", baseDetailModel);
                        startActivity(this, HistoryShipActivity.class, bundle);
                    }
                }else{
                    showViewdetailDialog();
                }
                break;

        }

    }


    /**
     * INVISIBLE keeps each panel's space in the layout; callers then make exactly one of them
     * visible.
     */
    protected void hiddenLayout(){
        layout_logout.setVisibility(View.INVISIBLE);
        layout_view_details.setVisibility(View.INVISIBLE);
        layout_action.setVisibility(View.INVISIBLE);
    }

    /**
     * Requires a non-null model, which is dereferenced at once and kept for the click handlers.
     */
    public void updateStatus(BaseDetailModel baseDetailModel){

        this.baseDetailModel = baseDetailModel;
        typeId = baseDetailModel.getTypeid();

        if(!TextUtils.isEmpty(baseDetailModel.getMajorUrl())){
            // This early return, taken only when an avatar URL is present, skips all the remaining
            // status updates as well.
            if(isDestroyed() || isFinishing()){
                return;
            }
            String path = Utils.getInstance().getImagePath(baseDetailModel.getMajorUrl());
            ILoader.Options options = new ILoader.Options(R.drawable.head, R.drawable.head);
            ImageLoader.getLoader().loadNet(img_head, path, options);
        }

        text_tel.setText(baseDetailModel.getPublishTel());

        // Clears all three panels before choosing which one to show.
        hiddenLayout();

        text_name.setText(baseDetailModel.getPublishLinkMan());
        img_vip_item.setVisibility(baseDetailModel.isVip() ? View.VISIBLE : View.INVISIBLE);
        layout_smrz.setVisibility(baseDetailModel.isVerify() ? View.VISIBLE : View.GONE);
        // The rz row is hidden only when publishSos is 0; any other value shows it.
        layout_rz.setVisibility(baseDetailModel.getPublishSos() == 0 ? View.GONE : View.VISIBLE);

        // Logged out shows the logout panel; a rank above 11 always shows actions; otherwise
        // consumed details show actions and unconsumed ones show the view-details panel.
        if(App.getInstance().isLogin()){
            if(App.getInstance().getCurrentUser().getRank() > 11){
                layout_action.setVisibility(View.VISIBLE);
            }else{
                if((baseDetailModel.isConsumed())){ //已查看详情
                    layout_action.setVisibility(View.VISIBLE);
                }else{
                    layout_view_details.setVisibility(View.VISIBLE);
                }
            }

        }else{
            layout_logout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers sharing for points or opening the price screen; the share outcome arrives later
     * through WxShareResponseReceiver. The lifecycle check avoids showing a dialog on a finishing
     * window.
     */
    protected void showUpVipDialog(String msg){
        if(isDestroyed() || isFinishing()){
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton("分享获取积分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new WxUtils().wxShare(BaseModelActivity.this);
                    }
                })
                .setPositiveButton("升级会员", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(BaseModelActivity.this, PriceActivity.class);
                    }
                })
                .setNeutralButton("取消", null)
                .create()
                .show();
    }



    /**
     * Logged-in users confirm before points are spent; others are sent to login with request code
     * 1.
     */
    private void showViewdetailDialog(){
        if(App.getInstance().isLogin()){
            new AlertDialog.Builder(this)
                    .setMessage("消耗积分，查看完整信息？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            viewDetail();
                        }
                    })
                    .create()
                    .show();
        }else{
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * The id comes from the model the screen was started with.
     * Success calls updateData so the subclass can reload with the consumed state.
     */
    private void viewDetail(){
        String id = baseDetailModel.getAid();
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(id);
        // Errors are mapped by convertCode; onStart and onCompleted are left empty.
        bindDisposable(EasyHttp.post("user/viewDetail").params(request).execute(new CallBack<String>() {
            @Override
            public void onError(ApiException e) {
                convertCode(e);
            }

            @Override
            public void onSuccess(String s) {
                updateData();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onStart() {

            }
        }));
    }

    /**
     * Code 2 opens the login screen and code 7 shows the upgrade dialog with the server's message;
     * any other code is ignored without feedback.
     */
    protected void convertCode(ApiException e){
        switch (e.getCode()){
            case 2:
                startActivity(this, LoginActivity.class);
                break;
            case 7:
                showUpVipDialog(e.getMessage());
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10000 from the login request counts. Panels are reset, and when the
        // user is now logged in a login-success broadcast is sent, the view-details panel is shown
        // and updateData lets the subclass reload, which may change the panels again.
        if(1 == requestCode && 10000 == resultCode){
            hiddenLayout();
            if(App.getInstance().isLogin()){
                sendBroadcast(new Intent("intent.login.success"));
                layout_view_details.setVisibility(View.VISIBLE);
                updateData();
            }else{
                layout_logout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initBase.
        unregisterReceiver(receiver);
    }

    /**
     * Empty hook; subclasses override it to reload the detail after a view-details purchase or
     * login.
     */
    protected void updateData(){

    }


    /**
     * Reads the result extra, which is -100 when missing; only a result of 0 posts the share
     * reward request, and a toast appears only on success while errors are ignored.
     */
    private class WxShareResponseReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", -100);
            if(result == 0){
                bindDisposable(EasyHttp.post("user/wxShare").execute(new CallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        showToast("分享朋友圈成功，赠送200积分");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onStart() {

                    }
                }));
            }

        }
    }

}
