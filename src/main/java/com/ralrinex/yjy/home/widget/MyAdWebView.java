/*
 * A WebView that reports every scroll change to one optional listener. It passes the current
 * offsets plus the change since the previous position.
 */
package com.ralrinex.yjy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 广告页 WebView：滚动时回调，供上层刷新毛玻璃
 */
public class MyAdWebView extends WebView {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public MyAdWebView(Context context) {
        super(context);
    }

    public MyAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // dx and dy come from the old offsets. For example, scrolling from t=100 to t=160
            // reports dy=60, and scrolling back up gives a negative dy.
            mOnScrollChangedCallback.onScroll(l, t, l - oldl, t - oldt);
        }
    }

    /**
     * l、t 为当前滚动位置，dx、dy 为本次滚动距离
     */
    public interface OnScrollChangedCallback {
        void onScroll(int l, int t, int dx, int dy);
    }
}
