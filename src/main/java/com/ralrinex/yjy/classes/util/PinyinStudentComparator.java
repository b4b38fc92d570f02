/*
 * Orders students by their sortLetters string, with "#" placed after every other value and
 * everything else in plain String order.
 */
package com.ralrinex.yjy.classes.util;

import com.ralrinex.yjy.classes.model.bean.StudentsItemsEntity;

import java.util.Comparator;

/**
 * 班级学生按拼音首字母排序，"#"（非字母开头）排在最后
 */
public class PinyinStudentComparator implements Comparator<StudentsItemsEntity> {

    @Override
    public int compare(StudentsItemsEntity o1, StudentsItemsEntity o2) {
        return compareLetters(o1.sortLetters, o2.sortLetters);
    }

    /**
     * 按首字母比较，"#"排在最后（classes.ui.PinyinComparator也用它）
     */
    public static int compareLetters(String l1, String l2) {
        // Equality is checked first, so two "#" values compare as 0. Both arguments must be
        // non-null. Example: ("#", "B") gives 1, and ("A", "B") gives a negative value.
        if (l1.equals(l2)) {
            return 0;
        } else if (l1.equals("#")) {
            return 1;
        } else if (l2.equals("#")) {
            return -1;
        } else {
            return l1.compareTo(l2);
        }
    }
}
