/*
 * Base activity for screens that show a WebView page whose HTML the app downloads itself.
 * setWebView picks the target URL, or the bundled error page when offline, registers an optional
 * JavaScript bridge, and downloads the HTML on a background thread. The result goes through
 * mHandler to the main thread, which loads it with the URL as base. It then installs clients that
 * send failed, 404 or offline navigations to the error page and resize the view around it. urlStr
 * is shared: the worker thread may switch it to the error page before the handler reads it.
 */
package com.ralrinex.yjy.common.controler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能：WebView基类
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class WebViewBaseActivity extends BaseActivity {
    // These are the message codes mHandler dispatches on: the first two toggle progressDialog, and
    // HTML carries downloaded page text in msg.obj.
    private static final int MSG_ACTION_SHOW_LOADING = 0x16;
    private static final int MSG_ACTION_HIDE_LOADING = 0x17;
    private static final int HTML = 6;
    private String errorUrl = "file:///android_asset/get-error.html";
    // Set when a page finishes loading, so subclasses can test it.
    protected boolean mIsFinished = false;
    // The URL as given, kept for reloads even when urlStr has been switched to the error page.
    private String re_url;
    public Activity activity;
    public WebView webView;
    // Subtracted, together with a 44 dp bar, from the screen height when sizing the view for the
    // error page; it starts at 0.
    public int knowledgeheight;
    private String urlStr;//总url
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    /**
     * 使用webView
     *
     * @param js_url
     * @param JsObject
     */
    public void setWebView(WebView webView, String js_url, JsHandlerAbs JsObject) {
        this.webView = webView;
        this.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        re_url = js_url;
        // When offline, the remote fetch is skipped and the asset error page is loaded instead;
        // re_url still keeps the real address.
        if (!NetUtil.isNetworkConnected(activity)) {
            urlStr = errorUrl;
        } else {
            urlStr = js_url;
        }
        // JavaScript and the msxapp_android bridge are enabled only when a handler object is
        // given.
        if (JsObject != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBlockNetworkImage(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lollipop and later only: an https page may not load http sub-resources.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webView.addJavascriptInterface(JsObject, "msxapp_android");
        }
        try {
            // Android does not allow network access on the main thread, so the download runs here
            // and only the finished text crosses back through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String htm = "";
                    try {
                        htm = getHtml(urlStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any fetch failure the base URL also switches to the error page, so
                        // the handler loads the asset under the matching base; if that read fails
                        // too, an empty string is sent.
                        urlStr = errorUrl;
                        try {
                            htm = getHtml(errorUrl);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    Message msg = Message.obtain();
                    msg.obj = htm;
                    msg.what = HTML;
                    mHandler.sendMessage(msg);

                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * js_handler
     */
    public abstract class JsHandlerAbs {
        /**
         * The WebView calls bridge methods on a background thread, so the loading dialog is
         * toggled through mHandler rather than touched directly. Being an inner class, each
         * handler needs an enclosing activity instance.
         */
        @JavascriptInterface
        public void app_showLoading() {
            mHandler.sendEmptyMessage(MSG_ACTION_SHOW_LOADING);
        }

        @JavascriptInterface
        public void app_hideLoading() {
            mHandler.sendEmptyMessage(MSG_ACTION_HIDE_LOADING);
        }

        // 播放视频
        @JavascriptInterface
        public abstract void app_playVipVideo(String code, String qid, String desc);

        // 设置标题
        @JavascriptInterface
        public abstract void app_setTitle(String title);

        // 一对一直播
        @JavascriptInterface
        public abstract void app_oneOnOneVideo(String code);

        @JavascriptInterface
        public abstract void app_show_stem(String name, String volume,
                                           String shareurl);

        @JavascriptInterface
        public abstract void app_continue_audio(String JavaCallJs);

        @JavascriptInterface
        public abstract void app_play_audio(String JavaCallJs);

        @JavascriptInterface
        public abstract void app_pause_audio(String JavaCallJs);

        @JavascriptInterface
        public abstract void app_forward_audio(String seq, String introduction);
    }

    // Bound to the main looper, so page loading and dialog changes run on the UI thread whichever
    // thread posts them.
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped, so no dialog
            // is shown and no page is loaded on a closing screen.
            if (null != activity && !activity.isFinishing()) {
                switch (msg.what) {
                    case MSG_ACTION_SHOW_LOADING:
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        break;
                    case MSG_ACTION_HIDE_LOADING:
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    case HTML:
                        String htm = (String) msg.obj;
                        // urlStr is read now, not when the message was sent, so it reflects any
                        // switch the worker made to the error page.
                        loadUrl(urlStr, htm);
                        break;
                }
            }
        }
    };

    /**
     * webview的loadDataWithBaseURL(),实现监听
     *
     * @param url
     * @param htm
     */
    private void loadUrl(String url, String htm) {
        // Loading the text with the real URL as base lets relative links and resources resolve
        // against the original address.
        webView.loadDataWithBaseURL(url, htm, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView's own navigation. When online, a link containing
            // "app_reload" reloads re_url, and other links are left to the WebView. When offline,
            // the view is resized and the error page is loaded.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (NetUtil.isNetworkConnected(activity) && uri.toString().contains("app_reload")) {
                    view.loadUrl(re_url);
                } else if (NetUtil.isNetworkConnected(activity)) {
                    return false;
                } else {
                    // For example, a 1920 px screen, 132 px for 44 dp and a knowledgeheight of 200
                    // give the error page a fixed 1588 px height.
                    webView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, UtilMethod
                            .getScreenHeight(activity)
                            - UtilMethod.dp2px(activity, 44)
                            - knowledgeheight));
                    view.loadUrl(errorUrl);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (url.equals(errorUrl)) {
                    webView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, UtilMethod
                            .getScreenHeight(activity)
                            - UtilMethod.dp2px(activity, 44)
                            - knowledgeheight));
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIsFinished = true;
                mHandler.sendEmptyMessage(MSG_ACTION_HIDE_LOADING);
                // Real pages get WRAP_CONTENT so the view grows with the page; only the error page
                // keeps the fixed height.
                if (!url.equals(errorUrl)) {
                    webView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 断网或连接不上
                if (request.isForMainFrame()) {
                    view.loadUrl(errorUrl);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing "404" anywhere is taken as a missing page.
                if (title.contains("404")) {
                    view.stopLoading();
                    view.loadUrl(errorUrl);
                }
            }
        });
    }

    /**
     * 设置WebView文字大小
     *
     * @param size 字号
     */
    public void setWebViewTextSize(final int size) {
        // post queues the call on the view's thread, so this can be called from any thread; for
        // example, size 18 runs javascript:msxapp.app2js_setFontSize(18) in the page.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_setFontSize(" + size + ")");
            }
        });
    }

    /**
     * 获取链接返回的数据转为String格式
     *
     * @param path 地址
     * @return
     * @throws Exception
     */
    private String getHtml(String path) throws Exception {
        String htm = "";
        // The error page is read from assets by name rather than fetched through its file URL.
        if (path.equals(errorUrl)) {
            htm = UtilMethod.getFromAssets(activity, "get-error.html");
        } else {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // The connection and each read time out after 5 seconds, and the exception then
            // reaches the worker thread in setWebView.
            conn.setConnectTimeout(5000);// 连接超时的时长
            conn.setReadTimeout(5000);
            try {
                InputStream inStream = conn.getInputStream();
                byte[] data = readInputStream(inStream);
                // The body is always decoded as UTF-8, whatever charset the response declares.
                htm = new String(data, "UTF-8");
            } finally {
                // disconnect runs even when reading throws, releasing the connection.
                conn.disconnect();
            }
        }
        return htm;
    }

    /**
     * 从输入流中获取数据
     *
     * @param inStream
     * @return
     * @throws Exception
     */
    private byte[] readInputStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies 1024 bytes at a time until read returns -1 at the end of the stream; the stream
        // is closed here, so callers must not reuse it.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        byte[] outByte = outStream.toByteArray();
        outStream.close();
        return outByte;
    }
}
