/*
 * Fragment form of the shared title-bar frame. onAttach keeps the host activity, and onCreateView
 * inflates activity_base_bar, binds the bar views and adds the layout named by getContentViewID
 * into layout_content. Subclasses supply their layout by overriding getContentViewID. The back
 * button is hidden, and a back click, if one arrives, finishes the whole host activity.
 */
package com.app.changjiangchuan.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.user.LoginActivity;
import com.library.baseUi.BaseFragment;

public class BaseBarFragment extends BaseFragment implements View.OnClickListener {
    protected Activity mActivity;
    protected TextView text_bar_title;
    private ImageView img_back;
    protected TextView bar_right;
    protected RadioGroup radiogroup_sort;
    protected RadioButton radiogroup_sort_recommend;
    protected RadioButton radiogroup_sort_time;
    protected View view;
    private FrameLayout layout_content;

    @Override
    public void onAttach(Activity mActivity) {
        // mActivity must be set here because initBaseView, run from onCreateView, inflates the
        // content layout with it.
        this.mActivity=mActivity;
        super.onAttach(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment framework attaches the returned view to the
        // container.
        view = inflater.inflate(R.layout.activity_base_bar, container, false);
        initBaseView();
        return view;
    }


    private void initBaseView(){
        img_back = (ImageView) view.findViewById(R.id.img_back);
        text_bar_title = (TextView) view.findViewById(R.id.text_bar_title);
        radiogroup_sort = (RadioGroup) view.findViewById(R.id.radiogroup_sort);
        radiogroup_sort_recommend = (RadioButton) view.findViewById(R.id.radiogroup_sort_recommend);
        radiogroup_sort_time = (RadioButton) view.findViewById(R.id.radiogroup_sort_time);
        bar_right = (TextView) view.findViewById(R.id.bar_right);
        layout_content = (FrameLayout) view.findViewById(R.id.layout_content);
        // INVISIBLE hides the back button but keeps its space in the bar, unlike GONE.
        img_back.setVisibility(View.INVISIBLE);
        // The layout id comes from getContentViewID; the default of 0 is not a valid layout, so a
        // subclass must override it.
        View contentView = LayoutInflater.from(mActivity).inflate(getContentViewID(), null);
        layout_content.addView(contentView);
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
        if (id == R.id.img_back || id == R.id.ly_back) {//返回
            // Finishes the host activity itself, not just this fragment.
            mActivity.finish();
        }
    }

    protected void toLogin(int code) {
        if(2==code){
            startActivity(LoginActivity.class);
        }
    }

    /**
     * Subclasses override this to return their content layout id; it is read once, in
     * onCreateView.
     */
    public int getContentViewID() {
        return 0;
    }
}
