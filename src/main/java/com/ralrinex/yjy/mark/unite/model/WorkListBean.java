package com.ralrinex.yjy.mark.unite.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * 联合阅卷-老师队列Model
 */
public class WorkListBean extends BaseBean {
    /**
     * homeworkId : 3634
     * homeworkType : 1 1:待批改作业、	2:已批改作业、	3:反馈作业、	4:家长评语作业
     * markItemStatus : 1 1:批改中、	2.分配中、 0、可批改
     * bookName : 初中地理七年级上册 1.3.1教材839131
     * bookResName : 用户目录
     * studentReportedNum :  0(已提交)
     * subject : 地理
     * progress : 99.6
     * paperName : 八年级语文期中模拟测试
     * paperNo : 0608010002016111417420112389
     * limitCompleteTime : 2016-11-23 16:25:25
     * isOnlyScan : 0
     * publishStatus : 0
     */

    public int homeworkId;//作业ID
    public int homeworkType;//作业类型
    public String homeworkName;//作业名称
    public int markItemStatus;//联网作业 下面显示的状态  1：批改中 2：分配中 3：评改中
    public int isOnlyScan;
    public String bookName;//	卷册名称
    public String bookResName;//	出处(类型名)
    public int studentReportedNum;//	已提交
    public List<ClassItem> classItems;
    public String subject;//	科目名称

    public String paperImgs;//试卷图片，为空时不显示
    public String paperName;//	试卷名称
    public String paperNo;//	试卷代码
    public int publishStatus;// 保底题发布状态 0:待发布； 1:待审核； 2:已发布
    public float progress;//	完成进度 不能和老师提交的进度同时存在
    public String limitCompleteTime;//布置作业时选择限制完成时间
    public String lastInfo;//	最新评论内容

    public class ClassItem extends BaseBean {
        /**
         * classId : 45
         * className : 小一班
         * gradeName : 一年级
         * submitNum : 0
         * totalNum : 1
         */

        public int classId;//	班级ID
        public String className;//	班级名称
        public String gradeName;//	年级名称
        public int submitNum;//	已提交数量
        public int totalNum;//	应提交数量
        public List<StudentItems> studentItems;

    }

    public class StudentItems extends BaseBean {
        /**
         * studentId : 2259
         * studentNo : 20800014
         * avatar : null
         * stime : 2016-12-22 23:18:46
         * classId : 45
         * status : 0
         * teacherReadStatus : 1
         * evaluateTxt :
         * evaluateAudioUrl :
         * evaluateAudioDuration : 0
         * rightRate : 0.29
         */

        public String studentId;
        public String studentNo;//	学号
        public String name;//	学生姓名
        public String avatar;//	头像路径
        public String stime;//	讨论未点评时使用 提交时间
        public String classId;//	讨论使用
        public int status;
        public int teacherReadStatus;//	评论，讨论使用 0：老师已查阅  1、老师未查阅
        public String evaluateTxt;//	评语
        public String evaluateAudioUrl;//	语音评语
        public int evaluateAudioDuration;//	语音必传， 语音文件下载下来的时长  也就是  m:ss  的表现形式
        public float rightRate;//	正确率
    }
}
