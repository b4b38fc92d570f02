/*
 * Pages a ViewPager through a fixed list of fragments that were built in advance. A null list is
 * replaced by an empty one, so the pager shows no pages instead of failing.
 */
package com.ralrinex.yjy.mark.exam.ui.adapter.exam_resultstatic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ResultStatisticAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public ResultStatisticAdapter(FragmentManager fm,List<Fragment> list_fragment) {
		super(fm);
		this.list=list_fragment;
		if(this.list==null){
			this.list=new ArrayList<>();
		}
	}

	@Override
	public Fragment getItem(int position) {
		// The position is used directly as a list index, so it must be below getCount.
		return list.get(position);
	}

	@Override
	public int getCount() {
		int count=0;
		if(list!=null&&list.size()>0){
			count = list.size();	
		}
		return count;
	}
}
