/*
 * Holds questions for wrong-answer redo. Each WrongQuesItemBean carries a structure code, id,
 * name, full and earned score, a parent id, a level value, section headers and its sub-questions.
 */
package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;
import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;

import java.util.ArrayList;

/**
 * 错题重做数据
 *
 */
public class WrongQueBean extends BaseBean {

    public ArrayList<WrongQuesItemBean> topicItems;

    /**
     *   错题
     */
    public class WrongQuesItemBean{
        public int topicStructure; //题目结构 1单选 2多选 3主观题
        /**  题目id*/
        public int topicId;
        /**  题目名称*/
        public String name;//题目名称
        /**  题目分数*/
        public float score;
        /**  题目用户得分*/
        public float examScore;
        public int parentId;
        public int bigItemDirLevel;
        public ArrayList<PaperSectionHeader> sectionHeaderList;
        /**
         * Sub-questions reuse SubtopicItemBean, so their answers, answer check and marking
         * comments follow that bean's fields.
         */
        public ArrayList<SubtopicItemBean> subtopicItems;
    }

}
