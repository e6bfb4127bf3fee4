/*
 * Title-bar frame for a BaseFragmentActivity: setContentView sets activity_base_bar, binds the bar
 * views and adds the subclass layout into layout_content. The back button finishes the activity,
 * and code 2 from toLogin opens LoginActivity. Unlike BaseBarActivity, the title view is private
 * and there are no Spinner helpers or sort radio buttons.
 */
package com.app.changjiangchuan.common.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.user.LoginActivity;
import com.library.baseUi.BaseFragmentActivity;

public class BaseBarFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView text_bar_title;
    private ImageView img_back;
    protected TextView bar_right;
    private FrameLayout layout_content;

    @Override
    public void setContentView(int layoutResID) {
        // The shared frame must be set and bound before the subclass layout is added, since
        // layout_content is only found after this call.
        super.setContentView(R.layout.activity_base_bar);
        initBaseView();
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        layout_content.addView(contentView);
    }

    private void initBaseView(){
        img_back = (ImageView) findViewById(R.id.img_back);
        text_bar_title = (TextView) findViewById(R.id.text_bar_title);
        bar_right = (TextView) findViewById(R.id.bar_right);
        layout_content = (FrameLayout) findViewById(R.id.layout_content);
        img_back.setOnClickListener(this);
        text_bar_title.setOnClickListener(this);
        bar_right.setOnClickListener(this);
    }

    public void setTitleText(String title){
        text_bar_title.setText(title);
    }

    public void setBarRightText(String barRightText){
        bar_right.setText(barRightText);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // ly_back matches only if a subclass registers this listener on it; here only img_back,
        // the title and bar_right get it.
        if (id == R.id.img_back || id == R.id.ly_back) {//返回
            finish();
        }
    }
    protected void toLogin(int code) {
        if(2==code){
            startActivity(this, LoginActivity.class);
        }
    }
}
