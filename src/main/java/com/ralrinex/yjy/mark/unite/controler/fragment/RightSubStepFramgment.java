/*
 * Shows the sub-step settings panel on the right. It inflates its layout once and returns that
 * cached view on each later onCreateView call, and it wires no listeners.
 */
package com.ralrinex.yjy.mark.unite.controler.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseFragment;

public class RightSubStepFramgment extends BaseFragment{
	

	private View rightView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rightView==null){
			initView(inflater, container);
			initListener();
		}
		return rightView;
	}


	
	private void initListener() {

	}
	private void initView(LayoutInflater inflater, ViewGroup container) {
		rightView = inflater.inflate(R.layout.activity_pyunite_rightsubstepmenu, container,
				false);
	}

}
