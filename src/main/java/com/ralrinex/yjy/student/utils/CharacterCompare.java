/*
 * Turns the first letters found in a list into a sorted, duplicate-free index for a side bar:
 * other strings in natural String order, "#" before them or after them when sharpLast is set, and
 * "停" always last.
 */
package com.ralrinex.yjy.student.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 侧边栏字母排序：A-Z 按顺序，"#"排在字母前面（sharpLast 为 true 时排在字母后面），"停"(停课)排在最后
 */
public class CharacterCompare {

    private List<String> mList;
    private boolean sharpLast;

    public CharacterCompare(List<String> list) {
        this(list, false);
    }

    /**
     * @param list      列表中出现的首字母
     * @param sharpLast "#"是否排在字母后面（班级学生列表里"#"的学生排在最后）
     */
    public CharacterCompare(List<String> list, boolean sharpLast) {
        this.mList = list;
        this.sharpLast = sharpLast;
    }

    /**
     * 生成排好序的新集合（去掉重复的字母）
     */
    public List<String> produceNew() {
        List<String> letters = new ArrayList<>();
        boolean hasSharp = false;
        boolean hasStop = false;
        // Example: [B, #, A, 停, B] gives letters [A, B] and sets both flags, so the result is [#,
        // A, B, 停], or [A, B, #, 停] when sharpLast is true.
        for (String s : mList) {
            if ("#".equals(s)) {
                hasSharp = true;
            } else if ("停".equals(s)) {
                hasStop = true;
            } else if (!letters.contains(s)) {
                letters.add(s);
            }
        }
        Collections.sort(letters);

        List<String> list = new ArrayList<>();
        if (hasSharp && !sharpLast) {
            list.add("#");
        }
        list.addAll(letters);
        if (hasSharp && sharpLast) {
            list.add("#");
        }
        if (hasStop) {
            list.add("停");
        }
        return list;
    }
}
