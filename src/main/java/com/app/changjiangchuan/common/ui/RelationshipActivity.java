/*
 * Shows a publisher's acquaintance list. initData reads the BaseDetailModel from the intent and
 * shows its own-contact count. Only when the model is present does it post one request for the
 * list, keyed by the publisher id, and the result is appended to the list the RelationshipAdapter
 * was built on. There is no paging or load-more here.
 */
package com.app.changjiangchuan.common.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseDetailModel;
import com.app.changjiangchuan.common.model.RelationShipModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RelationshipActivity extends BaseModelActivity {

    private RecyclerView recyclerview;
    private RelationshipAdapter adapter;
    /**
     * Shared with the adapter, so appending and notifying is all that is needed to show the
     * results.
     */
    private List<RelationShipModel> datas;
    private TextView tv_sr_count;
    private BaseDetailModel baseDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relationship);
        initView();
        initData();
    }

    private void initData() {
        baseDetailModel = (BaseDetailModel) getIntent().getSerializableExtra("model");
        if (baseDetailModel != null) {
            // Concatenating with "" converts the count to a String, so it is shown as text. A bare
            // int passed to setText would be taken as a string resource id.
            tv_sr_count.setText("" + baseDetailModel.getMyContactCount());
            updateStatus(baseDetailModel);
            queryData();
        }
    }

    private void initView() {
        setTitleText("熟人关系");
        recyclerview = findViewById(R.id.recyclerview);
        datas = new ArrayList<>();
        adapter = new RelationshipAdapter(datas);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dp2px(this, 1));
        paint.setColor(Color.parseColor("#E7E7E7"));
        paint.setAntiAlias(true);
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
        tv_sr_count = findViewById(R.id.tv_sr_count);
    }

    private void queryData() {
        bindDisposable(EasyHttp.post("getMyContactList")
                .params("publishUserId", baseDetailModel.getPublishUserId()).execute(new CallBack<List<RelationShipModel>>() {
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
                    }

                    @Override
                    public void onSuccess(List<RelationShipModel> relationshipModels) {
                        if (relationshipModels != null) {
                            datas.addAll(relationshipModels);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
