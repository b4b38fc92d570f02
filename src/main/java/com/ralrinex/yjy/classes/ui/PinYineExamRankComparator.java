/*
 * Orders exam rank items by their examHeadName header so that "@" sorts before every other header
 * and "#" after every other header. All remaining headers compare in natural String order. Equal
 * headers give 0, and a null header throws NullPointerException from equals.
 */
package com.ralrinex.yjy.classes.ui;

import com.ralrinex.yjy.classes.model.report.ExamRankItemBean;

import java.util.Comparator;

public class PinYineExamRankComparator implements
        Comparator<ExamRankItemBean> {
    @Override
    public int compare(ExamRankItemBean o1, ExamRankItemBean o2) {
        // Checked first so two "@" or two "#" headers count as equal instead of reaching the
        // branches below.
        if (o1.examHeadName.equals(o2.examHeadName)) {
            return 0;
        } else if (o1.examHeadName.equals("@") || o2.examHeadName.equals("#")) {
            return -1;
        } else if (o1.examHeadName.equals("#") || o2.examHeadName.equals("@")) {
            return 1;
        } else {
            return o1.examHeadName.compareTo(o2.examHeadName);
        }
    }
}
