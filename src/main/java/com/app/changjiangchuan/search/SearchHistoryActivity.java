/*
 * Lets the user build a search filter for ships or cargo and keep up to seven saved filters per
 * user and type. A single working SearchHistoryModel holds the current filter. City pickers, the
 * tonnage and time popups, and taps on saved rows all write into it, and the search button returns
 * it to the caller with result code 10000. Saved rows are greenDAO records that are reloaded in
 * onResume. When none exist for a logged-in user, seven placeholder rows are inserted so that
 * saving can later overwrite one in place.
 */
package com.app.changjiangchuan.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.greendao.SearchHistoryModelDao;
import com.app.changjiangchuan.user.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.baseUi.BasePopupWindow;
import com.library.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryActivity extends BaseBarActivity implements BasePopupWindow.onPopResultOKListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private TextView tv_start, tv_end, tv_tonnage, tv_time, tv_save,tv_search;
    private RecyclerView recyclerView;
    private SearchHistoryAdaper adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the same list object.
     */
    private List<SearchHistoryModel> datas;
    /**
     * Working filter that the pickers edit and the search button returns; saved rows are copied
     * into it field by field rather than assigned to it.
     */
    private SearchHistoryModel searchHistoryModel;
    /**
     * Intent extra; "1" and "2" choose the title and also scope which stored rows are loaded and
     * saved.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
        init();
    }

    private void init() {
        type = getIntent().getStringExtra("type");
        searchHistoryModel = new SearchHistoryModel();
        initView();
        initRecyclerView();

        tv_start.setHint("不限");
        tv_end.setHint("不限");
        tv_tonnage.setHint("不限");
        tv_time.setHint("一周内");

        // Period 1 is the one-week value, matching the tv_time hint; empty tonnage bounds mean no
        // tonnage limit, as onItemClick and the adapter read them.
        searchHistoryModel.setStart("不限");
        searchHistoryModel.setEnd("不限");
        searchHistoryModel.setPeriod(1);
        searchHistoryModel.setLowerUnit("");
        searchHistoryModel.setUpperUnit("");
    }

    private void initView() {
        setTitleText("搜索信息");
        // A missing or unknown type keeps the generic title set just above.
        if ("1".equals(type)) {
            setTitleText("空船搜索信息");
        } else if ("2".equals(type)) {
            setTitleText("货源搜索信息");
        }

        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_tonnage = findViewById(R.id.tv_tonnage);
        tv_time = findViewById(R.id.tv_time);
        tv_save = findViewById(R.id.tv_save);
        tv_search = findViewById(R.id.tv_search);
        TextView tv_clear = findViewById(R.id.tv_clear);
        // Each of these views is routed to onClick, which dispatches on the view id.
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        tv_tonnage.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_clear.setOnClickListener(this);

    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        datas = new ArrayList<>();
        adapter = new SearchHistoryAdaper(datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up rows changed while another screen, such as login, was
        // in front.
        updateData();
    }

    private void updateData() {
        // Clearing first keeps the list from doubling on each resume.
        datas.clear();
        if (App.getInstance().getCurrentUser() != null) {
            String userid = String.valueOf(App.getInstance().getCurrentUser().getMid());
            // Rows are matched on both the current user's mid, as a string, and this screen's
            // type, so ship and cargo filters are kept apart.
            List<SearchHistoryModel> list = DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().queryBuilder()
                    .where(SearchHistoryModelDao.Properties.Userid.eq(userid)
                            , SearchHistoryModelDao.Properties.Type.eq(type))
                    .list();

            datas.addAll(list);
            // First visit for this user: create and store seven empty slots
            if (datas.size() == 0) {
                for (int i = 0; i < 7; i++) {
                    SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
                    searchHistoryModel.setTemp(true);
                    searchHistoryModel.setType(type);
                    searchHistoryModel.setUserid(userid);
                    searchHistoryModel.setCreateTime(DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD_hh_mm_ss));
                    // Inserting stores each placeholder as a row, so the later update in
                    // onResultOK has a row to overwrite.
                    DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().insert(searchHistoryModel);
                    datas.add(searchHistoryModel);
                }
            }
        } else {
            // Without a user the placeholders live only in memory and are never stored; saving
            // sends the user to login instead.
            for (int i = 0; i < 7; i++) {
                SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
                searchHistoryModel.setType(type);
                searchHistoryModel.setTemp(true);
                datas.add(searchHistoryModel);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start:
                Intent startIntent = new Intent(this, SelectCityActivity.class);
                // Request codes 3 and 4 tell onActivityResult whether the picked city is the start
                // or the end.
                startActivityForResult(startIntent, 3);
                break;
            case R.id.tv_end:
                Intent endIntent = new Intent(this, SelectCityActivity.class);
                startActivityForResult(endIntent, 4);
                break;
            case R.id.tv_save:
                saveHistory();
                break;
            case R.id.tv_search:
                Intent resultIntent = new Intent();
                // The working model goes back as a Parcelable extra, under the same result code
                // 10000 that this screen accepts from its own pickers.
                resultIntent.putExtra("model", searchHistoryModel);
                setResult(10000,resultIntent);
                finish();
                break;
            case R.id.tv_tonnage:
                // The popup is given the working model itself; only a display string comes back
                // through onResultOK.
                SelectTonnagePopupWindow tonnagePopupWindow = new SelectTonnagePopupWindow(this, searchHistoryModel);
                tonnagePopupWindow.showAtLocation(tv_tonnage, Gravity.NO_GRAVITY, 0, 0);
                tonnagePopupWindow.setOnPopResultOKListener(this);
                break;
            case R.id.tv_time:
                SelectTimePopupWindow timePopupWindow = new SelectTimePopupWindow(this, searchHistoryModel);
                timePopupWindow.showAtLocation(tv_tonnage, Gravity.NO_GRAVITY, 0, 0);
                timePopupWindow.setOnPopResultOKListener(this);
                break;
            case R.id.tv_clear:
                tv_start.setText("不限");
                tv_end.setText("不限");
                tv_tonnage.setText("不限");
                tv_time.setText("一周内");
                // These are the same model values init sets; the labels are set as text here
                // rather than as hints.
                searchHistoryModel.setStart("不限");
                searchHistoryModel.setEnd("不限");
                searchHistoryModel.setPeriod(1);
                searchHistoryModel.setLowerUnit("");
                searchHistoryModel.setUpperUnit("");
                break;
        }
    }

    private void saveHistory() {
        if (App.getInstance().getCurrentUser() != null) {
            // Only a logged-in user can save, because stored rows are matched on the user id; the
            // popup reports the chosen slot to onResultOK.
            HistoryPopupWindow popupWindow = new HistoryPopupWindow(this, type);
            popupWindow.showAtLocation(tv_save, Gravity.NO_GRAVITY, 0, 0);
            popupWindow.setOnPopResultOKListener(this);
        } else {
            startActivity(this, LoginActivity.class);
        }
    }

    @Override
    public void onResultOK(Object obj, Object data) {
        // Each popup is told apart by its class; an empty result string leaves the current label
        // as it is.
        if (obj instanceof SelectTonnagePopupWindow) {
            String string = String.valueOf(data);
            if (!TextUtils.isEmpty(string)) {
                tv_tonnage.setText(string);
            }
        }
        if (obj instanceof SelectTimePopupWindow) {
            String string = String.valueOf(data);
            if (!TextUtils.isEmpty(string)) {
                tv_time.setText(string);
            }
        }
        if (obj instanceof HistoryPopupWindow) {
            // The chosen slot is overwritten with the working filter and marked as a real entry,
            // then stored with update, so its id and user stay the same and the slot count does
            // not grow.
            SearchHistoryModel searchHistoryModel = (SearchHistoryModel) data;
            searchHistoryModel.setType(type);
            searchHistoryModel.setStart(this.searchHistoryModel.getStart());
            searchHistoryModel.setEnd(this.searchHistoryModel.getEnd());
            searchHistoryModel.setPeriod(this.searchHistoryModel.getPeriod());
            searchHistoryModel.setLowerUnit(this.searchHistoryModel.getLowerUnit());
            searchHistoryModel.setUpperUnit(this.searchHistoryModel.getUpperUnit());
            searchHistoryModel.setNearby(this.searchHistoryModel.getNearby());
            searchHistoryModel.setCreateTime(DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD_hh_mm_ss));
            searchHistoryModel.setTemp(false);
            searchHistoryModel.setCheck(false);
            DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().update(searchHistoryModel);
            // datas is not re-queried here; the list shows the new values now if the slot is an
            // instance held in datas, and otherwise after the next onResume.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results with code 10000 are used; any other result leaves the labels and the model
        // unchanged.
        if (10000 == resultCode) {
            if (3 == requestCode) {
                String address = data.getStringExtra("address");
                String nearby = data.getStringExtra("nearby_address");
                tv_start.setText(address);
                // A picked 不限 city is stored as an empty string in the model while the label still
                // shows 不限.
                if ("不限".equals(address)) {
                    searchHistoryModel.setStart("");
                } else {
                    searchHistoryModel.setStart(address);
                }
                // Only the start pick carries a nearby address; it is kept for the search and
                // copied into saved rows.
                searchHistoryModel.setNearby(nearby);
            } else if (4 == requestCode) {
                String address = data.getStringExtra("address");
                tv_end.setText(address);
                if ("不限".equals(address)) {
                    searchHistoryModel.setEnd("");
                } else {
                    searchHistoryModel.setEnd(address);
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Placeholder rows hold no filter to load, so taps on them do nothing.
        SearchHistoryModel searchHistoryModel = datas.get(position);
        if (!searchHistoryModel.getTemp()) {
            tv_start.setText(searchHistoryModel.getStart());
            tv_end.setText(searchHistoryModel.getEnd());
            // Tonnage is shown only when both bounds are set, e.g. lower 100 and upper 500 give
            // "100-500"; a single bound counts as no limit.
            if (!TextUtils.isEmpty(searchHistoryModel.getLowerUnit()) && !TextUtils.isEmpty(searchHistoryModel.getUpperUnit())) {
                String tonnage = searchHistoryModel.getLowerUnit() + "-" + searchHistoryModel.getUpperUnit();
                tv_tonnage.setText(tonnage);
            } else {
                tv_tonnage.setText("不限");
            }
            // Periods 1, 2 and 3 map to a week, a month and no limit; any other value leaves the
            // time label unchanged.
            switch (searchHistoryModel.getPeriod()) {
                case 1:
                    tv_time.setText("一周内");
                    break;
                case 2:
                    tv_time.setText("一月内");
                    break;
                case 3:
                    tv_time.setText("不限");
                    break;
            }
            // Values are copied rather than the row being assigned to the field, so later edits
            // from the pickers never reach the stored row.
            this.searchHistoryModel.setStart(searchHistoryModel.getStart());
            this.searchHistoryModel.setEnd(searchHistoryModel.getEnd());
            this.searchHistoryModel.setPeriod(searchHistoryModel.getPeriod());
            this.searchHistoryModel.setLowerUnit(searchHistoryModel.getLowerUnit());
            this.searchHistoryModel.setUpperUnit(searchHistoryModel.getUpperUnit());
            this.searchHistoryModel.setNearby(searchHistoryModel.getNearby());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks come from the delete icon, which the adapter registers only while binding
        // saved rows.
        SearchHistoryModel searchHistoryModel = datas.get(position);
        if (!searchHistoryModel.getTemp()) {
            // The slot is stored as a placeholder again. The working filter and its labels are
            // reset to no start, no end and no time limit.
            searchHistoryModel.setTemp(true);
            DaoManager.getInstance().getDaoSession().getSearchHistoryModelDao().update(searchHistoryModel);
            tv_start.setText("不限");
            tv_end.setText("不限");
            tv_tonnage.setText("不限");
            tv_time.setText("不限");
            this.searchHistoryModel.setStart("");
            this.searchHistoryModel.setEnd("");
            this.searchHistoryModel.setPeriod(3);
            this.searchHistoryModel.setLowerUnit("");
            this.searchHistoryModel.setUpperUnit("");
            // Rebinding draws the slot as a placeholder; the other stored fields are left in the
            // row and are overwritten on the next save.
            adapter.notifyDataSetChanged();
        }
    }
}
