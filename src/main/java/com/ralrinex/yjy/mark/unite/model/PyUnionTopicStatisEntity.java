/*
 * One topic of the report, identified by a string topicNo, with a list holding error figures for
 * each of its subquestions. Both classes are Serializable, so they can be stored inside the report
 * beans.
 */
package com.ralrinex.yjy.mark.unite.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：大题（一到n）小题情况
 */


public class PyUnionTopicStatisEntity implements Serializable {
/**
 * topicNo : 1
 * subtopicItems : [{"subtopicNo":1,"errorRate":1,"errorStudentsNum":7},{"subtopicNo":2,"errorRate":1,"errorStudentsNum":5},{"subtopicNo":3,"errorRate":0.8,"errorStudentsNum":5},{"subtopicNo":4,"errorRate":0.4,"errorStudentsNum":5}]
 */
    public String topicNo;
    public List<SubtopicItemsEntity> subtopicItems;

    /**
     * errorRate is a double, so fractional rates such as 0.8 keep their value. subtopicNo and
     * errorStudentsNum are ints.
     */
    public static class SubtopicItemsEntity implements Serializable {
        /**
         * subtopicNo : 1
         * errorRate : 1
         * errorStudentsNum : 7
         */

        public int subtopicNo;
        public double errorRate;
        public int errorStudentsNum;
    }
}
