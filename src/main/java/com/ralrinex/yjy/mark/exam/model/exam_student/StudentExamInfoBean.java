/*
 * Carries one student's marked exam: its publish state, a text and audio evaluation of the whole
 * paper, and a list of topics. Each topic holds its full and earned scores, its own evaluation,
 * its section header path and its sub-topics. Each sub-topic holds the user and correct answers,
 * scores, an evaluation and a list of audio items. The nested classes are not static, so each
 * instance is tied to an enclosing object.
 */
package com.ralrinex.yjy.mark.exam.model.exam_student;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 标注目标
 */
public class StudentExamInfoBean {
    public int publishStatus; //发布状态
    public int isUnionExam; // 是否共用  1:自己;2:共用
    public List<TopicItems> topicItems; //标注目标列表
    public String evaluateAudioUrl; //评价语音url
    public String evaluateTxt; //评价文字
    public int evaluateAudioDuration; //留言时长 单位秒

    //题目
    public class TopicItems {
        public int topicId; //标注目标大题id号
        public int parentId; //标注目标父大题id号
        public int bigItemDirLevel;
        public String name; //名称
        public int topicStructure; //大题结构 1:普通结构;2:阅读理解结构;3:完形填空结构
        public float score; //满分
        public float examScore; //实际分数
        public String evaluateTxt; //大题评语内容
        public String evaluateAudioUrl; //大题评价语音url
        /**
         * Stored as a String here, while the paper-level evaluateAudioDuration is an int.
         */
        public String evaluateAudioDuration; //大题留言时长单位:s
        public ArrayList<PaperSectionHeader> sectionHeaderList; //大分类结构
        public List<SubtopicItems> subtopicItems;//小题列表

    }

    //小题 
    public class SubtopicItems implements Serializable  {
    public int subtopicId; //标注目标小题id号
    public int sortId; //小题排序号码
    public int subStructure; //标注目标小题ucp
    public String brief; //小题题型和知识点组成的文字简介
    public String userAnswer; //小题用户答案
    public String rightAnswer; //小题正确答案
    public int optionNum; //题目选项个数
    public int answerCheck; // 小题类型 1:普通填空;2:多选填空;3:判断题;4:单答案解答题;5:多答案解答题;6:材料题;7:打分题
    public String contentUrl; //小题说明图;填空选项图;答案说明图;单答案图;多答案图;小分大图url
        public float score; //小题满分
        public float examScore; //小题实际分数
        public String evaluateTxt; //小题评语内容
        public String evaluateAudioUrl; //小题评价语音
        /**
         * Also a String, like the topic-level duration.
         */
        public String evaluateAudioDuration; //小题留言时长单位:s
        public ArrayList<AudioItemBean> audioItemList; //小题语音评价列表


        /**
         * Nested inside a non-static inner class, so creating one directly needs a SubtopicItems
         * instance, which in turn needs a StudentExamInfoBean.
         */
        public class AudioItemBean implements Serializable{
            public String audioId; //语音留言id
            public String audioUrl; //语音评价url
        }

    /**
     * Builds a debug string from most of the fields. subStructure and audioItemList are left out,
     * and answerCheck, though an int, is printed inside quotes.
     */
    @Override
    public String toString() {
        // A null string field prints as the word null inside quotes, for example brief='null'.
        return "SubtopicItems{" +
                "subtopicId=" + subtopicId +
                ", sortId=" + sortId +
                ", brief='" + brief + '\'' +
                ", userAnswer='" + userAnswer + '\'' +
                ", rightAnswer='" + rightAnswer + '\'' +
                ", optionNum=" + optionNum +
                ", answerCheck='" + answerCheck + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", score=" + score +
                ", examScore=" + examScore +
                ", evaluateTxt='" + evaluateTxt + '\'' +
                ", evaluateAudioUrl='" + evaluateAudioUrl + '\'' +
                ", evaluateAudioDuration='" + evaluateAudioDuration + '\'' +
                '}';
    }
}
}
