/*
 * Shows a paged list of shipping lines fetched from "zhuanxian/list": page 1 loads when the screen
 * is created, and later pages load when the adapter asks for more. Tapping a row opens the detail
 * screen with that row's aid. The bar's right button opens the publish screen, and edit(position)
 * opens the edit screen, both with request code 9. When either returns result 10000, the list is
 * cleared and reloaded from page 1, and this screen sets its own result to 9. The page counter and
 * the inherited datas list are shared by the request callback, the load-more listener and this
 * reload path.
 */
package com.app.changjiangchuan.shippingLine;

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
import com.app.changjiangchuan.shippingLine.model.ShippingLineListModel;
import com.app.changjiangchuan.shippingLine.model.ShippingLineListRequest;
import com.app.changjiangchuan.shippingLine.model.ShippingLineListResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class ShippingLineActivity extends BaseBarListActivity<ShippingLineListModel> implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerview;
    private ShippingLineListRequest request;
    /**
     * Number of the last page requested; onLoadMoreRequested raises it before querying, and a
     * failed later page rolls it back by one.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_record);

        init();
    }

    /**
     * The views and adapter are built before the first queryData because its callback writes into
     * datas and adapter; initManage also runs first, since queryData reads the inherited manage
     * field.
     */
    private void init() {
        initView();
        initRecyclerView();
        initManage();
        // The dialog is closed again in the callback's onCompleted or onError.
        startWaitingDialog();
        page = 1;
        request = new ShippingLineListRequest();
        queryData(page);

    }

    private void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        setTitleText("航运专线");
        setBarRightText("发布");
    }

    private void initRecyclerView() {
        // datas and adapter are inherited fields; the adapter is given this same list, so addAll
        // on datas followed by notifyDataSetChanged is enough to show new rows.
        datas = new ArrayList<>();
        adapter = new ShippingLineAdapter(datas);

        final MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dp2px(this, 5.0F));
        // The colour is fully transparent, so this divider adds only 5dp of empty space between
        // rows and draws nothing.
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        // Dashes of 25 pixels on and 25 off, though with the transparent colour they are never
        // visible.
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));

        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        // Registers this activity to receive onLoadMoreRequested when the list is scrolled to its
        // load-more footer.
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.bar_right) {
            // Request code 9 is what onActivityResult checks before reloading the list.
            startActivityForResult(new Intent(this, ShippingLinePublishActivity.class), 9);

        }
    }

    /**
     * The single request object is reused, so each call overwrites its page index before posting;
     * myPage is final because the callback reads it to roll back a failed page.
     */
    private void queryData(final int myPage) {
        request.set_index(myPage);
        request.setMyPage(manage);
        EasyHttp.post("zhuanxian/list")
                .params(request)
                .execute(new CallBack<ShippingLineListResponse>() {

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
                        if (myPage > 1) {
                            // Example: if page 3 fails, page becomes 2, so the next
                            // onLoadMoreRequested asks for page 3 again; a failed page 1 is not
                            // rolled back and the footer is not marked failed.
                            page = myPage - 1;
                            adapter.loadMoreFail();
                        }

                    }

                    @Override
                    public void onSuccess(ShippingLineListResponse response) {
                        // With null records nothing is added and the load-more state is left
                        // unchanged.
                        if (response.getRecords() != null) {
                            datas.addAll(response.getRecords());
                            adapter.notifyDataSetChanged();

                            // Fewer records than the page size means the last page was reached:
                            // with size 10, a reply of 7 records (or 0) calls loadMoreEnd and
                            // stops further requests, while 10 records calls loadMoreComplete.
                            if (response.getRecords().size() < response.getSize()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                });

    }


    @Override
    public void onLoadMoreRequested() {
        // Pre-increment, so after page 1 the first request is for page 2.
        queryData(++page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap can arrive for a position no longer in datas, for example just after a reload
        // cleared it; the list is refreshed and a notice shown instead of opening details.
        if (datas.size() <= position) {
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        ShippingLineListModel model = datas.get(position);
        Intent intent = new Intent(this, ShippingLineDetailActivity.class);
        intent.putExtra("aid", model.getAid());
        startActivity(intent);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10000 is the result code the publish and edit screens set on success; setResult(9) in
        // turn tells this screen's own caller that the data changed.
        if (10000 == resultCode && 9 == requestCode) {
            setResult(9);

            startWaitingDialog();
            // Clearing first keeps the reloaded page 1 from being appended after the old rows.
            datas.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            queryData(page);
        }

    }

    /**
     * Uses request code 9, so a successful edit triggers the same reload as publishing.
     */
    @Override
    protected void edit(int position) {
        ShippingLineListModel model = datas.get(position);
        Intent intent = new Intent(this, ShippingLineEditActivity.class);
        intent.putExtra("aid", model.getAid());
        startActivityForResult(intent, 9);
    }
}
