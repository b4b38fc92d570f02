/*
 * Describes homework statistics as a serializable tree of public fields. One statistics entry
 * holds a score summary (average, highest and lowest score, submitted and total counts, pass rate,
 * chart url) and a list of topics. Each topic carries section headers and per-subtopic right and
 * error rates. The nested types are static, so each can be created without an outer instance.
 */
package com.ralrinex.yjy.mark.work.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;
import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：作业统计实体类
 */
public class WorkStatisBean extends BaseBean implements Serializable{
    public StatisItemsEntity statisItems;

    public static class StatisItemsEntity implements Serializable{
        public ScoreItemsEntity scoreItems;

        public static class ScoreItemsEntity implements Serializable{
            public float avg_score;
            public float highestScore;
            public float lowestScore;
            public int totalNum;
            /**
             * Stored apart from totalNum; nothing here keeps it at or below totalNum.
             */
            public int submitNum;
            public float pass_rate;

            public String circleChartUrl;



        }
        /**
         * topicId : 1
         * topicName : 选择题（本大题共1小题，每题2分，满分2分。）
         * subNum : 2
         * subtopicItems : [{"subtopicId":1,"subtopicName":"选择题小题1","rightRate":25.1,"errorRate":30.5},{"subtopicId":2,"subtopicName":"选择题小题2","rightRate":42.3,"errorRate":46.8}]
         */

        public List<TopicItemsEntity> topicItems;

        /**
         * sectionHeaderList and subtopicItems have no initializer, so both stay null until filled,
         * unlike sectionHeaderList in WorkStudentInfoBean.TopicItems.
         */
        public static class TopicItemsEntity implements Serializable{
            public int topicId;
            public int parentId;
            public String topicName;
            public int subNum;

            public int bigItemDirLevel;
            public ArrayList<PaperSectionHeader> sectionHeaderList;
            public List<SubtopicItemsEntity> subtopicItems;

            public static class SubtopicItemsEntity implements Serializable{
                public int subtopicId;
                public String subtopicName;
                public float rightRate;
                public float errorRate;
            }
        }
    }

}
