/*
 * Converts text to pinyin one character at a time with pinyin4j. Characters in the range U+4E00 to
 * U+9FA5 become their first listed reading, and every other character is copied unchanged.
 */
package com.ralrinex.yjy.classes.model.bean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（用于按姓名首字母排序、搜索）
 */
public class ChineseToEnglish {

    /**
     * 将字符串中的汉字转成小写拼音（不带声调），其他字符原样保留
     * 例："张三a" 转成 "zhangsana"
     *
     * @param inputString 输入的字符串
     * @return 拼音字符串
     */
    public static String getPingYin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes the ü vowel as the letter v, so the pinyin output never contains ü.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Leading and trailing whitespace is dropped first; a null input throws
        // NullPointerException here.
        char[] input = inputString.trim().toCharArray();
        StringBuilder output = new StringBuilder();
        try {
            for (char c : input) {
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                    // A character for which pinyin4j returns null or an empty array is dropped
                    // from the output rather than copied.
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    // 多音字取第一个读音
                    if (temp != null && temp.length > 0) {
                        output.append(temp[0]);
                    }
                } else {
                    output.append(c);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The try block wraps the whole loop, so a format error stops the conversion and the
            // text built so far is returned.
            e.printStackTrace();
        }
        return output.toString();
    }
}
