package com.ralrinex.yjy.mark.unite.model;

public class TaskInfoBean {
    /**
     * taskInfo : {"allProgress":99,"mySubmissions":27,"hasMarkTask":0,"status":1,"mySubmissionsTotal":27,"abnormalMark":0,"hasCompeledMark":0,"multiMarkTotal":2,"abnormalMarkTotal":1,"multiMark":0,"basicTaskProgress":100,"endMark":0,"endMarkTotal":2}
     */

    public TaskInfoEntity taskInfo;

    public static class TaskInfoEntity {
        /**
         * allProgress : 99
         * mySubmissions : 27
         * hasMarkTask : 0
         * status : 1
         * mySubmissionsTotal : 27
         * abnormalMark : 0
         * hasCompeledMark : 0
         * multiMarkTotal : 2
         * abnormalMarkTotal : 1
         * multiMark : 0
         * basicTaskProgress : 100.0
         * endMark : 0
         * endMarkTotal : 2
         */

        public int allProgress;//总体进度
        public int mySubmissions;//我的提交
        public int hasMarkTask;//已批改任务
        public int status;//状态，0未开始，1进行中，2已结束
        public int mySubmissionsTotal;//我的提交总数
        public int abnormalMark;//异常批改
        public int hasCompeledMark;
        public int multiMarkTotal;//三阅总数
        public int abnormalMarkTotal;//异常批改总数
        public int multiMark;//三阅
        public float basicTaskProgress;//基本任务进度
        public int endMark;//终阅
        public int endMarkTotal;//终阅总数
    }
}
