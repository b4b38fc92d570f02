/*
 * Hosts a report page in a WebView under a title, a date-range label and three scope buttons, and
 * keeps the native labels and the page's scope in step through a JavaScript bridge. Call
 * setScrollView before setWebViewUrl, because it creates the WebView and wires the buttons.
 * setExamRadioButton and the setSectionData overloads supply the exam and term flags and the
 * counts that decide labels, toasts and the default scope. setWebViewUrl fetches the HTML on a
 * worker thread, falls back to a bundled error page, and passes the result to a main-looper
 * Handler that loads it. When the page finishes, loadDefaultH5 sends a scope to the page; the page
 * answers through app_scopeChange, which uses the same Handler to update the labels and the
 * activity's current fragment.
 */
package com.ralrinex.yjy.classes.ui;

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
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.JsHandler;
import com.ralrinex.yjy.classes.controler.report.ClassReportActivity;
import com.ralrinex.yjy.classes.controler.report.ClassReportFragment;
import com.ralrinex.yjy.classes.model.report.HomeworkData;
import com.ralrinex.yjy.classes.widget.ReportJsWebView;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Must be built with a ClassReportActivity as its Context, since initView casts to it and later
 * code calls its getCurrentFragment and requestJsHomeWork.
 */
public class RepostJsInteractiveView extends LinearLayout implements JsHandler, View.OnClickListener {
    /**
     * What codes for mHandler: 101 carries the fetched HTML under key "html", and 102 carries the
     * scope, startTime and endTime strings for the labels.
     */
    public final int MESSAGE_PARAMS_HTML = 101;
    public final int MESSAGE_PARAMS_TEXT = 102;
    /**
     * Scope codes shared with the page: sent as the argument of app2js_scopeChange and parsed back
     * from the changeType string of app_scopeChange. In exam mode WEEK and MONTH stand for the
     * last three and last ten exams.
     */
    public static final int PARAMS_WEEK = 0;
    public static final int PARAMS_MONTH = 1;
    public static final int PARAMS_ALL = 2;
    /**
     * Only arrives from the page, and marks a custom range shown in tv_non_precision rather than
     * one picked by a button.
     */
    public static final int PARAMS_TIME = 3;
    private View mView;
    private TextView tv_timeTitle, tv_timeShow, tv_non_precision, tv_webview_name;
    private ImageView mImageViewWeek, mImageViewMonth, mImageViewAll;
    private ReportJsWebView mWebView;
    private String mStringUrl,re_url;
    /**
     * Title and toast texts: the LAST variants are used when isCurrentTerm is false, and the NONE
     * variants are the toasts shown by setRadioCheckedPop.
     */
    private final String STR_PARAMS_THREE = "最近三次";
    private final String STR_PARAMS_WEEK = "最近一周";
    private final String STR_PARAMS_MONTH = "最近一月";
    private final String STR_PARAMS_TEN = "最近十次";
    private final String STR_PARAMS_ALL = "本学期";
    private final String STR_PARAMS_LAST_WEEK = "最后一周";
    private final String STR_PARAMS_LAST_MONTH = "最后一月";
    private final String STR_PARAMS_LAST_THREE = "最后三次";
    private final String STR_PARAMS_LAST_TEN = "最后十次";
    private final String STR_PARAMS_NONE_WEEK = "本周无数据";
    private final String STR_PARAMS_NONE_MONTH = "本月无数据";
    private final String STR_PARAMS_NONE_THREE = "无近三次数据";
    private final String STR_PARAMS_NONE_TEN = "无近十次数据";
    private final String STR_PARAMS_NONE_MONTH_LAST = "无最后一月数据";
    private final String STR_PARAMS_NONE_WEEK_LAST = "无最后一周数据";
    private final String STR_PARAMS_NONE_THREE_LAST = "无最后三次数据";
    private final String STR_PARAMS_NONE_TEN_LAST = "无最后十次数据";
    private ClassReportActivity context;
    private boolean isCurrentTerm;//本学期
    private boolean isExam = false;//是否是考试
    private LinearLayout ll_content;
    private ScrollView scrollView;
    /**
     * Per-window homework counts (oneweek, onemonth, term) read by setRadioCheckedPop and
     * loadDefaultH5, which put in a new instance if none was set.
     */
    private HomeworkData.SectionData homeWorkSectionData;
    /**
     * Number of exams, compared with 3 and 10 to decide whether the exam scopes have data.
     */
    private int examCount;

