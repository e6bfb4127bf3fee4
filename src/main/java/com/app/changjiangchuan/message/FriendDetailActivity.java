/*
 * Shows the activity_friend_detail layout only; it reads no intent extras and loads no friend
 * data.
 */
package com.app.changjiangchuan.message;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.changjiangchuan.R;

/**
 * 好友详情
 */
public class FriendDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);
    }

}
