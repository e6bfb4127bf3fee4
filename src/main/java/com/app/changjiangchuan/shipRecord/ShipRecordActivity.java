/*
 * Shows a paged list of ship records fetched from shipRecord/list and lets the user open, publish
 * or edit a record. Each reply is appended to datas, and the adapter's load-more footer asks for
 * the next page until a short page arrives. The publish and edit screens are started with request
 * code 9. When one of them returns result 10000, the list is cleared, reloaded from page 1, and
 * 10000 is passed on to this screen's own caller. page and request are shared by every query, so
 * only the page number changes between calls.
 */
package com.app.changjiangchuan.shipRecord;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarListActivity;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.shipRecord.model.ShipRecordListModel;
import com.app.changjiangchuan.shipRecord.model.ShipRecordListRequest;
import com.app.changjiangchuan.shipRecord.model.ShipRecordListResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 船舶档案
 */

public class ShipRecordActivity extends BaseBarListActivity<ShipRecordListModel> implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Last page asked for, starting at 1; it is raised before a load-more request and lowered
     * again when that request fails.
     */
    private int page;
    /**
     * Made once in init and reused; queryData rewrites only its page index and paging settings
     * before each post.
     */
    private ShipRecordListRequest request;
    /**
     * Found by the text_title id; it doubles as the empty-list notice and as a tap target that
     * opens the publish screen.
     */
    private TextView text_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_record);
        initView();
        init();
    }

    private RecyclerView recyclerview;

    private void init() {
        initView();
        initRecyclerView();
        initManage();
        startWaitingDialog();
        page = 1;
        request = new ShipRecordListRequest();
        queryData(page);
    }

    private void initView() {
        recyclerview = ((RecyclerView) findViewById(R.id.recyclerview));
        setTitleText("船舶档案");
        setBarRightText("发布档案");
        text_notice = ((TextView) findViewById(R.id.text_title));
        text_notice.setOnClickListener(this);
    }

    private void initRecyclerView() {
        datas = new ArrayList<>();
        adapter = new ShipRecordAdapter(datas);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        Paint paint = new Paint();
        // The divider paint is transparent with a 5 dp stroke, so the decoration draws nothing
        // visible and only leaves that gap between rows; the dash pattern has no visible effect on
        // a transparent line.
        paint.setStrokeWidth(DensityUtils.dp2px(this, 5));
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        //虚线的宽度与空白的间距
        PathEffect effects = new DashPathEffect(new float[]{25, 25}, 0);
        paint.setPathEffect(effects);
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);
        // Attaching load-more to the list makes the adapter call onLoadMoreRequested when the
        // footer comes into view.
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.bar_right:
            case R.id.text_title:
                // Request code 9 is the one onActivityResult reloads on, so the list refreshes
                // when the publish screen returns result 10000.
                startActivityForResult(new Intent(this, ShipRecordPublishActivity.class), 9);
                break;
        }
    }


    private void queryData(int page) {
        request.set_index(page);
        request.setMyPage(manage);
        EasyHttp.post("shipRecord/list")
                .params(request)
                .execute(new CallBack<ShipRecordListResponse>() {
                    @Override
                    public void onStart() {
                        //请求开始
                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        //请求失败
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                        // A later page that failed is asked for again on the footer's retry.
                        if (page > 1) {
                            ShipRecordActivity.this.page = page - 1;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(ShipRecordListResponse response) {
                        // A null records list leaves datas, the empty notice and the footer state
                        // untouched.
                        if (response.getRecords() != null) {
                            datas.addAll(response.getRecords());
                            adapter.notifyDataSetChanged();
                            // A page shorter than the requested size ends paging: with size 10, 7
                            // records calls loadMoreEnd, while 10 records calls loadMoreComplete
                            // and lets the footer ask for the next page.
                            if (response.getRecords().size() < response.getSize()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                            // Checked after appending, so the notice shows only while the list is
                            // still empty, for example when page 1 returns no records.
                            if (datas.size() == 0) {
                                text_notice.setVisibility(View.VISIBLE);
                            } else {
                                text_notice.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment moves the field to the next page before the call, for example from 1 to 2.
        queryData(++page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position past the end of datas means the list changed under the tap; the adapter is
        // refreshed and nothing is opened.
        if (datas.size() <= position) {
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        ShipRecordListModel model = datas.get(position);
        Intent intent = new Intent(this, ShipRecordDetailActivity.class);
        intent.putExtra("aid", model.getAid());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 10000 triggers a reload; any other result leaves the list as it is.
        if (10000 == resultCode) {
            switch (requestCode) {
                case 4:
                    setResult(10000);
                    startWaitingDialog();
                    // Clearing datas before querying page 1 keeps the reloaded rows from being
                    // appended after the old ones.
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    queryData(page);
                    break;

                case 9:
                    setResult(10000);
                    startWaitingDialog();
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    queryData(page);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void edit(int position) {
        ShipRecordListModel model = datas.get(position);
        Intent intent = new Intent(this, ShipRecordEditActivity.class);
        intent.putExtra("aid", model.getAid());
        startActivityForResult(intent, 9);
    }
}
