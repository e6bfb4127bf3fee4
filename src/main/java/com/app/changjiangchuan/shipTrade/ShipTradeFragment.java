/*
 * Shows one trade type's listings as a paged list that loads further pages as the user scrolls and
 * opens a detail screen when a row is tapped. The type comes from the "cbjy_type" argument and is
 * fixed into one reused request object, so each page differs only in its index. Every page is
 * fetched by queryData, which appends results to the shared datas list and tells the adapter
 * whether more pages exist. An edit started from edit() comes back through onActivityResult, which
 * clears the list and reloads it from page 1.
 */
package com.app.changjiangchuan.shipTrade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseListFragment;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.shipTrade.model.CbjyListModel;
import com.app.changjiangchuan.shipTrade.model.CbjyListReponse;
import com.app.changjiangchuan.shipTrade.model.CbjyListRequest;
import com.app.changjiangchuan.user.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * Relies on the inherited datas list, adapter and manage fields; the adapter reads its rows
 * straight from datas.
 */
public class ShipTradeFragment extends BaseListFragment<CbjyListModel> implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private View view;

    /**
     * 1-based index of the last page asked for; load-more raises it before the call and a failed
     * call lowers it back.
     */
    private int page;
    private String type;
    private CbjyListRequest request;
    private RecyclerView recyclerview;
    /**
     * Set in onAttach, which runs before onCreateView, so initView can already use it.
     */
    private Activity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_list, container, false);
        init(view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 初始化
     *
     * @param view
     */
    private void init(View view) {
        // getArguments() is null if the fragment was created without arguments, and this line then
        // throws.
        type = getArguments().getString("cbjy_type");
        initView(view);
        // Runs before queryData, which copies the inherited manage value into the request.
        initManage();
        page = 1;
        request = new CbjyListRequest();
        request.setTradeType(type);
        queryData(page);
    }

    private void initView(View view) {
        recyclerview = view.findViewById(R.id.recyclerview);
        // The colour is transparent, so the divider draws nothing visible and only spaces the rows
        // apart; the dash pattern has no visible effect.
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dp2px(mContext, 5));
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);    //指定是否使用抗锯齿
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0f)); //虚线效果
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).paint(paint).build());
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        // The adapter keeps this same list, so later changes to datas followed by a notify show up
        // in the list.
        datas = new ArrayList<>();
        adapter = new ShipTradeAdapter(datas);
        recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerview);
        ((ShipTradeAdapter) adapter).setType(type);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap can arrive for a position the list no longer has, so the view is refreshed instead
        // of reading past the end.
        if (datas.size() <= position) {
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        CbjyListModel cbjyListModel = datas.get(position);

        Intent intent = new Intent(mContext, ShipTradeDetailActivity.class);
        intent.putExtra("aid", cbjyListModel.getAid());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with page 1 loaded this asks for page 2, and page becomes 2.
        queryData(++page);
    }

    /**
     * 请求列表接口
     *
     * @param page
     */
    private void queryData(final int page) {
        request.set_index(page);
        request.setMyPage(manage);

        try {
            PostRequest postRequest = EasyHttp.post("trade/list");
            postRequest.params(request);
            bindDisposable(postRequest.execute(new CallBack<CbjyListReponse>() {
                @Override
                public void onStart() {
                    startWaitingDialog();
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
                        // The parameter hides the field, so the outer instance is named to roll it
                        // back; a failed page 3 sets it to 2.
                        ShipTradeFragment.this.page = page - 1;
                        adapter.loadMoreFail();
                    }
                }

                @Override
                public void onSuccess(CbjyListReponse cbjyListReponse) {
                    dismissWaitingDialog();
                    // A null record list changes nothing and leaves the footer in its loading
                    // state.
                    if (cbjyListReponse.getRecords() != null) {
                        datas.addAll(cbjyListReponse.getRecords());
                        adapter.notifyDataSetChanged();

                        // A short page marks the end: if getSize() is 10 and 7 records came back,
                        // no further load-more is fired.
                        if (cbjyListReponse.getRecords().size() < cbjyListReponse.getSize()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                }
            }));
        } catch (Exception e) {
            // Errors thrown while building or sending the request are only logged; the list and
            // page stay as they were.
            Log.e("cjcyw", e.toString());
        }

    }

    protected void toLogin(int code) {
        // Error code 2 sends the user to the login screen.
        if (2 == code) {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code 9 used in edit(). The 10000 result is passed up to the host
        // activity, and the list is emptied and refilled from page 1 so the edited row shows its
        // new values.
        if (10000 == resultCode && 9 == requestCode) {
            mContext.setResult(10000);
            //刷新列表
            startWaitingDialog();
            datas.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            queryData(page);
        }
    }

    @Override
    protected void edit(int position) {
        CbjyListModel cbjyListModel = datas.get(position);
        Intent intent = new Intent(mContext, ShipTradeEditActivity.class);
        intent.putExtra("aid", cbjyListModel.getAid());
        startActivityForResult(intent, 9);
    }
}
