/*
 * Lists the goods a publisher has posted, page by page, and opens a goods detail screen on tap.
 * initData reads the BaseDetailModel from the intent, shows its published count and requests page
 * 1 behind a waiting dialog. Each later page is requested when the adapter asks for more. Every
 * successful page is appended to datas, the same list the GoodsAdapter was built on, so notifying
 * the adapter is enough to show it.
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
import com.app.changjiangchuan.goods.GoodsAdapter;
import com.app.changjiangchuan.goods.GoodsDetailActivity;
import com.app.changjiangchuan.goods.model.GoodsListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HistoryGoodsActivity extends BaseModelActivity implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerview;
    private GoodsAdapter adapter;
    /**
     * Shared with the adapter. It is only ever appended to, never cleared, so entries accumulate
     * across pages.
     */
    private List<GoodsListModel> datas;
    /**
     * One-based page number sent as _index. It starts at 1 in initData and grows by one per
     * load-more request.
     */
    private int page;
    private TextView tv_publish_count;
    private BaseDetailModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_goods);
        initView();
        initData();
    }

    private void initData() {
        model = (BaseDetailModel) getIntent().getSerializableExtra("model");
        if (model != null) {
            // Concatenating with "" turns the count into a String. A bare int passed to setText
            // would be taken as a string resource id.
            tv_publish_count.setText(model.getPublishedCount() + "");
            updateStatus(model);
            page = 1;
            startWaitingDialog();
            queryData(page);
        }
    }

    private void initView() {
        setTitleText("历史货源");
        recyclerview = findViewById(R.id.recyclerview);
        datas = new ArrayList<>();
        adapter = new GoodsAdapter(datas);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        Paint paint = new Paint();
        // A 5dp transparent stroke makes the divider act as blank spacing between items.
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
        tv_publish_count.setOnClickListener(this);
    }

    private void queryData(int pageIndex) {
        try {
            // Requests up to 30 goods per page for the publisher's aid. Anything thrown while
            // building or sending the request is logged under the cjcyw tag instead of
            // propagating.
            bindDisposable(EasyHttp.post("goods/getGoodsByTel")
                    .params("aid", model.getAid()).params("_size", "30").params("_index", pageIndex + "").execute(new CallBack<List<GoodsListModel>>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onCompleted() {
                            // The waiting dialog is closed on completion and again on error,
                            // covering both outcomes of the first load.
                            dismissWaitingDialog();
                        }

                        @Override
                        public void onError(ApiException e) {
                            dismissWaitingDialog();
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(List<GoodsListModel> goodsListModels) {
                            if (goodsListModels != null) {
                                datas.addAll(goodsListModels);
                                adapter.notifyDataSetChanged();
                                // loadMoreEnd runs after every non-null page, the first included,
                                // and puts the adapter into its end-of-list load-more state. A
                                // null page leaves that state untouched.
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
        // The page is incremented before the request, so with page 1 loaded, the first load-more
        // asks for page 2.
        page++;
        queryData(page);
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, final View view, int position) {
        // A tapped position past the end of datas means the displayed rows are out of step with
        // the list. The adapter is refreshed and a notice is shown instead of opening a detail
        // screen.
        if (datas.size() <= position) {
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        final GoodsListModel model = datas.get(position);
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("aid", model.getAid());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
