/*
 * Lists the ships a publisher has posted and opens a ship detail screen when a row is tapped.
 * initData takes the BaseDetailModel from the intent, shows its published count and, behind a
 * waiting dialog, fetches page 1. The adapter's load-more request fetches each following page.
 * Pages are appended to datas, the list the ShipAdapter wraps, so a notify call is all that is
 * needed to display them.
 */
package com.app.changjiangchuan.common.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseDetailModel;
import com.app.changjiangchuan.ship.Model.ShipListModel;
import com.app.changjiangchuan.ship.ShipAdapter;
import com.app.changjiangchuan.ship.ShipDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HistoryShipActivity extends BaseModelActivity implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerview;
    private ShipAdapter adapter;
    /**
     * The adapter holds this same list. Pages are only added to it, never removed, so it grows
     * with each response.
     */
    private List<ShipListModel> datas;
    /**
     * Page number sent as _index, set to 1 before the first request and advanced by
     * onLoadMoreRequested.
     */
    private int page;
    private TextView tv_publish_count;
    private BaseDetailModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_ship);
        initView();
        initData();
    }

    private void initData() {
        model = (BaseDetailModel) getIntent().getSerializableExtra("model");
        if (model != null) {
            // The count is made a String by concatenation, so setText shows it as text rather than
            // treating an int as a resource id.
            tv_publish_count.setText(model.getPublishedCount() + "");
            updateStatus(model);
            page = 1;
            startWaitingDialog();
            queryData(page);
        }
    }

    private void initView() {
        setTitleText("历史船源");
        recyclerview = findViewById(R.id.recyclerview);
        datas = new ArrayList<>();
        adapter = new ShipAdapter(datas);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        Paint paint = new Paint();
        // A transparent 5dp stroke leaves an empty gap between rows instead of a visible line.
        paint.setStrokeWidth(DensityUtils.dp2px(this, 5));
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(this);
        tv_publish_count = findViewById(R.id.tv_publish_count);
    }

    private void queryData(int pageIndex) {
        try {
            // Asks for at most 30 ships of the publisher's aid per page. Exceptions raised while
            // the request is built or sent are caught and logged with the cjcyw tag.
            bindDisposable(EasyHttp.post("ship/getShipsByTel")
                    .params("aid", model.getAid()).params("_size", "30").params("_index", pageIndex + "").execute(new CallBack<List<ShipListModel>>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onCompleted() {
                            // Dismissing here and in onError closes the waiting dialog whichever
                            // way the first request ends.
                            dismissWaitingDialog();
                        }

                        @Override
                        public void onError(ApiException e) {
                            dismissWaitingDialog();
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(List<ShipListModel> shipListModels) {
                            if (shipListModels != null) {
                                datas.addAll(shipListModels);
                                adapter.notifyDataSetChanged();
                                // Every non-null page, page 1 included, is followed by
                                // loadMoreEnd, which leaves the adapter in its end-of-list
                                // load-more state. A null result skips this.
                                adapter.loadMoreEnd();
                            }
                        }
                    }));
        } catch (Exception e) {
            Log.e("cjcyw", e.toString());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Because the page number grows before queryData runs, the first load-more after page 1
        // requests page 2.
        page++;
        queryData(page);
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, final View view, int position) {
        // If the position lies beyond datas, the rows on screen no longer match the list. The
        // adapter is refreshed and a notice appears, and no detail screen opens.
        if (datas.size() <= position) {
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        final ShipListModel model = datas.get(position);
        Intent intent = new Intent(this, ShipDetailActivity.class);
        intent.putExtra("aid", model.getAid());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
