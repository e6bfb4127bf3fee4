/*
 * Lists the ships the user follows, loaded page by page from shipLocation/queryMyConcerns into a
 * list shared with ShipFollowAdapter. Every onResume starts again from page 1 with a fresh
 * request. Scrolling to the end asks for the next page, and a page of fewer than 10 records ends
 * loading. Tapping a ship returns it to the caller under "model" with RESULT_OK, a long press
 * offers to cancel following it, and the bar's right button opens the follow settings.
 */
package com.app.changjiangchuan.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseListRequest;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.map.model.ShipFollowListResponse;
import com.app.changjiangchuan.map.model.ShipFollowModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 已关注船列表
 */

public class ShipFollowListActivity extends BaseBarActivity
        implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    private RecyclerView recyclerview;

    /**
     * The list given to the adapter; queryData clears and appends to it in place and then notifies
     * the adapter.
     */
    private ArrayList<ShipFollowModel> datas;

    private ShipFollowAdapter adapter;

    private BaseListRequest request;

    /**
     * Number of the last page asked for; onLoadMoreRequested raises it before the request, and a
     * failed later page lowers it back.
     */
    private int page;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_follow_list);
        init();
    }

    private void init() {
        setTitleText("已关注船舶");
        setBarRightText("设置");
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The divider paint is transparent, so the dashed strokes draw nothing visible between
        // rows.
        final Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dp2px(this, 5));//线的宽度
        paint.setColor(Color.TRANSPARENT);// 线的颜色
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[] { 25, 25 }, 0));

        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());

        recyclerview.setLayoutManager(layoutManager);
        datas = new ArrayList<>();
        adapter = new ShipFollowAdapter(datas);
        recyclerview.setAdapter(adapter);
        // Reaching the end of the recycler view calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
    }


    /**
     * The list is fetched again each time the screen comes back to the front, such as from the
     * settings screen, which also drops any later pages loaded before.
     */
    @Override protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        startWaitingDialog();
        page = 1;
        request = new BaseListRequest();
        queryData(page);
    }

    /**
     * The page parameter shadows the field: it is the page this call asked for, while the field
     * may have moved on by the time the response arrives.
     */
    private void queryData(final int page) {
        // The same request object serves every page; only its index changes.
        request.set_index(page);

        try {
            PostRequest postRequest = EasyHttp.post("shipLocation/queryMyConcerns").params(request);
            postRequest.execute(new CallBack<ShipFollowListResponse>() {
                @Override public void onStart() {

                }

                @Override public void onCompleted() {
                    dismissWaitingDialog();
                }

                @Override public void onError(ApiException e) {
                    // A failure on page 1 leaves the current list as it was.
                    dismissWaitingDialog();
                    // A later page that failed is asked for again on the footer's retry.
                    if (page > 1) {
                        ShipFollowListActivity.this.page = page - 1;
                        adapter.loadMoreFail();
                    }
                }

                @Override public void onSuccess(ShipFollowListResponse response) {
                    // A null record list changes nothing and leaves the load-more footer as it
                    // was.
                    if (response.getRecords() != null) {
                        // Page 1 replaces the list, and later pages append to it.
                        if (page == 1) {
                            datas.clear();
                            adapter.notifyDataSetChanged();
                        }

                        datas.addAll(response.getRecords());
                        adapter.notifyDataSetChanged();
                        if (response.getRecords().size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e("cjcyw", e.toString());
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bar_right) {
            startActivity(this, ShipFollowSettingActivity.class);
        }
    }

    /**
     * Returns the tapped ship to the activity that started this one and closes.
     */
    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ShipFollowModel model = datas.get(position);
        Intent intent = new Intent();
        intent.putExtra("model", model);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Increments first, so after page 1 the next request is for page 2.
     */
    @Override public void onLoadMoreRequested() {
        queryData(++page);
    }

    @Override public boolean onItemLongClick(final BaseQuickAdapter adapter, View view, final int position) {
        showCancelDialog(datas.get(position), position);
        // 消费长按事件，避免随后触发条目点击
        return true;
    }

    /**
     * The negative button has no listener, so it only closes the dialog.
     */
    private void showCancelDialog(final ShipFollowModel model, final int position) {
        new AlertDialog.Builder(ShipFollowListActivity.this).setMessage("是否确认取消关注？").setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        cancelConcern(model, position);
                    }
                }).create().show();
    }

    private void cancelConcern(final ShipFollowModel model, final int position) {
        // Cancels by mmsi; on success the row at the long-pressed position is removed without
        // reloading, and on error the server message is shown as a toast.
        PostRequest postRequest = EasyHttp.post("shipLocation/cancelConcern").params("mmsi", model.getMmsi());
        bindDisposable(postRequest.execute(new SimpleCallBack<String>() {
            @Override public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override public void onSuccess(String s) {
                adapter.remove(position);
            }
        }));
    }
}
