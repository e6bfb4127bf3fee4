/*
 * Lets the user pick a departure place and returns it to the caller as the "address" extra with
 * result code 10000. With the search box empty, it shows a three-column grid of hot areas headed
 * by a "不限" entry, plus the current user's departure history with the newest first. Typing hides
 * both and lists local dictionary entries of type departure whose label contains the text. Picking
 * a hot area other than "不限", picking a search match, or submitting typed text also upserts an
 * AddressHistory row and reloads the history before finishing. Picking a history entry returns it
 * without touching the history.
 */
package com.app.changjiangchuan.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.dictionary.AddressHistory;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryAdapter;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DepartureSearchActivity extends BaseBarActivity implements TextWatcher {

    private View layout_search;
    private ImageView img_search;
    private EditText text_search;
    private ImageView img_blue_mark;
    private TextView text_ok;
    private ImageView im_location;
    private TextView text_hot;
    private View line_hot;
    private ConstraintLayout layout_hot;
    private ImageView im_location_history;
    private TextView text_history;
    private View line_history;
    private ConstraintLayout layout_history;
    private RecyclerView recyclerview_hot;
    private RecyclerView recyclerview_history;
    private RecyclerView recyclerview_keyword;
    private DepartureHistoryAdapter historyAdapter;
    private DictionaryAdapter searchAdapter;

    /**
     * These lists are refilled in place and followed by notifyDataSetChanged, so the fields must
     * keep the same list objects the adapters were built with.
     */
    private List<Dictionary> hotList;
    private List<Dictionary> departures;
    private List<AddressHistory> historyList;
    /**
     * Holds the current member id as text, or an empty string when no user is signed in; all
     * signed-out picks therefore share one history under that empty id.
     */
    private String userid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();

    }

    private void init() {
        if (App.getInstance().getCurrentUser() != null){
            userid = String.valueOf(App.getInstance().getCurrentUser().getMid());
        }else{
            userid = "";
        }
        initView();
    }

    private void initView() {
        layout_search = findViewById(R.id.layout_search);
        img_search = (ImageView) findViewById(R.id.img_search);
        text_search = (EditText) findViewById(R.id.text_search);
        img_blue_mark = (ImageView) findViewById(R.id.img_blue_mark);
        text_ok = (TextView) findViewById(R.id.text_ok);
        im_location = (ImageView) findViewById(R.id.im_location);
        text_hot = (TextView) findViewById(R.id.text_hot);
        line_hot = findViewById(R.id.line_hot);
        layout_hot = (ConstraintLayout) findViewById(R.id.layout_hot);
        im_location_history = (ImageView) findViewById(R.id.im_location_history);
        text_history = (TextView) findViewById(R.id.text_history);
        line_history = findViewById(R.id.line_history);
        layout_history = (ConstraintLayout) findViewById(R.id.layout_history);
        recyclerview_hot = (RecyclerView) findViewById(R.id.recyclerview_hot);
        recyclerview_history = (RecyclerView) findViewById(R.id.recyclerView_history);
        recyclerview_keyword = (RecyclerView) findViewById(R.id.recyclerview_keyword);

        // Clicks go to onClick below. Typing drives onTextChanged, which swaps between the hot and
        // history panels and the keyword list.
        text_ok.setOnClickListener(this);
        text_search.addTextChangedListener(this);

        setTitleText("地点搜索");

        initRecyclerView();
    }

    private void initRecyclerView() {

        // Hot areas sit in a three-column grid with 5dp white dividers.
        recyclerview_hot.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this,5), R.color.white));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerview_hot.setLayoutManager(layoutManager);
        hotList = new ArrayList<>();
        hotList.addAll(DictionaryManager.getInstance().getHotArea());
        // A synthetic "不限" entry with no type or value goes first. Position 0 is therefore never
        // written to history, and choosing it returns "不限" as the address.
        Dictionary all = new Dictionary();
        all.setLabel("不限");
        hotList.add(0,all);
        DepartureAdapter departureAdapter = new DepartureAdapter(hotList);
        departureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Dictionary dictionary = hotList.get(position);
                String result = dictionary.getLabel();
                if (position != 0 ){
                    Dictionary cache = new Dictionary();
                    cache.setLabel(dictionary.getLabel());
                    cache.setType(DictionaryManager.DEPARTURE);
                    updateHistory(cache);
                }
                // Every exit path here returns result code 10000 with the label in the "address"
                // extra; this path reuses the launching intent as the result data.
                setResult(10000, getIntent().putExtra("address",result));
                finish();
            }
        });
        recyclerview_hot.setAdapter(departureAdapter);

        //历史记录
        recyclerview_history.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this,5), R.color.white));
        GridLayoutManager historyLayoutManager = new GridLayoutManager(this, 3);
        recyclerview_history.setLayoutManager(historyLayoutManager);
        historyList = new ArrayList<>();
        // The literal matches DictionaryManager.DEPARTURE. The history loads once here and is
        // reloaded after each update.
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("departure",userid));
        historyAdapter = new DepartureHistoryAdapter(historyList);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Returning a history item does not refresh its timestamp, so its position in the
                // history stays the same.
                Intent intent = new Intent();
                intent.putExtra("address",historyList.get(position).getLabel());
                setResult(10000,intent);
                finish();
            }
        });
        recyclerview_history.setAdapter(historyAdapter);

        departures = new ArrayList<>();
        searchAdapter = new DictionaryAdapter(departures);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Rows from the local search already carry the departure type and their value, so
                // they go to history unchanged.
                Dictionary dictionary = departures.get(position);
                Intent intent = new Intent();
                intent.putExtra("address", dictionary.getLabel());
                setResult(10000, intent);
                updateHistory(dictionary);
                finish();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerview_keyword.setLayoutManager(manager);
        recyclerview_keyword.setAdapter(searchAdapter);
    }

    /**
     * This is the free-text exit: the trimmed text becomes both the returned address and a
     * departure history entry. Blank input only shows a toast and keeps the screen open.
     */
    private void submit(){
        String address = text_search.getText().toString().trim();
        if(TextUtils.isEmpty(address)){
            Toast.makeText(this,"请输入地名",Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(10000,new Intent().putExtra("address",address));
        Dictionary dictionary = new Dictionary();
        dictionary.setLabel(address);
        dictionary.setType(DictionaryManager.DEPARTURE);
        updateHistory(dictionary);
        finish();
    }

    /**
     * Builds an AddressHistory stamped with the current time and this user, upserts it by label,
     * type and user, then reloads the departure history into the adapter's list. For the hot-area
     * and typed-text paths the value is null, since those Dictionary objects are built without
     * one.
     */
    private void updateHistory(Dictionary dictionary){
        AddressHistory cache = new AddressHistory();
        cache.setValue(dictionary.getValue());
        cache.setLabel(dictionary.getLabel());
        cache.setType(dictionary.getType());
        cache.setUpdateDate(String.valueOf(new Date().getTime()));
        cache.setUserid(userid);
        DictionaryManager.getInstance().saveOrUpdateHistory(cache);
        // The history is reloaded after the write so that the entry just used appears first.
        historyList.clear();
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("departure",userid));
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.text_ok:
                submit();
               break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {


        // Empty text restores the hot and history panels, and the keyword list is hidden while
        // keeping its last results. INVISIBLE rather than GONE keeps each panel's space in the
        // layout.
        if (TextUtils.isEmpty(cs)){
            layout_hot.setVisibility(View.VISIBLE);
            layout_history.setVisibility(View.VISIBLE);
            recyclerview_keyword.setVisibility(View.INVISIBLE);
        }else{
            layout_hot.setVisibility(View.INVISIBLE);
            layout_history.setVisibility(View.INVISIBLE);
            recyclerview_keyword.setVisibility(View.VISIBLE);
            //自定义本地检索
            departures.clear();
            departures.addAll(DictionaryManager.getInstance().getDictionaryBylabel(DictionaryManager.DEPARTURE,cs.toString()));
            searchAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Posts the keyword as "name" to the "keywords" endpoint and expects a comma-separated string
     * of place names back.
     */
    private void queryData(String keyword){

        PostRequest request = EasyHttp.post("keywords")
                .params("name", keyword);
        bindDisposable(request.execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                dismissWaitingDialog();
            }

            @Override
            public void onError(ApiException e) {
                // On failure it closes the waiting dialog, shows the message and passes the error
                // code to toLogin.
                dismissWaitingDialog();
                showToast(e.getMessage());
                toLogin(e.getCode());
            }

            @Override
            public void onSuccess(String response) {
                // An empty response keeps the previous list; otherwise the list is replaced. For
                // example, "A,B" yields two departure entries labelled A and B, in that order.
                if(!TextUtils.isEmpty(response)){
                    departures.clear();
                    String [] address = response.split(",");
                    for (int i = 0 ; i < address.length ; i++){
                        Dictionary dictionary = new Dictionary();
                        dictionary.setLabel(address[i]);
                        dictionary.setType(DictionaryManager.DEPARTURE);
                        departures.add(dictionary);
                    }
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }));
    }
}
