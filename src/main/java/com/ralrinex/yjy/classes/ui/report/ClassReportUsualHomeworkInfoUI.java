/*
 * Builds the regular homework card of a class report: a chart view plus absent-rate and wrong-rate
 * sections, each with up to three student slots. The constructor stores the chart type, scroll
 * view and section data before calling findViews, because findViews hands them to the chart view
 * and picks the chart title from the type and from ismIsCurrentTerm. updateUI optionally loads a
 * chart URL and resets all six student slots through cleanImageData. It then fills the rates and
 * slots from the bean, sizing each average with getTextSize. Avatar taps go to
 * mOnViewClickListener together with this object.
 */
package com.ralrinex.yjy.classes.ui.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.ClassReportHomeworkBean;
import com.ralrinex.yjy.classes.model.report.HomeworkData;
import com.ralrinex.yjy.classes.ui.RepostJsInteractiveView;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.me.widget.CircleImageView;

/**
 *  常规作业
 */
public class ClassReportUsualHomeworkInfoUI extends ClassReportBaseUI {
	private TextView mTextViewLackRateTitle;
	private TextView mTextViewLackRate;
	private TextView mTextViewWrongRateTitle;
	private TextView mTextViewWrongRate;
	private RepostJsInteractiveView mJsView;

	private ClassReportHomeworkBean mHomeworkBean;
	/**
	 * Read once in findViews to choose the chart title, and exposed through getHomeworkChartType.
	 */
	private HomeworkChartType mHomeworkChartType;

	
	private CircleImageView mImageViewLackHead1;
	private CircleImageView mImageViewLackHead2;
	private CircleImageView mImageViewLackHead3;
	private TextView mTextViewLackName1;
	private TextView mTextViewLackName2;
	private TextView mTextViewLackName3;
	private CircleImageView mImageViewWrongHead1;
	private CircleImageView mImageViewWrongHead2;
	private CircleImageView mImageViewWrongHead3;
	private TextView mTextViewWrongName1;
	private TextView mTextViewWrongName2;
	private TextView mTextViewWrongName3;
	/**
	 * Final field that is given to the chart view once, in findViews.
	 */
	private final HomeworkData.SectionData sectionData;
	private ScrollView mScrollViewContent;
	
