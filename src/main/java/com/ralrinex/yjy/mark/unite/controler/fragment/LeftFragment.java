/*
 * Builds the left-side menu panel. On first creation it fills a list of seven group labels,
 * inflates the menu layout, binds the labels to the group list through a plain ArrayAdapter, and
 * registers itself as click handler for the group-name button. The inflated view is cached in
 * leftView, so later onCreateView calls reuse it instead of rebuilding, and pressing the
 * group-name button makes the group frame visible.
 */
package com.ralrinex.yjy.mark.unite.controler.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseFragment;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.mark.unite.model.PyUniteInfoBean;
import com.ralrinex.yjy.mark.unite.ui.adapter.PyUniteAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeftFragment extends BaseFragment implements View.OnClickListener{
	
	private FrameLayout pyunite_left_fl_group;
	private ListView pyunite_left_lv;
	private List<PyUniteInfoBean.GroupItem.PartItem.SubTopicItem> list;
	private ListView pyunite_left_lv_group;
	private PyUniteAdapter adapter;
	private List<String> list_groupName;
	private ListAdapter listadapter;
	private View leftView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// leftView doubles as the built-once flag, and the order matters: initAdapter needs both
		// the labels from initData and the list views found by initView.
		if(leftView==null){
			initData();
			initView(inflater, container);
			initAdapter();
			initListener();
		}
		return leftView;
	}
	private void initAdapter() {
		listadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list_groupName);
		pyunite_left_lv.setAdapter(adapter);
		pyunite_left_lv_group.setAdapter(listadapter);
	}
	private void initListener() {
		UI.setOnClickListener(getActivity(), 
				R.id.pyunite_left_btn_groupName,this);
	}

	private void initData() {
		list = new ArrayList<PyUniteInfoBean.GroupItem.PartItem.SubTopicItem>();
		list_groupName=new ArrayList<String>();
		// The loop runs for i = 1 to 7, giving seven labels, the first numbered 1 and the last 7.
		for(int i=1;i<8;i++){
			list_groupName.add("第"+i+"组");
		}
	}
	private void initView(LayoutInflater inflater, ViewGroup container) {

		leftView = inflater.inflate(R.layout.activity_pyunite_leftmenu, container,
					false);
		pyunite_left_lv = (ListView) leftView.findViewById(R.id.pyunite_left_lv);
		pyunite_left_lv_group = (ListView) leftView.findViewById(R.id.pyunite_left_lv_group);
		pyunite_left_fl_group = (FrameLayout) leftView.findViewById(R.id.pyunite_left_fl_group);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// This only reveals the group frame; nothing in this class hides it again.
			case R.id.pyunite_left_btn_groupName:
				pyunite_left_fl_group.setVisibility(View.VISIBLE);
				break;
		}
		
	}

}
