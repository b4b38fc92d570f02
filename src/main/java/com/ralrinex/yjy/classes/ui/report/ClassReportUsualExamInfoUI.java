/*
 * Wraps the usual-exam score chart of the class report in a RepostJsInteractiveView. The
 * constructor inflates the layout, stores the chart type, scroll view and exam count, then
 * configures the view and its title. updateUI later pushes a new exam count, radio state and chart
 * URL. Clicks are forwarded to the listener from ClassReportBaseUI when one is set.
 */
package com.ralrinex.yjy.classes.ui.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.ui.RepostJsInteractiveView;
import com.ralrinex.yjy.common.util.log.Log;

/**
 *  常规考试（考试成绩曲线）
 */
public class ClassReportUsualExamInfoUI extends ClassReportBaseUI {
	private RepostJsInteractiveView mJsView;

	private ExamChartType mExamChartType;
	private ScrollView mScrollViewContent;
	private int mExamCount;

	public ClassReportUsualExamInfoUI(LayoutInflater inflater, ViewGroup container, Context context, ExamChartType examChartType, ScrollView mScrollViewContent, int examCount) {
		super(inflater, container, context);
		mView = mInflater.inflate(R.layout.class_report_usual_exam_info, container, false);
		this.mExamChartType = examChartType;
		this.mScrollViewContent = mScrollViewContent;
		this.mExamCount = examCount;
		// findViews must follow the field assignments, since it reads the chart type, the scroll
		// view and the exam count.
		findViews();
	}

	public ExamChartType getExamChartType() {
		return mExamChartType;
	}

	public void updateUI(String webUrl, boolean isCurrentTerm, int examCount) {
		Log.e("updateUI", webUrl);
		mJsView.setSectionData(examCount);
		mJsView.setExamRadioButton(true, isCurrentTerm);
		// A null or empty URL keeps the chart already loaded, while the section count and radio
		// state are still updated.
		if (webUrl != null && webUrl.length() > 0) {
			//加载图表
			mJsView.setWebViewUrl(webUrl);
			mJsView.setWebviewName("考试成绩曲线");
		}
	}

	private void findViews() {
		mJsView = (RepostJsInteractiveView) mView.findViewById(R.id.view_js);

		mJsView.setExamRadioButton(true, ismIsCurrentTerm());
		mJsView.setScrollView(mScrollViewContent);
		mJsView.setSectionData(mExamCount);

		switch (mExamChartType) {
			case EXAM_CHART_TYPE_THREE_TIMES:
				// In the current term the title reads as the latest N exams; in a past term it
				// reads as the last N.
				if (ismIsCurrentTerm()) {
					mJsView.setTitle("最近三次");
				} else {
					mJsView.setTitle("最后三次");
				}
				break;
			case EXAM_CHART_TYPE_TEN_TIMES:
				if (ismIsCurrentTerm()) {
					mJsView.setTitle("最近十次");
				} else {
					mJsView.setTitle("最后十次");
				}
				break;
			case EXAM_CHART_TYPE_TERM:
				mJsView.setTitle("本学期");
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (mOnViewClickListener != null) {
			mOnViewClickListener.onViewClick(this, v);
		}
	}
}
