/*
 * Shows the web page named by the "link" extra in a CustomWebView, and lets that page's JavaScript
 * drive the native screen through JsHandler. WebView calls the bridge methods off the main thread,
 * so each one only stores a value (titleStr or mTargetUrl) and sends a numbered message to
 * mHandler, which applies it on the main looper. The title the page reports decides whether the
 * submit icon shows, and tapping that icon calls back into the matching page function. Both the
 * title back icon and the hardware back key step back through web history before closing the
 * screen.
 */
package com.ralrinex.yjy.mark.work.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.WebViewBaseActivity;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.main.MainActivity;
import com.ralrinex.yjy.mark.work.widget.CustomWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@SuppressLint("SetJavaScriptEnabled")
public class BannerDetailActivity extends WebViewBaseActivity implements View.OnClickListener, CustomWebView.OnWebViewScrollListener {
    private FrameLayout mBlurView;
    private CustomWebView webView;
    private String link;
    private TextView titleTV;
    private ImageView mIVSubmit, mIvTitleLine;
    private String titleStr;
    private boolean isToLogin = false;
    private String mTargetUrl;
    // 1: 设置标题  2: 关闭页面  3: 返回扫描  4: 打开外部链接
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    titleTV.setText(titleStr);
                    // Only these two titles show the submit icon, and they are the same two that
                    // onClick maps to the exchange and confirm page calls.
                    if (titleStr.equals("兑换礼品") || titleStr.equals("信息确认")) {
                        mIVSubmit.setVisibility(View.VISIBLE);
                    } else {
                        mIVSubmit.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    finish();
                    break;
                case 3:
                    // The RESULT_OK set by gotoScanActivity must be in place before finish so that
                    // it is delivered to the caller.
                    gotoScanActivity();
                    finish();
                    break;
                case 4:
                    if (!UtilMethod.isNull(mTargetUrl)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With component and selector cleared, the system resolves the intent only
                        // from the URI and the BROWSABLE category. If no app matches, the
                        // exception is caught and this page stays open.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        Uri contentUrl = Uri.parse(mTargetUrl);
                        intent.setData(contentUrl);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_detail);
        titleTV = (TextView) findViewById(R.id.v_title_center_TV);
        mIVSubmit = (ImageView) findViewById(R.id.iv_submit);
        mIVSubmit.setOnClickListener(this);
        mIvTitleLine = (ImageView) findViewById(R.id.iv_title_line);
        mBlurView = (FrameLayout) findViewById(R.id.blur_view);
        mBlurView.setOnClickListener(this);
        // launch always sets this extra; an empty string selects the mall title below.
        link = getIntent().getStringExtra("link");
        ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
        // The centre TextView is the same view as titleTV, so a later app_setTitle from the page
        // replaces the "商城换礼" or "详情" text set here. Both branches install the same back icon and
        // listener.
        if (link.equals("")) {
            v_title_left_IV.setImageDrawable(getResources().getDrawable(R.drawable.common_btn_back));
            v_title_center_TV.setText("商城换礼");
            v_title_left_IV.setOnClickListener(this);
        } else {
            v_title_left_IV.setImageDrawable(getResources().getDrawable(R.drawable.common_btn_back));
            v_title_center_TV.setText("详情");
            v_title_left_IV.setOnClickListener(this);
        }
        initUI();
    }


    private void initUI() {
        webView = (CustomWebView) findViewById(R.id.webView);
        webView.setOnWebViewScrollListener(this);
        // A zoom of 100 keeps page text at its own size regardless of the system font scale.
        webView.getSettings().setTextZoom(100);
        // Hands the view, the URL and the bridge object to the base class's setWebView.
        setWebView(webView, link, new JsHandler());

    }

    public static void launch(Context context, String link) {
        Intent intent = new Intent(context, BannerDetailActivity.class);
        intent.putExtra("link", link);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                // Steps back through web history first, and closes the screen only when there is
                // no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_submit:
                // The submit icon becomes visible only after app_setTitle has set titleStr, so
                // titleStr is already set when this branch runs.
                if (titleStr.equals("兑换礼品")) {
                    callJSExchangeGift();
                } else if (titleStr.equals("信息确认")) {
                    callJSConfirmGift();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isToLogin) {
            webView.post(new Runnable() {

                @Override
                public void run() {
                }
            });
            isToLogin = false;
        }
    }


    /**
     * Bridge object registered with the page in initUI. Several audio and video callbacks from
     * JsHandlerAbs have empty bodies here and do nothing on this screen.
     */
    class JsHandler extends JsHandlerAbs {
        @Override
        @JavascriptInterface
        public void app_setTitle(String title) {
            try {
                // The page sends the title percent-encoded; it is decoded as UTF-8 before the
                // handler shows it.
                titleStr = URLDecoder.decode(title, "utf-8");
                mHandler.sendEmptyMessage(1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        @JavascriptInterface
        public void app_play_audio(String audioId) {
        }

        @Override
        @JavascriptInterface
        public void app_pause_audio(String audioId) {
        }

        @Override
        @JavascriptInterface
        public void app_continue_audio(String audioId) {
        }

        @Override
        @JavascriptInterface
        public void app_forward_audio(String audioId, String second) {
        }

        @Override
        public void app_show_stem(String bigitemId, String smallitemId, String result) {
        }

        @JavascriptInterface
        public void app_toMarkingTask() {
            // Message 2 closes this screen.
            mHandler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        public void app_toBookScan() {
            // Message 3 sets the scan result and then closes this screen.
            mHandler.sendEmptyMessage(3);
        }

        @JavascriptInterface
        public void app_open_url(String url) {
            try {
                // Decoded the same way as the title; message 4 then opens it in an external app.
                mTargetUrl = URLDecoder.decode(url, "utf-8");
                mHandler.sendEmptyMessage(4);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        @JavascriptInterface
        public void app_playVipVideo(String topicId, String videoId, String videoType) {
        }

        @Override
        @JavascriptInterface
        public void app_oneOnOneVideo(String url) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = false;
        // Only the back key with web history available is consumed here; every other key, and back
        // on the first page, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            status = true;
        } else {
            status = super.onKeyDown(keyCode, event);
        }
        return status;
    }


    /**
     * Runs on the view's thread through post, then calls the page function
     * msxapp.app2js_exchangeGift.
     */
    private void callJSExchangeGift() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_exchangeGift()");
            }
        });
    }

    /**
     * Same pattern as callJSExchangeGift, but calls msxapp.app2js_confirmGift.
     */
    private void callJSConfirmGift() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_confirmGift()");
            }
        });
    }

    @Override
    public void onSChanged(int l, int t, int oldl, int oldt) {
        // t is the vertical scroll offset. At t = 0 the title divider is hidden, and at t = 12,
        // for example, it shows.
        if (t <= 0) {
            mIvTitleLine.setVisibility(View.GONE);
        } else {
            mIvTitleLine.setVisibility(View.VISIBLE);
        }
    }

    private void gotoScanActivity() {
        // Creates an intent pointing to MainActivity as the result data. The activity is not
        // started here; the intent only carries RESULT_OK back to the caller.
        Intent intent = new Intent(this, MainActivity.class);
        setResult(Activity.RESULT_OK, intent);
    }
}
