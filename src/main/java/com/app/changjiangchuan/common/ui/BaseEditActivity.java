/*
 * Base for edit screens that need an "aid" string extra; without one the activity finishes.
 * setContentView wraps the subclass layout in the shared title bar the same way BaseBarActivity
 * does, and the back button finishes the activity. toLogin and convertCode both open LoginActivity
 * for code 2 only. The Spinner helpers add a hint entry with value "0" as the last item and select
 * entries by label.
 */
package com.app.changjiangchuan.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.Spinner.SpinnerAdapter;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.user.LoginActivity;
import com.library.baseUi.BaseActivity;

import java.util.List;

public class BaseEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_bar_title;
    private ImageView img_back;
    protected TextView bar_right;
    private FrameLayout layout_content;
    protected String aid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //传入ID
        aid = getIntent().getStringExtra("aid");
        // finish() only schedules closing; a subclass's onCreate keeps running after super
        // returns, with aid null or empty.
        if(TextUtils.isEmpty(aid)){
            finish();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_bar);
        initBaseView();
        // Inflated with a null root, so the content root takes FrameLayout's default MATCH_PARENT
        // params.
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

    protected void setTitleText(String title){
        text_bar_title.setText(title);
    }

    protected void setBarRightText(String barRightText){
        bar_right.setText(barRightText);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back || id == R.id.ly_back) {//返回
            finish();
        }
    }
    protected void toLogin(int code) {
        if(2==code){
            startActivity(this, LoginActivity.class);
        }
    }

    protected void convertCode(int code) {
        // Behaves exactly like toLogin.
        if(code==2){
            startActivity(this,LoginActivity.class);
        }
    }

    protected void createSpinnerAdapter(Spinner spinner, List<Dictionary> dictionaries, String hint) {
        // The hint is appended to the caller's list, so its index is the old size; with 2 entries
        // it lands at index 2 and is selected.
        Dictionary dictionary=new Dictionary();//最后一个用于显示提示信息
        dictionary.setValue("0");
        dictionary.setLabel(hint);
        dictionaries.add(dictionary);
        spinner.setAdapter(new SpinnerAdapter(this,dictionaries));
        spinner.setSelection(dictionaries.size()-1);//默认都选择提示信息
    }

    /**
     * The last matching label wins because the loop does not break; no match leaves the selection
     * unchanged.
     */
    protected void setSpinnerSelect(Spinner spinner,List<Dictionary> dictionaries,String label){
        for (int i=0;i<dictionaries.size();i++){
            if(dictionaries.get(i).getLabel().equals(label)){
                spinner.setSelection(i);
            }
        }
    }
}
