/*
 * Maps the character count of a number string to a text size that shrinks as the string grows.
 * Null or empty gives 30; "85.5" is four characters including the point and gives 26; six or more
 * characters give 18.
 */
package com.ralrinex.yjy.common.util.sys;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 报告中数字的字号（dp）：位数越多字越小
     */
    public static int getTextSize(String text) {
        int length = text == null ? 0 : text.length();
        if (length <= 3) {
            return 30;
        } else if (length == 4) {
            return 26;
        } else if (length == 5) {
            return 22;
        }
        return 18;
    }
}
