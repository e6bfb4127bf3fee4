/*
 * Shows the user's orders in a paged list. init opens the waiting dialog and requests page 1. The
 * adapter's load-more callback raises page and requests the next one. Each successful page is
 * appended to datas, which the adapter shares, and the adapter is then notified. The request
 * object is created once and reused, with only its index changed per call.
 */
package com.app.changjiangchuan.mine;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseListRequest;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.mine.model.OrderModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseBarActivity implements
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerview;
    private BaseListRequest request;
    /**
     * Page index sent as set_index; starts at 1 and grows by one on each load-more request.
     */
    private int page;
    protected OrderListAdaper adapter;
    /**
     * The same list instance is held by the adapter, so appending here and notifying is enough to
     * update the view.
     */
    protected List<OrderModel> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        init();
    }

    private void init() {
        initView();
        initRecyclerView();
        startWaitingDialog();
        page = 1;
        request = new BaseListRequest();
        queryData(page);
    }


    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        setTitleText("订单列表");
    }

    private void initRecyclerView() {
        datas = new ArrayList<>();
        adapter = new OrderListAdaper(datas);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A transparent 5dp dashed paint, so the divider acts only as spacing between cards and
        // draws nothing visible.
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dp2px(this,5));
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paint(paint).build());
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
        // Load-more is bound to this RecyclerView, and it calls onLoadMoreRequested when the end
        // of the list is reached.
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Reuses the shared request, changing only its index before posting to
     * locationOrder/orderList.
     */
    private void queryData(int page) {
        request.set_index(page);
        PostRequest post_request = EasyHttp.post("locationOrder/orderList");
        post_request.params(request);
        post_request.execute(new CallBack<List<OrderModel>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                OrderListActivity.this.dismissWaitingDialog();
            }

            @Override
            public void onError(ApiException e) {
                OrderListActivity.this.dismissWaitingDialog();
                showToast(e.getMessage());
                // The error code is also passed to toLogin.
                toLogin(e.getCode());
            }

            @Override
            public void onSuccess(List<OrderModel> entitys) {
                // A null result leaves the list unchanged.
                if (entitys != null) {
                    datas.addAll(entitys);
                    adapter.notifyDataSetChanged();
                    // loadMoreEnd is called after every non-null page, marking the list as having
                    // no further pages.
                    adapter.loadMoreEnd();
                }
            }

        });
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        queryData(page);
    }
}
