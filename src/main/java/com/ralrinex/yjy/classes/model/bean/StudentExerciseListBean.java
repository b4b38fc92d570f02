/*
 * Holds a student's exercise list: the record count plus one exerciseRecordBean per exercise.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * description: 学生练习册数据
 */

public class StudentExerciseListBean extends BaseBean {

    /**
     * exerciseRecordNum : 7
     * exerciseRecordItems : [{"exerciseId":1512635252236942,"exerciseName":"测试","exerciseState":0,"rightRate":0,"exerciseTime":"2017-12-07
     * 14:14:12","answerDuration":0},...]
     */
    public int exerciseRecordNum;
    public List<exerciseRecordBean> exerciseRecordItems;

    /**
     * Non-static inner class; exerciseId is a long because sample ids such as 1512635252236942
     * exceed the int range.
     */
    public class exerciseRecordBean {

        /**
         * exerciseId : 1512635252236942
         * exerciseName : 测试
         * exerciseState : 0
         * rightRate : 0
         * exerciseTime : 2017-12-07 14:14:12
         * answerDuration : 0
         */
        public long exerciseId;
        public String exerciseName;
        public int exerciseState; //0-新建考试,1-考试进行中,2-考试结束
        public float rightRate;
        public String exerciseTime;
        public int answerDuration;
    }
}
