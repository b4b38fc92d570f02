/*
 * Thin wrapper over TextUtils.isEmpty for null-or-empty checks.
 */
package com.ralrinex.yjy.message.uikit.common.util.string;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null 或空串
     */
    public static boolean isEmpty(String input) {
        return TextUtils.isEmpty(input);
    }
}
