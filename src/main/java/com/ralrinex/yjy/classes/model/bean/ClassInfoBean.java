/*
 * Carries the teacher's class list as a BaseBean subclass, with three int counters and flags at
 * the top level. Each ClassItemsEntity describes one class and nests its own SubjectItemEntity
 * list.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class ClassInfoBean extends BaseBean {


    /**
     * classItems : [{"classId":100,"gradeId":717,"name":"1班","studentsNum":4,
     * "nickname":
     * "班","subjectIds":"525","hasLessons":0,"isMaster":1,
     * "homeworkSubjectIds":"0","subjectItems":[],"classNum":1}]
     * createClass : 1
     * msgTotalNum : 1
     * bundClass : 1
     */

    public int createClass;
    public int msgTotalNum;
    public int bundClass;
    public List<ClassItemsEntity> classItems;

    /**
     * One class row; isMaster and hasLessons are int flags, shown as 1 and 0 in the sample.
     */
    public static class ClassItemsEntity {
        /**
         * classId : 100
         * gradeId : 717
         * name : 1班
         * studentsNum : 4
         * nickname : 班
         * subjectIds : 525
         * hasLessons : 0
         * isMaster : 1
         * homeworkSubjectIds : 0
         * subjectItems : []
         * classNum : 1
         */

        public int classId;
        public int gradeId;
        public String name;
        public String masterName;
        public int studentsNum;
        public String nickname;
        public String avatar;
        /**
         * Kept as a String rather than an id list; the sample holds a single id, 525, and
         * homeworkSubjectIds uses the same form.
         */
        public String subjectIds;
        public int hasLessons;
        public int isMaster;
        public String homeworkSubjectIds;
        public int classNum;
        public int applyNum;
        public String gradeName;
        public int isBund;
        public List<SubjectItemEntity> subjectItems;

        public static class SubjectItemEntity {
            /**
             * Unlike the other subject entries in this package, subjectId here is a String.
             */
            public String subjectId;
            public String subjectName;
        }
    }
}
