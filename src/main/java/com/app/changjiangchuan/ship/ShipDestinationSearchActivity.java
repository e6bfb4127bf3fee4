/*
 * Lets the user pick a destination name and hands it back to the caller as the "address" extra
 * with result code 10000. Three lists share the screen: a 3-column grid of hot areas headed by an
 * "不限" entry, a 3-column grid of this user's saved "destination" history, and a keyword list
 * filled from the dictionary as the text changes. Typing hides the first two and shows the third.
 * Hot-grid picks (except the first entry), keyword picks and typed text sent with text_ok all go
 * through updateHistory, which saves the entry and reloads the history grid before the activity
 * finishes. init sets userid before the lists are built, because the history query and every save
 * depend on it.
 */
package com.app.changjiangchuan.ship;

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
import com.app.changjiangchuan.goods.DepartureAdapter;
import com.app.changjiangchuan.goods.DepartureHistoryAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShipDestinationSearchActivity extends BaseBarActivity implements TextWatcher {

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
    private DepartureHistoryAdapter historyAdapter;
    /**
     * Backing list of historyAdapter. updateHistory refills it in place, so the adapter keeps
     * seeing the same list object.
     */
    private List<AddressHistory> historyList;
    private List<Dictionary> hotList;
    private DictionaryAdapter searchAdapter;
    /**
     * Backing list of searchAdapter, refilled in place on each text change. Click positions in the
     * keyword list index straight into it.
     */
    private List<Dictionary> destinations;
    private RecyclerView recyclerview_keyword;
    /**
     * Empty when no user is signed in, so history is then saved and queried under an empty user
     * id.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
    }

    private void init() {
        userid = "";
        if (App.getInstance().getCurrentUser() != null) {
            userid = String.valueOf(App.getInstance().getCurrentUser().getMid());
        }
        initView();
    }

    private void initView() {
        layout_search = findViewById(R.id.layout_search);
        img_search = findViewById(R.id.img_search);
        text_search = findViewById(R.id.text_search);
        img_blue_mark = findViewById(R.id.img_blue_mark);
        text_ok = findViewById(R.id.text_ok);
        im_location = findViewById(R.id.im_location);
        text_hot = findViewById(R.id.text_hot);
        line_hot = findViewById(R.id.line_hot);
        layout_hot = findViewById(R.id.layout_hot);
        im_location_history = findViewById(R.id.im_location_history);
        text_history = findViewById(R.id.text_history);
        line_history = findViewById(R.id.line_history);
        layout_history = findViewById(R.id.layout_history);
        recyclerview_hot = findViewById(R.id.recyclerview_hot);
        recyclerview_history = findViewById(R.id.recyclerView_history);
        recyclerview_keyword = findViewById(R.id.recyclerview_keyword);
        text_ok.setOnClickListener(this);
        // Every edit of the search box calls onTextChanged below, which switches panels and reruns
        // the keyword lookup.
        text_search.addTextChangedListener(this);
        setTitleText("地点搜索");
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerview_hot.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.white));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerview_hot.setLayoutManager(gridLayoutManager);
        hotList = new ArrayList<>();
        hotList.addAll(DictionaryManager.getInstance().getHotArea());
        // This placeholder has only a label and is inserted at index 0 so it shows first. The
        // click handler relies on that position to tell it apart from real areas.
        Dictionary hotDeparture = new Dictionary();
        hotDeparture.setLabel("不限");
        hotList.add(0, hotDeparture);
        DepartureAdapter hotAdapter = new DepartureAdapter(hotList);
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Dictionary item = hotList.get(position);
                String address = item.getLabel();
                //保存历史
                if (position != 0) {
                    Dictionary dictionary = new Dictionary();
                    dictionary.setLabel(item.getLabel());
                    dictionary.setType("destination");
                    updateHistory(dictionary);
                }
                // Unlike the other pick paths, this one returns the launching Intent with
                // "address" added rather than a new Intent.
                setResult(10000, getIntent().putExtra("address",address));
                finish();
            }
        });
        recyclerview_hot.setAdapter(hotAdapter);

        recyclerview_history.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.white));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerview_history.setLayoutManager(layoutManager);
        historyList = new ArrayList<>();
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("destination",userid));
        historyAdapter = new DepartureHistoryAdapter(historyList);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A history pick only returns its label. It does not call updateHistory, so that
                // entry's updateDate stays as it was.
                setResult(10000, new Intent().putExtra("address", historyList.get(position).getLabel()));
                finish();
            }
        });
        recyclerview_history.setAdapter(historyAdapter);

        destinations = new ArrayList<>();
        searchAdapter = new DictionaryAdapter(destinations);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Dictionary dictionary = destinations.get(position);
                setResult(10000,new Intent().putExtra("address",dictionary.getLabel()));
                // The entry is saved with whatever type and value the dictionary row carries. The
                // reload in updateHistory reads back only the "destination" type.
                updateHistory(dictionary);
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_keyword.setLayoutManager(linearLayoutManager);
        recyclerview_keyword.setAdapter(searchAdapter);
    }

    /**
     * 更新历史地址
     */
    private void updateHistory(Dictionary dictionary) {
        // Copies value, label and type from the dictionary entry and tags the record with the
        // current userid. saveOrUpdateHistory decides whether this adds a row or updates an
        // existing one.
        AddressHistory addressHistory = new AddressHistory();
        addressHistory.setValue(dictionary.getValue());
        addressHistory.setLabel(dictionary.getLabel());
        // Stored as the current epoch time in milliseconds, written as a decimal string.
        addressHistory.setUpdateDate(String.valueOf(new Date().getTime()));
        addressHistory.setType(dictionary.getType());
        addressHistory.setUserid(userid);
        //保存历史
        DictionaryManager.getInstance().saveOrUpdateHistory(addressHistory);
        // Clearing and refilling the same list and then notifying the adapter is how the history
        // grid picks up the saved entry.
        historyList.clear();
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("destination", userid));
        historyAdapter.notifyDataSetChanged();
    }

    private void submit() {
        // Trimming means input of only spaces counts as empty. That case shows a toast, keeps the
        // screen open and returns nothing.
        String search = text_search.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            Toast.makeText(this, "请输入地名", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(10000, new Intent().putExtra("address", search));
        // Free text has no dictionary row behind it, so a new Dictionary carrying just the label
        // and the "destination" type is built for the history save.
        Dictionary dictionary = new Dictionary();
        dictionary.setLabel(search);
        dictionary.setType("destination");
        updateHistory(dictionary);
        finish();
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
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty box, for example after deleting the last character, brings back the hot and
        // history panels. The keyword list is only made INVISIBLE and keeps its old results.
        if (TextUtils.isEmpty(s)) {
            layout_hot.setVisibility(View.VISIBLE);
            layout_history.setVisibility(View.VISIBLE);
            recyclerview_keyword.setVisibility(View.INVISIBLE);
        } else {
            layout_hot.setVisibility(View.INVISIBLE);
            layout_history.setVisibility(View.INVISIBLE);
            recyclerview_keyword.setVisibility(View.VISIBLE);
            destinations.clear();
            // Each edit runs a fresh lookup on the whole current text, not just the changed part.
            // Typing three characters therefore runs three queries.
            destinations.addAll(DictionaryManager.getInstance().getDictionaryBylabel("destination", s.toString()));
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
