/*
 * Lists friend applications passed in the "apply" intent extra and lets the user accept them. The
 * adapter's accept control reports through onItemChildClick, which finds the ApplyModel by
 * position and calls accept. accept posts the applicant's mid to friends/accept. On success it
 * sets the model's friend flag and refreshes the list, so that row hides its accept control.
 * Nothing here loads applications from the server, so a missing extra leaves the list empty.
 */
package com.app.changjiangchuan.message;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.message.model.AcceptFriendRequest;
import com.app.changjiangchuan.message.model.ApplyModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsActivity extends BaseBarActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView recyclerview;

    private NewFriendAdapter adapter;

    /**
     * The adapter renders this same list object, and positions from click callbacks index into it.
     */
    private List<ApplyModel> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_new);
        init();
    }

    private void init() {
        initView();
        initRecyclerView();
    }

    private void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        setTitleText("新好友");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
    }

    /**
     * Runs after initView, which supplies recyclerview.
     */
    private void initRecyclerView() {
        datas = new ArrayList<>();
        adapter = new NewFriendAdapter(datas);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(this);
        myLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dp2px(this, 1));
        paint.setColor(Color.parseColor("#E7E7E7"));
        paint.setAntiAlias(true);
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paint(paint).build());
        recyclerview.setLayoutManager(myLinearLayoutManager);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Without this listener, taps registered by the adapter's addOnClickListener have no
        // handler.
        adapter.setOnItemChildClickListener(this);
        List<ApplyModel> friends = (List<ApplyModel>) getIntent().getSerializableExtra("apply");
        // A null extra leaves the list empty; no request is made as a fallback.
        if (friends != null) {
            datas.addAll(friends);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The model is looked up before the switch, so any child view the adapter registers
        // resolves to its row's model.
        ApplyModel model = datas.get(position);
        switch (view.getId()) {
            case R.id.text_accept:
                accept(model);
                break;
        }
    }

    private void accept(ApplyModel model) {
        // The applicant's mid becomes the request's id parameter.
        AcceptFriendRequest request = new AcceptFriendRequest();
        request.setId(model.getMid());

        bindDisposable(EasyHttp.post("friends/accept")
                .params(request)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the friend flag is left untouched, so the accept control
                        // stays visible and can be tapped again.
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // model is the same object held in datas, so setting the flag and
                        // refreshing makes convert hide this row's accept control; no row is
                        // removed.
                        model.setFriend(true);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }
}
