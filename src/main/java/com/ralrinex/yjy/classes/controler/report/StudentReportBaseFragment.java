/*
 * Base fragment for the student report pages that gives them one setup routine for chart WebViews:
 * JavaScript on, no overscroll glow, and every link followed inside the same view.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrinex.yjy.common.controler.BaseFragment;

/**
 * 学生报告各页（作业、考试、知识点、周练）的Fragment基类
 */
public class StudentReportBaseFragment extends BaseFragment {

    /**
     * 设置webview并加载图表页面
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebView(WebView webView, String urlStr) {
        // A null or empty URL leaves the WebView untouched, so an unset chart stays blank.
        if (urlStr == null || urlStr.length() == 0) {
            return;
        }
        // 设置overscrollMode属性避免出现阴影
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        //如有遇新窗体页面仍在本WebView打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps the navigation in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(urlStr);
    }
}
