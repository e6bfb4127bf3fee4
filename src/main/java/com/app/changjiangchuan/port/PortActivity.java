/*
 * Lists port entries page by page from the "ports/list" endpoint into a RecyclerView driven by
 * PortApapter, using the list and adapter fields the base list activity provides. Startup wires
 * the views, list and paging manager, then shows the waiting dialog and asks for page 1. Each
 * load-more request fetches the next page, and a failed later page rolls the counter back. Tapping
 * a row opens the detail screen by "aid", while the bar's right button and edit(position) open
 * editors with request code 9. When an editor returns result 10000 for that code, the list is
 * cleared and reloaded from page 1.
 */
package com.app.changjiangchuan.port;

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
import com.app.changjiangchuan.port.model.PortListModel;
import com.app.changjiangchuan.port.model.PortListRequest;
import com.app.changjiangchuan.port.model.PortListResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class PortActivity extends BaseBarListActivity<PortListModel> implements BaseQuickAdapter.RequestLoadMoreListener,BaseQuickAdapter.OnItemClickListener {
    /**
     * One request object is reused for every page; only its page index and paging manager are
     * refreshed before each call.
     */
    private PortListRequest request;
    /**
     * 1-based number of the page last asked for. It is incremented before a load-more and
     * decremented when that page fails.
     */
    private int page;
    private RecyclerView recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_port);
        init();
    }

    private void init() {
        initView();
        initRecyclerView();
        initManage();
        // The dialog is closed again in the callback's onCompleted or onError.
        startWaitingDialog();
        page = 1;
        request = new PortListRequest();
        queryData(page);
    }

    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        setTitleText("港口码头");
        setBarRightText("发布");
    }

    private void initRecyclerView() {
        // datas and adapter are inherited fields. The adapter keeps this same list, so appending
        // to or clearing datas and then notifying it refreshes the rows.
        datas = new ArrayList<>();
        adapter = new PortApapter(datas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider paint is transparent with a 5dp stroke, so it leaves a blank 5dp gap between
        // rows rather than a drawn line.
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dp2px(this,5));
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[]{25,25}, 0));
        recyclerview.addItemDecoration(new  HorizontalDividerItemDecoration.Builder(this).paint(paint).build());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this,recyclerview);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.bar_right){
            Intent intent = new Intent(this,PortPublishActivity.class);
            // Request code 9 is the one onActivityResult checks before reloading the list.
            startActivityForResult(intent,9);
        }
    }

    private void queryData(int page) {
        // _index carries the page number, and manage is the paging object set up by initManage.
        request.set_index(page);
        request.setMyPage(manage);
        PostRequest postRequest = EasyHttp.post("ports/list").params(request);
        postRequest.execute(new CallBack<PortListResponse>() {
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
                    // For example, if page 3 fails, page becomes 2, and the next
                    // onLoadMoreRequested computes ++page and asks for 3 again.
                    PortActivity.this.page = page - 1;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(PortListResponse data) {
                // A null record list adds nothing and leaves the load-more footer state unchanged.
                if(data.getRecords()!=null){
                    datas.addAll(data.getRecords());
                    adapter.notifyDataSetChanged();
                    // A page shorter than the reported size is treated as the last one. For
                    // example, size 10 with 7 records ends paging, while 10 records allows another
                    // load.
                    if(data.getRecords().size()<data.getSize()){
                        adapter.loadMoreEnd();
                    }else{
                        adapter.loadMoreComplete();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The pre-increment stores the new page number in the field before the request is sent.
        queryData(++page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position past the end of datas means the list changed after it was drawn, so the rows
        // are redrawn and a toast is shown instead of calling get().
        if(datas.size()<=position){
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        PortListModel model = datas.get(position);
        Intent data =  new Intent(this,PortDetailActivity.class);
        data.putExtra("aid",model.getAid());
        startActivity(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PortEditActivity sets 10000 after a successful save. The same code is passed on to this
        // screen's caller, and the list restarts from an empty page 1.
        if(10000==resultCode&&9==requestCode){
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
        // Opens the editor with request code 9, so a successful edit triggers the same reload as
        // publishing.
        PortListModel model = datas.get(position);
        Intent data =  new Intent(this,PortEditActivity.class);
        data.putExtra("aid",model.getAid());
        startActivityForResult(data,9);
    }
}
