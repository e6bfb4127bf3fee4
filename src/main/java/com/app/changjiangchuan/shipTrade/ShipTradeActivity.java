/*
 * Hosts four trade list tabs, each an instance of ShipTradeFragment told its category by a
 * cbjy_type argument. Tab titles and fragments are built as two lists in matching order and handed
 * to TabAdapter together. The bar's publish button opens the trade publish screen. Every activity
 * result is passed on to each fragment that is currently added, and the fragments decide what to
 * do with it.
 */
package com.app.changjiangchuan.shipTrade;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.library.baseUi.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ShipTradeActivity extends BaseBarActivity implements View.OnClickListener {
    private TabLayout tablayout;
    private ViewPager viewpager;
    private ShipTradeFragment csFragment;
    private ShipTradeFragment qgFragment;
    private ShipTradeFragment czFragment;
    private ShipTradeFragment qzFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_trade);
        init();
    }

    private void init() {
        initView();
        initTab();
    }

    private void initView() {
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        setTitleText("船舶交易");
        setBarRightText("发布");
    }

    /**
     * Titles and arguments line up by position: 出售 with 9, 求购 with 10, 出租 with 11 and 求租 with 12,
     * matching the labels ShipTradeAdapter prints for the same values.
     */
    private void initTab() {
        List<String> textList = new ArrayList<>();
        textList.add("出售");
        textList.add("求购");
        textList.add("出租");
        textList.add("求租");
        List<BaseFragment> fragmentList = new ArrayList<>();
        csFragment = new ShipTradeFragment();
        Bundle cs = new Bundle();
        cs.putString("cbjy_type", "9");
        csFragment.setArguments(cs);
        fragmentList.add(csFragment);
        qgFragment = new ShipTradeFragment();
        Bundle qg = new Bundle();
        qg.putString("cbjy_type", "10");
        qgFragment.setArguments(qg);
        fragmentList.add(qgFragment);
        czFragment = new ShipTradeFragment();
        Bundle cz = new Bundle();
        cz.putString("cbjy_type", "11");
        czFragment.setArguments(cz);
        fragmentList.add(czFragment);
        qzFragment = new ShipTradeFragment();
        Bundle qz = new Bundle();
        qz.putString("cbjy_type", "12");
        qzFragment.setArguments(qz);
        fragmentList.add(qzFragment);
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), textList, fragmentList);
        viewpager.setAdapter(adapter);
        // setupWithViewPager builds its tabs from the pager's adapter, so it runs after
        // setAdapter.
        tablayout.setupWithViewPager(viewpager);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.bar_right) {
            Intent intent = new Intent(this, ShipTradePublishActivity.class);
            startActivityForResult(intent, 9);
        } else if (id == R.id.img_back || id == R.id.ly_back) {
            finish();
        }
    }

    /**
     * Reaches TabLayout's private mTabStrip field by reflection and gives every tab an equal
     * weight-1 width with the given left and right margins. The dip values are converted with the
     * system display metrics and truncated to int, e.g. 7 dip at density 1.5 gives 10 px. If the
     * field is missing or holds something other than a LinearLayout, the exception is printed and
     * the tabs keep their layout.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabs);
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip,
                    Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip,
                    Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A startActivityForResult call made on the activity delivers its result here rather than
        // to the fragments, so each fragment gets a copy; the isAdded check skips any not
        // attached.
        super.onActivityResult(requestCode, resultCode, data);
        if (csFragment != null && csFragment.isAdded()) {
            csFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (qgFragment != null && qgFragment.isAdded()) {
            qgFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (czFragment != null && czFragment.isAdded()) {
            czFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (qzFragment != null && qzFragment.isAdded()) {
            qzFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
