/*
 * Represents a page of small items with an ok flag, a server time and a total count. Each item
 * carries student, class and score data, drag icon boxes, and a question list whose entries hold
 * their own piece rectangles. Each item also has the string arrays sliceUrl and scanImages.
 */
package com.ralrinex.yjy.mark.exam.model.exam.examunite;

import java.util.List;

public class ExamDataInfoBean {

    public boolean ok;
    /**
     * serverTime and totalCount are longs, so they can hold values beyond the int range.
     */
    public long serverTime;
    public long totalCount;
    public List<Smallitem> smallitems;

    public static class Smallitem {
        public String answerUrl;
        public String audioRemark;
        public String className;
        public float fullScore;
        public String gradeName;
        public String name;
        public int questionCnt;
        public String remark;
        public float score;
        public int smallitemId;
        public int sortId;
        public int studentId;
        public String studentName;
        public int topicId;
        public int isCollect;
        public List<DragIconList> dragIconList;
        public List<QuestionList> questionList;
        /**
         * An array here, but a single String in ExamPyInfoBean.Smallitem, so the two item types
         * are not interchangeable.
         */
        public String[] sliceUrl;
        public String[] scanImages;

        /**
         * Each box is five floats: type plus width, height, left and top.
         */
        public static class DragIconList {
            public float type;
            public float width;
            public float height;
            public float left;
            public float top;
        }

        public static class QuestionList {
            public float point;
            public int question_number;
            public int questionId;
            public List<QuestionPieceList> questionPieceList;

            public static class QuestionPieceList {
                /**
                 * Each piece carries its own questionId besides the one on the enclosing
                 * QuestionList.
                 */
                public int questionId;
                public float height;
                public float width;
                public float start_x;
                public float start_y;
            }
        }
    }
}
