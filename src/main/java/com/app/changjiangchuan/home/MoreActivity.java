/*
 * Presents a fixed menu of twenty feature entries in a four-column grid and opens the matching
 * screen when one is tapped. initView fills the items list, hands that same list to MoreAdapter
 * and registers this activity as the item click listener. onItemClick then reads the tapped entry
 * back from items by position. It builds an Intent for the entry's activity class and adds url,
 * news_type and title extras from whichever string values the entry carries.
 */
package com.app.changjiangchuan.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.WebActivity;
import com.app.changjiangchuan.contract.ContractActivity;
import com.app.changjiangchuan.goods.GoodsActivity;
import com.app.changjiangchuan.home.model.MenuItem;
import com.app.changjiangchuan.home.model.MoreAdapter;
import com.app.changjiangchuan.ingredient.IngredientActivity;
import com.app.changjiangchuan.map.FindShipActivity;
import com.app.changjiangchuan.news.ItemNewsActivity;
import com.app.changjiangchuan.news.NewsActivity;
import com.app.changjiangchuan.port.PortActivity;
import com.app.changjiangchuan.ship.ShipActivity;
import com.app.changjiangchuan.shipTrade.ShipTradeActivity;
import com.app.changjiangchuan.shippingLine.ShippingLineActivity;
import com.app.changjiangchuan.weather.WeatherActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseBarActivity implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerview;
    /**
     * Shared by the adapter and onItemClick, so the order of entries fixes both which grid cell
     * shows an entry and which screen a tap on that cell opens.
     */
    private List<MenuItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        // Entries differ only in their extra string arguments; onItemClick attaches url or
        // news_type extras only for entries whose getUrl or getType is non-empty.
        items = new ArrayList<>();
        items.add(new MenuItem("货源信息", GoodsActivity.class, R.drawable.goods));
        items.add(new MenuItem("船源信息", ShipActivity.class, R.drawable.ship_more));
        items.add(new MenuItem("船舶交易", ShipTradeActivity.class, R.drawable.ship_trade));
        items.add(new MenuItem("快速找船", FindShipActivity.class, R.drawable.real_news));
        items.add(new MenuItem("航运专线", ShippingLineActivity.class, R.drawable.shipping_line));
        items.add(new MenuItem("水运新闻", NewsActivity.class, R.drawable.news));
        items.add(new MenuItem("水情信息", WebActivity.class, R.drawable.hydrological_information, "http://www.shipping-portal.example/shuiwen.php"));
        items.add(new MenuItem("物资商贸", IngredientActivity.class, R.drawable.ingredient));
        items.add(new MenuItem("港口码头", PortActivity.class, R.drawable.port));
        items.add(new MenuItem("潮汐表", WebActivity.class, R.drawable.tide, "http://www.shipping-portal.example/chaoxi/"));
        items.add(new MenuItem("实时新闻", NewsActivity.class, R.drawable.real_news));
        // The five entries that all open ItemNewsActivity are told apart only by the string "3" to
        // "7", so each must keep a distinct value.
        items.add(new MenuItem("航道公告", ItemNewsActivity.class, R.drawable.channel_announcement,"3",""));
        items.add(new MenuItem("海事新闻", ItemNewsActivity.class, R.drawable.maritime_news,"4",""));
        items.add(new MenuItem("船民心声", ItemNewsActivity.class, R.drawable.boater_voice,"5",""));
        items.add(new MenuItem("船闸信息", ItemNewsActivity.class, R.drawable.navigation_lock,"6",""));
        items.add(new MenuItem("行业动态", ItemNewsActivity.class, R.drawable.industry_news,"7",""));
        items.add(new MenuItem("法律普及", WebActivity.class, R.drawable.legal, "http://www.shipping-portal.example/falv.html"));
        items.add(new MenuItem("苏北船闸", WebActivity.class, R.drawable.navigation_lock, "http://www.shipping-portal.example/service_hall/index.php"));
        items.add(new MenuItem("合同管理", ContractActivity.class, R.drawable.real_news));
        items.add(new MenuItem("长江天气", WeatherActivity.class, R.drawable.maritime_news));
        MoreAdapter adapter = new MoreAdapter(items);
        adapter.setOnItemClickListener(this);
        // Four columns over twenty entries gives five full rows.
        GridLayoutManager rLayoutManager = new GridLayoutManager(this, 4);//创建布局管理
        recyclerview.setLayoutManager(rLayoutManager);//设置布局管理器到RecyclerView中
        recyclerview.setAdapter(adapter);
        setTitleText("更多");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position is used directly as an index into items, which holds only while the
        // adapter shows exactly this list with nothing before it.
        MenuItem menuItem = items.get(position);
        Class activity = menuItem.getActivity();
        // An entry with no activity class makes the tap do nothing.
        if (activity != null) {
            Intent intent = new Intent(this, activity);
            // The two checks are independent: an entry with both values sends url, news_type and
            // title, and title gets the same name either way. For example, the entry carrying "3"
            // and no url sends news_type "3" and its name as title.
            if (!TextUtils.isEmpty(menuItem.getUrl())) {
                intent.putExtra("url", menuItem.getUrl());
                intent.putExtra("title", menuItem.getName());
            }
            if (!TextUtils.isEmpty(menuItem.getType()) ) {
                intent.putExtra("news_type", menuItem.getType());
                intent.putExtra("title", menuItem.getName());
            }
            startActivity(intent);
        }

    }
}
