/*
 * Shows a student's exam, homework or exercise report page in a WebView and keeps the native range
 * buttons and date labels in step with the page's JavaScript. The host must call setScrollView
 * before setWebViewUrl, since setScrollView creates the WebView and wires the button listeners.
 * setWebViewUrl fetches the HTML on a worker thread and hands it to mHandler, which loads it on
 * the main thread. When the page finishes loading, a default range is picked from the section data
 * or exam count and sent to the page. The page's JavaScript reports the chosen range through
 * app_scopeChange, and mHandler routes that back to the main thread to update the labels and the
 * fragment.
 */
package com.ralrinex.yjy.student.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.JsHandler;
import com.ralrinex.yjy.classes.model.report.ExerciseData;
import com.ralrinex.yjy.classes.model.report.HomeworkData;
import com.ralrinex.yjy.classes.widget.ReportJsWebView;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.controler.OTOStudentReportActivity;
import com.ralrinex.yjy.student.controler.StudentReportExamFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 描述：学生考试、练习报告中用来显示JsWebView以及进行各种按钮切换的View
 */

public class StudentReportJsInteractiveView extends LinearLayout implements JsHandler,View.OnClickListener{

    //布局
    private LinearLayout ll_content;
    /**
     * Stays null until setScrollView runs, so every method that uses it must come after that call.
     */
    private com.ralrinex.yjy.classes.widget.ReportJsWebView mWebView;
    private TextView tv_timeTitle, tv_timeShow,tv_non_precision;
    private ScrollView scrollView;
    private ImageView mImageViewWeek, mImageViewMonth, mImageViewAll;
    private Space mSpace_week;
    private TextView webview_name;
    //参数
    private BaseActivity context;
    /**
     * re_url keeps the caller's report address; mStringUrl is what is actually loaded and becomes
     * errorUrl when there is no network or the fetch fails.
     */
    private String re_url;
    private String mStringUrl;

    private boolean isExam;
    private boolean isHomework;
    private boolean isExercise;

    /**
     * Number of exams, compared with the thresholds 3 and 10 to decide which range buttons have
     * data.
     */
    private int mExamCount;

    private HomeworkData.SectionData homeWorkSectionData;
    private ExerciseData.SectionData mExerciseSectionData;

    //Handler
    public final int MESSAGE_PARAMS_HTML = 101;
    /**
     * Message codes for mHandler: one for fetched HTML and one for range text sent back by
     * JavaScript.
     */
    public final int MESSAGE_PARAMS_TEXT = 102;

    //js参数
    public static final int PARAMS_WEEK = 0;
    public static final int PARAMS_MONTH = 1;
    public static final int PARAMS_ALL = 2;
    /**
     * Scope codes shared with the page script: 0 to 2 match the three buttons and 3 is a custom
     * date range chosen inside the page.
     */
    public static final int PARAMS_TIME = 3;

    private final String STR_PARAMS_THREE = "最近三次";
    private final String STR_PARAMS_WEEK = "最近一周";
    private final String STR_PARAMS_LAST_MONTH = "最近一月";
    private final String STR_PARAMS_TEN = "最近十次";
    private final String STR_PARAMS_THIS_SEMESTER = "本学期";
    private final String STR_PARAMS_MONTH = "月";
    private final String STR_PARAMS_ALL = "全部";

    private final String STR_PARAMS_NONE_WEEK = "本周无数据";
    private final String STR_PARAMS_NONE_MONTH = "本月无数据";
    private final String STR_PARAMS_NONE_THREE = "无近三次数据";
    private final String STR_PARAMS_NONE_TEN = "无近十次数据";

    /**
     * Bundled fallback page, loaded when offline, on a failed fetch, on a main-frame load error,
     * or when the page title contains 404.
     */
    private String errorUrl = "file:///android_asset/get-error.html";

    /**
     * Optional; each range update is forwarded to it only when it is non-null.
     */
    StudentReportExamFragment mStudentReportExamFragment;


    public StudentReportJsInteractiveView(Context context) {
        super(context);
        initView(context);
    }

