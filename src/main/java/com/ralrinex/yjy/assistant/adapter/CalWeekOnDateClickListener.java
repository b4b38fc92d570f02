/*
 * Callback through which a week-view calendar item reports the tapped day as a Joda DateTime.
 */
package com.ralrinex.yjy.assistant.adapter;

import org.joda.time.DateTime;

/**
 * 日历-周视图子项的点击接口
 */
public interface CalWeekOnDateClickListener {
	
    void onDateClick(DateTime date);

}
