/*
 * Callback contract for being told that scrolling has stopped.
 */
package com.ralrinex.yjy.mark.work.util;

public interface ScrollViewListener {
    //滚动停止时的回调
    public void onScrollStop();
}
