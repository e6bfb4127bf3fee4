/*
 * Base activity that puts every screen inside a shared title-bar frame. The overridden
 * setContentView inflates activity_base_bar, binds the bar views and then adds the subclass layout
 * into layout_content, so the bar views can be used only after setContentView. The back button
 * finishes the activity. It also offers a redirect to login for code 2 and Spinner helpers that
 * add a hint entry as the last item.
 */
package com.app.changjiangchuan.common.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.Spinner.SpinnerAdapter;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.user.LoginActivity;
import com.library.baseUi.BaseActivity;

import java.util.List;

public class BaseBarActivity extends BaseActivity implements View.OnClickListener {

    protected TextView text_bar_title;
    private ImageView img_back;
    protected TextView bar_right;
    protected RadioGroup radiogroup_sort;
    protected RadioButton radiogroup_sort_recommend;
    protected RadioButton radiogroup_sort_time;
    private FrameLayout layout_content;

    @Override
    public void setContentView(int layoutResID) {
        // The subclass layout id is not used here; the shared frame is set first and the subclass
        // layout is added below.
        super.setContentView(R.layout.activity_base_bar);
        initBaseView();
        // Inflated with a null root, so its root layout_ attributes are dropped and FrameLayout's
        // default MATCH_PARENT params apply when it is added.
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        layout_content.addView(contentView);
    }

    private void initBaseView(){
        img_back = (ImageView) findViewById(R.id.img_back);
        radiogroup_sort = (RadioGroup) findViewById(R.id.radiogroup_sort);
        radiogroup_sort_recommend = (RadioButton) findViewById(R.id.radiogroup_sort_recommend);
        radiogroup_sort_time = (RadioButton) findViewById(R.id.radiogroup_sort_time);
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
        // Only img_back, the title and bar_right get this listener here, so ly_back matches only
        // if a subclass registers it; title and bar_right clicks do nothing unless onClick is
        // overridden.
        if (id == R.id.img_back || id == R.id.ly_back) {//返回
            finish();
        }
    }
    protected void toLogin(int code) {
        // Only code 2 opens LoginActivity; every other code is ignored.
        if(2==code){
            startActivity(this, LoginActivity.class);
        }
    }
    protected void createSpinnerAdapter(Spinner spinner, List<Dictionary> dictionaries, String hint) {
        // Changes the caller's list in place: with 3 entries the hint becomes index 3 with value
        // "0" and is the initial selection.
        Dictionary dictionary=new Dictionary();//最后一个用于显示提示信息
        dictionary.setLabel(hint);
        dictionary.setValue("0");
        dictionaries.add(dictionary);
        spinner.setAdapter(new SpinnerAdapter(this,dictionaries));
        spinner.setSelection(dictionaries.size()-1);//默认都选择提示信息
    }

    /**
     * There is no break, so the last entry whose label matches wins; with no match the selection
     * is left as it was, and an entry with a null label throws.
     */
    protected void setSpinnerSelect(Spinner spinner,List<Dictionary> dictionaries,String label){
        for (int i=0;i<dictionaries.size();i++){
            if(dictionaries.get(i).getLabel().equals(label)){
                spinner.setSelection(i);
            }
        }
    }
}
