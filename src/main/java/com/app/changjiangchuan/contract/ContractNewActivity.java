/*
 * Lists the user's own cargo offers and ship offers on one scrolling page, and a tap on either
 * turns that offer into a prefilled contract draft. Setup builds a vlayout DelegateAdapter with a
 * cargo section followed by a ship section, each backed by a list this class owns. Those list
 * instances are never replaced; they are only cleared and refilled when the post to index returns.
 * A tap reads the row from its list and copies its fields, plus today's date, into a
 * ContractModel. That model is serialized into a Contract with id 0, and ContractWebActivity is
 * opened on the bundled contract.html template.
 */
package com.app.changjiangchuan.contract;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.goods.model.GoodsListModel;
import com.app.changjiangchuan.home.model.HomeResponse;
import com.app.changjiangchuan.ship.Model.ShipListModel;
import com.google.gson.Gson;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 快速新建合同
 */

public class ContractNewActivity extends BaseBarActivity {
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;
    /**
     * Shared by reference with goodsAdapter, so its contents must be changed in place and followed
     * by notifyDataSetChanged for the cargo section to redraw.
     */
    private List<GoodsListModel> goodsListModels;
    private ContractHz1Adapter goodsAdapter;
    /**
     * Shared by reference with shipAdapter in the same way as the cargo list.
     */
    private List<ShipListModel> shipListModels;
    private ContractCz1Adapter shipAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_cz);
        init();
    }

    /**
     * The adapters and their backing lists must exist before queryData runs, because its success
     * callback clears and refills those lists and notifies those adapters.
     */
    private void init() {
        initView();
        initRecyclerView();
        startWaitingDialog();
        queryData();
    }

    private void initView() {
        setTitleText("快速新建合同");
    }

    private void initRecyclerView() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(virtualLayoutManager);
        final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // The shared pool may keep up to 10 spare views for each of these two view types.
        recycledViewPool.setMaxRecycledViews(3, 10);
        recycledViewPool.setMaxRecycledViews(5, 10);

        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        adapters = new LinkedList<>();

        goodsListModels = new ArrayList<GoodsListModel>();
        goodsAdapter = new ContractHz1Adapter(this, goodsListModels);
        goodsAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsListModel goodsListModel = goodsListModels.get(position);
                //创建合同
                Contract contract = new Contract();

                ContractModel contractModel = new ContractModel();
                // When nobody is logged in, the shipper name and phone stay null and Gson leaves
                // those keys out, so the page gets no shipper details.
                if (App.getInstance().isLogin()) {
                    //货东
                    contractModel.setTyfxm(App.getInstance().getCurrentUser().getUname());
                    contractModel.setTyfdh(App.getInstance().getCurrentUser().getShouji());
                }
                contractModel.setCargo(goodsListModel.getTitle());  //货物
                contractModel.setQuantity(goodsListModel.getDunwei());   //数量
                contractModel.setStart(goodsListModel.getDangqian());   //起始地
                contractModel.setEnd(goodsListModel.getMudidi());   //目的地

                // The expected loading date starts as today in year-month-day form, with option 0
                // and an empty note.
                String dateStr = DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD);
                YdzhrqModel ydzhrqModel = new YdzhrqModel();
                ydzhrqModel.setYdzhrq_date(dateStr);
                ydzhrqModel.setYdzhrq_date_opt("0");
                ydzhrqModel.setYdzhrq_plus("");
                contractModel.setYdzhrq(ydzhrqModel);

                contract.setContent(new Gson().toJson(contractModel));
                // Id 0 marks the draft as not yet saved: JavascriptInterface posts to
                // contract/insert for id 0 and to contract/update for any other id.
                contract.setId(0L);
                Intent intent = new Intent(ContractNewActivity.this, ContractWebActivity.class);
                intent.putExtra("model", contract);
                // The page loaded is the contract template bundled in the app's assets;
                // ContractWebActivity passes the JSON above to it once the page has finished
                // loading.
                intent.putExtra("url", "file:android_asset/contract.html");
                intent.putExtra("title", "合同模板");
                startActivityForResult(intent, 9);
            }
        });
        adapters.add(goodsAdapter);

        shipListModels = new ArrayList<ShipListModel>();
        shipAdapter = new ContractCz1Adapter(this, shipListModels);
        shipAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShipListModel shipListModel = shipListModels.get(position);

                //创建合同
                Contract contract = new Contract();

                ContractModel contractModel = new ContractModel();
                // Here the logged-in user fills the carrier side instead of the shipper side,
                // because the tapped row comes from the user's own ships.
                if (App.getInstance().isLogin()) {
                    //承运人信息
                    contractModel.setCyfxm(App.getInstance().getCurrentUser().getUname());
                    contractModel.setCyfdh(App.getInstance().getCurrentUser().getShouji());
                }
                contractModel.setShip_name(shipListModel.getTitle());   //船名
                // For a ship, the listing's tonnage, location and destination become quantity,
                // start and end; the cargo field stays empty.
                contractModel.setQuantity(shipListModel.getDunwei());   //数量
                contractModel.setStart(shipListModel.getSuozaidi());   //起始地
                contractModel.setEnd(shipListModel.getDaodadi());   //目的地

                String dateStr = DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD);
                YdzhrqModel ydzhrqModel = new YdzhrqModel();
                ydzhrqModel.setYdzhrq_date(dateStr);
                ydzhrqModel.setYdzhrq_date_opt("0");
                ydzhrqModel.setYdzhrq_plus("");
                contractModel.setYdzhrq(ydzhrqModel);

                contract.setContent(new Gson().toJson(contractModel));
                contract.setId(0L);
                Intent intent = new Intent(ContractNewActivity.this, ContractWebActivity.class);
                intent.putExtra("model", contract);
                intent.putExtra("url", "file:android_asset/contract.html");
                intent.putExtra("title", "合同模板");
                startActivityForResult(intent, 9);
            }
        });
        adapters.add(shipAdapter);

        // The sections appear on screen in the order the adapters were added: cargo first, then
        // ships.
        delegateAdapter.setAdapters(adapters);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * 请求获取数据
     */
    private void queryData() {
        // Posts to the index endpoint. Whether the request fails or succeeds, the waiting dialog
        // opened in init is dismissed; on failure the lists stay as they were.
        bindDisposable(EasyHttp.post("index")
                .execute(new SimpleCallBack<HomeResponse>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onSuccess(HomeResponse response) {
                        dismissWaitingDialog();
                        // Both lists are emptied before refilling, so a repeated load replaces
                        // rows rather than appending duplicates.
                        goodsListModels.clear();
                        shipListModels.clear();
                        //货源
                        List<GoodsListModel> goodsModels = response.getMyGoods();
                        //船源
                        List<ShipListModel> shipModels = response.getMyShips();
                        // A null or empty result leaves the matching section empty after the clear
                        // above.
                        if (goodsModels != null && goodsModels.size() > 0) {
                            goodsListModels.addAll(goodsModels);
                        }
                        if (shipModels != null && shipModels.size() > 0) {
                            shipListModels.addAll(shipModels);
                        }

                        // Both adapters are notified even if only one list got rows, because both
                        // lists were cleared.
                        goodsAdapter.notifyDataSetChanged();
                        shipAdapter.notifyDataSetChanged();
                    }
                }));
    }
}
