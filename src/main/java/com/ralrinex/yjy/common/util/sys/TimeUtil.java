/*
 * Formats durations and trims the seconds from time strings using fixed patterns.
 */
package com.ralrinex.yjy.common.util.sys;

import java.util.Locale;

/**
 * 时长显示工具
 */
public class TimeUtil {

    /**
     * 秒数转为 mm:ss，如 65 -> 01:05
     */
    public static String formatTimeS(int seconds) {
        // Minutes are not wrapped into hours, so 3661 seconds gives 61:01.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 毫秒数转为 mm分，满一小时为 H时mm分
     */
    public static String format(long millis) {
        // Integer division drops partial minutes. For example, 3,900,000 ms is 65 minutes and
        // gives 1时05分, while 59,999 ms gives 00分.
        long minutes = millis / 1000 / 60;
        long hours = minutes / 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d时%02d分", hours, minutes % 60);
        }
        return String.format(Locale.CHINA, "%02d分", minutes);
    }

    /**
     * 去掉时间末尾的秒：2017-09-01 08:30:00 -> 2017-09-01 08:30
     */
    public static String cutOutSeconds(String time) {
        // Cuts only when there are at least two colons, so a null or a time already in HH:mm form
        // is returned as it is.
        if (time != null && time.indexOf(':') != time.lastIndexOf(':')) {
            return time.substring(0, time.lastIndexOf(':'));
        }
        return time;
    }
}
