/*
 * Models one topic of a paper: its id, name, selection flag and sort key, with two nested lists of
 * subtopic entries and section headers. The constructor fills the core fields; bigItemDirLevel,
 * parentId and subtopicItems are left to be set directly.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.util.List;

/**
 * description: 试卷的选题
 */
public class PagerTopicItem {

    /**
     * Parameter names differ from the fields: id goes to topicId, name to topicName, examList to
     * sectionHeaderList and sortName to sort.
     */
    public PagerTopicItem(int id, String name, int selected, List<SectionHeaderListBean> examList
            , int isSticky, String sortName) {
        this.topicId = id;
        this.topicName = name;
        this.selected = selected;
        this.sectionHeaderList = examList;
        this.isSticky = isSticky;
        this.sort = sortName;
    }

    /**
     * topicId : 1
     * topicName : 选择题
     * selected : 0
     * subtopicItems : [{"subtopicId":2,"subtopicName":"客观题","subtopicTitle":"一、选择题（共20小题，每小题4分，共80分）"},{"subtopicId":3,
     * "subtopicName":"主观题","subtopicTitle":"二、解答题（共2小题，每小题15分，共30分）"}]
     * <p>
     * bigItemDirLevel : 1
     * isSticky : 0
     * parentId : 0
     * sectionHeaderList : [{"sectionHeaderId":2,"sectionHeaderTitle":"客观题","sectionHeaderLevel":3,"parentId":1},{"sectionHeaderId":3,
     * "sectionHeaderTitle":"主观题","sectionHeaderLevel":3,"parentId":1}]
     * topicId : 1
     * topicName : 选择题
     * sort : 1
     */

    public int bigItemDirLevel;
    public int isSticky;
    public int parentId;
    public int topicId;
    public String topicName;
    public int selected;
    public String sort;
    public List<SubtopicItemsBean> subtopicItems;
    public List<SectionHeaderListBean> sectionHeaderList;

    /**
     * Non-static inner class, unlike SectionHeaderListBean, so it needs an enclosing
     * PagerTopicItem to be created.
     */
    public class SubtopicItemsBean {
        /**
         * subtopicId : 2
         * subtopicName : 客观题
         * subtopicTitle : 一、选择题（共20小题，每小题4分，共80分）
         */

        public int subtopicId;
        public String subtopicName;
        public String subtopicTitle;
    }

    /**
     * Each header has a level and a parentId; in the sample both headers have level 3 and parentId
     * 1, which equals the topic's topicId of 1.
     */
    public static class SectionHeaderListBean {
        /**
         * sectionHeaderId : 2
         * sectionHeaderTitle : 客观题
         * sectionHeaderLevel : 3
         * parentId : 1
         */

        public int sectionHeaderId;
        public String sectionHeaderTitle;
        public int sectionHeaderLevel;
        public int parentId;
    }
}
