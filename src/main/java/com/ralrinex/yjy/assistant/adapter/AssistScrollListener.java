/*
 * Scroll listener for the calendar screen that shows the replacement date view once the content
 * has scrolled past the class area, and hides it otherwise. The constructor casts the context to
 * AssistantActivity, so it must be given that activity. It also fills the shared calendar sizes
 * before reading them.
 */
package com.ralrinex.yjy.assistant.adapter;

import android.content.Context;
import android.widget.ScrollView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.assistant.controler.AssistantActivity;
import com.ralrinex.yjy.assistant.util.AssistCalendarParams;
import com.ralrinex.yjy.assistant.widget.ListeningScrollView;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.util.log.Log;

/**
 * 日历界面scrollView的滑动监听,有日期替换布局
 */
public class AssistScrollListener implements ListeningScrollView.OnScrollChangedListener {

	private AssistantActivity mContext;
	private ScrollView scrollView ;
	private int[] ca_backColors ;
	private int numOfRowsForTheMonth ;
	
	//纵向数据的长度
	private int mclass_date_signH;
	public AssistScrollListener(ScrollView scrollView , Context context){
		mContext = (AssistantActivity) context ;
		this.scrollView = scrollView ;
		init() ;
	}
	private void init() {
		AssistCalendarParams.initParams(mContext) ;
		// Sum of the class and week bar heights plus one row height for each month row after the
		// first, all in the pixel sizes that initParams has just set.
		mclass_date_signH = AssistCalendarParams.calendar_class_show_Height+AssistCalendarParams.calendar_week_show_Height + AssistCalendarParams.calendar_row_item_height*(numOfRowsForTheMonth-1) ;
		Log.e("main", "mclass_date_signH    " + mclass_date_signH);
		ca_backColors = new int[]{
				R.color.c_calendar_1,
				R.color.c_calendar_2,
				R.color.c_calendar_3,
				R.color.c_calendar_4,
				R.color.c_calendar_5,
				R.color.c_calendar_6
		};
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		Log.e("main-xxx", "y  " + t + "  ,  old  " + oldt);
		// The comparison is strict, so at exactly the class area height the view stays hidden. It
		// is tested on every scroll change, including those driven by the snap animation in
		// ListeningScrollView.
		if(t>AssistCalendarParams.calendar_class_show_Height){
			UI.show(mContext, R.id.assist_replace_date_show);
		}else{
			UI.hide(mContext, R.id.assist_replace_date_show);
		}
		
	}
}
