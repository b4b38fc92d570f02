/*
 * Popup with a date picker and a 24-hour time picker. initPicker fills both from a text time, and
 * getPickerTime and getPickerTimeFormat read them back. The caller listens on getConfirmButton to
 * act and dismiss, since this class sets no listener on it.
 */
package com.ralrinex.yjy.mark.main.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.ralrinex.yjy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 底部弹出的日期时间选择框，时间格式 yyyy-MM-dd HH:mm:ss（秒为00）
 */
public class TimePickerWindow extends PopupWindow {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private View confirmButton;

    public TimePickerWindow(Activity activity) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.mark_timepicker_window, null);
        datePicker = (DatePicker) contentView.findViewById(R.id.dp_timepicker);
        timePicker = (TimePicker) contentView.findViewById(R.id.tp_timepicker);
        timePicker.setIs24HourView(true);
        confirmButton = contentView.findViewById(R.id.tv_timepicker_ok);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.Popupwindow);
    }

    /**
     * 选择框显示defaultTime，为空或无法解析时显示当前时间
     */
    public void initPicker(String defaultTime) {
        Calendar calendar = Calendar.getInstance();
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        // A null input uses an empty array, so the loop is skipped and the current time is shown.
        // Otherwise the patterns are tried in order and the first successful parse ends the loop.
        // A time with seconds matches the first pattern, one with only hours and minutes falls to
        // the second, and text neither accepts keeps the current time.
        for (String pattern : defaultTime == null ? new String[0] : patterns) {
            try {
                calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(defaultTime));
                break;
            } catch (ParseException e) {
                // 换下一种格式
            }
        }
        // Calendar months count from 0, as DatePicker's do, so the value passes unchanged. Any
        // seconds in the input are dropped, because only the hour and minute are shown.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public View getConfirmButton() {
        return confirmButton;
    }

    public Date getPickerTime() {
        Calendar calendar = Calendar.getInstance();
        // Seconds are set to 0, but milliseconds keep the current clock's value from getInstance,
        // because this set call doesn't touch that field.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        return calendar.getTime();
    }

    public String getPickerTimeFormat() {
        // Builds a new formatter on each call; the output always ends in :00.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(getPickerTime());
    }
}
