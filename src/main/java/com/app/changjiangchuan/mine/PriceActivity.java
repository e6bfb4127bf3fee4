/*
 * Lists membership price plans in a three-column grid and lets one be chosen for payment.
 * queryData loads the plans, reveals the submit button and preselects the plan whose name is the
 * one-year membership label. onItemClick keeps a single selection in model. The submit click
 * passes that plan's aid to PayActivity and closes this screen.
 */
package com.app.changjiangchuan.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.mine.model.PriceModel;
import com.app.changjiangchuan.pay.PayActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格列表
 */
public class PriceActivity extends BaseBarActivity implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerview;
    private PriceAdaper adapter;
    private List<PriceModel> datas;

    private TextView text_submit;
    /**
     * The currently selected plan; it is null until a plan is loaded or tapped, and in that state
     * submit does nothing.
     */
    private PriceModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        initView();
        queryData();
    }

    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        text_submit = (TextView) findViewById(R.id.text_submit);
        text_submit.setOnClickListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        datas = new ArrayList<>();
        adapter = new PriceAdaper(datas);
        adapter.setOnItemClickListener(this);
        recyclerview.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 10f), R.color.gray_bg));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        setTitleText("会员升级");
        // The submit button stays hidden until the price list arrives, so it cannot be pressed
        // with nothing to choose from.
        text_submit.setVisibility(View.GONE);
    }

    /**
     * Clears every plan's flag before marking the tapped one, so exactly one plan is selected at a
     * time.
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        for (PriceModel pm : datas) {
            pm.setSelect(false);
        }
        model = datas.get(position);
        model.setSelect(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_submit:
                // Opens PayActivity with the plan's aid as "typeid" and finishes, so returning
                // from payment skips this screen.
                if (model != null && model.isSelect()) {
                    Intent intent = new Intent(PriceActivity.this, PayActivity.class);
                    intent.putExtra("typeid", model.getAid());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void queryData() {
        // The disposable is passed to bindDisposable after execute returns.
        Disposable disposable = EasyHttp.post("pay/prices")
                .execute(new CallBack<List<PriceModel>>() {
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
                    }

                    @Override
                    public void onSuccess(List<PriceModel> entitys) {
                        dismissWaitingDialog();
                        // A null result keeps the button hidden and the grid empty.
                        if (entitys != null) {
                            text_submit.setVisibility(View.VISIBLE);
                            datas.addAll(entitys);
                            for (PriceModel entity : datas) {
                                // Only the first plan whose name matches is preselected; with no
                                // match, model stays null until the user taps a plan.
                                if (TextUtils.equals("一年会员", entity.getPname())) {
                                    entity.setSelect(true);
                                    model = entity;
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        bindDisposable(disposable);
    }
}
