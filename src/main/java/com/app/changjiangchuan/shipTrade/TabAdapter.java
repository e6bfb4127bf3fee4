/*
 * Feeds a ViewPager from two parallel lists matched by index: titles supplies each tab's label and
 * the page count, and fragmentList supplies the fragment at that position.
 */
package com.app.changjiangchuan.shipTrade;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.library.baseUi.BaseFragment;

import java.util.List;

/**
 * 功能：ViewPager适配器
 */
public class TabAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragmentList;
    private List<String> titles;

    public TabAdapter(FragmentManager fm,List<String> titles, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The count follows titles, so fragmentList needs at least as many entries or getItem
        // throws an index error.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragmentList.get(position);
    }
}
