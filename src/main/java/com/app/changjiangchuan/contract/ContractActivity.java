/*
 * Lists the user's contracts in pages fetched from contract/list and lets the user open, delete or
 * dial from a row, or start a new contract. onResume clears the list and reloads page 1 each time
 * the screen shows, and scrolling to the end asks for the next page; page holds the last page
 * requested and is stepped back when a later page fails. Row taps and both header buttons open
 * other screens with request code 9, and a 10000 result for that code is passed on as this
 * screen's own result.
 */
package com.app.changjiangchuan.contract;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同主页
 */
public class ContractActivity extends BaseBarActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView recyclerview;
    private ContractAdapter adapter;
    private List<Contract> datas;
    private int page;
    private Contract request;
    private TextView tvSdxjht, tvKsxjht;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        init();
        initView();
    }

    private void init() {
        initView();
        initRecyclerView();
        startWaitingDialog();
        page = 1;
        // request is one shared Contract whose index field each queryData call overwrites before
        // posting it.
        request = new Contract();

    }

    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        setTitleText("我的合同");
        tvSdxjht = (TextView) findViewById(R.id.tv_sdxjht);
        tvKsxjht = (TextView) findViewById(R.id.tv_ksxjht);
        tvSdxjht.setOnClickListener(this);
        tvKsxjht.setOnClickListener(this);
    }


    private void initRecyclerView() {
        datas = new ArrayList<>();
        adapter = new ContractAdapter(datas);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayout.VERTICAL);

        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dp2px(this, 5));
        // A transparent 5 dp stroke makes the divider a blank gap between rows.
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));

        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paint(paint)
                .build());
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.loadMoreComplete();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ksxjht:
                // Both header targets use request code 9, the only code onActivityResult reacts
                // to.
                startActivityForResult(new Intent(this, ContractNewActivity.class), 9);
                break;
            case R.id.tv_sdxjht:
                Intent intent = new Intent(this, ContractWebActivity.class);
                // No model is passed here, unlike a row tap, so ContractWebActivity receives only
                // the bundled template address and the title.
                intent.putExtra("url", "file:android_asset/contract.html");
                intent.putExtra("title", "合同模板");
                startActivityForResult(intent, 9);
                break;

        }
    }

    private void queryData(final int index) {
        // The page number goes into the shared request first, so the posted body is the request's
        // fields plus this index.
        request.set_index(index);
        EasyHttp.post("contract/list")
                .params(request)
                .execute(new CallBack<List<Contract>>() {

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
                        // The error code goes to toLogin in every case; a failure on page 1
                        // changes nothing else and leaves the list as onResume cleared it.
                        toLogin(e.getCode());
                        // A later page that failed is asked for again on the footer's retry.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(List<Contract> response) {

                        // Rows are appended, never replaced; onResume clears them before page 1.
                        // Ten is taken as the page size: 7 rows marks the end and stops further
                        // loading, while exactly 10 leaves loading open, so a final full page
                        // costs one more request that returns fewer. A null response leaves both
                        // the list and the footer state unchanged.
                        if (null != response) {
                            datas.addAll(response);
                            adapter.notifyDataSetChanged();
                            if (response.size() < 10) {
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
        // page is raised before the request and onError lowers it again; for example, a failed
        // page 3 leaves page at 2, so the retry asks for 3 again.
        ++page;
        queryData(page);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position at or past the list size means the list changed under the tap; the view is
        // refreshed and a toast shown instead of opening a row.
        if (datas.size() <= position) {
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        Contract model = datas.get(position);
        Intent intent = new Intent(this, ContractWebActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("url", "file:android_asset/contract.html");
        intent.putExtra("title", "合同模板");
        startActivityForResult(intent, 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 10000 result from a request-code-9 screen is passed up; setResult does not finish
        // this screen.
        if (10000 == resultCode && 9 == requestCode) {
            setResult(10000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen drops the loaded rows and restarts from page 1, so changes
        // made in the screens opened from here show up.
        startWaitingDialog();
        datas.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        queryData(page);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final Contract model = datas.get(position);
        switch (view.getId()) {
            case R.id.tv_del:
                showDeleteDialog(model, position);
                break;
            case R.id.tv_mobile:
                TextView textView = (TextView) view;
                // The number dialed is the row's displayed text, the tyfdh value ContractAdapter
                // put there.
                callPhone(textView.getText().toString());
                break;

        }

    }

    public void callPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);

    }

    private void showDeleteDialog(final Contract contract, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除合同模板？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(contract, position);
                    }
                })
                .create()
                .show();
    }

    /**
     * On success the adapter row at the position captured when the dialog was built is removed; a
     * failure only shows the error's message.
     */
    private void delete(Contract contract, final int position) {
        bindDisposable(EasyHttp.post("contract/delete")
                .params(contract)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        adapter.remove(position);
                    }
                }));
    }
}
