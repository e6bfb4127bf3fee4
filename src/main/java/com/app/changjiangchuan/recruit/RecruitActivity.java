/*
 * Shows recruitment posts from the "zhaopin/list" endpoint as a paged list that grows as the user
 * scrolls. page tracks the last page asked for: init starts it at 1, onLoadMoreRequested
 * increments it, and a failed later page rolls it back. Publishing from the bar and editing a row
 * both start child screens with request code 9. When either returns 10000, the list is cleared,
 * reloaded from page 1, and 10000 is passed on to this screen's caller. Tapping a row opens
 * RecruitDetailActivity with that row's aid.
 */
package com.app.changjiangchuan.recruit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarListActivity;
import com.app.changjiangchuan.recruit.model.RecruitListModel;
import com.app.changjiangchuan.recruit.model.RecruitListRequest;
import com.app.changjiangchuan.recruit.model.RecruitListResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class RecruitActivity extends BaseBarListActivity<RecruitListModel> implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerview;
    /**
     * 1-based index of the last page requested; queryData's parameter shadows it, so onError
     * writes it through RecruitActivity.this.
     */
    private int page;
    private RecruitListRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit);
        init();
    }

    private void init() {
        initView();
        initRecyclerView();
        initManage();
        startWaitingDialog();

        page = 1;
        request = new RecruitListRequest();
        queryData(page);
    }

    private void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        setTitleText("招聘");
        setBarRightText("发布");
    }

    private void initRecyclerView() {
        datas = new ArrayList<>();
        adapter = new RecruitAdapter(datas);

        LinearLayoutManager recruitLinearLayoutManager = new LinearLayoutManager(this);
        recruitLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // A transparent 5dp stroke turns the divider into a plain 5dp gap between rows.
        Paint dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(DensityUtils.dp2px(this, 5));
        dividerPaint.setColor(Color.TRANSPARENT);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paint(dividerPaint)
                .build());

        recyclerview.setLayoutManager(recruitLinearLayoutManager);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bar_right:
                startActivityForResult(new Intent(RecruitActivity.this, RecruitPublishActivity.class), 9);
                break;
        }
    }

    private void queryData(int page) {
        // The same request object serves every page; only the index and the manage value change
        // per call.
        request.set_index(page);
        request.setMyPage(manage);
        bindDisposable(EasyHttp.post("zhaopin/list")
                .params(request)
                .execute(new CallBack<RecruitListResponse>() {

                    @Override
                    public void onSuccess(RecruitListResponse response) {
                        // A null records leaves both the list and the load-more footer untouched.
                        // Loading stops once a page comes back shorter than response.getSize():
                        // with a size of 10, a page of 7 records ends it, while a page of 10 lets
                        // the next scroll ask for page + 1.
                        if (response.getRecords() != null) {
                            datas.addAll(response.getRecords());
                            adapter.notifyDataSetChanged();
                            if (response.getRecords().size() < response.getSize()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                        // A later page that failed is asked for again on the footer's retry.
                        if (page > 1) {
                            RecruitActivity.this.page = page - 1;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        // onSuccess does not close the waiting dialog from init or a refresh; it
                        // is closed here.
                        dismissWaitingDialog();
                    }
                })
        );
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        queryData(page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position past the end can come from rows still on screen after datas was cleared for a
        // refresh; the adapter is redrawn and a toast shown instead of opening a detail.
        if (datas.size() <= position) {
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        RecruitListModel model = datas.get(position);
        Intent intent = new Intent(this, RecruitDetailActivity.class);
        intent.putExtra("aid", model.getAid());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9 covers both the publish and the edit screen. datas is cleared first so
        // page 1 does not land after the old rows, and 10000 is forwarded to this screen's caller
        // as well.
        if (10000 == resultCode && 9 == requestCode) {
            setResult(10000);
            startWaitingDialog();
            datas.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            queryData(page);
        }
    }

    @Override
    protected void edit(int position) {
        RecruitListModel model = datas.get(position);
        Intent intent = new Intent(RecruitActivity.this, RecruitEditActivity.class);
        intent.putExtra("aid", model.getAid());
        startActivityForResult(intent, 9);
    }
}
