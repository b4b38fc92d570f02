/*
 * Provides the right-side menu with three tappable rows: one shows a toast, one opens
 * PyUniteDealErrorActivity, and one tells the host activity to switch to sub-step setting. The
 * host must implement the nested PyUniteActivity callback, which is captured in onAttach and
 * cleared in onDetach. The view is inflated once and cached in rightView.
 */
package com.ralrinex.yjy.mark.unite.controler.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseFragment;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.mark.unite.controler.PyUniteDealErrorActivity;

public class RightFragment extends BaseFragment implements View.OnClickListener{
	

	/**
	 * The host activity implements this callback; sendValue receives true when the sub-step row is
	 * tapped.
	 */
	public interface PyUniteActivity {
		public void sendValue(boolean isSubStepSetting);
	}
	private RelativeLayout pyunite_right_rl_add;
	private RelativeLayout pyunite_right_rl_error;
	private RelativeLayout pyunite_right_rl_substep;
	private View rightView;
	private PyUniteActivity listener;
	private boolean isSubStepSetting=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rightView==null){
			initView(inflater, container);
			initListener();
		}
		return rightView;
	}


	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing at attach time means a host without the callback is caught before any click can
		// reach listener.
		if (!(activity instanceof PyUniteActivity)){
			throw new IllegalArgumentException("activity must implements FragmentInteraction");
		}
		listener = (PyUniteActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference keeps the fragment from holding the detached activity.
		listener = null;
	}

	private void initListener() {
		pyunite_right_rl_add.setOnClickListener(this);
		pyunite_right_rl_error.setOnClickListener(this);
		pyunite_right_rl_substep.setOnClickListener(this);
	}
	private void initView(LayoutInflater inflater, ViewGroup container) {
		rightView = inflater.inflate(R.layout.activity_pyunite_rightmenu, container,
				false);
		pyunite_right_rl_add = (RelativeLayout) rightView.findViewById(R.id.pyunite_right_rl_add);
		pyunite_right_rl_error = (RelativeLayout) rightView.findViewById(R.id.pyunite_right_rl_error);
		pyunite_right_rl_substep = (RelativeLayout) rightView.findViewById(R.id.pyunite_right_rl_substep);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pyunite_right_rl_add:
                ToastDialog.getInstance(getContext()).show("加分阅！");
				break;
				
			case R.id.pyunite_right_rl_error:
				PyUniteDealErrorActivity.launch(getActivity());
				break;
				
			case R.id.pyunite_right_rl_substep:
				// This depends on the fragment still being attached, since listener is null after
				// onDetach.
				listener.sendValue(true);
				break;
		}
		
	}

}
