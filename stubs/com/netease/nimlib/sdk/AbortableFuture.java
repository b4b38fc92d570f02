// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk;

/**
 * 可中止的异步请求（登录）
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
}
