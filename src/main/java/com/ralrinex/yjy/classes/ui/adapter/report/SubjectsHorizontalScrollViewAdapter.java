/*
 * Produces the row views for a horizontal strip of subjects in the style of a list adapter, though
 * it extends nothing, so the caller invokes getCount and getView itself. getView reuses a passed
 * view through the ViewHolder kept in its tag. It stretches the background image to the title's
 * measured width once layout has run. It shows that background only for the user's own subjects,
 * depending on the user type and master flag.
 */
package com.ralrinex.yjy.classes.ui.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.classes.model.report.SubjectItemsEntity;

import java.util.List;

/**
 * 学科水平HorizontalScrollView的适配器 
 */
public class SubjectsHorizontalScrollViewAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<SubjectItemsEntity> mListDatas;
	/**
	 * Consulted only when YueApplication.userType is "1"; such users get the own-subject
	 * background made visible only if this is true.
	 */
	private boolean mIsMaster;

	public SubjectsHorizontalScrollViewAdapter(Context context, List<SubjectItemsEntity> listSubject, boolean isMaster) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mListDatas = listSubject;
		mIsMaster = isMaster;
	}

	public int getCount() {
		return mListDatas.size();
	}

	public Object getItem(int position) {
		return mListDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {     
			viewHolder = new ViewHolder();
			// Inflated with the parent so layout params apply, but not attached; the caller adds
			// the returned view.
			convertView = mLayoutInflater.inflate(R.layout.class_report_header_subject_item,parent, false); 
			viewHolder.mImageViewSubjectBackground = (ImageView) convertView.findViewById(R.id.image_view_subject_background);
			viewHolder.mTextViewSubjectTitle = (TextView) convertView.findViewById(R.id.text_view_subject_title);
			viewHolder.mImageViewIndicator = (ImageView) convertView.findViewById(R.id.image_view_indicator);     
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Registered on every bind so a recycled row is resized to fit its new title text.
		setDian9Width(viewHolder.mImageViewSubjectBackground, viewHolder.mTextViewSubjectTitle);

		// Guards against a null list or a position past its end; the view is still returned
		// unbound.
		if (mListDatas != null && mListDatas.size() > position) {
			SubjectItemsEntity subjectItemsEntity = mListDatas.get(position);
			viewHolder.mTextViewSubjectTitle.setText(subjectItemsEntity.subjectName);
			viewHolder.mImageViewSubjectBackground.setImageResource(R.drawable.bj_img_subjectselfsel);
			// Non-own subjects always lose the background; own subjects get it made visible except
			// for user type "1" without master status.
			if (subjectItemsEntity.isSelfSubject==1) {
				if((YueApplication.userType.equals("1") && mIsMaster) || !YueApplication.userType.equals("1")){
					viewHolder.mImageViewSubjectBackground.setVisibility(View.VISIBLE);
				}
			}else {
				viewHolder.mImageViewSubjectBackground.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		/**科目名称**/
		public TextView mTextViewSubjectTitle;
		/**背景九宫图**/
		public ImageView mImageViewSubjectBackground;
		/**标志**/
		public ImageView mImageViewIndicator;
	}

	/**
	 * 九宫格的的宽度取决于textview
	 *
	 * @param iv
	 * @param tv
	 */
	private void setDian9Width(final ImageView iv, final TextView tv) {
		ViewTreeObserver vto = tv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing itself first makes this a one-shot listener, so later layout passes do
				// not keep resizing the image.
				tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int width = tv.getWidth();
				ViewGroup.LayoutParams params = iv.getLayoutParams();
				params.width = width;
				iv.setLayoutParams(params);
			}
		});
	}
}
