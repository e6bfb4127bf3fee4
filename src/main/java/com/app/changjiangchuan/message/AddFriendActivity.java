/*
 * Lets the user upload phone contacts and send friend requests from the results. onCreate builds
 * an empty list and its RecyclerView, then asks for consent in a dialog. On confirm, initContacts
 * reads the phone's contact numbers, normalizes them and keeps named, mobile-looking entries. It
 * sorts them and hands them to addContacts, which posts them as JSON and replaces the list with
 * the server's reply. Each row's button ends in applyFriend or inviteFriend, which mark the model
 * as applied and redraw. The list datas is the adapter's own backing list, so every change is made
 * to it in place.
 */
package com.app.changjiangchuan.message;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.message.model.ApplyFriendRequest;
import com.app.changjiangchuan.message.model.ContactsModel;
import com.app.changjiangchuan.message.model.PingyinComparator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DensityUtils;
import com.library.utils.RegexUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 加好友
 */
public class AddFriendActivity extends BaseBarActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView recyclerview;
    private AddFriendAdapter adapter;
    /**
     * The same list instance given to AddFriendAdapter. It is always cleared and refilled, never
     * reassigned, so notifyDataSetChanged shows the new contents. Assigning a new list would
     * detach it from the adapter.
     */
    private List<ContactsModel> datas;
    private List<ContactsModel> importList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_add);
        init();
    }

    /**
     * initRecyclerView must run before the dialog can lead to initContacts, because it creates
     * datas and adapter, which contact loading and upload write to.
     */
    private void init() {
        importList = new ArrayList<>();
        initView();
        initRecyclerView();
        showImportContactsDialog();
    }

    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        setTitleText("导入联系人");
    }

    /**
     * Cancel has a null listener, so it only closes the dialog. No contacts are read, and the list
     * stays empty.
     */
    private void showImportContactsDialog() {
        new AlertDialog.Builder(this)
                .setMessage("添加好友需要上传通讯录")
                .setNegativeButton("取消", null)
                .setPositiveButton("上传通讯录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This waiting dialog is closed in initContacts when no contact qualifies
                        // or reading fails, otherwise by the upload callbacks in addContacts.
                        startWaitingDialog();
                        initContacts();
                    }
                })
                .create()
                .show();
    }

    private void initRecyclerView() {
        datas = new ArrayList<>();
        adapter = new AddFriendAdapter(datas);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Paint paint = new Paint();
        // The divider is 1dp thick in a light grey, converted to pixels for the current screen
        // density.
        paint.setStrokeWidth(DensityUtils.dp2px(this, 1));
        paint.setColor(Color.parseColor("#E7E7E7"));
        paint.setAntiAlias(true);
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paint(paint)
                .build());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }


    /**
     * Reads one row per phone number from the contacts provider, so a contact with two numbers can
     * appear twice. Each number is normalized before the mobile check. For example, "+86
     * 138-0013-8000" loses "+86", then the dashes, then the spaces, giving "13800138000". A number
     * written "86 139…" loses its leading "86" the same way.
     */
    public void initContacts() {
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID
            };
            //获得游标
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    Long contactid = cursor.getLong(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String contactname = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String contactphone = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    Long photoid = cursor
                            .getLong(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                    // Rows without a number are skipped before any string work, which would
                    // otherwise fail on null.
                    if (contactphone == null) {
                        continue;
                    }
                    contactphone = contactphone.replaceAll("^(\\+86)", "");
                    contactphone = contactphone.replaceAll("^(86)", "");
                    contactphone = contactphone.replaceAll("-", "");
                    contactphone = contactphone.replaceAll(" ", "");
                    contactphone = contactphone.trim();
                    // A row is kept only if it has a non-empty display name and the cleaned number
                    // passes RegexUtils.isMobileSimple. Its first letter, taken from Utils, is
                    // stored for sorting.
                    if (!TextUtils.isEmpty(contactname) && RegexUtils.isMobileSimple(contactphone)) {
                        String first = Utils.getInstance().getFirstLetter(contactname);
                        ContactsModel model = new ContactsModel(contactname, contactphone, first);
                        datas.add(model);
                    }
                }
            }
            // The list is sorted before upload, so the JSON goes out in PingyinComparator order.
            // With nothing kept, no request is made and the waiting dialog is closed here.
            Collections.sort(datas, new PingyinComparator());
            if (datas.size() > 0) {
                addContacts();
            } else {
                dismissWaitingDialog();
            }

            // The cursor is closed on the normal path here and in the catch on failure, so it is
            // released either way.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            dismissWaitingDialog();
            showToast("读取通讯录失败");
        }
    }

    /**
     * Serializes the whole current list with Gson and posts it as the single form parameter "json"
     * to "contacts". Each callback path closes the waiting dialog opened in the consent dialog. On
     * error, the error code goes to toLogin.
     */
    private void addContacts() {
        Gson gson = new Gson();
        String contacts = gson.toJson(datas);
        PostRequest request = EasyHttp.post("contacts").params("json", contacts);
        bindDisposable(request.execute(new CallBack<List<ContactsModel>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                dismissWaitingDialog();
            }

            @Override
            public void onError(ApiException e) {
                dismissWaitingDialog();
                toLogin(e.getCode());
            }

            @Override
            public void onSuccess(List<ContactsModel> response) {
                dismissWaitingDialog();
                // A non-null reply replaces the local entries in place and redraws. A null reply
                // leaves datas as read from the phone.
                if (response != null) {
                    datas.clear();
                    datas.addAll(response);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    /**
     * position indexes datas directly, which works because the adapter shows exactly that list. A
     * non-empty platformUserId routes to inviteFriend by phone number; otherwise applyFriend sends
     * the model's mid.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ContactsModel model = datas.get(position);
        switch (view.getId()) {
            case R.id.text_import:
                if (!TextUtils.isEmpty(model.getPlatformUserId())) {
                    inviteFriend(model);
                } else {
                    applyFriend(model);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Posts friendsId = mid to "inviteUser". On success, the model's apply flag is set and the
     * list redrawn, so the adapter can switch that row's label. On error, the message is shown and
     * the code passed to toLogin.
     */
    private void applyFriend(final ContactsModel model) {
        ApplyFriendRequest request = new ApplyFriendRequest();
        request.setFriendsId(model.getMid());
        bindDisposable(EasyHttp.post("inviteUser").params(request).execute(new CallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                dismissWaitingDialog();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
                toLogin(e.getCode());
            }

            @Override
            public void onSuccess(String response) {
                showToast("已发送好友添加申请");
                model.setApply(true);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Posts the same "inviteUser" endpoint as applyFriend, but sends the row's mobile number as
     * "phone" instead of a friend id. Success and error handling match applyFriend.
     */
    private void inviteFriend(final ContactsModel model) {
        PostRequest request = EasyHttp.post("inviteUser").params("phone", model.getMobile());
        bindDisposable(request.execute(new CallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                dismissWaitingDialog();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
                toLogin(e.getCode());
            }

            @Override
            public void onSuccess(String response) {
                showToast("已发送好友添加申请");
                model.setApply(true);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Tapping a row itself does nothing. Only the text_import button, routed through
     * onItemChildClick, triggers a request.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
