/*
 * Orders SortModel entries by ascending sort letters, except that entries whose letters equal "停"
 * go after all others, and two such entries compare equal.
 */
package com.ralrinex.yjy.student.utils;

import com.ralrinex.yjy.student.model.baseBean.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {
    @Override
    public int compare(SortModel o1, SortModel o2) {
        if(!o1.getSortLetters().equals("停")&&!o2.getSortLetters().equals("停")){
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }else if(o1.getSortLetters().equals(o2.getSortLetters())){
            return 0;
        }else {
            return o1.getSortLetters().equals("停") ? 1 : -1;
        }

    }

}
