/*
 * Holds one big topic of a weekly exercise analysis: its id, title, right rate and the small items
 * under it. The bean is Serializable, and so is WeekExerAnalyseSmallItem, so a topic and its list
 * of small items can be serialised together. The boxed id and rate stay null until they are set.
 */
package com.ralrinex.yjy.mark.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WeekExerAnalyseBigTopicBean implements Serializable {
    private Integer bigItemId;

    /**
     * ：：anum 阿拉伯数字	：；字符串
     */
    private String bigItemTitle;

    private Integer rightRate;

    private ArrayList<WeekExerAnalyseSmallItem> smallItemList = new ArrayList<>();

    public Integer getBigItemId() {
        return bigItemId;
    }

    public void setBigItemId(Integer bigItemId) {
        this.bigItemId = bigItemId;
    }

    public Integer getRightRate() {
        return rightRate;
    }

    public void setRightRate(Integer rightRate) {
        this.rightRate = rightRate;
    }

    public String getBigItemTitle() {
        return bigItemTitle;
    }

    public void setBigItemTitle(String bigItemTitle) {
        this.bigItemTitle = bigItemTitle;
    }

    /**
     * Returns the list itself; it stays an empty list, not null, until the setter replaces it.
     */
    public ArrayList<WeekExerAnalyseSmallItem> getSmallItemList() {
        return smallItemList;
    }

    public void setSmallItemList(ArrayList<WeekExerAnalyseSmallItem> smallItemList) {
        this.smallItemList = smallItemList;
    }
}
