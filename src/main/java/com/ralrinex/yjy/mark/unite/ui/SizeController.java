/*
 * Maps a group index to a size: the largest multiple of that group's small-cell count not above
 * MAX_SIZE. The constructor logs each count.
 */
package com.ralrinex.yjy.mark.unite.ui;

import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;

import java.util.List;

/**
 * SizeController为sheet提供图片缩放大小的适配工作，因试卷每页需要多个分组，每个分组需要显示的大小颗粒度不同，
 * 所以通过SizeController类用来适配
 */

public class SizeController {
    private List<Integer> list;
    public static final int MAX_SIZE = 20;

    public SizeController(List<Integer> list) {
        this.list = list;
            for (int i = 0; i < list.size(); i++) {
                Log.e("SizeController", "SIZE===>" + String.valueOf(list.get(i)));
        }
    }

    /**
     * 每份小题数，为0时按MAX_SIZE分份
     */
    public static int partSize(int smallsPerPart) {
        // Zero means no split was given, so MAX_SIZE is used.
        return smallsPerPart == 0 ? MAX_SIZE : smallsPerPart;
    }

    public int getSize(int pos) {
        int smallNum = getCurrentGroupSmallNum(pos);
        if (smallNum == 0) {
            return MAX_SIZE;
        }
        // Integer division rounds down to a multiple: count 3 gives 18, count 7 gives 14, and any
        // count above 20 gives 0.
        int num = MAX_SIZE / smallNum;
        return num * smallNum;
    }

    /**
     * 获取每个试题分组的小格子数量
     */
    private int getCurrentGroupSmallNum(int pos) {
        int num = 0;
        // A null list or an index past its end yields 0, which getSize turns into MAX_SIZE.
        if (!UtilsMethods.IsNull(list) && list.size() > pos) {
            Log.e("pos===>" + String.valueOf(list.get(pos)));
            num = list.get(pos);
        }
        return num;
    }
}
