/*
 * A collection of static helpers for views, input, numbers, dates and system information, most of
 * which work on their own. The only shared state is two click timestamps, which isFastClick and
 * isFastDoubleClick read and update. The date helpers share parseDate, which tries several
 * patterns in turn. The margin setters assume the view already has MarginLayoutParams.
 */
package com.ralrinex.yjy.common.util.sys;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.ralrinex.yjy.classes.util.ItemMeasure;
import com.ralrinex.yjy.common.util.network.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具方法：尺寸换算、屏幕、键盘、数字与日期格式化等
 */
public class UtilMethod {

    /**
     * Full server timestamp pattern, tried first by parseDate and used for output by
     * translateDate.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    // 防止连续点击
    private static long lastClickTime;
    /**
     * Kept apart from lastClickTime so the 800 ms check and the 500 ms check never reset each
     * other.
     */
    private static long lastDoubleClickTime;

    /* ---------------- 判空 ---------------- */

    /**
     * null、空白或 "null" 都算空
     */
    public static boolean isNull(String str) {
        // Both checks trim first, so " NULL " counts as empty, just like a blank string.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isObjectNull(Object obj) {
        // Uses the object's toString, so any object whose text is blank or "null" counts as empty.
        return obj == null || isNull(obj.toString());
    }

    public static boolean listIsEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /* ---------------- 尺寸与屏幕 ---------------- */

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dipToPixel(Context context, float dip) {
        // applyDimension returns a float that the cast truncates, whereas dp2px adds 0.5 to round.
        // At density 2.625, 3 dp is 7.875, which gives 7 here but 8 from dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /**
     * Same computation as dp2px.
     */
    public static int dip2pxForAppself(Context context, float dip) {
        return (int) (dip * getDensity(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕宽度（dp），如 1080px、3 倍屏为 360
     */
    public static int getScreenWidthDP(Context context) {
        return (int) (getScreenWidth(context) / getDensity(context));
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimension resource by name, and returns 0 when that id is
        // not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /* ---------------- 布局 ---------------- */

    /**
     * 设置右边距，其余边距清零
     */
    public static void setRightMargin(View view, int margin) {
        // The cast throws ClassCastException unless the view's params support margins; the same
        // holds for setOnlyRightMargin and setTopMargin.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(0, 0, margin, 0);
        // Setting the params back requests a new layout, so the margin change takes effect.
        view.setLayoutParams(lp);
    }

    /**
     * 只改右边距，其余边距不变
     */
    public static void setOnlyRightMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.rightMargin = margin;
        view.setLayoutParams(lp);
    }

    public static void setTopMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = margin;
        view.setLayoutParams(lp);
    }

    /**
     * 缩小 DatePicker / TimePicker 中每一列的宽度
     */
    public static void resizePikcer(FrameLayout picker) {
        // Every NumberPicker column becomes 48 dp wide, with 4 dp margins on the left and right.
        resizeNumberPicker(picker, dipToPixel(picker.getContext(), 48), dipToPixel(picker.getContext(), 4));
    }

    private static void resizeNumberPicker(ViewGroup group, int width, int margin) {
        // Walks the whole view tree depth-first. It resizes each NumberPicker found at any depth
        // and skips other leaf views.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // Margins are applied only when the params support them; the width is set either
                // way.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).setMargins(margin, 0, margin, 0);
                }
                params.width = width;
                child.setLayoutParams(params);
            } else if (child instanceof ViewGroup) {
                resizeNumberPicker((ViewGroup) child, width, margin);
            }
        }
    }

