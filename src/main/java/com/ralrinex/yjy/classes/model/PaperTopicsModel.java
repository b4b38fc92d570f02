/*
 * Flattens a paper's topics into one display list, adding a row for each topic followed directly
 * by rows for its subtopics. Topic rows carry the section header list and 1 as the fifth argument.
 * Subtopic rows carry null and 0 in those places, plus the subtopic name.
 */
package com.ralrinex.yjy.classes.model;

import com.ralrinex.yjy.classes.model.bean.PagerTopicItem;
import com.ralrinex.yjy.classes.model.bean.PaperTopicItemsBean;

import java.util.ArrayList;

public class PaperTopicsModel {

    /**
     * setModelData appends to this field without clearing it, so a second call adds a second copy
     * of the rows.
     */
    private ArrayList<PagerTopicItem> list = new ArrayList<>();

    public ArrayList<PagerTopicItem> setModelData(PaperTopicItemsBean itemsBean) {
        // A null bean, null topic list or empty topic list returns the field unchanged.
        if (itemsBean != null && itemsBean.topicItems != null && itemsBean.topicItems.size() > 0) {
            for (int i = 0; i < itemsBean.topicItems.size(); i++) {
                PagerTopicItem item = itemsBean.topicItems.get(i);
                PagerTopicItem bigItem = new PagerTopicItem(item.topicId, item.topicName, 0, item.sectionHeaderList, 1, "0");
                list.add(bigItem);

                if (item.subtopicItems != null && item.subtopicItems.size() > 0) {
                    for (int j = 0; j < item.subtopicItems.size(); j++) {
                        PagerTopicItem.SubtopicItemsBean subtopicItem = item.subtopicItems.get(j);
                        PagerTopicItem smallItem = new PagerTopicItem(subtopicItem.subtopicId, subtopicItem.subtopicTitle, 0, null, 0, subtopicItem.subtopicName);
                        list.add(smallItem);
                    }
                }
            }
        }
        return list;
    }

}
