package com.ralrinex.yjy.mark.unite.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.ArrayList;

/**
 * 联合阅卷教师队列的Model Item
 */
public class UeMarkTeacherItemBean extends BaseBean {
    /**
     * abnormalSubRate : 0 异题率
     * judgeThreeRate : 0 三阅率
     * teacherId : 245 教师ID
     * isExamMaster : 1 是否单评主卷 0否 1是
     * tag : 1#2#3 老师标签，1 单评主卷 2 单评录分 3加急任务
     * teacherName : ss 教师姓名
     */

    public int abnormalSubRate;
    public int judgeThreeRate;
    public int teacherId;
    public int isExamMaster;
    public String tag;
    public String teacherName;

    public Task bisicTask;
    public Task judge3Task;
    public Task masterAbnormalTask;
    public Task masterFinalTask;

    public ArrayList<GroupData> groupDatas;

    public class GroupData {
        /**
         * finalTask : {"judgeNum":3,"remainNum":0,"rid":1,"progress":83,"avgBasicQuota":100,"ruleName":"1000","totalNum":2,"handleNum":1,"completeNum":1}
         * abnormalTask : {"judgeNum":3,"remainNum":0,"rid":1,"progress":66,"avgBasicQuota":105,"ruleName":"1000","totalNum":2,"handleNum":0,"completeNum":0}
         */

        public Task finalTask;
        public Task abnormalTask;
    }

    public class Task {
        /**
         * remainNum : 0 任务剩余量
         * progress : 83 回评进度
         * totalNum : 2 基础任务总量
         * handleNum : 1 回评数量
         * completeNum : 1 完成数量
         */

        public int gid;//本地用来判断是否是二批任务
        public int teacherId;
        public int isExamMaster;
        public String name;//本地用来区分类型
        public int remainNum;
        public int completeNum;
        public int handleNum;//回评数量
        public int totalNum;//基础任务总量
        public int undetermineNum;//待定
        public int progress;
    }
}
