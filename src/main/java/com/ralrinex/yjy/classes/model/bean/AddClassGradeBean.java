/*
 * Holds the grade list of a response as a BaseBean subclass, with one GradeItemsEntity per grade
 * in its single gradeItems list.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * description: 当前学段年级信息的Bean类
 */
public class AddClassGradeBean extends BaseBean {


    /**
     * gradeItems : [{"gradeId":577,"name":"初中一年级","createClass":1}]
     */

    public List<GradeItemsEntity> gradeItems;

    /**
     * One grade entry: a numeric grade id, a display name and the createClass value stored as an
     * int.
     */
    public static class GradeItemsEntity {
        /**
         * gradeId : 577
         * name : 初中一年级
         * createClass : 1
         */

        public int gradeId;
        public String name;
        public int createClass;
    }
}
