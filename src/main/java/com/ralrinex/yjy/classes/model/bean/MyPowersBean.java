/*
 * Records who holds each role in a class: one MasterEntity and a list of SubjectItemsEntity, each
 * carrying a teacher id and name plus isSelf and isBound int flags, alongside a top-level
 * bundClass int.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class MyPowersBean extends BaseBean {

    /**
     * master : {"teacherId":1,"teacherName":""}
     * subjectItems : [{"subjectId":525,"subjectName":"语文","teacherId":0,"teacherName":""}]
     */

    public int bundClass;
    public MasterEntity master;
    public List<SubjectItemsEntity> subjectItems;

    public static class MasterEntity {
        /**
         * teacherId : 1
         */

        public int teacherId;
        public String teacherName;
        public int isSelf;
        public int isBound;
    }

    public static class SubjectItemsEntity {
        /**
         * subjectId : 525
         * subjectName : 语文
         * teacherId : 0
         * teacherName :
         */

        public int subjectId;
        public String subjectName;
        /**
         * The sample shows 0 here with an empty teacherName.
         */
        public int teacherId;
        public String teacherName;
        public int isBound;
        public int isSelf;
    }
}
