/*
 * Shows a tide table screen: onCreate inflates activity_tide, then init binds the views and fills
 * a vertical list. initView must run before initRecyclerView, because the list setup uses the
 * recyclerview field that initView looks up. The list is fed five fixed image address strings
 * through TideAdapter, and the title and right bar text are set through BaseBarActivity helpers.
 */
package com.app.changjiangchuan.tide;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 潮汐表
 */
public class TideActivity extends BaseBarActivity implements View.OnClickListener {

    private ImageView img_back;

    private TextView text_title;

    private TextView btn_right;

    private TextView text_tide;

    private TextView text_lunar_calendar;

    private RecyclerView recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tide);
        init();
    }

    private void init() {
        initView();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Each string becomes one row, so the list shows five rows, with the last four entries
        // repeated.
        List<String> list = new ArrayList<>();
        list.add("http://n.sinaimg.cn/news/1_img/cfp/c4b46437/w1024h682/20171217/sfDE-fypsqka5427530.jpg");
        list.add("http://n.sinaimg.cn/news/1_img/cfp/c4b46437/w1024h681/20171217/tQYa-fypsqka5427531.jpg");
        list.add("http://n.sinaimg.cn/news/1_img/cfp/c4b46437/w1024h681/20171217/tQYa-fypsqka5427531.jpg");
        list.add("http://n.sinaimg.cn/news/1_img/cfp/c4b46437/w1024h681/20171217/tQYa-fypsqka5427531.jpg");
        list.add("http://n.sinaimg.cn/news/1_img/cfp/c4b46437/w1024h681/20171217/tQYa-fypsqka5427531.jpg");
        TideAdapter tideAdapter = new TideAdapter(list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Vertical is also LinearLayoutManager's default orientation, so this line only makes the
        // choice explicit.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(tideAdapter);
    }

    private void initView() {
        img_back =  findViewById(R.id.img_back);
        text_title =  findViewById(R.id.text_title);
        btn_right =  findViewById(R.id.bar_right);
        text_tide =  findViewById(R.id.text_tide);
        text_lunar_calendar =  findViewById(R.id.text_lunar_calendar);
        recyclerview = findViewById(R.id.recyclerview);
        setTitleText("潮汐表");
        setBarRightText("发布");
    }

    @Override
    public void onClick(View v) {
        // Clicks are handed to BaseBarActivity unchanged; initView registers no listeners on this
        // screen's views.
        super.onClick(v);
    }
}
