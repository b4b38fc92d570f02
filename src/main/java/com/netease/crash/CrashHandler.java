/*
 * Installs a process-wide uncaught-exception handler that first reports each crash through
 * CrashReporter and then passes it on to the previously installed handler, or to one supplied
 * later; only one instance is created.
 */
package com.netease.crash;

import android.content.Context;

/**
 * 此类为处理应用崩溃时的一些梳理
 */

public class CrashHandler {
    private static CrashHandler sInstance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // The field defaultHandler is read when the crash happens, so a handler set
                // through setExceptionHandler after construction is the one called here.
                handleException(ex, true);
                defaultHandler.uncaughtException(thread, ex);
            }
        });
    }

    public static CrashHandler getInstance(Context mContext) {
        if (sInstance == null) {
            // Only the first call's context is kept; contexts passed on later calls are ignored.
            sInstance = new CrashHandler(mContext);
        }
        return sInstance;
    }

    /**
     * 处理异常，isCrashed 表示是否为未捕获的异常
     */
    public final void handleException(Throwable ex, boolean isCrashed) {
        CrashReporter.report(context, ex, isCrashed);
    }

    /**
     * 设置使用者自己的异常处理器，默认使用系统自己的
     */
    public void setExceptionHandler(Thread.UncaughtExceptionHandler handler){
        if (handler != null){
            defaultHandler = handler;
        }
    }

}
