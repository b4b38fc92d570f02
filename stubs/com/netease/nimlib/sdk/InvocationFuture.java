// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk;

/**
 * 异步请求的结果，设置回调后在主线程收到结果
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