    public StudentReportJsInteractiveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StudentReportJsInteractiveView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // The cast requires the view to be inflated by OTOStudentReportActivity; any other Context
        // throws ClassCastException here.
        this.context = (OTOStudentReportActivity) context;
        // Inflates into this view as the parent, so the found children belong to this
        // LinearLayout.
        View view = View.inflate(context, R.layout.activity_class_report_time_item, this);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        tv_timeTitle = (TextView) view.findViewById(R.id.tv_timeTitle);
        webview_name = (TextView) view.findViewById(R.id.webview_name);
        tv_timeShow = (TextView) view.findViewById(R.id.tv_timeShow);
        tv_non_precision = (TextView) view.findViewById(R.id.tv_non_precision);
        mImageViewWeek = (ImageView) view.findViewById(R.id.rb_week);
        mImageViewMonth = (ImageView) view.findViewById(R.id.rb_month);
        mImageViewAll = (ImageView) view.findViewById(R.id.rb_all);
        mSpace_week = (Space) view.findViewById(R.id.space_week);
    }

    public void setWebviewName(String name){
        webview_name.setText(name);
    }

    public void setExamRadioButton(boolean isExam){
        // In exam mode the first two buttons get different images, and their no-data checks use
        // the exam count instead of homework section data.
        this.isExam = isExam;
        mImageViewWeek.setBackgroundResource(R.drawable.xs_btn_xuexibaogao_three);
        mImageViewMonth.setBackgroundResource(R.drawable.xs_btn_xuexibaogao_ten);
    }

    public void setHomeworkRadioButton(boolean isHomework){
        this.isHomework = isHomework;
    }

    public void setExerciseRadioButton(boolean isExercise){
        this.isExercise = isExercise;
        // Exercise reports have no week range, so the week button and its spacer are hidden;
        // loadDefaultH5 never picks week for exercises either.
        mImageViewWeek.setVisibility(GONE);
        mSpace_week.setVisibility(GONE);
    }

    private void initListener(){
        mImageViewWeek.setOnClickListener(this);
        mImageViewMonth.setOnClickListener(this);
        mImageViewAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // For the week and month buttons the page is only asked to switch when setRadioCheckedPop
        // showed no no-data toast. The all button always switches.
        switch (v.getId()) {
            case R.id.rb_week:    //3次 1周
                boolean isToast1 = setRadioCheckedPop(PARAMS_WEEK);
                if(!isToast1){
                    webViewScopeChange(PARAMS_WEEK);
                }
                break;
            case R.id.rb_month:   //10次 1月
                boolean isToast2 = setRadioCheckedPop(PARAMS_MONTH);
                if(!isToast2){
                    webViewScopeChange(PARAMS_MONTH);
                }
                break;
            case R.id.rb_all:     //本学期
                webViewScopeChange(PARAMS_ALL);
                break;
        }
    }

    /**
     *
     * @param stringUrl 考试报告或作业报告地址
     */
    public void setWebViewUrl(String stringUrl) {
        re_url = stringUrl;
        // The connectivity check happens once here. When offline, the worker thread reads the
        // bundled error page instead of fetching.
        mStringUrl = !NetUtil.isNetworkConnected(context) ? errorUrl : stringUrl;

        mWebView.setOverScrollMode(OVER_SCROLL_NEVER);   //禁止WebView过度滚动
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        //	解决打开设置中             mixed content.的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Exposes this object's @JavascriptInterface methods (app_scopeChange) to page script
        // under the name msxapp_android.
        mWebView.addJavascriptInterface(this, "msxapp_android");  //js交互
        try {
            // getHtml does blocking network I/O, so it runs off the main thread and hands the
            // result back through mHandler. If the fetch throws, the bundled error page is loaded.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String html = "";

                    try {
                        html = getHtml(mStringUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Switching mStringUrl also makes loadHtml use the asset address as the
                        // base URL for the error HTML.
                        mStringUrl = errorUrl;
                        html = UtilMethod.getFromAssets(context, "get-error.html");
                    }
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_PARAMS_HTML;
                    msg.obj = html;
                    // The HTML travels in msg.obj to the main-looper handler, because WebView
                    // calls must happen on the UI thread.
                    mHandler.sendMessage(msg);
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper, so both message types update views on the UI thread whichever
     * thread sent them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String html = (String) msg.obj;
            switch (msg.what){
                case MESSAGE_PARAMS_HTML:
                    loadHtml(mStringUrl,html);
                    break;
                case MESSAGE_PARAMS_TEXT:
                    Bundle data = msg.getData();
                    // The three values come from the Bundle built in sendMessageShowText; missing
                    // keys would reach setTextTitleAndTime as null.
                    setTextTitleAndTime(data.getString("scope"), data.getString("startTime"), data.getString("endTime"));
                    break;
            }
        }
    };

    private void loadHtml(String mStringUrl,String html) {
        // Loading the fetched HTML with the report address as base URL lets the page's relative
        // links and scripts resolve against the report host.
        mWebView.loadDataWithBaseURL(mStringUrl, html, "text/html", "UTF-8", null);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // A link containing app_reload, when the network is up, reloads the original
                // re_url directly, not the asset error page.
                if ((NetUtil.isNetworkConnected(context))&&(uri.toString().contains("app_reload"))){
                    view.loadUrl(re_url);
                }else if (isReportPage(uri)){
                    view.loadUrl(url);
                }else{
                    try {
                        // Any link outside the report's scheme, host and port is handed to another
                        // app with ACTION_VIEW. If no app can handle it, the exception is caught
                        // and nothing happens.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true in every branch means the WebView never navigates by itself; each
                // branch has already done the navigation it wants.
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("onPageFinished");
                super.onPageFinished(view, url);
                // Each finished load, including reloads and the error page, sends the default
                // range to the page again.
                loadDefaultH5();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of images, scripts or other subresources are ignored; only a main-frame
                // failure replaces the page.
                if (request.isForMainFrame()) {
                    view.loadUrl(errorUrl);
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String pnotfound = "404";
                //判断title中是否包含404,如果包含,则显示自定义404页面
                if (title.contains(pnotfound)) {
                    view.stopLoading();
                    view.loadUrl(errorUrl);
                }
            }
        });
    }

    private boolean isReportPage(Uri uri) {
        // Bundled asset pages always count as report pages, so the error page and its links stay
        // inside the WebView.
        if (uri.toString().startsWith("file:///android_asset/")) {
            return true;
        }
        if (re_url == null) {
            return false;
        }
        Uri base = Uri.parse(re_url);
        String scheme = base.getScheme();
        String host = base.getHost();
        // The host compare ignores case, and the ports must be equal; for example, two https
        // addresses with no explicit port both give -1 and match. A null re_url or a base without
        // scheme or host matches nothing.
        return scheme != null && host != null
                && scheme.equalsIgnoreCase(uri.getScheme())
                && host.equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort();
    }

    /**
     * description:调用js方法进行切换
     */
    public void webViewScopeChange(final int scope) {
        Log.e("webViewScopeChange", ""+scope);
        // Posting to the WebView queues the JavaScript call on the UI thread, so callers on any
        // thread can use this method.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Builds, for example, javascript:msxapp.app2js_scopeChange(1) for the month
                // range; the page is expected to answer through app_scopeChange.
                mWebView.loadUrl("javascript:msxapp.app2js_scopeChange("+ scope +")");
            }
        });

    }

    /**
     * description:通过handler控制更新UI
     * param scope 0代表近3次/一周，1代表近10次/一月，2代表本学期，3代表自定义
     * param startTime 开始时间
     * param endTime 结束时间
     */
    private void sendMessageShowText(String scope, String startTime, String endTime){
        // Message.obtain reuses pooled messages; the Bundle carries three strings because msg.obj
        // holds only one object.
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("scope", scope);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        msg.setData(bundle);
        msg.what = MESSAGE_PARAMS_TEXT;
        mHandler.sendMessage(msg);
    }

    /**
     * description:具体显示哪里的时间
     * param scope 0代表近3次/一周，1代表近10次/一月，2代表本学期，3代表自定义
     */
    private void setTextTitleAndTime(String scope, String startTime, String endTime){
        Log.e("main", "scope  "+(scope)+ "    " + startTime + "    " + endTime);
        // Integer.valueOf throws NumberFormatException if the page sends a null or non-numeric
        // scope. Values outside 0 to 3 are ignored by the default case.
        switch (Integer.valueOf(scope)) {
            case PARAMS_WEEK:
                tv_non_precision.setVisibility(View.INVISIBLE);
                // Fixed ranges show their dates in tv_timeShow and hide the custom range label.
                // The title depends on isExam, for example "最近三次" for exams and "最近一周" otherwise.
                tv_timeShow.setText(UtilMethod.toMonthDay(startTime) + "--" + UtilMethod.toMonthDay(endTime));
                if (isExam){
                    tv_timeTitle.setText(STR_PARAMS_THREE);
                }else{
                    tv_timeTitle.setText(STR_PARAMS_WEEK);
                }
                if (mStudentReportExamFragment != null) {
                    // Fixed ranges pass empty dates to the fragment; the last argument is the
                    // current time in milliseconds as text.
                    mStudentReportExamFragment.setExamCount(Integer.parseInt(scope), "", "", System.currentTimeMillis() + "");
                }
                break;
            case PARAMS_MONTH:
                tv_non_precision.setVisibility(View.INVISIBLE);
                tv_timeShow.setText(UtilMethod.toMonthDay(startTime) + "--" + UtilMethod.toMonthDay(endTime));
                if (isExam){
                    tv_timeTitle.setText(STR_PARAMS_TEN);
                }else{
                    tv_timeTitle.setText(STR_PARAMS_LAST_MONTH);
                }
                if (mStudentReportExamFragment != null) {
                    mStudentReportExamFragment.setExamCount(Integer.parseInt(scope), "", "", System.currentTimeMillis() + "");
                }
                break;
            case PARAMS_ALL:
                tv_non_precision.setVisibility(View.INVISIBLE);
                tv_timeShow.setText(UtilMethod.toMonthDay(startTime) + "--" + UtilMethod.toMonthDay(endTime));
                if (isExam){
                    tv_timeTitle.setText(STR_PARAMS_THIS_SEMESTER);
                }else{
                    tv_timeTitle.setText(STR_PARAMS_THIS_SEMESTER);
                }
                if (mStudentReportExamFragment != null) {
                    mStudentReportExamFragment.setExamCount(Integer.parseInt(scope), "", "", System.currentTimeMillis() + "");
                }
                break;
            case PARAMS_TIME:
                // A custom range shows its dates in tv_non_precision and passes formatted start
                // and end dates to the fragment.
                tv_non_precision.setText(UtilMethod.toMonthDay(startTime) + "--" + UtilMethod.toMonthDay(endTime));
                tv_non_precision.setVisibility(View.VISIBLE);
                if (mStudentReportExamFragment != null) {
                    mStudentReportExamFragment.setExamCount(Integer.parseInt(scope), UtilMethod.MonthDayFormat(startTime), UtilMethod.MonthDayFormat(endTime), System.currentTimeMillis() + "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * description:js进行交互操作
     * param changeType 根据js传进来的页面选择的类型改变按钮状态
     * param startDate 传进来开始时间
     * param endDate 传进来结束时间
     */
    @Override
    @JavascriptInterface
    public void app_scopeChange(String changeType, String startDate, String endDate) {
        // WebView runs JavaScript interface methods on a background thread, so nothing here
        // touches views; the work goes through mHandler.
        sendMessageShowText(changeType, startDate, endDate);
    }

    public String getHtml(String path) throws Exception{
        URL url ;
        String html = "";
        // The error address is read from assets and never opened as a URL.
        if (path.equals(errorUrl)){
            html = UtilMethod.getFromAssets(context,"get-error.html");
        }else{
            url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // A plain GET with 5 second connect and read timeouts. getInputStream throws for HTTP
            // error responses, and the worker thread then shows the error asset.
            conn.setRequestMethod("GET");
            // The body is always decoded as UTF-8 whatever the server sends.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            try {
                InputStream inStream = conn.getInputStream();
                byte[] data = readInputStream(inStream);
                html = new String(data, "UTF-8");
            } finally {
                // The connection is released in finally whether or not reading succeeds.
                conn.disconnect();
            }
        }
        return html;
    }

    /**
     * Reads until read returns -1, so an empty stream gives an empty array. The stream is closed
     * only when reading ends normally.
     */
    public static byte[] readInputStream(InputStream inStream) throws Exception{
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // The whole stream is copied into memory in 1 KB chunks.
        while( (len=inStream.read(buffer)) !=-1 ){
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }

    public void setTitle(String title){
        tv_timeTitle.setText(title);
    }
    public void setSectionData(HomeworkData.SectionData sectionData) {
        homeWorkSectionData = sectionData;
    }
    public void setExerciseSectionData(ExerciseData.SectionData sectionData) {
        mExerciseSectionData = sectionData;
    }

    /**
     * Overload taking the exam count rather than section data; used by the thresholds in
     * loadDefaultH5 and setRadioCheckedPop.
     */
    public void setSectionData(int examCount) {
        mExamCount = examCount;
    }

    private void loadDefaultH5() {
        // Picks the narrowest range that has data and asks the page to show it. For example, with
        // mExamCount 5 and oneweek and onemonth both 0, 5 passes neither the 3 nor the 10 test, so
        // ALL is chosen. If nothing matches, no call is made and the page keeps its own range.
        if(!isExercise){
            if(homeWorkSectionData==null){
                // A fresh SectionData stands in when none was set, so the field reads below do not
                // hit null.
                homeWorkSectionData = (new HomeworkData()).new SectionData();
            }
            if (homeWorkSectionData.oneweek>0||mExamCount>=3) {
                //请求本周
                webViewScopeChange(PARAMS_WEEK);
            }else if (homeWorkSectionData.onemonth>0||mExamCount>=10) {
                webViewScopeChange(PARAMS_MONTH);
            }else if (homeWorkSectionData.term>0||mExamCount>0) {
                webViewScopeChange(PARAMS_ALL);
            }
        }else{
            if(mExerciseSectionData==null){
                mExerciseSectionData = (new ExerciseData()).new SectionData();
            }
            // Exercises start the choice at the month range, consistent with the week button
            // hidden in exercise mode.
            if (mExerciseSectionData.onemonth>0 || mExamCount>=10) {
                webViewScopeChange(PARAMS_MONTH);
            }else if (mExerciseSectionData.term>0||mExamCount>0) {
                webViewScopeChange(PARAMS_ALL);
            }
        }
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
        // The WebView is created here rather than in initView and is given the outer ScrollView.
        mWebView = new ReportJsWebView(context);
        mWebView.setScrollView(scrollView);
        ll_content.addView(mWebView);
        // Asks parents not to intercept touch events, so the WebView receives touches itself.
        mWebView.requestDisallowInterceptTouchEvent(true);
        // Buttons are wired only once the WebView exists, because each click ends in
        // webViewScopeChange.
        initListener();
    }

    public void setData(StudentReportExamFragment studentReportExamFragment){
        this.mStudentReportExamFragment = studentReportExamFragment;
    }

    /**
     * 所选范围无数据时弹出提示，返回是否已提示
     */
    private boolean setRadioCheckedPop(int type) {
        // Returns true when a no-data toast was shown, and onClick then skips the JavaScript call.
        boolean isToast = false;
        String popString = "";
        if (homeWorkSectionData == null) {
            homeWorkSectionData = (new HomeworkData()).new SectionData();
        }

        // Week button: homework checks oneweek, and other modes need at least 3 exams. For
        // example, mExamCount 2 shows "无近三次数据".
        if(type == PARAMS_WEEK){
            if(isHomework){
                if (homeWorkSectionData.oneweek <= 0) {
                    popString = STR_PARAMS_NONE_WEEK;
                }
            }else{
                if (mExamCount < 3) {
                    popString = STR_PARAMS_NONE_THREE;
                }
            }
        }else{
            // Month button: exercise and homework check their own onemonth count, and exams need
            // at least 10.
            if(isExercise){
                if (mExerciseSectionData.onemonth <= 0) {
                    popString = STR_PARAMS_NONE_MONTH;
                }
            }else{
                if(isHomework){
                    if (homeWorkSectionData.onemonth <= 0) {
                        popString = STR_PARAMS_NONE_MONTH;
                    }
                }else{
                    if (mExamCount < 10) {
                        popString = STR_PARAMS_NONE_TEN;
                    }
                }
            }
        }

        // An empty popString means the range has data, so no toast is shown.
        if (!UtilMethod.isNull(popString)) {
            isToast = true;
            ToastDialog.getInstance(context).show(popString);
        }
        return isToast;
    }

    /**
     * description:根据H5页面加载的具体情况调整WebView大小
     */
    public void setWebViewHeight(int height){
        // height is in dp and is converted to pixels. The cast relies on the WebView having been
        // added to the LinearLayout ll_content.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
        layoutParams.height = UtilMethod.dp2px(context, height);
        mWebView.setLayoutParams(layoutParams);
    }
}
