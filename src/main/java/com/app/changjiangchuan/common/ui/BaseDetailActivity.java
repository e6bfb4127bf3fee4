/*
 * Provides a shared detail screen for a published listing. Subclasses pass their own layout to
 * setContentView, which wraps it in a common frame holding a header, a contact card, photo grids
 * and three bottom bars. A subclass loads a BaseDetailModel, hands it to updateStatus to fill the
 * card and pick which bar shows, and calls updatePhoto to fill the grids. Opening the full details
 * goes through viewDetail, which posts the launching intent's "aid", then calls the subclass hook
 * updateData and shows a notice dialog. Server error codes go to convertCode, and a broadcast
 * receiver posts a share call when a share succeeds.
 */
package com.app.changjiangchuan.common.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.model.BaseDetailModel;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.model.ComplaintRequest;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.mine.PriceActivity;
import com.app.changjiangchuan.photo.PhotoAdapter;
import com.app.changjiangchuan.photo.PhotoViewActivity;
import com.app.changjiangchuan.user.LoginActivity;
import com.app.changjiangchuan.user.model.User;
import com.app.changjiangchuan.wxapi.WxUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.baseUi.BaseActivity;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.image.ILoader;
import com.library.image.ImageLoader;
import com.library.utils.DensityUtils;
import com.library.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity for listing detail pages; it handles clicks for every shared view itself.
 */
