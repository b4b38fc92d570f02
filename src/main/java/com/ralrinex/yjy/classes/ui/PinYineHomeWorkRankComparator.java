/*
 * Sorts homework rank items by homeWorkHeadName, placing "@" at the front and "#" at the end. Any
 * other pair uses String.compareTo. For example, "B", "#", "A", "@" sorts to "@", "A", "B", "#". A
 * null header makes equals throw.
 */
package com.ralrinex.yjy.classes.ui;

import com.ralrinex.yjy.classes.model.report.HomeworkItemRank;

import java.util.Comparator;

public class PinYineHomeWorkRankComparator implements
        Comparator<HomeworkItemRank> {
    @Override
    public int compare(HomeworkItemRank o1, HomeworkItemRank o2) {
        if (o1.homeWorkHeadName.equals(o2.homeWorkHeadName)) {
            return 0;
        } else if (o1.homeWorkHeadName.equals("@") || o2.homeWorkHeadName.equals("#")) {
            return -1;
        } else if (o1.homeWorkHeadName.equals("#") || o2.homeWorkHeadName.equals("@")) {
            return 1;
        } else {
            return o1.homeWorkHeadName.compareTo(o2.homeWorkHeadName);
        }
    }
}
