/*
 * Carries a subject list as a BaseBean subclass, with one SubjectItemsEntity per subject holding
 * its numeric id and display name.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * description: 当前教室拥有的班级科目
 */
public class AddClassSubjectBean extends BaseBean{


    /**
     * subjectItems : [{"subjectId":525,"subjectName":"语文"},{"subjectId":527,"subjectName":"物理"},{"subjectId":529,"subjectName":"化学"}]
     */

    public List<SubjectItemsEntity> subjectItems;

    /**
     * Entry keyed by the int subjectId, with the name kept alongside it for display.
     */
    public static class SubjectItemsEntity {
        /**
         * subjectId : 525
         * subjectName : 语文
         */

        public int subjectId;
        public String subjectName;
    }
}