    public RepostJsInteractiveView(Context context) {
        super(context);
        initView(context);
    }

    public RepostJsInteractiveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RepostJsInteractiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // A host that is not a ClassReportActivity fails here with ClassCastException.
        this.context = (ClassReportActivity) context;
        // Inflating with this as root attaches the layout as children of this view, so the lookups
        // below search those children; the WebView itself is added later in setScrollView.
        mView = View.inflate(context, R.layout.activity_class_report_time_item, this);
        ll_content = (LinearLayout)mView.findViewById(R.id.ll_content);
        tv_timeTitle = (TextView) mView.findViewById(R.id.tv_timeTitle);
        tv_timeShow = (TextView) mView.findViewById(R.id.tv_timeShow);
        tv_non_precision = (TextView) mView.findViewById(R.id.tv_non_precision);
        tv_webview_name = (TextView) mView.findViewById(R.id.webview_name);
        mImageViewWeek = (ImageView) mView.findViewById(R.id.rb_week);
        mImageViewMonth = (ImageView) mView.findViewById(R.id.rb_month);
        mImageViewAll = (ImageView) mView.findViewById(R.id.rb_all);
    }

    //设置webview的提示
    public void setWebviewName(String webview_name) {
        tv_webview_name.setText(webview_name);
    }

    //设置是否是考试及是否本学期
    public void setExamRadioButton(boolean isExam, boolean isCurrentTerm) {
        Log.e("setExamRadioButton", isExam + "     " + isCurrentTerm);
        this.isExam = isExam;
        this.isCurrentTerm = isCurrentTerm;
        // The same two buttons serve both modes: exam mode shows three-exam and ten-exam artwork,
        // and homework mode shows week and month. The term flag picks the current or last-period
        // variant, and both flags are read later by setTextTitleAndTime and setRadioCheckedPop.
        if (isExam) {
            if (this.isCurrentTerm) {
                mImageViewWeek.setBackgroundResource(R.drawable.xs_btn_xuexibaogao_three);
                mImageViewMonth.setBackgroundResource(R.drawable.xs_btn_xuexibaogao_ten);
            } else {
                mImageViewWeek.setBackgroundResource(R.drawable.xs_btn_xuexibaogao_last_three);
                mImageViewMonth.setBackgroundResource(R.drawable.xs_btn_xuexibaogao_last_ten);
            }
        } else {
            if (this.isCurrentTerm) {
                mImageViewWeek.setBackgroundResource(R.drawable.xs_btn_xuexibaogao_week);
                mImageViewMonth.setBackgroundResource(R.drawable.xs_btn_xuexibaogao_month);
            } else {
                mImageViewWeek.setBackgroundResource(R.drawable.xs_btn_xuexibaogao_last_week);
                mImageViewMonth.setBackgroundResource(R.drawable.xs_btn_xuexibaogao_last_month);
            }
        }
    }

    /**
     * Called only from setScrollView, so the buttons ignore taps until the WebView exists.
     */
    private void initListener() {
        mImageViewWeek.setOnClickListener(this);
        mImageViewMonth.setOnClickListener(this);
        mImageViewAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Week and month first check for data, and if setRadioCheckedPop showed a toast the scope
        // stays as it was; All switches without a check.
        switch (v.getId()) {
            case R.id.rb_week:
                boolean isToast = setRadioCheckedPop(PARAMS_WEEK);
                if(!isToast){
                    webViewScopeChange(PARAMS_WEEK);
                }
                break;
            case R.id.rb_month:
                isToast = setRadioCheckedPop(PARAMS_MONTH);
                if(!isToast){
                    webViewScopeChange(PARAMS_MONTH);
                }
                break;
            case R.id.rb_all:
                webViewScopeChange(PARAMS_ALL);
                break;
        }
    }

    /**
     * Bound to the main looper so the fetch thread and the JavaScript bridge thread both update
     * views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case MESSAGE_PARAMS_HTML:
                    // Reads mStringUrl when the message is handled; after a failed fetch the
                    // worker has already set it to errorUrl, so the base URL matches the content
                    // being loaded.
                    loadHtml(mStringUrl, bundle.getString("html"));
                    break;
                case MESSAGE_PARAMS_TEXT:
                    setTextTitleAndTime(bundle.getString("scope"), bundle.getString("startTime"), bundle.getString("endTime"));
                    break;
            }
        }
    };
    /**
     * Bundled fallback page, read from assets by getHtml and also loaded by the error and 404
     * handlers.
     */
    private String errorUrl = "file:///android_asset/get-error.html";
    public void setWebViewUrl(String url) {
        // re_url keeps the requested address even when offline, so the app_reload link and
        // isReportPage still refer to the real report.
        re_url = url;
        if (!NetUtil.isNetworkConnected(context)){
            mStringUrl = errorUrl;
        }else {
            mStringUrl = url;
        }
        // mWebView must already exist here, so setScrollView has to come first; the text is then
        // shown at 80 percent zoom.
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setTextZoom(80);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Page script can reach this view as msxapp_android and call app_scopeChange, the method
        // marked @JavascriptInterface.
        mWebView.addJavascriptInterface(this, "msxapp_android");

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Network I/O stays off the main thread, and the result reaches loadHtml
                        // through mHandler.
                        String html = getHtml(mStringUrl);
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString("html", html);
                        msg.setData(bundle);
                        msg.what = MESSAGE_PARAMS_HTML;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure is retried once against the error page by calling run()
                        // again; the guard ends the recursion if the error page also fails, and
                        // then no message is sent and nothing loads.
                        if (!errorUrl.equals(mStringUrl)) {
                            mStringUrl = errorUrl;
                            run();
                        }
                    }

                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHtml(String mStringUrl, String html) {
        // mStringUrl is the base URL, so relative links in the page resolve against its own
        // address.
        mWebView.loadDataWithBaseURL(mStringUrl, html, "text/html", "UTF-8", null);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never navigates on its own. Online
                // app_reload links reload re_url, asset or same-host links load in place, and
                // anything else goes to an external app through ACTION_VIEW, with the click
                // dropped if no app handles it.
                Uri uri = Uri.parse(url);
                if (NetUtil.isNetworkConnected(context)&&uri.toString().contains("app_reload")){
                    view.loadUrl(re_url);
                }else if (isReportPage(uri)) {
                    view.loadUrl(url);
                }else {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                Log.e("onPageFinished");
                super.onPageFinished(view, url);
                // Runs after every finished load in this WebView, so the default scope is sent
                // again after each navigation.
                loadDefaultH5();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures swap in the error page; a failed image or script leaves
                // the page as it is.
                if (request.isForMainFrame()) {
                    view.loadUrl(errorUrl);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page whose title contains 404 counts as missing and is replaced by the error
                // page.
                if (title.contains("404")) {
                    view.stopLoading();
                    view.loadUrl(errorUrl);
                }
            }
        });
    }

    private boolean isReportPage(Uri uri) {
        // Keeps bundled assets and pages on re_url's host inside the WebView, comparing hosts
        // without regard to case. If re_url is unset or the URI has no host, only asset URLs
        // match.
        if (uri.toString().startsWith("file:///android_asset/")) {
            return true;
        }
        String host = re_url == null ? null : Uri.parse(re_url).getHost();
        return host != null && host.equalsIgnoreCase(uri.getHost());
    }

    public void webViewScopeChange(final int scope) {
        Log.e("webViewScopeChange", "" + scope);
        // Updates the labels at once with empty dates; any real range arrives later through
        // app_scopeChange.
        sendMessageShowText("" + scope, "", "");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Posting keeps the JavaScript call on the WebView's thread; scope 1, for example,
                // loads javascript:msxapp.app2js_scopeChange(1).
                mWebView.loadUrl("javascript:msxapp.app2js_scopeChange(" + scope + ")");
            }
        });
    }

    private void sendMessageShowText(String scope, String startTime, String endTime) {
        // Callable from the bridge thread because only mHandler touches the views.
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("scope", scope);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        msg.setData(bundle);
        msg.what = MESSAGE_PARAMS_TEXT;
        mHandler.sendMessage(msg);
    }

    private void setTextTitleAndTime(String scope, String startTime, String endTime) {
        Log.e("main", "scope  " + scope + "    " + startTime + "    " + endTime);
        // scope must be a decimal string: a non-numeric value makes Integer.valueOf throw, and
        // numbers other than 0 to 3 change nothing. Both dates pass through UtilMethod.toMonthDay
        // for display.
        switch (Integer.valueOf(scope)) {
            case PARAMS_WEEK:
                tv_non_precision.setVisibility(View.INVISIBLE);
                tv_timeShow.setText(UtilMethod.toMonthDay(startTime) + "--" + UtilMethod.toMonthDay(endTime));
                // In exam mode the week button means the last three exams, so only the title
                // changes and the fragment is not told.
                if (isExam) {
                    Log.e("main", UtilMethod.toMonthDay(startTime) + "--" + UtilMethod.toMonthDay(endTime));
                    if (isCurrentTerm) {
                        tv_timeTitle.setText(STR_PARAMS_THREE);
                    } else {
                        tv_timeTitle.setText(STR_PARAMS_LAST_THREE);
                    }
                } else {
                    if (isCurrentTerm) {
                        tv_timeTitle.setText(STR_PARAMS_WEEK);
                    } else {
                        tv_timeTitle.setText(STR_PARAMS_LAST_WEEK);
                    }
                    // For homework, the current fragment gets the scope code so its data follows
                    // the page's range.
                    ClassReportFragment currentFragment = context.getCurrentFragment();
                    currentFragment.setHomeWorkShowData(Integer.valueOf(scope));
                }
                break;
            case PARAMS_MONTH:
                tv_non_precision.setVisibility(View.INVISIBLE);
                tv_timeShow.setText(UtilMethod.toMonthDay(startTime) + "--" + UtilMethod.toMonthDay(endTime));
                if (isExam) {
                    if (isCurrentTerm) {
                        tv_timeTitle.setText(STR_PARAMS_TEN);
                    } else {
                        tv_timeTitle.setText(STR_PARAMS_LAST_TEN);
                    }
                } else {
                    if (isCurrentTerm) {
                        tv_timeTitle.setText(STR_PARAMS_MONTH);
                    } else {
                        tv_timeTitle.setText(STR_PARAMS_LAST_MONTH);
                    }
                    ClassReportFragment currentFragment = context.getCurrentFragment();
                    currentFragment.setHomeWorkShowData(Integer.valueOf(scope));
                }
                break;
            case PARAMS_ALL:
                tv_non_precision.setVisibility(View.INVISIBLE);
                // All uses one title for both modes and both terms.
                tv_timeTitle.setText(STR_PARAMS_ALL);
                tv_timeShow.setText(UtilMethod.toMonthDay(startTime) + "--" + UtilMethod.toMonthDay(endTime));
                if (!isExam) {
                    ClassReportFragment currentFragment = context.getCurrentFragment();
                    currentFragment.setHomeWorkShowData(Integer.valueOf(scope));
                }
                break;
            case PARAMS_TIME:
                // A custom range from the page goes in its own label instead of the title. For
                // homework the activity is asked to load data for those dates, with the current
                // time in milliseconds as the last argument.
                tv_non_precision.setText(UtilMethod.toMonthDay(startTime) + "--" + UtilMethod.toMonthDay(endTime));
                tv_non_precision.setVisibility(View.VISIBLE);
                if(!isExam){
                    context.requestJsHomeWork(UtilMethod.MonthDayFormat(startTime),UtilMethod.MonthDayFormat(endTime),""+System.currentTimeMillis());
                }
                break;
        }
    }

    @Override
    @JavascriptInterface
    public void app_scopeChange(String changeType, String startDate, String endDate) {
        // Page script calls this on a bridge thread rather than the UI thread, so it only forwards
        // through mHandler; changeType must be one of the numeric scope codes.
        sendMessageShowText(changeType, startDate, endDate);
    }

    public String getHtml(final String path) throws Exception {
        String html;
        // The error page is read from assets with no network; any other path is fetched with a
        // plain GET.
        if(path.equals(errorUrl)){
            html = UtilMethod.getFromAssets(context,"get-error.html");
        }else {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setRequestMethod("GET");
                // The five-second connect and read limits bound how long the worker waits before a
                // slow server sends it to the error-page fallback.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                // 从URL链接得到输入流
                InputStream inStream = conn.getInputStream();
                // An HTTP error status makes getInputStream throw, which sends setWebViewUrl to
                // the error page. The body is decoded as UTF-8 whatever charset the server
                // declares.
                byte[] data = readInputStream(inStream);
                html = new String(data, "UTF-8");
            } finally {
                // Disconnect runs even when reading throws.
                conn.disconnect();
            }
        }

        return html;
    }

    public static byte[] readInputStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte body needs at
        // least three reads, such as 1024, 1024 and 452 bytes.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }

    public void setTitle(String title) {
        // setTextTitleAndTime overwrites this at the next week, month or all scope message.
        tv_timeTitle.setText(title);
    }

    public void setSectionData(HomeworkData.SectionData sectionData) {
        this.homeWorkSectionData = sectionData;
    }


    public void setSectionData(int examCount) {
        // This int overload sets examCount, not section data.
        this.examCount=examCount;
    }
    private boolean setRadioCheckedPop(int type) {
        // Returns true when a toast was shown, which tells onClick to keep the current scope. Any
        // type other than PARAMS_WEEK is checked as the month button.
        String popString = "";
        if (homeWorkSectionData == null) {
            // A missing SectionData is replaced by a new instance so the count reads below don't
            // hit null.
            homeWorkSectionData = new HomeworkData().new SectionData();
        }
        if (type == PARAMS_WEEK) {
            // Exam mode needs at least 3 exams for the week button and 10 for the month button,
            // and homework mode needs a positive oneweek or onemonth. With isExam and examCount 5,
            // week leaves popString empty and month picks the no-ten-exams text.
            if (isExam &&examCount < 3) {
                if (isCurrentTerm) {
                    popString = STR_PARAMS_NONE_THREE;
                } else {
                    popString = STR_PARAMS_NONE_THREE_LAST;
                }

            } else if(!isExam && homeWorkSectionData.oneweek <= 0) {
                if (isCurrentTerm) {
                    popString = STR_PARAMS_NONE_WEEK;
                } else {
                    popString = STR_PARAMS_NONE_WEEK_LAST;
                }

            }
        } else {
            if (isExam && examCount < 10) {
                if (isCurrentTerm) {
                    popString = STR_PARAMS_NONE_TEN;
                } else {
                    popString = STR_PARAMS_NONE_TEN_LAST;
                }

            } else if(!isExam &&homeWorkSectionData.onemonth <= 0) {
                if (isCurrentTerm) {
                    popString = STR_PARAMS_NONE_MONTH;
                } else {
                    popString = STR_PARAMS_NONE_MONTH_LAST;
                }
            }
        }
        boolean hasPop = false;
        // The toast is shown and true returned only when UtilMethod.isNull does not treat
        // popString as null.
        if (!UtilMethod.isNull(popString)) {
            ToastDialog.getInstance(context).show(popString);
            hasPop = true;

        }
        return hasPop;
    }
    private void loadDefaultH5(){
        if(homeWorkSectionData == null){
            homeWorkSectionData = new HomeworkData().new SectionData();
        }
        // Sends the narrowest scope that has data: week, then month, then all; if no window has
        // data nothing is sent. Homework with oneweek 0 and onemonth 4 picks month, and exams with
        // examCount 2 pick all.
        if ((homeWorkSectionData.oneweek > 0 && !isExam) || (examCount >= 3 && isExam)) {
            webViewScopeChange(PARAMS_WEEK);
        } else if ((homeWorkSectionData.onemonth > 0 && !isExam) || (examCount >= 10 && isExam)) {
            webViewScopeChange(PARAMS_MONTH);
        } else if((homeWorkSectionData.term > 0 && !isExam) || (examCount > 0&& isExam)){
            webViewScopeChange(PARAMS_ALL);
        }
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
        // Must run before setWebViewUrl: it creates the WebView, links it to the outer ScrollView
        // and adds it to ll_content, and only then registers the button listeners.
        mWebView = new ReportJsWebView(context);
        mWebView.setScrollView(scrollView);
        ll_content.addView(mWebView);
        mWebView.requestDisallowInterceptTouchEvent(true);
        initListener();
    }
}
