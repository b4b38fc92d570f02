/*
 * Tracks which large question the marker is on while paging through small questions in basic
 * marking (taskType 1). initController stores the counts. getNext and getPre shift a step offset
 * by one and turn the resulting small-question position into a part number. clearController resets
 * the position and offset but keeps the counts. For other task types, getNext leaves currentPart
 * unchanged and getPre does nothing.
 */
package com.ralrinex.yjy.mark.main.utils;

import com.ralrinex.yjy.common.util.log.Log;

/**翻页的控制类*/
public class PartController {
    private int currentPos;//当前第几张小题
    int currentPart;//当前第几个大题
    private boolean hasNotJudged;//是否有未判断小题
    private int taskType;//任务类型：1.基础阅卷；非1.非基础阅卷

    private int hasJudgedNum;//已判小题的总数量
    private int totalNum;//小题的总数量
    private int index;//下一张加一，上一张减一
    private int smallsPerPart;//每个大题包含的小题数

    public void clearController() {
        currentPart = 0;
        currentPos = 0;
        index = 0;
    }

    public void initController(int taskType, int hasJudgedNum, int totalNum, int smallsPerPart, boolean hasNotJudged) {
        this.taskType = taskType;
        this.totalNum = totalNum;
        this.smallsPerPart = smallsPerPart;
        this.hasNotJudged = hasNotJudged;
        this.hasJudgedNum = hasJudgedNum;
    }

    public int getNext() {
        if (taskType == 1) {
            sortBasePartNext();
        } else {
            sortUnBasePartNext();
        }
        return this.currentPart;
    }

    private void sortUnBasePartNext() {
    }

    private void sortBasePartNext() {
        index++;
        if (hasNotJudged) {
            // The extra 1 counts the unjudged question the view starts on. Example: with
            // hasJudgedNum 4, hasNotJudged true and smallsPerPart 3, the first getNext gives
            // currentPos 6, so part 2, and the second gives 7, so part 3.
            currentPos = hasJudgedNum + 1 + index;
        } else {
            currentPos = hasJudgedNum + index;
        }
        // This is ceiling division of currentPos by smallsPerPart. smallsPerPart must be non-zero,
        // so initController has to run first.
        if (currentPos % smallsPerPart == 0) {
            currentPart = currentPos / smallsPerPart;
        } else {
            currentPart = currentPos / smallsPerPart + 1;
        }
        Log.e("currentPos==>" + currentPos + "\n"
                + "currentPart==>" + currentPart + "\n"
                + "smallsPerPart==>" + smallsPerPart + "\n"
                + "hasJudgedNum==>" + hasJudgedNum + "\n"
                + "totalNum==>" + totalNum
        );
    }

    public int getPre() {
        if (taskType == 1) {
            sortBasePartPre();
        }
        return this.currentPart;
    }

    private void sortBasePartPre() {
        index--;
        if (hasNotJudged) {
            currentPos = hasJudgedNum + 1 + index;
        } else {
            currentPos = hasJudgedNum + index;
        }
        if (currentPos % smallsPerPart == 0) {
            currentPart = currentPos / smallsPerPart;
        } else {
            currentPart = currentPos / smallsPerPart + 1;
        }
        Log.e("currentPos==>" + currentPos + "\n"
                + "currentPart==>" + currentPart + "\n"
                + "smallsPerPart==>" + smallsPerPart + "\n"
                + "hasJudgedNum==>" + hasJudgedNum + "\n"
                + "totalNum==>" + totalNum
        );
    }
}