	public ClassReportUsualHomeworkInfoUI(LayoutInflater inflater, ViewGroup container,Context context,HomeworkChartType homeworkChartType,ScrollView mScrollViewContent,HomeworkData.SectionData sectionData) {
		super(inflater, container,context);
		// Inflated without attaching, so the caller adds mView to a parent.
		mView = mInflater.inflate(R.layout.class_report_usual_homework_info, container,false);
		// These three assignments must come before findViews, which reads all of them. Switching
		// on a null mHomeworkChartType there would throw a NullPointerException.
		this.mHomeworkChartType = homeworkChartType;
		this.mScrollViewContent = mScrollViewContent;
		this.sectionData = sectionData;
		findViews();
	}
	public ClassReportHomeworkBean getHomeworkBean() {
		return mHomeworkBean;
	}
	public HomeworkChartType getHomeworkChartType() {
		return mHomeworkChartType;
	}
	/**
	 * A null or empty webUrl keeps the chart's current page, but the radio buttons are reset with
	 * isCurrentTerm on every call. A null bean still clears the student slots and stores null,
	 * while the average-rate texts keep their old values.
	 */
	public void updateUI(String webUrl,ClassReportHomeworkBean homeworkBean, boolean isCurrentTerm) {

		Log.e("updateUI",webUrl);
		if(webUrl!=null&&webUrl.length()>0) {
			//加载图表
			mJsView.setWebViewUrl(webUrl);
			mJsView.setWebviewName("作业正确率曲线");
		}
		mJsView.setExamRadioButton(false, isCurrentTerm);

		// Clearing before filling means slots left unfilled below end up empty instead of showing
		// a student from an earlier call.
		cleanImageData();
		this.mHomeworkBean = homeworkBean;
		if(mHomeworkBean!=null) {
			if(mHomeworkBean.absentData!=null){
				String avgAbsentRate= String.valueOf(mHomeworkBean.absentData.avgAbsentRate);
				mTextViewLackRate.setText(avgAbsentRate);
				// The text size shrinks as the rate string grows, so longer values still fit; see
				// getTextSize.
				mTextViewLackRate.setTextSize(getTextSize(avgAbsentRate));
				// Unlike the recent-homework card, this section uses the student list unfiltered
				// and in bean order, so a student with rate 0 can take a slot. Each slot needs a
				// positive average and enough entries, and is labelled as the name, a space, the
				// rate and "%".
				if(mHomeworkBean.absentData.avgAbsentRate>0&&mHomeworkBean.absentData.students.size()>0){
					mTextViewLackName1.setText(mHomeworkBean.absentData.students.get(0).name+" "+mHomeworkBean.absentData.students.get(0).absentRate+"%");
					displayHeadImg(mImageViewLackHead1,mHomeworkBean.absentData.students.get(0).avatar);
				}
				if(mHomeworkBean.absentData.avgAbsentRate>0&&mHomeworkBean.absentData.students.size()>1){
					mTextViewLackName2.setText(mHomeworkBean.absentData.students.get(1).name+" "+mHomeworkBean.absentData.students.get(1).absentRate+"%");
					displayHeadImg(mImageViewLackHead2,mHomeworkBean.absentData.students.get(1).avatar);
				}
				if(mHomeworkBean.absentData.avgAbsentRate>0&&mHomeworkBean.absentData.students.size()>2){
					mTextViewLackName3.setText(mHomeworkBean.absentData.students.get(2).name+" "+mHomeworkBean.absentData.students.get(2).absentRate+"%");
					displayHeadImg(mImageViewLackHead3,mHomeworkBean.absentData.students.get(2).avatar);
				}
			}
			if(mHomeworkBean.wrongData!=null){
				String avgWrongRate= String.valueOf(mHomeworkBean.wrongData.avgWrongRate);
				mTextViewWrongRate.setText(avgWrongRate);
				// Sized the same way as the absent average above.
				mTextViewWrongRate.setTextSize(getTextSize(avgWrongRate));
				if(mHomeworkBean.wrongData.avgWrongRate>0&&mHomeworkBean.wrongData.students.size()>0){
					mTextViewWrongName1.setText(mHomeworkBean.wrongData.students.get(0).name+" "+mHomeworkBean.wrongData.students.get(0).wrongRate+"%");
					displayHeadImg(mImageViewWrongHead1,mHomeworkBean.wrongData.students.get(0).avatar);
				}
				if(mHomeworkBean.wrongData.avgWrongRate>0&&mHomeworkBean.wrongData.students.size()>1){
					mTextViewWrongName2.setText(mHomeworkBean.wrongData.students.get(1).name+" "+mHomeworkBean.wrongData.students.get(1).wrongRate+"%");
					displayHeadImg(mImageViewWrongHead2,mHomeworkBean.wrongData.students.get(1).avatar);
				}
				if(mHomeworkBean.wrongData.avgWrongRate>0&&mHomeworkBean.wrongData.students.size()>2){
					mTextViewWrongName3.setText(mHomeworkBean.wrongData.students.get(2).name+" "+mHomeworkBean.wrongData.students.get(2).wrongRate+"%");
					displayHeadImg(mImageViewWrongHead3,mHomeworkBean.wrongData.students.get(2).avatar);
				}
			}
		}
	}

