/*
 * Runs a freight search screen: on creation it shows SearchPopupWindow to pick a goods or ship
 * search, and that choice (onResultOK) swaps the RecyclerView adapter and opens
 * SearchHistoryActivity for filters. The filters come back through onActivityResult and are copied
 * into one shared GoodsOrShipListRequest and four labels. Page 1 is then fetched from goods/list
 * or ship/list. Later pages load through the adapter's load-more callback, and the sort RadioGroup
 * reruns the search from page 1. Unhiding the fragment clears the filters and shows the popup
 * again; while action is 0 the search bar and sort buttons only reopen the popup.
 */
package com.app.changjiangchuan.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.ui.BaseBarFragment;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.goods.GoodsAdapter;
import com.app.changjiangchuan.goods.GoodsDetailActivity;
import com.app.changjiangchuan.goods.model.GoodsListModel;
import com.app.changjiangchuan.goods.model.GoodsListResponse;
import com.app.changjiangchuan.goods.model.GoodsOrShipListRequest;
import com.app.changjiangchuan.search.SearchHistoryActivity;
import com.app.changjiangchuan.search.SearchHistoryModel;
import com.app.changjiangchuan.ship.Model.ShipListModel;
import com.app.changjiangchuan.ship.Model.ShipListResponse;
import com.app.changjiangchuan.ship.ShipAdapter;
import com.app.changjiangchuan.ship.ShipDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.baseUi.BasePopupWindow;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseBarFragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
        PopupWindow.OnDismissListener, BasePopupWindow.onPopResultOKListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Values that SearchPopupWindow passes back and that are stored in action; 0 means no type has
     * been chosen yet.
     */
    public static final int ACTION_SEARCH_GOODS = 1;
    public static final int ACTION_SEARCH_SHIP = 2;

    private LinearLayout ly_search;
    private RecyclerView recyclerview;
    private TextView text_qsg;
    private TextView text_mdg;
    private TextView text_dw;
    private TextView text_rq;

    /**
     * Current search type: 0 before a choice, otherwise ACTION_SEARCH_GOODS or ACTION_SEARCH_SHIP;
     * it decides the adapter, the endpoint and which list item clicks read.
     */
    private int action;
    private String userid;
    private List<GoodsListModel> goodsDatas;
    private GoodsAdapter goodsAdapter;
    private List<ShipListModel> shipDatas;
    private ShipAdapter shipAdapter;
    /**
     * One request object serves both endpoints; filters, sort type, period and page index stay on
     * it between searches.
     */
    private GoodsOrShipListRequest request;
    /**
     * Last page asked for; set to 1 on each fresh search and pre-incremented for load-more.
     */
    private int page;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Runs from onCreate, before the view exists, so request and the lists are ready before any
     * callback; userid stays empty when getCurrentUser returns null.
     */
    private void init() {
        request = new GoodsOrShipListRequest();
        // Period 1 is the default, matching the "7天内" label set in initView and in
        // onActivityResult's period switch.
        request.setPeriod(1);
        goodsDatas = new ArrayList<>();
        shipDatas = new ArrayList<>();
        userid = "";
        if (App.getInstance().getCurrentUser() != null) {
            userid = String.valueOf(App.getInstance().getCurrentUser().getMid());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        // The type popup is shown each time the view is created, so a type is asked for before any
        // search.
        showSearchPopupWindow();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        text_qsg = view.findViewById(R.id.text_qsg);
        text_mdg = view.findViewById(R.id.text_mdg);
        text_dw = view.findViewById(R.id.text_dw);
        text_rq = view.findViewById(R.id.text_rq);
        ly_search = view.findViewById(R.id.ly_search);
        recyclerview = view.findViewById(R.id.recyclerview);
        setTitleText("搜索货盘");
        text_rq.setText("7天内");
        ly_search.setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The transparent colour means the 5 dp divider shows only as spacing between rows.
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dp2px(mActivity, 5));
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);    //防止边缘的锯齿
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0)); //DashPathEffect是使用虚线(一横一空)的方式来绘制直线.参数:intervals(使用的小线或标记的数组),phase(偏移量)
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).paint(paint).build());
        recyclerview.setLayoutManager(layoutManager);
        // These lists replace those made in init; they must stay the same objects the adapters
        // hold, because queries addAll into them and fresh searches clear() them rather than
        // reassign.
        goodsDatas = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(goodsDatas);
        // Both adapters share this RecyclerView and this fragment's callbacks; only the one
        // attached by onResultOK is active, so load-more and item clicks come from it.
        goodsAdapter.setOnLoadMoreListener(this, recyclerview);
        goodsAdapter.setOnItemClickListener(this);
        shipDatas = new ArrayList<>();
        shipAdapter = new ShipAdapter(shipDatas);
        shipAdapter.setOnLoadMoreListener(this, recyclerview);
        shipAdapter.setOnItemClickListener(this);
    }

    private void showSearchPopupWindow() {
        // Skipped when the host activity is destroyed or finishing, since no window can be shown
        // for it then.
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            final SearchPopupWindow popupWindow = new SearchPopupWindow(mActivity);
            popupWindow.setOnPopResultOKListener(this);
            // Showing is posted to the view's queue so it runs after the fragment view is
            // attached, which showAtLocation needs for its window token.
            view.post(new Runnable() {
                @Override
                public void run() {
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ly_search:
                startActivity();
                break;
        }
    }

    private void startActivity() {
        // With no type chosen, the popup is shown again instead of the filter screen.
        if (action == 0) {
            showSearchPopupWindow();
        } else {
            Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
            // The history screen gets type "2" for goods and "1" for ship, the reverse of the
            // action constants.
            if (action == ACTION_SEARCH_GOODS) {
                intent.putExtra("type", "2");
            } else if (action == ACTION_SEARCH_SHIP) {
                intent.putExtra("type", "1");
            }
            // Started through the host activity with request code 13, which onActivityResult below
            // matches together with result code 10000.
            getActivity().startActivityForResult(intent, 13);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the list of the current action, which is the data of the adapter
        // attached for that action.
        if (action == ACTION_SEARCH_GOODS) {
            GoodsListModel data = goodsDatas.get(position);
            Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
            intent.putExtra("aid", data.getAid());
            startActivity(intent);
        } else if (action == ACTION_SEARCH_SHIP) {
            ShipListModel data = shipDatas.get(position);
            Intent intent = new Intent(mActivity, ShipDetailActivity.class);
            intent.putExtra("aid", data.getAid());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment: after page 1 this asks for page 2 and stores it in page before the
        // response; onError rolls it back if that page fails.
        search(++page);
    }

    @Override
    public void onResultOK(Object action, Object result) {
        // Only results from SearchPopupWindow are handled; its result is the boxed action
        // constant.
        if (action instanceof SearchPopupWindow) {
            if (result != null) {
                request.setSortType("1");
                // The listener is removed while the sort is reset to recommended, so the check
                // doesn't fire onCheckedChanged and start a search before filters are chosen; sort
                // type "1" matches that button.
                radiogroup_sort.setOnCheckedChangeListener(null);
                radiogroup_sort.check(R.id.radiogroup_sort_recommend);
                radiogroup_sort.setOnCheckedChangeListener(this);
                // String.valueOf then parseInt turns the Integer 1 or 2 into action; a non-numeric
                // result would throw NumberFormatException.
                this.action = Integer.parseInt(String.valueOf(result));
                if (this.action == ACTION_SEARCH_GOODS) {
                    recyclerview.setAdapter(goodsAdapter);
                    setTitleText("搜索货源");
                    // While a type is active, the plain title is hidden and the sort buttons take
                    // its place; onHiddenChanged reverses this.
                    text_bar_title.setVisibility(View.GONE);
                    radiogroup_sort.setVisibility(View.VISIBLE);
                    radiogroup_sort_recommend.setText("货源推荐度排序");
                } else if (this.action == ACTION_SEARCH_SHIP) {
                    recyclerview.setAdapter(shipAdapter);
                    setTitleText("搜索船源");
                    text_bar_title.setVisibility(View.GONE);
                    radiogroup_sort.setVisibility(View.VISIBLE);
                    radiogroup_sort_recommend.setText("船源推荐度排序");
                }
                // Goes straight on to the filter screen for the chosen type.
                startActivity();
            }
        }
    }

    /**
     * Sends the page to the endpoint for action; with no type chosen it resets the screen through
     * onHiddenChanged(false), which also reopens the popup.
     */
    private void search(int page) {
        if (this.action == ACTION_SEARCH_GOODS) {
            queryGoodsData(page);
        } else if (action == ACTION_SEARCH_SHIP) {
            queryShipData(page);
        } else {
            onHiddenChanged(false);
        }
    }

    /**
     * Fetches one page of goods into goodsDatas; _index is written to the shared request as the
     * page index before the call.
     */
    private void queryGoodsData(int _index) {
        request.set_index(_index);
        bindDisposable(EasyHttp.post("goods/list").params(request)
                .execute(new CallBack<GoodsListResponse>() {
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
                        toLogin(e.getCode());
                        // A later page that failed is asked for again on the footer's retry.
                        if (_index > 1) {
                            // Example: page 3 fails, page becomes 2, and the next load-more calls
                            // search(3) again. A failed page 1 changes neither page nor the
                            // footer.
                            page = _index - 1;
                            goodsAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(GoodsListResponse response) {
                        // Records are appended, so a fresh search must clear goodsDatas first, as
                        // onActivityResult and onCheckedChanged do; a null record list leaves the
                        // footer state unchanged.
                        if (response.getRecords() != null) {
                            goodsDatas.addAll(response.getRecords());
                            goodsAdapter.notifyDataSetChanged();
                            recyclerview.setVisibility(View.VISIBLE);
                            // A short page ends paging: with getSize() 10 and 7 records,
                            // loadMoreEnd stops further requests, while exactly 10 records keeps
                            // load-more on.
                            if (response.getRecords().size() < response.getSize()) {
                                goodsAdapter.loadMoreEnd();
                            } else {
                                goodsAdapter.loadMoreComplete();
                            }
                        }
                    }
                }));
    }

    /**
     * Same flow as queryGoodsData against ship/list, filling shipDatas and driving shipAdapter's
     * footer.
     */
    private void queryShipData(int _index) {
        request.set_index(_index);
        bindDisposable(EasyHttp.post("ship/list").params(request)
                .execute(new CallBack<ShipListResponse>() {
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
                        toLogin(e.getCode());
                        // A later page that failed is asked for again on the footer's retry.
                        if (_index > 1) {
                            page = _index - 1;
                            shipAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(ShipListResponse response) {
                        if (response.getRecords() != null) {
                            shipDatas.addAll(response.getRecords());
                            shipAdapter.notifyDataSetChanged();
                            recyclerview.setVisibility(View.VISIBLE);
                            if (response.getRecords().size() < response.getSize()) {
                                shipAdapter.loadMoreEnd();
                            } else {
                                shipAdapter.loadMoreComplete();
                            }
                        }
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the filter result, request code 13 with result code 10000; data must carry
        // a SearchHistoryModel under "model".
        if (10000 == resultCode && 13 == requestCode) {
            SearchHistoryModel history = data.getParcelableExtra("model");
            String start = history.getStart();
            text_qsg.setText(start);
            // "不限" (no limit) is sent as an empty string so the port filter is dropped; any other
            // value is sent as the port name.
            if ("不限".equals(start)) {
                request.setFrom("");
            } else {
                request.setFrom(start);
            }
            String end = history.getEnd();
            text_mdg.setText(end);
            if ("不限".equals(end)) {
                request.setTo("");
            } else {
                request.setTo(end);
            }
            request.setPeriod(history.getPeriod());
            request.setLowerUnit(history.getLowerUnit());
            request.setUpperUnit(history.getUpperUnit());
            // The tonnage label shows a range only when both bounds are present, e.g. 100 and 500
            // give "100~500吨"; if either is missing it shows "不限", though both raw values are
            // still sent.
            if (TextUtils.isEmpty(history.getLowerUnit()) || TextUtils.isEmpty(history.getUpperUnit())) {
                text_dw.setText("不限");
            } else {
                text_dw.setText(history.getLowerUnit() + "~" + history.getUpperUnit() + "吨");
            }
            // Periods 1, 2 and 3 give the 7-day, 1-month and no-limit labels; any other value
            // leaves the label unchanged but is still sent.
            switch (history.getPeriod()) {
                case 1:
                    text_rq.setText("7天内");
                    break;
                case 2:
                    text_rq.setText("1月内");
                    break;
                case 3:
                    text_rq.setText("不限");
                    break;
            }
            // Starts a fresh search: page 1, both lists emptied and both adapters refreshed so
            // neither keeps rows from an earlier type.
            startWaitingDialog();
            page = 1;
            goodsDatas.clear();
            shipDatas.clear();
            shipAdapter.notifyDataSetChanged();    // 刷新适配器
            goodsAdapter.notifyDataSetChanged();
            search(page);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On becoming visible, restores the initial labels, clears the request filters and reopens
        // the type popup; action is not reset here, but a pick in the popup overwrites it and sets
        // the sort type back to "1".
        if (!hidden) {
            recyclerview.setVisibility(View.INVISIBLE);
            text_bar_title.setVisibility(View.VISIBLE);
            radiogroup_sort.setVisibility(View.GONE);
            setTitleText("搜索货盘");
            text_qsg.setText("装货港");
            text_mdg.setText("卸货港");
            text_dw.setText("不限");
            text_rq.setText("7天内");
            request.setFrom("");
            request.setTo("");
            request.setLowerUnit("");
            request.setUpperUnit("");
            request.setTitle("");
            request.setPeriod(1);
            // Index 0 here; each query sets its own index before sending, starting at 1.
            request.set_index(0);
            showSearchPopupWindow();
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public int getContentViewID() {
        return R.layout.fragment_search;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Sort changes before a type is picked only reopen the popup; afterwards the checked id
        // picks sort type "1" (recommended) or "2" (publish time), and the search restarts from
        // page 1.
        if (action == 0) {
            showSearchPopupWindow();
        } else {
            switch (checkedId) {
                case R.id.radiogroup_sort_recommend:    // 推荐排序
                    request.setSortType("1");
                    break;
                case R.id.radiogroup_sort_time:         // 发布时间排序
                    request.setSortType("2");
                    break;
            }
            startWaitingDialog();
            page = 1;
            goodsDatas.clear();
            shipDatas.clear();
            shipAdapter.notifyDataSetChanged();    // 刷新适配器
            goodsAdapter.notifyDataSetChanged();
            search(page);
        }
    }
}
