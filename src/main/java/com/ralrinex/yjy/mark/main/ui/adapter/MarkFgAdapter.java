/*
 * A fragment pager adapter over a caller-supplied list of fragments; the page count and order are
 * exactly those of the list.
 */
package com.ralrinex.yjy.mark.main.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 阅卷首页的考试、联考两页
 */
public class MarkFgAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MarkFgAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
