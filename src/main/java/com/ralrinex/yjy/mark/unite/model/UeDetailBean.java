package com.ralrinex.yjy.mark.unite.model;

import java.util.ArrayList;

/**
 * 联合阅卷详情的Model
 */
public class UeDetailBean {

    /**
     * btime : 2016-10-28 10:49:47
     * etime : 2016-10-28 10:49:48
     * subjectId : 5
     * unionexamName : 2016期中联考（2016期中联考（改成了一题时间初中化学））改了试卷改卷数量是不是跟着变化
     * paperName : 九年级上期期中模拟考试试卷1
     * paperNo : 201612241653
     * taskType : 0
     * subject : 地理
     * teacherNum : 1
     * attendNum : 96
     * planNum : 3
     * isOnlyScan : 0
     * hasMaster : 0
     */

    public String btime;
    public String etime;
    public String subjectId;//科目ID
    public String unionexamName;//联考名称
    public String paperName;//试卷名称
    public String paperNo;//试卷代码
    public int taskType;//类型:1:全校联网联考 2:区联网联考 3:市联网联考 4练习册
    public String subject;//科目名称
    public int teacherNum; //老师数量
    public int attendNum;//参考人数:从考生排名表中获取
    public int planNum;//试卷数量：计划数量 保底样卷
    public int isOnlyScan;//试卷标记 0没有（默认值：表示需要录分） 1已有（表示不需要录分）
    public int hasMaster;//已有主卷标志 0未设置单评主卷 1已有单评主卷
    public String masterName;
    public int multiMarkLev;
    public String[] schoolItems;

    public ArrayList<UeDetailGroupItem> groupItems;
    public ArrayList<UeDetailTaskItem> taskItems;

    public class UeDetailGroupItem {
        /**
         * judgeNum : 3
         * topicItems : [{"subtopicNo":"5","acceptError":0,"topicNo":"1"},{"subtopicNo":"9","acceptError":0,"topicNo":"1"},{"subtopicNo":"9","acceptError":2,"topicNo":"1"},{"subtopicNo":"5","acceptError":0,"topicNo":"1"},{"subtopicNo":"9","acceptError":0,"topicNo":"1"},{"subtopicNo":"10","acceptError":0,"topicNo":"1"},{"subtopicNo":"7","acceptError":0,"topicNo":"3"}]
         * weight : 3
         */

        public String groupMaster;//组长
        public int judgeNum;//该组参与评卷的人数
        public int weight;//APP无需理会

        public ArrayList<TopicItem> topicItems;

    }

    public class UeDetailTaskItem {
        /**
         * groupName : 1组
         */

        public String groupName;//组名称

        public ArrayList<TeacherMarkItem> markItems;

    }

    public class TopicItem {
        /**
         * subtopicNo : 5
         * acceptError : 0
         * topicNo : 1
         */

        public String subtopicNo;//小题号
        public int acceptError;//允许相对全卷标准分误差范围
        public String topicNo;//大题号

    }

    public class TeacherMarkItem {
        /**
         * teacherItems : []
         * judgeNumName : 三阅
         */

        public String judgeNumName;//评阅次数组名：1评阅、2互评、3三阅、数字加进去4 5 6 7...
        public ArrayList<UeTeacher> teacherItems;

    }

    public class UeTeacher {
        /**
         * taskNum : 9
         */

        public String teacherName;//老师姓名
        public int taskNum;//老师任务数量

    }
}
