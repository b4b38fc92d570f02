// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk;

/**
 * 异步请求的结果回调，在主线程回调
 */
public interface RequestCallback<T> {
    void onSuccess(T param);

    /**
     * 失败，code为错误码（302 账号或密码错误，404 对象不存在，1000 未登录）
     */
    void onFailed(int code);

    void onException(Throwable exception);
}
