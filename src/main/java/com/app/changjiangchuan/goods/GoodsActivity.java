package com.app.changjiangchuan.goods;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.ViewHistory;
import com.app.changjiangchuan.common.ui.BaseBarListActivity;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.goods.model.GoodsListModel;
import com.app.changjiangchuan.goods.model.GoodsListResponse;
import com.app.changjiangchuan.goods.model.GoodsOrShipListRequest;
import com.app.changjiangchuan.greendao.DaoManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.baseUi.BasePopupWindow;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * Paged goods list, filtered by tonnage/goods name and period. With the extra "manage" it lists
 * only the user's own goods with delete, edit and republish. After a publish or an edit the list
 * reloads from page 1.
 */
public class GoodsActivity extends BaseBarListActivity<GoodsListModel> implements BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BasePopupWindow.onPopResultOKListener {

    private RecyclerView recyclerview;
    private TextView text_dw, text_rq;
    private GoodsOrShipListRequest request;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        setTitleText("货源信息");
        setBarRightText("发布");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        text_dw = (TextView) findViewById(R.id.text_dw);
        text_rq = (TextView) findViewById(R.id.text_rq);
        text_dw.setOnClickListener(this);
        text_rq.setOnClickListener(this);
        initRecyclerView();
        initManage();
        request = new GoodsOrShipListRequest();
        startWaitingDialog();
        page = 1;
        queryData(page);
    }

    private void initRecyclerView() {
        datas = new ArrayList<>();
        adapter = new GoodsAdapter(datas);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Paint paint = new Paint();
        // A transparent stroke: the divider is a blank 5dp gap between rows.
        paint.setStrokeWidth(DensityUtils.dp2px(this, 5));
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bar_right:
                // Request code 9 is shared with edit(); onActivityResult reloads for both.
                startActivityForResult(new Intent(this, GoodsPublishActivity.class), 9);
                break;
            case R.id.text_dw: {
                // Type 1 also shows the goods name search.
                TonnagePopupWindow popupWindow = new TonnagePopupWindow(this, 1, request, text_dw);
                popupWindow.setOnPopResultOKListener(this);
                popupWindow.showAtLocation(text_dw, Gravity.NO_GRAVITY, 0, 0);
            }
            break;
            case R.id.text_rq: {
                DatePopupWindow popupWindow = new DatePopupWindow(this, request, text_rq);
                popupWindow.setOnPopResultOKListener(this);
                popupWindow.showAtLocation(text_rq, Gravity.NO_GRAVITY, 0, 0);
            }
            break;
        }
    }

    /**
     * The popups have already written the filter into request.
     */
    @Override
    public void onResultOK(Object sender, Object result) {
        reload();
    }

    private void reload() {
        startWaitingDialog();
        datas.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        queryData(page);
    }

    private void queryData(int page) {
        request.set_index(page);
        request.setMyPage(manage);
        bindDisposable(EasyHttp.post("goods/list").params(request).execute(new CallBack<GoodsListResponse>() {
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
                showToast(e.getMessage());
                toLogin(e.getCode());
                // A later page that failed is asked for again on the footer's retry.
                if (page > 1) {
                    GoodsActivity.this.page = page - 1;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(GoodsListResponse response) {
                if (response.getRecords() != null) {
                    datas.addAll(response.getRecords());
                    adapter.notifyDataSetChanged();
                    // A page shorter than the page size is the last one.
                    if (response.getRecords().size() < response.getSize()) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }
        }));
    }

    @Override
    public void onLoadMoreRequested() {
        queryData(++page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap can arrive for a row dropped by a reload.
        if (datas.size() <= position) {
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        // Marks the row as viewed (the adapter's "已查看").
        DaoManager.getInstance().getDaoSession().getViewHistoryDao()
                .insert(new ViewHistory(null, datas.get(position).getAid()));
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("aid", datas.get(position).getAid());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000: a publish or edit went through; the caller is told too.
        if (10000 == resultCode && 9 == requestCode) {
            setResult(10000);
            reload();
        }
    }

    @Override
    protected void edit(int position) {
        Intent intent = new Intent(this, GoodsEditActivity.class);
        intent.putExtra("aid", datas.get(position).getAid());
        startActivityForResult(intent, 9);
    }
}
