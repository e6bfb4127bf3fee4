/*
 * Shows a paged list of ship records and returns the tapped one to whichever screen started it.
 * Startup builds the list and loads page 1 behind a waiting dialog. The adapter's load-more
 * callback then asks for each following page, and every response is appended to datas, the list
 * the adapter renders. The page counter is shared state: it advances before each request and steps
 * back when a later page fails. A successful publish result clears the list and reloads from page
 * 1.
 */
package com.app.changjiangchuan.shipTrade;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.shipRecord.ShipRecordAdapter;
import com.app.changjiangchuan.shipRecord.ShipRecordPublishActivity;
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
import java.util.List;

public class ShipSelectActivity extends BaseBarActivity implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerview;
    private ShipRecordAdapter adapter;
    private List<ShipRecordListModel> datas;
    /**
     * Last page requested; starts at 1 and is reset to 1 whenever the list reloads.
     */
    private int page;
    private TextView text_notice;
    private ShipRecordListRequest request;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_record);
        initView();
        init();
    }

    private void init() {
        initView();
        initRecyclerView();
        startWaitingDialog();
        page = 1;
        request = new ShipRecordListRequest();
        queryData(page);
    }

    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        setTitleText("船舶档案");
        setBarRightText("发布");
        text_notice = (TextView) findViewById(R.id.text_title);
        // The notice view is clickable, so when it shows for an empty list, tapping it also opens
        // the publish screen through onClick.
        text_notice.setOnClickListener(this);
    }

    private void initRecyclerView() {
        datas = new ArrayList<ShipRecordListModel>();
        adapter = new ShipRecordAdapter(datas);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(ShipSelectActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dp2px(this, 5));
        // The transparent colour turns the divider into an invisible 5 dp gap between rows, so the
        // dash effect shows nothing.
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(this);
    }


    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.bar_right || id == R.id.text_title) {
            Intent intent = new Intent(this, ShipRecordPublishActivity.class);
            startActivityForResult(intent, 9);
        }
    }

    private void queryData(int _index) {
        // The same request object is reused for every page, so only _index changes between calls.
        request.set_index(_index);
        bindDisposable(EasyHttp.post("shipRecord/list")
                .params(request)
                .execute(new CallBack<ShipRecordListResponse>() {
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
                        // A later page that failed is asked for again on the footer's retry.
                        if (_index > 1) {
                            page = _index - 1;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(ShipRecordListResponse model) {
                        if (model.getRecords() != null) {
                            datas.addAll(model.getRecords());
                            adapter.notifyDataSetChanged();
                            // A page shorter than the response's getSize value stops further
                            // loading. With getSize 10, a page of 7 ends it, while exactly 10
                            // allows another request, which ends loading if it returns fewer.
                            if (model.getRecords().size() < model.getSize()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                            // The notice shows only when nothing has been loaded at all; INVISIBLE
                            // keeps its space in the layout while hidden.
                            if (datas.size() == 0) {
                                text_notice.setVisibility(View.VISIBLE);
                            } else {
                                text_notice.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment moves page forward before the request, e.g. from 2 to 3; onError sets it
        // back to 2 if page 3 fails.
        queryData(++page);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a click position past the end of datas, such as after the list was
        // cleared for a reload; the list is redrawn and nothing is returned.
        if (datas.size() <= position) {
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        ShipRecordListModel ship = datas.get(position);
        Intent intent = new Intent();
        // Passing the model as an extra relies on ShipRecordListModel being Serializable; the
        // caller receives it with result code 10000.
        intent.putExtra("ship", ship);
        setResult(10000, intent);
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 10000 from the publish screen opened with request code 9 triggers a reload.
        // Clearing datas first keeps the new page 1 from being appended after the old rows.
        if (10000 == resultCode && 9 == requestCode) {
            startWaitingDialog();
            datas.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            queryData(1);
        }
    }
}
