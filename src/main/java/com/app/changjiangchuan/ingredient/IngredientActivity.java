/*
 * Shows the paged list of goods-trade listings and lets the user open, publish or edit them. Page
 * numbers start at 1. Scrolling to the end raises the page, and queryData appends that page's
 * records to the shared datas list behind the adapter. Publishing and editing both start with
 * request code 9. A result code of 10000 from either clears the list, passes 10000 on to this
 * screen's caller and reloads from page 1.
 */
package com.app.changjiangchuan.ingredient;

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
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.ingredient.model.IngredientListModel;
import com.app.changjiangchuan.ingredient.model.IngredientListRequest;
import com.app.changjiangchuan.ingredient.model.IngredientListResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 物资商贸
 */

public class IngredientActivity extends BaseBarListActivity<IngredientListModel> implements BaseQuickAdapter.RequestLoadMoreListener,BaseQuickAdapter.OnItemClickListener{

    private RecyclerView recyclerview;
    /**
     * Last page requested; onLoadMoreRequested raises it before the request, and onError lowers it
     * again when a later page fails.
     */
    private int page;
    /**
     * Built once in init and reused for every query; only its page index and paging settings
     * change per call.
     */
    private IngredientListRequest request;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredient);
        init();
    }

    private void init() {
        initView();
        // Must run before queryData, because its callback adds to datas and refreshes adapter.
        initRecyclerView();
        initManage();
        startWaitingDialog();
        page=1;
        request=new IngredientListRequest();
        queryData(page);
    }
    private void initView() {
        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
        setTitleText("物资商贸");
        setBarRightText("发布");
    }

    private void initRecyclerView(){
        datas= new ArrayList<>();
        adapter=new IngredientAdapter(datas);
        MyLinearLayoutManager manager=new MyLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // A transparent 5dp stroke makes the divider an empty gap between rows.
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dp2px(this,5));
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0f));
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paint(paint)
                .build());
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this,recyclerview);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Opens the publish form with request code 9, which onActivityResult checks.
            case R.id.bar_right:
                Intent addIn=new Intent(this,IngredientPublishActivity.class);
                startActivityForResult(addIn,9);
                break;
        }
    }

    /**
     * The page parameter shadows the field, so the error handler writes the field through
     * IngredientActivity.this.
     */
    private void queryData(int page){
        request.set_index(page);
        request.setMyPage(manage);
        EasyHttp.post("ingredient/list")
                .params(request)
                .execute(new CallBack<IngredientListResponse>(){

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
                            IngredientActivity.this.page = page - 1;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(IngredientListResponse response) {
                        // When records is null, nothing is added and the footer state is left
                        // unchanged.
                        if (response.getRecords()!=null) {
                            datas.addAll(response.getRecords());
                            adapter.notifyDataSetChanged();
                            // A page shorter than the requested size is the last one. With size 10
                            // and 7 records the footer shows the end; with 10 records it stays
                            // ready for more.
                            if(response.getRecords().size()<response.getSize()){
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
        page=page+1;
        queryData(page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position no longer inside datas only refreshes the list and shows a toast instead of
        // opening a detail screen.
        if(datas.size()<=position){
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
        }else {
            IngredientListModel model = datas.get(position);
            Intent in=new Intent(this,IngredientDetailActivity.class);
            in.putExtra("aid",model.getAid());
            startActivity(in);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result of 10000 for request code 9, from publish or edit, triggers the reload;
        // other results are ignored.
        if (10000 == resultCode && requestCode == 9) {
            setResult(10000);
            startWaitingDialog();
            datas.clear();
            adapter.notifyDataSetChanged();
            page=1;
            queryData(page);
        }
    }


    @Override
    protected void edit(int position) {

        IngredientListModel model=datas.get(position);
        Intent in =new Intent(this,IngredientEditActivity.class);
        in.putExtra("aid",model.getAid());
        startActivityForResult(in,9);
    }

}
