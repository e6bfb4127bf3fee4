/*
 * Messaging hub that opens pending requests, the friend list, group chats and add-friend. Each
 * time it resumes, it fetches "friends/getFriends" and keeps the applying and friends lists in
 * fields. It also updates the new-request badge. The row taps pass those lists on as Serializable
 * extras. Both lists stay null until the first successful response, so a tap before then sends a
 * null extra.
 */
package com.app.changjiangchuan.message;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarFragmentActivity;
import com.app.changjiangchuan.message.model.ApplyModel;
import com.app.changjiangchuan.message.model.FriendsModel;
import com.app.changjiangchuan.message.model.FriendsResponse;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

import java.io.Serializable;
import java.util.List;

public class MessageActivity extends BaseBarFragmentActivity {

    private LinearLayout layout_friend_my;
    private LinearLayout layout_friend_new;
    private LinearLayout layout_chat;
    private TextView text_count_new;
    /**
     * Both fields are replaced on every successful fetch. The onClick cast to Serializable
     * succeeds only if the runtime list class is Serializable; a null list passes through the cast
     * unchanged.
     */
    private List<FriendsModel> friendsList;
    private List<ApplyModel> applyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        init();
    }

    private void init() {
        setTitleText("消息");
        setBarRightText("添加好友");
        initView();
    }

    /**
     * Fetching in onResume rather than onCreate refreshes the lists and badge each time the user
     * returns from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryData();
    }

    private void initView() {
        text_count_new = (TextView) findViewById(R.id.text_count_new);
        layout_friend_new = (LinearLayout) findViewById(R.id.layout_friend_new);
        layout_friend_my = (LinearLayout) findViewById(R.id.layout_friend_my);
        layout_chat = (LinearLayout) findViewById(R.id.layout_chat);

        layout_friend_new.setOnClickListener(this);
        layout_friend_my.setOnClickListener(this);
        layout_chat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_friend_new:
                Bundle nbundle = new Bundle();
                nbundle.putSerializable("apply", (Serializable) applyList);
                startActivity(this, NewFriendsActivity.class, nbundle);
                break;
            case R.id.layout_friend_my:
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("friends", (Serializable) friendsList);
                startActivity(this, MyFriendsActivity.class, mbundle);
                break;
            case R.id.layout_chat:
                startActivity(this, ChatListActivity.class);
                break;
            // The right-hand bar text set in init arrives here with the id bar_right and opens
            // AddFriendActivity.
            case R.id.bar_right:
                startActivity(this, AddFriendActivity.class);
                break;
            default:
                break;
        }
    }

    private void queryData() {
        bindDisposable(EasyHttp.post("friends/getFriends").execute(new CallBack<FriendsResponse>() {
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
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(FriendsResponse response) {
                // A null response leaves the previous lists and badge as they were.
                if (response != null) {
                    applyList = response.getApplying();
                    friendsList = response.getFriends();
                    // With one to 99 pending requests, the badge shows the exact count. At 100 or
                    // more it is capped, so 150 shows "99". An empty or null list hides the badge.
                    if (applyList != null && applyList.size() > 0) {
                        text_count_new.setVisibility(View.VISIBLE);
                        if (applyList.size() < 100)
                            text_count_new.setText(String.valueOf(applyList.size()));
                        else text_count_new.setText(String.valueOf(99));
                    } else {
                        text_count_new.setVisibility(View.GONE);
                    }
                    if (friendsList != null) {
                        for (FriendsModel model : friendsList) {
                            Uri face = Uri.parse(Utils.getInstance().getImagePath(model.getFace()));
                        }
                    }

                }
            }
        }));
    }
}
