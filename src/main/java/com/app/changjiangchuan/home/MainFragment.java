/*
 * Builds the home page as one RecyclerView driven by a vlayout DelegateAdapter that stacks five
 * sub-adapters: banner, menu, publish button, goods and ships. The banner, goods and ship adapters
 * share three lists owned by the fragment. onResume calls queryData, which posts "index", clears
 * and refills those same lists in place, sets the publish count and then notifies the adapters.
 * Taps on a row's controls come back through onRowAction, which opens an edit, detail or list
 * screen, or posts rePublish or arctinyDel. A successful delete reloads the whole page through
 * queryData.
 */
package com.app.changjiangchuan.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseDeleteRequest;
import com.app.changjiangchuan.common.ui.WebActivity;
import com.app.changjiangchuan.goods.GoodsActivity;
import com.app.changjiangchuan.goods.GoodsDetailActivity;
import com.app.changjiangchuan.goods.GoodsEditActivity;
import com.app.changjiangchuan.goods.model.GoodsListModel;
import com.app.changjiangchuan.home.model.BannersModel;
import com.app.changjiangchuan.home.model.HomeResponse;
import com.app.changjiangchuan.home.model.MenuItem;
import com.app.changjiangchuan.home.model.Notice;
import com.app.changjiangchuan.map.MapActivity;
import com.app.changjiangchuan.ship.Model.ShipListModel;
import com.app.changjiangchuan.ship.ShipActivity;
import com.app.changjiangchuan.ship.ShipDetailActivity;
import com.app.changjiangchuan.ship.ShipEditActivity;
import com.library.baseUi.BaseFragment;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Home tab: banner, menu, publish button and the user's own goods and ships, all filled from
 * "index", which is loaded again each time the page comes back into view.
 */
public class MainFragment extends BaseFragment {

