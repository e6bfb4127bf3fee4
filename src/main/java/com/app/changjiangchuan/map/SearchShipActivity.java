/*
 * Lets a logged-in user search ships by keyword and hand the chosen ship back to the screen that
 * opened this one. Each submitted keyword is stored as a per-user history entry of type
 * "search_ship" and shown in a three-column grid. Tapping a history entry fills the search box, a
 * long press deletes that entry, and the clear button deletes every shown entry. Submitting posts
 * the words to "shipLocation/queryShipsByWords"; a successful reply hides the history grid and
 * shows the result list, and emptying the search box swaps them back.
 */
package com.app.changjiangchuan.map;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.BaseListAdapter;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.dictionary.AddressHistory;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.app.changjiangchuan.goods.DepartureHistoryAdapter;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.map.model.ShipMapModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 船舶搜索
 */

public class SearchShipActivity extends BaseBarActivity implements BaseQuickAdapter.OnItemClickListener{
    private EditText text_search;
    private RecyclerView recyclerView;
    private BaseListAdapter adapter;
    /**
     * Backing list of the result adapter; search results replace its contents and a row tap reads
     * from it by position.
     */
    private List<ShipMapModel> datas;
    private TextView tv_submit;
    private  DepartureHistoryAdapter historyAdapter;
    /**
     * History entries for the current user and type "search_ship", reloaded from DictionaryManager
     * after every search.
     */
    private List<AddressHistory> historyList;
    private List<Dictionary> hotList;
    private RecyclerView recyclerView_history;
    /**
     * Member id of the logged-in user as a string; it stays null when no user is logged in, and
     * history is then queried and saved with a null id.
     */
    private String userid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ship);
        // initView runs before the lists exist; its listeners touch recyclerView and the adapters
        // only when they fire, by which time init has built them.
        initView();
        init();
    }
    private void init(){
        setTitleText("搜索船舶");
        initRecyclerView();
        initView();
    }
    private void initRecyclerView(){
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        datas = new ArrayList<>();
        adapter = new SearchShipAdapter(datas);
        LinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.parseColor("#bbbbbb"));
        paint.setAntiAlias(true);
        // Dash pattern of 25 px drawn and 25 px gap, so each divider is a dashed 1 px grey line.
        float[] array = {25, 25};
        PathEffect pe = new DashPathEffect(array, 0);
        paint.setPathEffect(pe);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        //初始化历史搜索
        recyclerView_history = (RecyclerView) findViewById(R.id.recyclerView_history);
        // Grid items are spaced 5 dp apart in white.
        recyclerView_history.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this,5),R.color.white));
        GridLayoutManager manager = new GridLayoutManager(this,3);
        recyclerView_history.setLayoutManager(manager);
        // History is keyed by user, so the id must be read before the history query below.
        if(App.getInstance().getCurrentUser() != null){
            userid = String.valueOf(App.getInstance().getCurrentUser().getMid());
        }
        historyList = new ArrayList<>();
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("search_ship",userid));
        historyAdapter = new DepartureHistoryAdapter(historyList);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddressHistory findDic = historyList.get(position);
                text_search.setText(findDic.getLabel());
                // Puts the cursor after the filled-in keyword so the user can keep typing.
                text_search.setSelection(findDic.getLabel().length());
            }
        });
        historyAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AddressHistory addressHistory = historyList.get(position);
                // The entry is deleted from the local database first, then removed from the grid.
                DaoManager.getInstance().getDaoSession().getAddressHistoryDao().deleteInTx(addressHistory);
                historyAdapter.remove(position);
                // Returning true consumes the long press so the normal click handler does not also
                // fill the search box.
                return true;
            }
        });
        recyclerView_history.setAdapter(historyAdapter);
    }
    private void initView(){
        text_search = (EditText) findViewById(R.id.text_search);
        text_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the empty case is handled here; typing text does not search, the submit
                // button does.
                if(TextUtils.isEmpty(s)){
                    recyclerView.setVisibility(View.GONE);
                    recyclerView_history.setVisibility(View.VISIBLE);
                    // Old results are dropped so they do not reappear when the result list is
                    // shown again.
                    datas.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        TextView text_clear = (TextView) findViewById(R.id.text_clear);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        text_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes only the entries currently in historyList, that is this user's
                // "search_ship" entries, not other history types.
                DaoManager.getInstance().getDaoSession().getAddressHistoryDao().deleteInTx(historyList);
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
            }
        });

    }
    private void search(){
        // A user who is not logged in gets no request and no message.
        if(!App.getInstance().isLogin()){
            return;
        }
        String keyWords = text_search.getText().toString().trim();
        if(TextUtils.isEmpty(keyWords)){
            return;
        }
        // The keyword is stored before the request, so it stays in history even if the request
        // fails.
        addHistory(keyWords);
        try {
            // The request's subscription is handed to bindDisposable; the callbacks below run with
            // the reply.
            bindDisposable(EasyHttp.post("shipLocation/queryShipsByWords")
                    .params("words",keyWords)
                    .execute(new CallBack<List<ShipMapModel>>() {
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
                        public void onSuccess(List<ShipMapModel> list) {
                            // A null list leaves the previous results and views unchanged; an
                            // empty list shows a toast and still switches to the now empty result
                            // list.
                            if(null != list){
                                if(list.size()==0){
                                    showToast("暂无数据");
                                }
                                recyclerView_history.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                datas.clear();
                                datas.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }));
        }catch (Exception e){
            // Only exceptions thrown while building or starting the request land here; request
            // failures arrive through onError.
            Log.e("cjcyw",e.toString());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes datas, which holds exactly the rows the result adapter shows.
        ShipMapModel model = this.datas.get(position);
        Intent intent = new Intent();
        // putExtra with a model requires ShipMapModel to be Parcelable or Serializable.
        intent.putExtra("model",model);
        // The caller receives the chosen ShipMapModel under the extra "model".
        setResult(RESULT_OK,intent);
        this.finish();
    }
    private void addHistory(String keyWords) {
        AddressHistory history = new AddressHistory();
        history.setLabel(keyWords);
        // Stores the time as epoch milliseconds in decimal form.
        history.setUpdateDate(String.valueOf(new Date().getTime()));
        history.setType("search_ship");
        history.setUserid(userid);
        // The list is reloaded afterwards, so the grid shows whatever the manager stored,
        // including how it treats a keyword already present.
        DictionaryManager.getInstance().saveOrUpdateHistory(history);
        //重新加载本地搜索记录
        historyList.clear();
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("search_ship",userid));
        historyAdapter.notifyDataSetChanged();
    }
}
