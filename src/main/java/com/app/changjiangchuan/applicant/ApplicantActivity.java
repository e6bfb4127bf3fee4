/*
 * Shows a paged list of job-seeker postings fetched from "qiuzhi/list", appending each page to the
 * inherited datas list. It drives the adapter's load-more footer as pages arrive. init sets up the
 * views and the RecyclerView, then requests page 1; reaching the footer advances page and requests
 * the next one, and a failed later page rolls page back. Tapping a row opens the detail screen
 * with the row's aid. The bar's right button and edit open screens with request code 9, and a
 * 10000 result clears the list, reloads from page 1 and passes 10000 back to this screen's caller.
 */
package com.app.changjiangchuan.applicant;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.applicant.model.ApplicantListModel;
import com.app.changjiangchuan.applicant.model.ApplicantListRequest;
import com.app.changjiangchuan.applicant.model.ApplicantListResponse;
import com.app.changjiangchuan.common.ui.BaseBarListActivity;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 求职信息
 *
 */

public class ApplicantActivity extends BaseBarListActivity<ApplicantListModel> implements BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerview;
    private ApplicantListRequest request;
    /**
     * The 1-based page last requested. It is advanced before the request goes out and stepped back
     * on failure, so a retry asks for the same page.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applicant);
        init();
    }

    private void init() {
        initView();
        initRecyclerView();
        initManage();
        // The callback dismisses this dialog on completion or on error.
        startWaitingDialog();
        page = 1;
        // The request must exist before queryData, which reuses and mutates this one object for
        // every page.
        request = new ApplicantListRequest();
        queryData(page);
    }

    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        setTitleText("求职");
        setBarRightText("发布");
    }

    private void initRecyclerView() {
        datas = new ArrayList<>();
        adapter = new ApplicantAdapter(datas);
        MyLinearLayoutManager layoutManage = new MyLinearLayoutManager(this);
        layoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider paint is transparent with a 5 dp stroke, so rows are separated by an
        // invisible gap. The 25/25 dash pattern cannot show in that colour.
        final Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dp2px(this, 5));
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());
        recyclerview.setLayoutManager(layoutManage);
        recyclerview.setAdapter(adapter);
        // Binding the footer to the recyclerview makes scrolling to the end call
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bar_right:
                Intent intent = new Intent(this, ApplicantPublishActivity.class);
                // Request code 9 is checked in onActivityResult and is shared with edit.
                startActivityForResult(intent, 9);
                break;
        }
    }

    private void queryData(int page) {
        // Only the page index and the paging data copied from the inherited manage field change
        // between calls.
        request.set_index(page);
        request.setMyPage(manage);
        bindDisposable(EasyHttp.post("qiuzhi/list")
                .params(request)
                .execute(new CallBack<ApplicantListResponse>() {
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
                            // The outer field is named explicitly because the parameter page
                            // shadows it. For example, a failed page 3 sets the field back to 2,
                            // so the next ++page asks for 3 again.
                            ApplicantActivity.this.page = page - 1;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(ApplicantListResponse applicantListResponse) {
                        // A null records list adds nothing and leaves the footer in its loading
                        // state.
                        if (applicantListResponse.getRecords() != null) {
                            datas.addAll(applicantListResponse.getRecords());
                            adapter.notifyDataSetChanged();
                            // Fewer records than the size the response reports marks the last
                            // page. For example, size 10 with 7 records shows the end footer,
                            // while 10 records lets the footer ask for more.
                            if (applicantListResponse.getRecords().size() < applicantListResponse.getSize()) {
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
        // The pre-increment updates the field before queryData reads it.
        queryData(++page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a click on a position past the list, such as after a reload cleared
        // datas. It refreshes the rows and tells the user instead of opening a stale entry.
        if (datas.size() <= position) {
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        ApplicantListModel model = datas.get(position);
        Intent intent = new Intent(this, ApplicantDetailActivity.class);
        intent.putExtra("aid", model.getAid());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (10000 == resultCode && 9 == requestCode) {
            // Passes the change on to whoever started this screen.
            setResult(10000);
            startWaitingDialog();
            // Clearing before the query keeps the fresh page 1 from being appended to the old
            // rows.
            datas.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            queryData(page);
        }
    }

    @Override
    protected void edit(int position) {
        ApplicantListModel model = datas.get(position);
        Intent intent = new Intent(this, ApplicantEditActivity.class);
        intent.putExtra("aid", model.getAid());
        startActivityForResult(intent, 9);
    }
}