    /**
     * Kept as a field so onRowAction can find a tapped row's item view and showNotice can post to
     * it and anchor the popup.
     */
    private RecyclerView recyclerView;
    /**
     * These three list objects are handed to the adapters once; queryData clears and refills them
     * rather than assigning new lists.
     */
    private List<BannersModel> banners = new ArrayList<>();
    private List<GoodsListModel> goodsListModels = new ArrayList<>();
    private List<ShipListModel> shipListModels = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    private PublishAdapter publishAdapter;
    private HomeGoodsAdapter goodsAdapter;
    private HomeShipAdapter shipAdapter;
    /**
     * Stays true for the life of this fragment instance once a notice with a title has been shown.
     */
    private boolean noticeShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from an edit, detail or list screen shows the
        // server's current data.
        queryData();
    }

    private void initRecyclerView(View view) {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        // Uses a pool of its own so view types 3 and 5 can each keep up to 10 recycled views.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        recycledViewPool.setMaxRecycledViews(3, 10);
        recycledViewPool.setMaxRecycledViews(5, 10);
        // With true, vlayout uses each sub-adapter's item view types as they are, so equal types
        // from different sub-adapters share the pool above.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);

        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem("船舶定位", MapActivity.class, R.drawable.map_ship));
        items.add(new MenuItem("法律咨询", WebActivity.class, R.drawable.legal));
        items.add(new MenuItem("更多", MoreActivity.class, R.drawable.ship_more));

        bannerAdapter = new BannerAdapter(getActivity(), banners);
        // Starts with one publish button, so it shows before the first "index" reply arrives;
        // queryData then sets the real count.
        publishAdapter = new PublishAdapter(getActivity(), 1);
        goodsAdapter = new HomeGoodsAdapter(getActivity(), goodsListModels);
        // The id argument carries the resource id of the tapped control, which onRowAction matches
        // against R.id values.
        goodsAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position must be the row's index within goodsListModels, not its position in the
                // whole RecyclerView.
                onRowAction(view, goodsListModels.get(position).getAid(), (int) id,
                        GoodsEditActivity.class, GoodsDetailActivity.class, ShipActivity.class);
            }
        });
        shipAdapter = new HomeShipAdapter(getActivity(), shipListModels);
        shipAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same handling as goods rows, but with the ship screens, and find opens the goods
                // list.
                onRowAction(view, shipListModels.get(position).getAid(), (int) id,
                        ShipEditActivity.class, ShipDetailActivity.class, GoodsActivity.class);
            }
        });

        // Sections appear on the page in the order they are added here.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(bannerAdapter);
        adapters.add(new MenuAdapter(getActivity(), items));
        adapters.add(publishAdapter);
        adapters.add(goodsAdapter);
        adapters.add(shipAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * A control of one of the user's own rows; find opens the other side's list (ships for goods,
     * goods for ships).
     */
    private void onRowAction(View view, String aid, int id, Class edit, Class detail, Class find) {
        // Any id not listed below is ignored.
        switch (id) {
            case R.id.layout_edit:
                // Edit and detail screens receive the row's aid under the "aid" extra.
                startActivity(new Intent(getActivity(), edit).putExtra("aid", aid));
                break;
            case R.id.text_see:
                startActivity(new Intent(getActivity(), detail).putExtra("aid", aid));
                break;
            case R.id.text_find:
                // Opens the other side's list with no extras and sends nothing to the server.
                startActivity(find);
                break;
            case R.id.layout_find_hidden:
                // rePublish opens the list only after the server accepts the request.
                rePublish(aid, find);
                break;
            case R.id.text_find_wait:
                // Hides the "older than a week" overlay of this row until it is bound again.
                recyclerView.findContainingItemView(view).findViewById(R.id.layout_edit_hidden).setVisibility(View.INVISIBLE);
                break;
            case R.id.text_del:
            // Both delete controls go through the same confirmation dialog.
            case R.id.text_del_hidden:
                showDeleteDialog(aid);
                break;
        }
    }

    /**
     * Nothing is sent until the user taps the positive button; the null negative listener only
     * closes the dialog.
     */
    private void showDeleteDialog(final String aid) {
        new AlertDialog.Builder(getActivity())
                .setMessage("是否删除发布的信息？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request carries the row's aid as its id.
                        BaseDeleteRequest request = new BaseDeleteRequest();
                        request.setId(aid);
                        bindDisposable(EasyHttp.post("arctinyDel").params(request).execute(new SimpleCallBack<String>() {
                            @Override
                            public void onError(ApiException e) {
                                // On failure the page keeps its current rows and only shows the
                                // server's message.
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(String s) {
                                // Reloads everything from "index" instead of removing the row
                                // locally.
                                queryData();
                            }
                        }));
                    }
                })
                .create().show();
    }

    /**
     * Refreshes the post's time, then opens the find list.
     */
    private void rePublish(String aid, final Class find) {
        // Uses the same id-only payload as delete.
        BaseDeleteRequest request = new BaseDeleteRequest();
        request.setId(aid);
        bindDisposable(EasyHttp.post("rePublish").params(request).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                showToast("重新发布成功");
                // Reached only on success; on error the user stays on the home page.
                startActivity(find);
            }
        }));
    }

    private void queryData() {
        // The "index" request carries no parameters; the reply fills every section at once.
        bindDisposable(EasyHttp.post("index").execute(new SimpleCallBack<HomeResponse>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(HomeResponse response) {
                // All three lists are cleared first, so a section the reply omits or sends as null
                // ends up empty rather than stale.
                banners.clear();
                goodsListModels.clear();
                shipListModels.clear();
                if (response.getBanners() != null) {
                    banners.addAll(response.getBanners());
                }
                if (response.getMyGoods() != null) {
                    goodsListModels.addAll(response.getMyGoods());
                }
                if (response.getMyShips() != null) {
                    shipListModels.addAll(response.getMyShips());
                }
                // The publish button shows while the user has nothing of their own on the page.
                publishAdapter.setCount(goodsListModels.isEmpty() && shipListModels.isEmpty() ? 1 : 0);
                // Each sub-adapter is told its whole data set changed, since its list was replaced
                // wholesale. For example, a reply with 2 goods and 0 ships sets the publish count
                // to 0 and hides the button.
                bannerAdapter.notifyDataSetChanged();
                publishAdapter.notifyDataSetChanged();
                goodsAdapter.notifyDataSetChanged();
                shipAdapter.notifyDataSetChanged();
                // Called on every successful load; the guard in showNotice decides whether
                // anything is shown.
                showNotice(response.getNotice());
            }
        }));
    }

    /**
     * Once per start of the app; posted because the popup needs the window token.
     */
    private void showNotice(final Notice notice) {
        // A missing notice or an empty title leaves noticeShown false, so a later load that
        // carries a title can still show it.
        if (noticeShown || notice == null || TextUtils.isEmpty(notice.getTitle())) {
            return;
        }
        // Set before posting, so a second load that finishes before the runnable runs cannot queue
        // a second popup.
        noticeShown = true;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // With NO_GRAVITY and offset 0,0, the popup is placed at the top-left of the
                // window that holds recyclerView.
                new NoticePopUpWindow(getActivity(), notice.getTitle()).showAtLocation(recyclerView, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }
}