	private void findViews(){
		mTextViewLackRateTitle = (TextView) mView.findViewById(R.id.text_view_lack_rate_title);
		mTextViewLackRate = (TextView) mView.findViewById(R.id.text_view_lack_rate);
		mTextViewWrongRateTitle = (TextView) mView.findViewById(R.id.text_view_wrong_rate_title);
		mTextViewWrongRate = (TextView) mView.findViewById(R.id.text_view_wrong_rate);
		mJsView = (RepostJsInteractiveView) mView.findViewById(R.id.view_js);

		// Uses the base class's term flag as it stands during construction. updateUI later sets
		// the radio buttons again from its own isCurrentTerm argument.
		mJsView.setExamRadioButton(false, ismIsCurrentTerm());
		mJsView.setScrollView(mScrollViewContent);
		mJsView.setSectionData(sectionData);

		mImageViewLackHead1 = (CircleImageView) mView.findViewById(R.id.image_view_lack_head1);
		mImageViewLackHead2 = (CircleImageView) mView.findViewById(R.id.image_view_lack_head2);
		mImageViewLackHead3 = (CircleImageView) mView.findViewById(R.id.image_view_lack_head3);
		mTextViewLackName1 = (TextView) mView.findViewById(R.id.text_view_lack_NO1_name);
		mTextViewLackName2 = (TextView) mView.findViewById(R.id.text_view_lack_NO2_name);
		mTextViewLackName3 = (TextView) mView.findViewById(R.id.text_view_lack_NO3_name);

		mImageViewWrongHead1 = (CircleImageView) mView.findViewById(R.id.image_view_wrong_head1);
		mImageViewWrongHead2 = (CircleImageView) mView.findViewById(R.id.image_view_wrong_head2);
		mImageViewWrongHead3 = (CircleImageView) mView.findViewById(R.id.image_view_wrong_head3);
		mTextViewWrongName1 = (TextView) mView.findViewById(R.id.text_view_wrong_NO1_name);
		mTextViewWrongName2 = (TextView) mView.findViewById(R.id.text_view_wrong_NO2_name);
		mTextViewWrongName3 = (TextView) mView.findViewById(R.id.text_view_wrong_NO3_name);

		setViewOnClickListener(mImageViewLackHead1,mImageViewLackHead2,mImageViewLackHead3,
				mImageViewWrongHead1,mImageViewWrongHead2,mImageViewWrongHead3);

		mTextViewLackRateTitle.setText("缺交率与缺交学生");
		mTextViewWrongRateTitle.setText("错误率");

		// For week and month charts, the current term gets the "recent" wording and any other term
		// the "last" wording. The term chart always gets one fixed title, and any other value
		// leaves the title unset.
		switch (mHomeworkChartType) {
			case HOMEWORK_PERIOD_TYPE_WEEK:
				if(ismIsCurrentTerm()){
					mJsView.setTitle("最近一周");
				}else {
					mJsView.setTitle("最后一周");
				}
				break;
			case HOMEWORK_PERIOD_TYPE_MONTH:
				if(ismIsCurrentTerm()){
					mJsView.setTitle("最近一月");
				}else {
					mJsView.setTitle("最后一月");
				}
				break;
			case HOMEWORK_PERIOD_TYPE_TERM:
				mJsView.setTitle("本学期");
				break;
			default:
				break;
		}

	}
	@Override
	public void onClick(View v) {
		if(mOnViewClickListener!=null){
			mOnViewClickListener.onViewClick(this, v);
		}
	}
	/**
	 * Empties the six name labels and sets image and background resource id 0 on the six avatars,
	 * which removes both drawables.
	 */
	private void cleanImageData(){
		mTextViewWrongName1.setText("");
		mImageViewWrongHead1.setImageResource(0);
		mImageViewWrongHead1.setBackgroundResource(0);
		mTextViewWrongName2.setText("");
		mImageViewWrongHead2.setImageResource(0);
		mImageViewWrongHead2.setBackgroundResource(0);
		mTextViewWrongName3.setText("");
		mImageViewWrongHead3.setImageResource(0);
		mImageViewWrongHead3.setBackgroundResource(0);
		mTextViewLackName1.setText("");
		mTextViewLackName2.setText("");
		mTextViewLackName3.setText("");
		mImageViewLackHead1.setImageResource(0);
		mImageViewLackHead1.setBackgroundResource(0);
		mImageViewLackHead2.setImageResource(0);
		mImageViewLackHead2.setBackgroundResource(0);
		mImageViewLackHead3.setImageResource(0);
		mImageViewLackHead3.setBackgroundResource(0);
	}
	/**
	 * Varargs helper that registers this object as the click handler of each view given.
	 */
	private void setViewOnClickListener(View ...params){
		for(View view:params){
			view.setOnClickListener(this);
		}
	}

	/**
	 * Returns a text size from the string's length, so fewer characters get a larger size. When
	 * the string contains a dot, the dot counts toward the length and every threshold moves up by
	 * one. For example, "7" gives 30 and "100" gives 24, while "12.5" (length 4) gives 24, "66.67"
	 * gives 20 and "33.333" gives 18. An empty string gives 18.
	 */
	public int getTextSize(String srcString){
		int length= srcString.length();
		int size=18;
		if(srcString.contains(".")){
			switch (length) {
				case 3:
					size=30;
					break;
				case 4:
					size=24;
					break;
				case 5:
					size=20;
					break;
				default:
					size=18;
					break;
			}
		}else{
			switch (length) {
				case 1:
				case 2:
					size=30;
					break;
				case 3:
					size=24;
					break;
				case 4:
					size=20;
					break;
				default:
					size=18;
					break;
			}
		}

		return size;
	}
}
