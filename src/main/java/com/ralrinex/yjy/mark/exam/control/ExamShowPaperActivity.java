/*
 * Shows a list of preview strings in a swipeable pager: launch puts the list into the intent under
 * "preview", and onCreate reads it back in initData before initView hands it to an
 * ExamShowPagerAdapter.
 */
package com.ralrinex.yjy.mark.exam.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.mark.main.widget.pyunite.HackyViewPager;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.mark.exam.ui.adapter.ExamShowPagerAdapter;

import java.util.ArrayList;

public class ExamShowPaperActivity extends BaseActivity {
	private HackyViewPager mViewPager;
	private ArrayList<String> preview;
	/**
	 * initData must run before initView because the adapter is built from the preview field that
	 * initData fills.
	 */
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_show_paper);		
		initData();
		initView(); 
	}
	private void initView(){
		mViewPager = (HackyViewPager) findViewById(R.id.exam_show_viewpager);
		mViewPager.setAdapter(new ExamShowPagerAdapter(preview,ExamShowPaperActivity.this));
	}
	private void initData(){
		// Relies on the "preview" extra written by launch; the list size is only logged.
		preview = getIntent().getStringArrayListExtra("preview");
		Log.i(preview.size()+"个");
	}
	/**
	 * Start this screen through this method so the extra key matches the one initData reads.
	 */
	public static void launch(Activity activity,ArrayList<String> preview) {
		Intent intent = new Intent(activity, ExamShowPaperActivity.class);
		intent.putStringArrayListExtra("preview", preview);
		activity.startActivity(intent);
	}
}
