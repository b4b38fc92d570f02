package com.ralrinex.yjy.me.util;

import java.util.Calendar;

/**
 * 时间工具
 */
public class TimeTools {

	/**
	 * 获取今天是星期几
	 *
	 * @return 1 周日，2 周一，……，7 周六
	 */
	public static int getWeek() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}
}
