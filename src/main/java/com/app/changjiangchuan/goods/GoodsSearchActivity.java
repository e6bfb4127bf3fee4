/*
 * Lets the user pick or type a cargo name and returns it to the caller under the extra "hwmc" with
 * result code 10000. While the search box is empty, it shows the user's saved "goods" history in a
 * three-column grid. Typing swaps in a list of dictionary entries whose labels match the text.
 * Choosing a match or confirming typed text records it in history before finishing, while choosing
 * a history entry returns it without changing history. History is saved and queried under the
 * current user's id, or under an empty id when no user is signed in.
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
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：货物搜索
 */

public class GoodsSearchActivity extends BaseBarActivity implements TextWatcher {
    private EditText text_search;
    private TextView text_ok;
    private ConstraintLayout layout_history;
    private ConstraintLayout layout_hot;

    private RecyclerView recyclerview_history;
    private RecyclerView recyclerview_hot;
    private RecyclerView recyclerview_keyword;

    private DepartureHistoryAdapter historyAdapter;
    private DictionaryAdapter searchAdapter;

    /**
     * Stays "" when no user is signed in; history is saved and queried under this value.
     */
    private String userid;

    /**
     * historyList and goods are the same list objects given to the two adapters. They are
     * therefore refilled in place with clear and addAll and the adapter is then notified;
     * assigning new lists would leave the adapters showing the old ones.
     */
    private List<AddressHistory> historyList;
    private List<Dictionary> goods;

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
        text_search = (EditText) findViewById(R.id.text_search);
        text_ok = (TextView) findViewById(R.id.text_ok);
        layout_hot = (ConstraintLayout) findViewById(R.id.layout_hot);
        layout_history = (ConstraintLayout) findViewById(R.id.layout_history);
        recyclerview_hot = (RecyclerView) findViewById(R.id.recyclerview_hot);
        recyclerview_history = (RecyclerView) findViewById(R.id.recyclerView_history);
        recyclerview_keyword = (RecyclerView) findViewById(R.id.recyclerview_keyword);
        // 不显示热门搜索
        layout_hot.setVisibility(View.GONE);
        text_ok.setOnClickListener(this);
        text_search.addTextChangedListener(this);
        text_search.setHint("请输入货物名称");
        setTitleText("货物名称搜索");
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerview_history.addItemDecoration(new DividerGridItemDecoration(this,
                DensityUtils.dp2px(this, 5), R.color.white));
        // Three columns for history items, with a 5dp white divider between cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerview_history.setLayoutManager(layoutManager);
        historyList = new ArrayList<>();
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("goods", userid));
        historyAdapter = new DepartureHistoryAdapter(historyList);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns the stored label as it is and leaves history unchanged.
                setResult(10000, new Intent().putExtra("hwmc", historyList.get(position).getLabel()));
                finish();
            }
        });
        recyclerview_history.setAdapter(historyAdapter);

        goods = new ArrayList<>();
        // The keyword list starts out holding the hot-area entries; onTextChanged replaces them
        // with label matches once text is typed.
        goods.addAll(DictionaryManager.getInstance().getHotArea());
        searchAdapter = new DictionaryAdapter(goods);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Dictionary dic = goods.get(position);
                setResult(10000, new Intent().putExtra("hwmc", dic.getLabel()));
                // The result is set before history is updated, and both happen before the screen
                // closes.
                updateHistory(dic);
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_keyword.setLayoutManager(linearLayoutManager);
        recyclerview_keyword.setAdapter(searchAdapter);
    }

    /**
     * 更新搜索历史
     */
    private void updateHistory(Dictionary dic) {
        AddressHistory history = new AddressHistory();
        history.setValue(dic.getValue());
        history.setLabel(dic.getLabel());
        // The row keeps the entry's own type, and only rows of type "goods" come back in this
        // screen's history query.
        history.setType(dic.getType());
        Date date = new Date();
        history.setUpdateDate(String.valueOf((date.getTime())));
        history.setUserid(userid);
        DictionaryManager.getInstance().saveOrUpdateHistory(history);
        historyList.clear();
        historyList.addAll(DictionaryManager.getInstance().queryHistoryByType("goods", userid));
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text brings back the history section; INVISIBLE keeps the hidden view's space in
        // the layout.
        if (TextUtils.isEmpty(s)) {
            layout_history.setVisibility(View.VISIBLE);
            recyclerview_keyword.setVisibility(View.INVISIBLE);
        } else {
            layout_history.setVisibility(View.INVISIBLE);
            recyclerview_keyword.setVisibility(View.VISIBLE);
            goods.clear();
            // Each change reruns the label lookup over "goods" entries with the full current text.
            goods.addAll(DictionaryManager.getInstance().getDictionaryBylabel("goods", s.toString()));
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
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

    /**
     * 提交
     */
    private void submit() {
        // Typed text is returned even if no dictionary entry matches it.
        String keyword = text_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入货物名称", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(10000, new Intent().putExtra("hwmc", keyword));
        // The entry built from typed text gets a label and the "goods" type but no value is set,
        // so its history row carries none either.
        Dictionary dictionary = new Dictionary();
        dictionary.setLabel(keyword);
        dictionary.setType("goods");
        updateHistory(dictionary);
        finish();
    }
}
