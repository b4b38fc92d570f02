/*
 * Plain data holder for a topic-list response, nested three levels deep. Each BigItem groups
 * SmallItems, and each SmallItem carries its scores, judging state, answer text and scanned image
 * references. Each SmallItem also has two lists keyed by questionId: QuestionItems give each
 * question's number and point value, and QuestionPieceItems give a rectangle per question. Because
 * the two lists share that id, a piece can be matched to the question it belongs to. isScanned,
 * isJudged, isAbnormal and isCollectTopic are ints rather than booleans.
 */
package com.ralrinex.yjy.mark.unite.model.liankao;

import java.util.List;

public class PyUniteTopicListInfo {

    public long serverTime;
    public boolean ok;
    public int isScanned;
    public List<BigItem> bigItems;

    /**
     * One large item, with its name, total score and title number, holding its small items.
     */
    public static class BigItem {

        public int bigId;
        public String name;
        public float score;
        public String tit_no;
        public List<SmallItem> smallItems;

        /**
         * One small item together with its judging record, which is identified by judgeLogId.
         */
        public static class SmallItem {
            public int smallitemId;
            public String fromTeacher;
            public String fromReason;
            public String abnormalReason;
            public int isCollectTopic;
            public int question_nums;
            public int item_number;
            public int itemInfoId;
            public String answer_html;
            public String answer_right;
            public int isJudged;
            public float finalScore;
            /**
             * fullScore is the maximum for the item, while finalScore and score hold awarded
             * values.
             */
            public float fullScore;
            public int isAbnormal;
            public int judgeLogId;
            public String createTime;
            public int itemInfoStatus;
            public float score;
            /**
             * An array, unlike the other collections here, which are Lists.
             */
            public String[] scanImages;
            public List<QuestionItem> questionItems;
            public List<QuestionPieceItem> questionPieceItems;

            public static class QuestionItem {
                /**
                 * question_number : 1
                 * questionId : 133631
                 * point : 2
                 */

                public int question_number;
                public int questionId;
                public float point;
            }

            /**
             * With the sample values, the rectangle starts at (110, 275) and is 109 wide and 668
             * high, so it spans x 110 to 219 and y 275 to 943.
             */
            public static class QuestionPieceItem {
                /**
                 * questionId : 133631
                 * width : 109
                 * height : 668
                 * start_x : 110
                 * start_y : 275
                 */

                public int questionId;
                public float width;
                public float height;
                public float start_x;
                public float start_y;
            }
        }
    }
}
