/*
 * Process-wide counters kept in static fields; getAllNum adds three of them, leaving
 * unionexamSpecialNum out of the total.
 */
package com.ralrinex.yjy.application.utils;

public class NumUtils {
    public static int homeworkNum = 0;
    public static int unionNum = 0;
    public static int studentOrClassNum = 0;
    public static int unionexamSpecialNum = 0;

    public static int getAllNum() {
        int num = homeworkNum + unionNum + studentOrClassNum;
        return num;
    }
}