    /**
     * 推荐图尺寸 "750,560" 拆成宽高
     */
    public static ItemMeasure sizeSplit(String size) {
        // Expects two integers separated by a comma, with spaces around them allowed. Text without
        // a comma throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException.
        String[] wh = size.split(",");
        return new ItemMeasure(Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim()));
    }

    /* ---------------- 键盘 ---------------- */

    public static void hiddenKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's context and window token are used, so any view in the same window can be
        // passed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 收起键盘并让输入框失去焦点
     */
    public static void hiddenSoftKeyboard(EditText editText) {
        hiddenKeyboard(editText);
        editText.clearFocus();
    }

    /**
     * 输入框获取焦点并弹出键盘，返回键盘是否弹出
     */
    public static boolean popSoftKeyboard(EditText editText) {
        // Focusability is forced on first so that requestFocus can succeed even for a field that
        // was set non-focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the system may decline, and the returned boolean reports
        // whether it was accepted.
        return imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /* ---------------- 点击 ---------------- */

    /**
     * 0.5 秒内重复点击返回 true
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The timestamp is updated only on accepted clicks. Taps at 0, 400 and 800 ms give false,
        // true, false, because the 800 ms tap is measured against the accepted tap at 0.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 0.8 秒内重复点击返回 true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastDoubleClickTime < 800) {
            return true;
        }
        lastDoubleClickTime = time;
        return false;
    }

    /* ---------------- 数字 ---------------- */

    /**
     * 整数分不带小数：5.0 -> "5"，5.5 -> "5.5"
     */
    public static String fromFloatToInt(float f) {
        // Comparing the float with its int cast detects a whole value, so 5.0 prints as an int and
        // anything with a fraction falls through to String.valueOf.
        if (f == (int) f) {
            return String.valueOf((int) f);
        }
        return String.valueOf(f);
    }

    /**
     * 分数最多保留一位小数：85.0 -> "85"，85.56 -> "85.6"
     */
    public static String getScore(float score) {
        // The pattern 0.# keeps at most one decimal and drops a trailing zero. DecimalFormat
        // rounds half-even and uses the default locale's separator, so 85.25 gives 85.2.
        return new DecimalFormat("0.#").format(score);
    }

    /**
     * 平均分最多保留一位小数
     */
    public static String formatAvg(float avg) {
        return new DecimalFormat("0.#").format(avg);
    }

    /**
     * 四舍五入保留一位小数
     */
    public static float formatAvgF(float f) {
        // Going through Float.toString makes BigDecimal round the short decimal text rather than
        // the float's exact binary value. So 2.35f, which is stored slightly below 2.35, still
        // becomes 2.4.
        return new BigDecimal(Float.toString(f)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 四舍五入取整
     */
    public static int doubleToInt(double d) {
        // Math.round rounds halves toward positive infinity, so 2.5 gives 3 and -2.5 gives -2; the
        // long result is then cast to int.
        return (int) Math.round(d);
    }

    /**
     * 四舍五入取整
     */
    public static int floatToInt(float f) {
        return Math.round(f);
    }

    /**
     * 去掉小数部分取整
     */
    public static int floatToInt1(float f) {
        // The cast truncates toward zero, so -2.7 gives -2.
        return (int) f;
    }

    /**
     * 阿拉伯数字转中文：1 -> 一，12 -> 十二，20 -> 二十
     */
    public static String changeToBig(int num) {
        String[] big = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        // Expects 0 to 99. A tens digit of 1 drops the leading digit and a ones digit of 0 is
        // omitted, so 10 gives 十 and 35 gives 三十五.
        if (num < 10) {
            return big[num];
        }
        int tens = num / 10;
        int ones = num % 10;
        return (tens == 1 ? "" : big[tens]) + "十" + (ones == 0 ? "" : big[ones]);
    }

    public static boolean isNum(String str) {
        // Optional leading minus followed by digits only; a decimal point or an empty string
        // fails.
        return str != null && str.matches("-?\\d+");
    }

    public static boolean isNumber(String str) {
        return str != null && str.matches("\\d+");
    }

    public static boolean isMobile(String phone) {
        // Eleven digits that start with 1, with a second digit from 3 to 9.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 手机号中间四位打码：13812345678 -> 138****5678
     */
    public static String hidePhone(String phone) {
        // Null and anything not exactly 11 characters long are returned unchanged.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /* ---------------- 日期 ---------------- */

    private static Date parseDate(String time) {
        // Patterns go from most to least specific. Because parse ignores trailing text, a full
        // timestamp matches the first pattern, and a date alone falls through to the last. Returns
        // null when none of them match.
        String[] patterns = {DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            } catch (ParseException e) {
                // 换下一种格式
            }
        }
        return null;
    }

    /**
     * a 晚于 b 返回 true
     */
    public static boolean compareDate(Date a, Date b) {
        // Strictly later, so equal times give false.
        return a.getTime() > b.getTime();
    }

    /**
     * a 晚于 b 返回 true，无法解析的时间返回 false
     */
    public static boolean compareDate(String a, String b) {
        Date dateA = parseDate(a);
        Date dateB = parseDate(b);
        // Short-circuits so that a null from either parse never reaches the Date overload.
        return dateA != null && dateB != null && compareDate(dateA, dateB);
    }

    /**
     * 从现在到 time 还有几天（不足一天按一天），已过期为 0 或负数
     */
    public static int daysOfTwoDate(String time) {
        Date date = parseDate(time);
        if (date == null) {
            return 0;
        }
        // Positive differences round up, so 1 hour ahead gives 1 and 25 hours ahead gives 2. A
        // time less than a day in the past gives 0, since ceil of a value above -1 is 0, and
        // unparseable input also gives 0.
        long diff = date.getTime() - System.currentTimeMillis();
        return (int) Math.ceil(diff / (24 * 60 * 60 * 1000.0));
    }

    /**
     * 从现在起 days 天后的时间，yyyy-MM-dd HH:mm:ss
     */
    public static String translateDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over into later months and years as needed and keeps the
        // current time of day; negative days go back in time.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 2017-09-01 -> 09.01
     */
    public static String toMonthDay(String time) {
        // Normalizes first so that dates separated by slashes or dots, or with single-digit parts,
        // can be parsed; unparseable input comes back as given.
        Date date = parseDate(MonthDayFormat(time));
        if (date == null) {
            return time;
        }
        return new SimpleDateFormat("MM.dd", Locale.CHINA).format(date);
    }

    /**
     * 日期统一为 yyyy-MM-dd：2017/9/1 -> 2017-09-01
     */
    public static String MonthDayFormat(String time) {
        if (time == null) {
            return null;
        }
        // Slashes and dots become dashes. The yyyy-M-d pattern then reads a one- or two-digit
        // month and day, and the output pads them. Any text after the day, such as a time, is
        // dropped.
        String str = time.trim().replace('/', '-').replace('.', '-');
        try {
            Date date = new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(str);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        } catch (ParseException e) {
            // Returns the original, untrimmed string when parsing fails.
            return time;
        }
    }

    /* ---------------- 系统 ---------------- */

    /**
     * 当前进程名
     */
    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches this process's pid against the running app processes, and returns null when the
        // list is null or has no match.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 版本信息：[0] versionCode，[1] versionName
     */
    public static String[] getVersionMsg(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is an int turned into text. When the package is not found, both entries
            // are empty strings rather than null.
            return new String[]{String.valueOf(info.versionCode), info.versionName};
        } catch (PackageManager.NameNotFoundException e) {
            return new String[]{"", ""};
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 调用处的 文件名:行号，用于错误提示
     */
    public static String getLineInfo() {
        // Index 0 of a new Throwable's stack trace is this method itself, so index 1 is the
        // caller's frame.
        StackTraceElement ste = new Throwable().getStackTrace()[1];
        return ste.getFileName() + ":" + ste.getLineNumber();
    }

    /**
     * 读取 assets 下的文本文件
     */
    public static String getFromAssets(Context context, String fileName) {
        try {
            // Bytes are collected in memory and decoded as UTF-8 only at the end, so multi-byte
            // characters split across 1024-byte reads stay intact.
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O error, including a missing file, is printed and yields an empty string.
            return "";
        }
    }

    /* ---------------- 图片与网页 ---------------- */

    /**
     * Bitmap 转为 Base64 字符串（PNG）
     */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT inserts line
        // breaks into the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565 to halve the memory per pixel; any other opacity needs
        // ARGB_8888 to keep the alpha channel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // Uses the drawable's intrinsic size, so a drawable that reports -1, as plain colors do,
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing, otherwise the drawable draws into whatever bounds it
        // had before.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 图表网页：加载出错时显示 errorUrl，错误页中点 app_reload 链接重新加载 url
     * 调用处随后自行 loadUrl(url)
     */
    public static void setWebviewUrl(WebView webView, final String url, final Context context, final String errorUrl) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Links containing app_reload are handled here instead of navigating. They reload
                // url when the device is online, or errorUrl again when it is offline; all other
                // links load normally in the WebView.
                if (link.contains("app_reload")) {
                    view.loadUrl(NetUtil.isNetworkConnected(context) ? url : errorUrl);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error replaces the page with errorUrl.
                view.loadUrl(errorUrl);
            }
        });
    }
}
