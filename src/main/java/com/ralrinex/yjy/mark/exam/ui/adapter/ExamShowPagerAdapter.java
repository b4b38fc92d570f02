/*
 * A pager adapter that gives each image URL in the list its own zoomable PhotoView page, inflated
 * from a layout and bound to the image through the xUtils image loader.
 */
package com.ralrinex.yjy.mark.exam.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;

import org.xutils.x;

import java.util.List;

/**
 * 试卷大图浏览，每页一张可缩放的图片
 */
public class ExamShowPagerAdapter extends PagerAdapter {
	private List<String> list;
	private Activity activity;

	public ExamShowPagerAdapter(List<String> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is inflated with attachToRoot false and then added explicitly. The PhotoView
		// itself is returned as the page key that isViewFromObject compares by identity.
		PhotoView photoView = (PhotoView) LayoutInflater.from(activity).inflate(R.layout.exam_showpager_item, container, false);
		container.addView(photoView);
		x.image().bind(photoView, list.get(position));
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
