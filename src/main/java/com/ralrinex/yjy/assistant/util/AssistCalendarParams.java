/*
 * Shared static store for calendar layout sizes and for the broadcast action and extra keys the
 * calendar views exchange. initParams must run before the size fields are read, because they stay
 * 0 until then. The scroll view and its listener both call it during setup, and each call
 * recomputes the same values for its context.
 */
package com.ralrinex.yjy.assistant.util;

import android.content.Context;

import com.ralrinex.yjy.common.util.sys.UtilMethod;

/**
 * 日历参数缓存工具类
 *
 */
public class AssistCalendarParams {

	public static int calendar_row_item_height ;
	public static int calendar_class_show_Height ;
	public static int calendar_week_show_Height ;
	public static int calendar_date_show_Height ;
	
	/**月视图广播标签*/
	public static final String BROADCAST_CA_CLICK = "calendar_click" ;
	/**月视图滑动广播标签*/
	public static final String BROADCAST_CA_SLIDING = "calendar_sliding";
	
	/**-----------------------日视图点击时间切换到日历的参数-------------------*/
	//日期的年
	public final static String BROAD_CLICK_YEAR = "year" ;
	//日期的月
	public final static String BROAD_CLICK_MONTH = "month" ;
	//日期的日
	public final static String BROAD_CLICK_DAY = "day" ;
	//是否在月视图下
	public final static String BROAD_IS_CALENDAR = "isTrueCalendar";
	
	/**
	 * Converts fixed dp sizes to pixels for the given context: 48 for a calendar row, 80 for the
	 * class area, 20 for the week bar and 40 for the date area.
	 */
	public static void initParams(Context context){
		calendar_row_item_height = UtilMethod.dipToPixel(context, 48);
		calendar_class_show_Height = UtilMethod.dipToPixel(context, 80);
		calendar_week_show_Height = UtilMethod.dipToPixel(context, 20);
		calendar_date_show_Height = UtilMethod.dipToPixel(context, 40);
	}
}
