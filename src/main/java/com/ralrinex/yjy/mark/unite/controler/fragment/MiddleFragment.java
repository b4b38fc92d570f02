/*
 * Shows a single zoomable image in the middle pane. On first creation it inflates the layout,
 * wraps its PhotoView in a PhotoViewAttacher and loads a fixed drawable, then caches the inflated
 * view so later onCreateView calls return it unchanged. The PhotoView and its attacher are public
 * fields, so hosting code can reach them once the view exists.
 */
package com.ralrinex.yjy.mark.unite.controler.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseFragment;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoViewAttacher;

public class MiddleFragment extends BaseFragment implements View.OnClickListener{
	
	private View view;
	public PhotoView middlefragment_photoView;
	public PhotoViewAttacher attacher;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view==null){
			initView(inflater, container);
			initListener();
		}
		return view;
	}
	private void initListener() {
	}
	private void initView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.activity_pyunite_middlefragment, container, false);
		middlefragment_photoView = (PhotoView) view.findViewById(R.id.middlefragment_photoView);
		attacher = new PhotoViewAttacher(middlefragment_photoView);
		middlefragment_photoView.setImageResource(R.drawable.qqq);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		default:
			break;
		}
		
	} 	
	
}
