package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * description: 学生考试列表数据
 */

public class StudentExamListBean extends BaseBean {

    /**
     * examId : 1573460293897279
     * name : 1115考试
     * groupKey : 默认考试
     * groupName : 默认考试
     * subject : 英育,数学
     * rank : 0
     * ctime : 2017-11-28 22:19:27
     * attendNum : 40
     * score : 0.00
     */
    public int examRecordNum;
    public List<ExamRecordItems> examRecordItems;

    public class ExamRecordItems {
        public String examId;
        public String name;
        public String groupKey;
        public String groupName;
        public String subject;
        public float score;
        public int rank;
        public int rankChange;
        public String ctime;
        public int attendNum;
        public int isUnionExam;//是 1是 0 不是
    }
}
