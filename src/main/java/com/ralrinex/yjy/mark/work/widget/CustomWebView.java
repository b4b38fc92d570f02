/*
 * Passes each scroll change to one optional listener after WebView has handled it, giving the new
 * and old horizontal and vertical scroll offsets.
 */
package com.ralrinex.yjy.mark.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可以监听页面滑动的 WebView
 */
public class CustomWebView extends WebView {
    private OnWebViewScrollListener onWebViewScrollListener;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds a single listener; a later call replaces it and null stops notifications.
     */
    public void setOnWebViewScrollListener(OnWebViewScrollListener onWebViewScrollListener) {
        this.onWebViewScrollListener = onWebViewScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called after super.onScrollChanged, so the WebView has already processed the change when
        // the listener runs.
        if (onWebViewScrollListener != null) {
            onWebViewScrollListener.onSChanged(l, t, oldl, oldt);
        }
    }

    public interface OnWebViewScrollListener {
        /**
         * l and t are the new scroll offsets in pixels, and oldl and oldt the previous ones.
         */
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
