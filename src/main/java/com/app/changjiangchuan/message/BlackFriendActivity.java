/*
 * Shows the activity_black_friend layout and nothing else; it loads no data and wires no
 * listeners.
 */
package com.app.changjiangchuan.message;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.changjiangchuan.R;

/**
 * 黑名单
 */
public class BlackFriendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_friend);
    }
}
