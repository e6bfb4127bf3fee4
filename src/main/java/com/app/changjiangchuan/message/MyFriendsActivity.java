/*
 * Shows a list of friends in a vertical RecyclerView with divider lines. initRecyclerView builds a
 * list and constructs the adapter on it. It then fills that list either from a "friends" intent
 * extra or, when the extra is absent, through queryData's POST to friends/getFriends. Both paths
 * append to the same list and then call notifyDataSetChanged, so the adapter and datas must stay
 * one list object. Row taps come back through onItemClick with an index into datas.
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
import com.app.changjiangchuan.message.model.FriendsModel;
import com.app.changjiangchuan.message.model.FriendsResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsActivity extends BaseBarActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerview;

    private MyFriendsAdapter adapter;

    /**
     * The adapter renders this same list, so every change here must be followed by a notify call
     * to reach the screen.
     */
    private List<FriendsModel> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_my);
        init();
    }

    /**
     * initView must run first, because initRecyclerView uses the recyclerview field it looks up.
     */
    private void init() {
        initView();
        initRecyclerView();
    }

    private void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        setTitleText("我的好友");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
    }

    private void initRecyclerView() {
        datas = new ArrayList<>();
        adapter = new MyFriendsAdapter(datas);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(this);
        myLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider is drawn with this paint: a 1 dp stroke, converted to pixels for the screen
        // density, with anti-aliasing on.
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dp2px(this, 1));
        paint.setColor(Color.parseColor("#E7E7E7"));
        paint.setAntiAlias(true);
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paint(paint).build());
        recyclerview.setLayoutManager(myLinearLayoutManager);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Use the friends passed in by the caller, otherwise load them from the server
        List<FriendsModel> friends = (List<FriendsModel>) getIntent().getSerializableExtra("friends");
        // Only a null extra triggers the network load; an empty list passed in shows an empty
        // screen and no request is made.
        if (friends != null) {
            datas.addAll(friends);
            adapter.notifyDataSetChanged();
        } else {
            queryData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes datas directly, which holds because the adapter displays this same list
        // in the same order.
        FriendsModel model = datas.get(position);
    }

    private void queryData() {
        // The request's disposable is handed to bindDisposable; the callbacks below belong to this
        // single POST, which sends no parameters.
        bindDisposable(EasyHttp.post("friends/getFriends")
                .execute(new CallBack<FriendsResponse>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the server message is shown as a toast and its error code is
                        // passed to toLogin.
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(FriendsResponse response) {
                        // A null response or a null friends list leaves the screen unchanged;
                        // otherwise results are appended to whatever datas already holds rather
                        // than replacing it.
                        if (response != null) {
                            List<FriendsModel> friendsModels = response.getFriends();
                            if (friendsModels != null) {
                                datas.addAll(friendsModels);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }));
    }
}
