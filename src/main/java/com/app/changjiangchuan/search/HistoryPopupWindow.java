/*
 * Shows a centered popup that lists the current user's SearchHistoryModel rows of one type, loaded
 * from greenDAO once in the constructor. When none exist, seven temp placeholder rows are inserted
 * into the database and shown. Tapping a row checks only that row and remembers it. tv_ok hands
 * the remembered row to onPopResultOKListener and closes; tv_cancel just closes.
 */
package com.app.changjiangchuan.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.greendao.SearchHistoryModelDao;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.baseUi.BasePopupWindow;
import com.library.utils.DateTimeUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HistoryPopupWindow extends BasePopupWindow implements BaseQuickAdapter.OnItemClickListener {

    private TextView tv_cancel;
    private TextView tv_ok;
    private RecyclerView recyclerView;
    private HistoryAdapter adapter;

    private List<SearchHistoryModel> datas;
    private SearchHistoryModel searchHistoryModel;

    private String type;

    public HistoryPopupWindow(Context context, String type) {
        super(context, R.layout.pop_history, Gravity.CENTER);
        // type must be set before initRecyclerView, which uses it both in the query and on the
        // placeholders.
        this.type = type;
        initView();
        initRecyclerView();
    }

    private void initView() {
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext).size(1).color(mContext.getResources().getColor(R.color.color_8C9FAF)).build());
        datas = new ArrayList<>();

        // Without a logged-in user, nothing is queried or inserted and the adapter gets an empty
        // list.
        if (App.getInstance().getCurrentUser() != null) {

            String userId = String.valueOf(App.getInstance().getCurrentUser().getMid());
            QueryBuilder<SearchHistoryModel> builder = DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().queryBuilder();
            WhereCondition condition = SearchHistoryModelDao.Properties.Userid.eq(userId);
            WhereCondition typeCondition = SearchHistoryModelDao.Properties.Type.eq(type);
            // Passing both conditions to where makes a row match only when user id and type both
            // match.
            List<SearchHistoryModel> result = builder.where(condition, typeCondition).list();
            datas.addAll(result);
            // No history yet: fill with seven placeholder entries
            if (datas.size() == 0) {
                // The placeholders are stored in the database, so the next opening finds them and
                // adds none. Each is stamped with the current time as text.
                for (int i = 0; i < 7; i++) {
                    // This local variable shadows the field, so building placeholders leaves the
                    // selection null.
                    SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
                    searchHistoryModel.setTemp(true);
                    searchHistoryModel.setType(type);
                    searchHistoryModel.setUserid(userId);
                    searchHistoryModel.setCreateTime(DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD_hh_mm_ss));
                    DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().insert(searchHistoryModel);
                    datas.add(searchHistoryModel);
                }
            }

        }

        // The adapter shows datas itself, so flags changed in onItemClick appear after a refresh.
        adapter = new HistoryAdapter(datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                submit();
                break;
        }
    }

    private void submit() {
        // With no row tapped yet, OK is ignored and the popup stays open.
        if (searchHistoryModel == null) {
            return;
        }

        // Without a listener, OK neither reports nor dismisses. Placeholder rows can be confirmed
        // like any other row.
        if (onPopResultOKListener != null) {
            onPopResultOKListener.onResultOK(this, searchHistoryModel);
            dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clearing every flag first keeps at most one row checked. The flags change only in
        // memory, since no database update is issued here.
        for (SearchHistoryModel searchHistoryModel : datas) {
            searchHistoryModel.setCheck(false);
        }

        searchHistoryModel = datas.get(position);
        searchHistoryModel.setCheck(true);

        // A full refresh is needed because the row losing its mark may be anywhere in the list.
        adapter.notifyDataSetChanged();
    }
}
