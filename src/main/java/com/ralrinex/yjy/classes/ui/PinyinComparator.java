package com.ralrinex.yjy.classes.ui;

import com.ralrinex.yjy.classes.model.bean.SelStudentItem;

import java.util.Comparator;

/**
 * 学生按拼音首字母排序，"#"（非字母开头）排在最后
 */
public class PinyinComparator implements Comparator<SelStudentItem> {

    @Override
    public int compare(SelStudentItem o1, SelStudentItem o2) {
        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        } else if (o1.sortLetters.equals("#")) {
            return 1;
        } else if (o2.sortLetters.equals("#")) {
            return -1;
        } else {
            return o1.sortLetters.compareTo(o2.sortLetters);
        }
    }
}
