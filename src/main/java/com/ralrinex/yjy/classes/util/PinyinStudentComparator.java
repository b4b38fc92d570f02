package com.ralrinex.yjy.classes.util;

import com.ralrinex.yjy.classes.model.bean.StudentsItemsEntity;

import java.util.Comparator;

/**
 * 班级学生按拼音首字母排序，"#"（非字母开头）排在最后
 */
public class PinyinStudentComparator implements Comparator<StudentsItemsEntity> {

    @Override
    public int compare(StudentsItemsEntity o1, StudentsItemsEntity o2) {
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
