/*
 * Sorts SelStudentItem entries by handing their sortLetters to
 * PinyinStudentComparator.compareLetters, so the order follows that helper alone.
 */
package com.ralrinex.yjy.classes.ui;

import com.ralrinex.yjy.classes.model.bean.SelStudentItem;
import com.ralrinex.yjy.classes.util.PinyinStudentComparator;

import java.util.Comparator;

/**
 * 学生按拼音首字母排序，"#"（非字母开头）排在最后
 */
public class PinyinComparator implements Comparator<SelStudentItem> {

    @Override
    public int compare(SelStudentItem o1, SelStudentItem o2) {
        return PinyinStudentComparator.compareLetters(o1.sortLetters, o2.sortLetters);
    }
}