public class BaseDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Type ids compared against typeId to choose the goods or ship history screen and the publish
     * label.
     */
    private static final String GOOD = "16";
    private static final String SHIP = "14";
    protected RecyclerView recyclerview2;
    /**
     * The model last passed to updateStatus; it stays null until then, so each click branch that
     * needs it checks for null first.
     */
    private BaseDetailModel baseDetailModel;
    private WxShareResponseReceiver receiver;

    @Override
    public void setContentView(int layoutResID) {
        // Always inflates the shared frame, whatever layoutResID is; the subclass layout then goes
        // inside layout_content.
        super.setContentView(R.layout.activity_base_detail);
        // Must run before addView, because layout_content and every other shared view is looked up
        // inside initBase.
        initBase();
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        layout_content.addView(view);
    }

    private void initBase() {
        initBaseView();
        initRecyclerView();

        receiver = new WxShareResponseReceiver();
        IntentFilter filter = new IntentFilter("action_wx_share_response");
        // Registered with a permission built from the package name, so only senders holding that
        // permission reach the receiver; onDestroy unregisters it.
        registerReceiver(receiver, filter, getPackageName() + ".permission.WX_SHARE_RESPONSE", null);
    }


    private void initBaseView() {
        img_back = findViewById(R.id.img_back);
        text_bar_title = findViewById(R.id.text_bar_title);
        bar_right = findViewById(R.id.bar_right);

        img_head = findViewById(R.id.img_head);
        text_name = findViewById(R.id.text_name);
        img_vip_item = findViewById(R.id.img_vip_item);
        text_tel = findViewById(R.id.text_tel);

        text_view_details = findViewById(R.id.text_view_details);
        // 中间框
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
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview2 = findViewById(R.id.recyclerview2);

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
        // 底部图片
        img_police = findViewById(R.id.img_police);

        text_complain = findViewById(R.id.text_complain);

        tv_contact_count = findViewById(R.id.tv_contact_count);
        tv_friends_count = findViewById(R.id.tv_friends_count);
        tv_publish_count = findViewById(R.id.tv_publish_count);
        ly_contact = findViewById(R.id.ly_contact);
        ly_friends = findViewById(R.id.ly_friends);
        ly_publish = findViewById(R.id.ly_publish);
        layout_middle = findViewById(R.id.layout_middle);
        constraintLayout_main = findViewById(R.id.constraintLayout_main);
        tv_contact_type = findViewById(R.id.tv_contact_type);
        tv_publish_type = findViewById(R.id.tv_publish_type);

        // Every shared clickable view routes to this class's onClick, which switches on the view
        // id.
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
        text_complain.setOnClickListener(this);
        ly_contact.setOnClickListener(this);
        ly_friends.setOnClickListener(this);
        ly_publish.setOnClickListener(this);
    }

    /**
     * Grid used when there are at most three photos; recyclerview2 is used for four or more.
     */
    protected RecyclerView recyclerview;
    protected PhotoAdapter photoAdapter;
    /**
     * Backing list shared with photoAdapter; updatePhoto clears and refills it in place, so the
     * adapter sees the new paths without being replaced.
     */
    protected List<String> pathList;
    private TextView bar_right;

    private void initRecyclerView() {
        pathList = new ArrayList<>();
        // Both grids start with three columns; updatePhoto may swap in a narrower layout manager.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(layoutManager);
        // Adds a transparent 5dp gap between grid cells.
        recyclerview.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.transparent));
        layoutManager = new GridLayoutManager(this, 3);
        recyclerview2.setLayoutManager(layoutManager);
        recyclerview2.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.transparent));
        // A single adapter serves both grids; updatePhoto attaches it to whichever grid fits the
        // photo count.
        photoAdapter = new PhotoAdapter(pathList);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BaseDetailActivity.this, PhotoViewActivity.class);
                // The cast holds because pathList is created as an ArrayList in this method.
                ArrayList<String> list = (ArrayList<String>) pathList;
                intent.putStringArrayListExtra("photo_view", list);
                // Passes the tapped index so the viewer opens at the same photo.
                intent.putExtra("photo_position", position);
                startActivity(intent);
            }
        });
    }

    protected void setTitleText(String title) {
        text_bar_title.setText(title);
    }

    protected void setBarRightText(String text) {
        bar_right.setText(text);
    }

    private ImageView img_back;
    private TextView text_bar_title;
    protected ImageView img_head;
    protected TextView text_name;
    private ImageView img_vip_item;
    protected TextView text_tel;
    private TextView text_login;
    private TextView text_vip_bz;
    private TextView text_login_bz;
    protected ImageView img_vip;
    private TextView text_view_details;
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
    protected ImageView img_police;
    protected TextView text_complain;
    private LinearLayout ly_contact;
    private LinearLayout ly_friends;
    private LinearLayout ly_publish;
    private TextView tv_contact_count;
    private TextView tv_friends_count;
    private TextView tv_publish_count;
    private TextView tv_contact_type;
    private TextView tv_publish_type;
    protected LinearLayout layout_middle;
    protected ConstraintLayout layout_smrz;
    protected ConstraintLayout layout_rz;
    private ConstraintLayout constraintLayout_main;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.ly_back:
                finish();
                break;
            // The contact, friends and publish rows share one rule: nothing happens until a model
            // is loaded; a consumed model opens the target screen with the model in the bundle,
            // otherwise the view-details prompt is shown.
            case R.id.ly_contact: {
                if (baseDetailModel != null) {
                    if (baseDetailModel.isConsumed()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", baseDetailModel);
                        startActivity(this, EvaluateActivity.class, bundle);
                    } else {
                        showViewdetailDialog();
                    }
                }
                break;
            }
            case R.id.ly_friends: {
                if (baseDetailModel != null) {
                    if (baseDetailModel.isConsumed()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", baseDetailModel);
                        startActivity(this, RelationshipActivity.class, bundle);
                    } else {
                        showViewdetailDialog();
                    }
                }
                break;
            }
            case R.id.ly_publish: {
                if (baseDetailModel != null) {
                    if (baseDetailModel.isConsumed()) {
                        // Picks the history screen by typeId; any type id other than the two
                        // constants does nothing.
                        if (TextUtils.equals(typeId, GOOD)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", baseDetailModel);
                            startActivity(this, HistoryGoodsActivity.class, bundle);
                        } else if (TextUtils.equals(typeId, SHIP)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", baseDetailModel);
                            startActivity(this, HistoryShipActivity.class, bundle);
                        }
                    } else {
                        showViewdetailDialog();
                    }
                }
                break;
            }
            case R.id.text_view_details:
                viewDetail();
                break;
            case R.id.text_login:
                // 登录
                Intent intent = new Intent(this, LoginActivity.class);
                // Request code 1 is the one onActivityResult handles after login.
                startActivityForResult(intent, 1);
                break;
            case R.id.img_call:
            case R.id.text_call:
                // 打电话
                if (baseDetailModel != null) {
                    // An empty publisher number skips the call.
                    if (!TextUtils.isEmpty(baseDetailModel.getPublishTel())) {
                        Utils.getInstance().call(this, baseDetailModel.getPublishTel());
                    }
                }

                break;
            case R.id.img_chat:
            case R.id.text_chat:
                // 聊天

                break;
            case R.id.img_add_friend:
            case R.id.text_add_friend: {
                if (baseDetailModel != null) {
                    if (!TextUtils.isEmpty(baseDetailModel.getPublishUserId())) {

                    }
                }

                break;
            }
            case R.id.text_complain:
                // 举报
                showComplaintDialog();
                break;
        }
    }

    /**
     * INVISIBLE keeps the bars' space in the layout; callers hide all three first, then reveal
     * exactly one.
     */
    protected void hiddenLayout() {
        layout_logout.setVisibility(View.INVISIBLE);
        layout_view_details.setVisibility(View.INVISIBLE);
        layout_action.setVisibility(View.INVISIBLE);
    }

    /**
     * Set by updateStatus; while it is null, showComplaintDialog shows nothing and the publish row
     * opens no screen.
     */
    protected String typeId;

    /**
     * Stores the model and type id, then fills the contact card, chooses which bottom bar to show,
     * may show the share popup, and fills the three counters.
     */
    public void updateStatus(BaseDetailModel model) {
        this.baseDetailModel = model;
        typeId = model.getTypeid();
        if (!TextUtils.isEmpty(model.getMajorUrl())) {
            // If the activity is closing, this returns before the image load and skips every later
            // step, so none of the other views are updated.
            if (isDestroyed() || isFinishing()) {
                return;
            }
            String img = Utils.getInstance().getImagePath(model.getMajorUrl());
            // The head drawable serves both as the placeholder and as the image shown when loading
            // fails.
            ILoader.Options options = new ILoader.Options(R.drawable.head, R.drawable.head);
            ImageLoader.getLoader().loadNet(img_head, img, options);
        }
        text_tel.setText(model.getPublishTel());

        hiddenLayout();
        text_name.setText(model.getPublishLinkMan());
        img_vip_item.setVisibility(model.isVip() ? View.VISIBLE : View.INVISIBLE);
        layout_smrz.setVisibility(model.isVerify() ? View.VISIBLE : View.GONE);

        // The certification row shows only when publishSos is non-zero.
        layout_rz.setVisibility(model.getPublishSos() != 0 ? View.VISIBLE : View.GONE);

        // Logged-in users see the action bar for a consumed model and the view-details bar
        // otherwise.
        if (App.getInstance().isLogin()) {
            User user = App.getInstance().getCurrentUser();
            int rank = user.getRank();
            if (model.isConsumed()) {
                layout_action.setVisibility(View.VISIBLE);
            } else {
                layout_view_details.setVisibility(View.VISIBLE);
            }
        } else {
            layout_logout.setVisibility(View.VISIBLE);
            // When not logged in but a stored "user" preference exists, the user is refreshed from
            // the server, which may switch the bars after the response.
            String str = PreferencesUtils.getString(this, "user", "");
            if (!TextUtils.isEmpty(str)) {
                updateLoginStatus();
            }
        }

        int viewedCount = model.getViewedCount();
        // The share popup shows on each exact multiple of 100 views: 200 shows it, 150 does not,
        // and 0 is excluded.
        if (viewedCount != 0 && viewedCount % 100 == 0) {
            WxSharePopWindow popWindow = new WxSharePopWindow(this, viewedCount);
            popWindow.showAtLocation(text_bar_title, Gravity.NO_GRAVITY, 0, 0);
        }

        // Concatenating with "" turns the int counts into text; passing an int to setText would be
        // read as a string resource id.
        tv_contact_count.setText("" + model.getContactCount());
        tv_friends_count.setText("" + model.getMyContactCount());
        tv_publish_count.setText("" + model.getPublishedCount());
        // Other type ids leave the publish label as the layout set it.
        if (TextUtils.equals(typeId, GOOD)) {
            tv_publish_type.setText("货");
        } else if (TextUtils.equals(typeId, SHIP)) {
            tv_publish_type.setText("船");
        }
    }

    /**
     * Fetches the current user. On a non-null result it marks the app logged in, saves the user to
     * the local database and App, and replaces the logout bar with the right bar.
     */
    private void updateLoginStatus() {
        bindDisposable(EasyHttp.post("user/getUserInfo")
                .execute(new CallBack<User>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(User user) {
                        if (user != null) {
                            App.getInstance().setLogin(true);
                            DaoManager.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
                            App.getInstance().setUser(user);
                            layout_logout.setVisibility(View.INVISIBLE);
                            // A rank above 11 shows the action bar even for an unconsumed model.
                            // The else branch reads baseDetailModel, which updateStatus sets
                            // before it calls this method.
                            if (user.getRank() > 11) {
                                layout_action.setVisibility(View.VISIBLE);
                            } else {
                                if (baseDetailModel.isConsumed()) {
                                    layout_action.setVisibility(View.VISIBLE);
                                } else {
                                    layout_view_details.setVisibility(View.VISIBLE);
                                }
                            }
                            // Lets other screens know that a login took place.
                            Intent intent = new Intent("intent.login.success");
                            sendBroadcast(intent);
                        }
                    }
                }));
    }

    /**
     * Turns the model's comma-separated image list into full paths and shows them in the grid that
     * suits their count.
     */
    protected void updatePhoto(BaseDetailModel model) {
        // An empty image string leaves the list and both grids as they were.
        if (!TextUtils.isEmpty(model.getImgs())) {
            pathList.clear();
            // Each comma-separated entry goes through getImagePath, so pathList holds full paths
            // in the same order.
            String[] s = model.getImgs().split(",");
            for (String p : s) {
                String path = Utils.getInstance().getImagePath(p);
                pathList.add(path);
            }

            // One to three photos get a single row in recyclerview with one column per photo; 2
            // photos give a 2-column grid. Exactly 4 photos use a 2×2 grid in recyclerview2. Five
            // or more keep its three columns.
            if (pathList.size() <= 3) {
                GridLayoutManager layoutManager = new GridLayoutManager(this, pathList.size());
                recyclerview.setLayoutManager(layoutManager);
                recyclerview.setAdapter(photoAdapter);
                recyclerview.setVisibility(View.VISIBLE);
            } else {
                if (pathList.size() == 4) {
                    GridLayoutManager layoutManager = new GridLayoutManager(BaseDetailActivity.this, 2);
                    recyclerview2.setLayoutManager(layoutManager);
                }
                recyclerview2.setAdapter(photoAdapter);
                recyclerview2.setVisibility(View.VISIBLE);
            }
            // Needed because pathList was changed in place rather than through a new adapter.
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the server message with three choices: cancel, open the price screen to upgrade, or
     * share to WeChat for points.
     */
    protected void showUpVipDialog(final String msg) {

        // Skips the dialog when the activity is closing, since a dialog cannot be shown on a
        // window that is going away.
        if (!isDestroyed() && !isFinishing()) {
            SjhyDialog sjhyDialog = new SjhyDialog(this);
            sjhyDialog.setTitle("温馨提示");
            sjhyDialog.setMessage(msg);
            sjhyDialog.setCanceledOnTouchOutside(true);
            sjhyDialog.setCancelable(true);
            sjhyDialog.setNegativeButton("取消", new SjhyDialog.CancelOnClickListener() {

                @Override
                public void cancel() {
                }
            });
            sjhyDialog.setPositiveButton("升级会员", new SjhyDialog.OkOnClickListener() {

                @Override
                public void confirm() {
                    startActivity(BaseDetailActivity.this, PriceActivity.class);
                }
            });

            sjhyDialog.setShareButton("获取积分", new SjhyDialog.ShareOnClickListener() {
                @Override
                public void share() {
                    // The share result comes back as a broadcast to WxShareResponseReceiver, which
                    // credits the share.
                    new WxUtils().wxShare(BaseDetailActivity.this);
                }
            });
            sjhyDialog.show();
        }
    }

    /**
     * Logged-in users confirm spending points before viewDetail runs; other users are sent to
     * login with request code 1.
     */
    private void showViewdetailDialog() {
        if (App.getInstance().isLogin()) {
            new AlertDialog.Builder(this).
                    setMessage("消耗积分，查看完整信息？").
                    setNegativeButton("取消", null).
                    setPositiveButton("查看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            viewDetail();
                        }
                    }).create().show();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Shows the disclaimer and safety notice after a successful detail view; its button only
     * closes the dialog.
     */
    private void confirm() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_msg, null);
        TextView tv_msg1 = layout.findViewById(R.id.tv_msg1);
        TextView tv_msg2 = layout.findViewById(R.id.tv_msg2);

        tv_msg1.setText("该信息的真实有效性由发布人负责，建议您向对方核实，交易前签订正规合同。长江船运网不为发布人承担任何法律责任。");
        tv_msg2.setText("注意：\n" +
                "1.如支付订金，请务必核实对方真实身份，避免财产损失\n" +
                "2.建议通过微信视频核实\n" +
                "3.此信息仅供用户查看，不可用于其他商业用途。否则长江船运网有权封停该账号且不退还会员费用");

        DialogHelper.showDialog(this, "温馨提示", layout, true, "我知道了",
                new MyDialog.OkOnClickListener() {
                    @Override
                    public void confirm() {
                    }
                });
    }

    /**
     * Posts the listing's aid, taken from the launching intent's "aid" extra, to user/viewDetail.
     * On success the subclass reloads its data through updateData, and the notice dialog follows.
     */
    private void viewDetail() {
        String aId = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();

        request.setAid(aId);

        bindDisposable(EasyHttp.post("user/viewDetail")
                .params(request)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {
                        // The waiting dialog opens at start and is dismissed in every end
                        // callback, so it closes whether the call succeeds or fails.
                        startWaitingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        // Routes server error codes, such as the login-required and upgrade cases,
                        // to convertCode.
                        convertCode(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        dismissWaitingDialog();
                        // updateData runs before the notice so the refreshed model can replace the
                        // hidden details.
                        updateData();
                        confirm();
                    }
                }));
    }

    /**
     * 子类请求数据
     */
    protected void updateData() {

    }

    /**
     * Kept as a field so complaint() can read the text after the dialog closes; each call to
     * showComplaintDialog replaces it with the new dialog's view.
     */
    private EditText text_complaint;

    protected void showComplaintDialog() {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.dialog_complaint, null, false);

        text_complaint = view.findViewById(R.id.text_complaint);
        final String aid = getIntent().getStringExtra("aid");
        // Both the aid extra and a loaded typeId are required; if either is empty, no dialog
        // appears.
        if (!TextUtils.isEmpty(aid) && !TextUtils.isEmpty(typeId)) {
            new AlertDialog.Builder(this)
                    .setView(view)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("举报", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String text = text_complaint.getText().toString();
                            // Empty text closes the dialog without sending anything.
                            if (!TextUtils.isEmpty(text)) {
                                complaint();
                            }
                        }
                    }).create().show();
        }
    }

    /**
     * Sends the aid, the typed message and typeId to newInform; the result appears as a toast.
     */
    private void complaint() {
        String aid = getIntent().getStringExtra("aid");
        String s = text_complaint.getText().toString();

        ComplaintRequest request = new ComplaintRequest();
        request.setAid(aid);
        request.setMsg(s);
        request.setTypeId(typeId);

        bindDisposable(EasyHttp.post("newInform")
                .params(request)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Shows the server message first, then lets convertCode act on its code.
                        showToast(e.getMessage());
                        convertCode(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        showToast("举报内容已提交");

                    }
                }));
    }

    /**
     * Maps server error codes to UI actions. Code 2 opens login without a request code, so
     * onActivityResult does not run. Code 7 shows the upgrade dialog with the server message. Code
     * 36868 shows the message in a plain dialog. Any other code is ignored.
     */
    protected void convertCode(ApiException e) {
        switch (e.getCode()) {
            case 2:
                // 重新登录
                startActivity(this, LoginActivity.class);
                break;
            case 7:
                showUpVipDialog(e.getMessage());
                break;
            case 36868:
                DialogHelper.showDialog(this, "温馨提示", e.getMessage(), true, "确定",
                        new MyDialog.OkOnClickListener() {
                            @Override
                            public void confirm() {

                            }
                        });
                break;
        }
    }

    /**
     * Reacts only to request code 1 returning result 10000. If login then holds, it broadcasts the
     * login, shows the view-details bar and reloads through updateData; otherwise it shows the
     * login bar again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (10000 == resultCode) {
                    hiddenLayout();
                    if (App.getInstance().isLogin()) {
                        sendBroadcast(new Intent("intent.login.success"));
                        layout_view_details.setVisibility(View.VISIBLE);
                        updateData();
                    } else {
                        layout_logout.setVisibility(View.VISIBLE);
                    }
                }
                break;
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
     * Handles share results broadcast under the "action_wx_share_response" action.
     */
    private class WxShareResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing result extra becomes -100, which matches no case; only a result of 0
            // triggers the server call.
            int result = intent.getIntExtra("result", -100);
            switch (result) {
                // 成功
                case 0:
                    // Tells the server a share happened; on success the toast reports the points
                    // added, and failures are ignored.
                    bindDisposable(EasyHttp.post("user/wxShare").execute(new CallBack<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(ApiException e) {
                        }

                        @Override
                        public void onSuccess(String s) {
                            showToast("分享朋友圈成功，赠送200积分");
                        }
                    }));
                    break;


            }
        }
    }
}
