/*
 * Compares student selection items by returning 1 for every pair, without reading either item.
 */
package com.ralrinex.yjy.classes.ui;

import com.ralrinex.yjy.classes.model.bean.SelStudentItem;

import java.util.Comparator;

//定义排序规则
public class StageComparator implements Comparator<SelStudentItem> {
    @Override
    public int compare(SelStudentItem o1, SelStudentItem o2) {

        return 1;
    }
}
