// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk;

/**
 * 状态变化的观察者，在主线程回调
 */
public interface Observer<T> {
    void onEvent(T t);
}
