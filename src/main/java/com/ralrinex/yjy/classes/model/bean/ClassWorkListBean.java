/*
 * Holds a class's homework list: the record count and one HomeworkRecordItems entry per homework.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * description: 作业列表实体类
 */

public class ClassWorkListBean extends BaseBean {

    /**
     * homeworkRecordNum : 5
     * homeworkRecordItems : [{"homeworkId":"1497319248","name":"入学考试","groupKey":"默认作业","groupName":"默认作业","subject":"数学",
     * "homeworkType":1,"rightRate":87.3,"attendNum":50,"submitNum":45,"ctime":"2017-03-13 11:45:26"},.....]
     */

    public int homeworkRecordNum;
    public List<HomeworkRecordItems> homeworkRecordItems;

    /**
     * Declared as a non-static inner class, so creating one needs an enclosing ClassWorkListBean
     * instance.
     */
    public class HomeworkRecordItems {

        /**
         * homeworkId : 1497319248
         * name : 入学考试
         * groupKey : 默认作业
         * groupName : 默认作业
         * subject : 数学
         * homeworkType : 1
         * rightRate : 87.3
         * attendNum : 50
         * submitNum : 45
         * ctime : 2017-03-13 11:45:26
         */

        public String homeworkId;
        public String name;
        public String groupKey;
        public String groupName;
        public String subject;
        public int homeworkType;
        /**
         * A percentage stored as a float, 87.3 in the sample.
         */
        public float rightRate;
        public int attendNum;
        /**
         * In the sample, 45 submitted out of an attendNum of 50.
         */
        public int submitNum;
        public String ctime;
    }
}
