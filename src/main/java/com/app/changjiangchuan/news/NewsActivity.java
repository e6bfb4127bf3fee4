/*
 * Shows six news categories as swipeable tabs, each page a NewsFragment that loads its own list
 * for one type id. initTab builds the tab titles and the fragments in matching order, so index i
 * of each list belongs together. It then hands both lists to TabAdapter and links the TabLayout to
 * the ViewPager.
 */
package com.app.changjiangchuan.news;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.shipTrade.TabAdapter;
import com.library.baseUi.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 水运新闻
 *
 */
public class NewsActivity extends BaseBarActivity {
  private TabLayout tablayout;
  private ViewPager viewpager;
  private NewsFragment ssxwFragment;
  private NewsFragment hdggFragment;
  private NewsFragment hsxwFragment;
  private NewsFragment cmxsFragment;
  private NewsFragment czxxFragment;
  private NewsFragment hydtFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_news);
    init();

  }

  private void init() {
    initView();
    initTab();
  }

  private void initView() {
    tablayout = (TabLayout) findViewById(R.id.tablayout);
    viewpager = (ViewPager) findViewById(R.id.viewpager);

    setTitleText("水运新闻");
  }

  /**
   * Tab
   */
  private void initTab() {
    List<String> titles = new ArrayList<>();
    titles.add("实时新闻");
    titles.add("航道公告");
    titles.add("海事新闻");
    titles.add("船民心声");
    titles.add("船闸信息");
    titles.add("行业动态");

    List<BaseFragment> fragments = new ArrayList<>();
    // Type ids "2" to "7" are given in the same order as the titles above. Reordering one list
    // without the other pairs tabs with the wrong content.
    ssxwFragment = createFragment("2");
    fragments.add(ssxwFragment);
    hdggFragment = createFragment("3");
    fragments.add(hdggFragment);
    hsxwFragment = createFragment("4");
    fragments.add(hsxwFragment);
    cmxsFragment = createFragment("5");
    fragments.add(cmxsFragment);
    czxxFragment = createFragment("6");
    fragments.add(czxxFragment);
    hydtFragment = createFragment("7");
    fragments.add(hydtFragment);
    TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), titles, fragments);
    viewpager.setAdapter(adapter);

    // This call must come after setAdapter, because the TabLayout builds its tabs from the pager's
    // adapter here.
    tablayout.setupWithViewPager(viewpager);

  }


  /**
   * Each fragment reads "news_type" from these arguments when its view is created, so the id has
   * to be set before the fragment is shown.
   */
  private NewsFragment createFragment(String news_type) {
    NewsFragment fragment = new NewsFragment();
    Bundle bundle = new Bundle();
    bundle.putString("news_type",news_type);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      // Both the back icon and its surrounding area close the screen.
      case R.id.img_back:
      case R.id.ly_back:
        finish();
        break;
      default:
        break;
    }
  }

  /**
   * 反射获取mTabStrip
   */
  public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
    // Reads the private mTabStrip field of the tab layout's runtime class by reflection. If this
    // fails, for example because the field is absent, the exception is only printed and the tabs
    // stay unchanged.
    Class<?> tabLayout = tabs.getClass();
    try {
      Field tabStrip = tabLayout.getDeclaredField("mTabStrip");

      tabStrip.setAccessible(true);
      LinearLayout llTab = (LinearLayout) tabStrip.get(tabs);
      // The dp values are converted to pixels with the system display metrics; for example, 10dp
      // at density 2.0 gives 20px.
      int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
      int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
      for (int i = 0; i < llTab.getChildCount(); i++) {
        View child = llTab.getChildAt(i);
        child.setPadding(0, 0, 0, 0);
        // A width of 0 with weight 1 gives every tab an equal share of the strip. Padding is
        // removed and the converted margins are applied on both sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = left;
        params.rightMargin = right;
        child.setLayoutParams(params);
        child.invalidate();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
