/*
 * Holds one process-wide verification-code listener in a static field. Each call forwards to
 * whichever listener was last set, so setCallBack must come first.
 */
package com.ralrinex.yjy.common.util.inter;

import com.ralrinex.yjy.common.controler.CodeBackLis;

/**
 * 文件名：CodeBackUtil
 * 功 能：获取短信验证码回调
 */

public class CodeBackUtil {
    private static CodeBackLis mCallBack;

    public static void setCallBack(CodeBackLis callBack) {
        mCallBack = callBack;
    }

    public static CodeBackLis getCallBack() {
        return mCallBack;
    }

    /**
     * 执行CallBack中的回调函数
     */
    public static void doCallBackMethod() {
        // This throws if no listener has been set, or after setCallBack(null).
        mCallBack.onCodeBack();
    }

    /**
     * 执行CallBack中的回调函数
     */
    public static void doTimeDown() {
        mCallBack.timeDown();
    }

    public static void show(String title, String content) {
        mCallBack.show(title, content);
    }
}
