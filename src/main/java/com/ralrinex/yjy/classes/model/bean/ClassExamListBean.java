package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * description: 班级考试列表数据
 */

public class ClassExamListBean extends BaseBean {

    /**
     * examRecordNum : 7
     * examRecordItems : [{"examId":"1505209339","name":"测试1","groupKey":"2017第三期","groupName":"2017第三期",
     * "subject":"数学","avg_score":25.5,"attendNum":10,"studentNum":20,"ctime":"2017-09-12 17:08:59"},...]
     */
    public int examRecordNum;
    public List<ExamRecordItems> examRecordItems;

    public class ExamRecordItems {

        /**
         * examId : 1505209339
         * name : 测试1
         * groupKey : 2017第三期
         * groupName : 2017第三期
         * subject : 数学
         * avg_score : 25.5
         * attendNum : 10
         * studentNum : 20
         * ctime : 2017-09-12 17:08:59
         * isUnionExam:联合考试 1是0 不是
         */
        public String examId;
        public String name;
        public String groupKey;
        public String groupName;
        public String subject;
        public float avg_score;
        public int attendNum;
        public int studentNum;
        public String ctime;
        public int isUnionExam;

    }
}
