/*
 * Turns server time strings into Chinese display labels (today, yesterday, month-day or full date)
 * and into countdown numbers. Most public methods parse through parse. They then either place the
 * date relative to local midnight with daysAgo or check its year, and format it with a new
 * SimpleDateFormat on each call. The formatters fall back to the input, or to an empty string,
 * when parsing fails. The today and yesterday checks and the countdown pass ParseException on to
 * the caller instead.
 */
package com.ralrinex.yjy.common.util.sys;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示工具，服务端时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 解析时间，先按 yyyy-MM-dd HH:mm，再按 yyyy-MM-dd（秒可有可无）
     */
    private static Date parse(String time) throws ParseException {
        // SimpleDateFormat.parse stops once the pattern is satisfied and ignores trailing text. So
        // a value with seconds is read by the first pattern with the seconds dropped, while a date
        // alone fails it and is read as midnight by the second pattern.
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 距今天相差几天：0 今天，1 昨天，-1 明天
     */
    private static int daysAgo(Date date) {
        // Today's local midnight is the reference, and diff is positive for earlier times.
        // Examples: 08:30 today gives -8.5 hours, ceil(-0.35) = 0. 08:30 yesterday gives 15.5
        // hours, ceil(0.65) = 1. 08:30 tomorrow gives -32.5 hours, ceil(-1.35) = -1.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long diff = today.getTimeInMillis() - date.getTime();
        return (int) Math.ceil(diff / (double) DAY);
    }

    private static boolean isThisYear(Date date) {
        // The current year is read before setTime reuses the same Calendar for the given date.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTime(date);
        return c.get(Calendar.YEAR) == year;
    }

    /**
     * 今天 HH:mm / 昨天 HH:mm / MM-dd HH:mm
     */
    public static String getTodayOrYesterday(Context context, String time) {
        try {
            Date date = parse(time);
            int days = daysAgo(date);
            if (days == 0) {
                return "今天 " + format(date, "HH:mm");
            } else if (days == 1) {
                return "昨天 " + format(date, "HH:mm");
            }
            return format(date, "MM-dd HH:mm");
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 是否今年的时间（比较年份）
     */
    public static boolean isThisYear(String time) {
        // Compares only the leading characters with the current four-digit year and never parses
        // the string, so it relies on the text starting with yyyy; null gives false.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        return time != null && time.startsWith(year);
    }

    public static boolean isTodayCharacter(String time) throws ParseException {
        return daysAgo(parse(time)) == 0;
    }

    public static boolean isYesterdayCharacter(String time) throws ParseException {
        return daysAgo(parse(time)) == 1;
    }

    /**
     * 列表日期标题：今天 / 昨天 / MM月dd日 / yyyy年MM月dd日
     */
    public static String setDateStyle(String time, Context context) {
        try {
            Date date = parse(time);
            int days = daysAgo(date);
            if (days == 0) {
                return "今天";
            } else if (days == 1) {
                return "昨天";
            } else if (isThisYear(date)) {
                return format(date, "MM月dd日");
            }
            return format(date, "yyyy年MM月dd日");
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 历史记录时间：今天 HH:mm / 昨天 HH:mm / MM-dd / yyyy-MM-dd
     * 时间无法解析时隐藏 textView
     */
    public static String setDateStyle2(String time, Context context, TextView textView) {
        try {
            Date date = parse(time);
            int days = daysAgo(date);
            if (days == 0) {
                return "今天 " + format(date, "HH:mm");
            } else if (days == 1) {
                return "昨天 " + format(date, "HH:mm");
            } else if (isThisYear(date)) {
                return format(date, "MM-dd");
            }
            return format(date, "yyyy-MM-dd");
        } catch (ParseException e) {
            // On unparseable input the view is hidden and an empty string is returned, unlike the
            // other formatters, which echo the input back.
            textView.setVisibility(View.GONE);
            return "";
        }
    }

    /**
     * 精确到分：今年 MM-dd HH:mm，其他 yyyy-MM-dd HH:mm
     */
    public static String setDateStyleM(String time, Context context) {
        try {
            Date date = parse(time);
            if (isThisYear(date)) {
                return format(date, "MM-dd HH:mm");
            }
            return format(date, "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 距开始时间还有多久：已到时间返回 true；
     * 否则在 tvNum 写数字、tvUnit 写单位（天 / 小时 / 分钟），返回 false
     */
    public static boolean timeBetweens(String startTime, TextView tvUnit, TextView tvNum) throws ParseException {
        // A start time that cannot be parsed propagates as ParseException.
        long diff = parse(startTime).getTime() - System.currentTimeMillis();
        if (diff <= 0) {
            return true;
        }
        // Days and hours are truncated but minutes round up. For example, 25 hours shows 1 天, 59
        // minutes 59 seconds shows 60 分钟, and 90 seconds shows 2 分钟.
        if (diff >= DAY) {
            tvNum.setText(String.valueOf(diff / DAY));
            tvUnit.setText("天");
        } else if (diff >= HOUR) {
            tvNum.setText(String.valueOf(diff / HOUR));
            tvUnit.setText("小时");
        } else {
            // 不足一分钟按一分钟
            tvNum.setText(String.valueOf((diff + MINUTE - 1) / MINUTE));
            tvUnit.setText("分钟");
        }
        return false;
    }
}
