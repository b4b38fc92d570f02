/*
 * Holds one student's answer to one small question for separate marking: identity and class data,
 * score and full score, scan image addresses, audio remarks, and the geometry used to lay the
 * answer out. PieceBlock reads cutPieceList by position, matches questionPieceListG to it by
 * pageNum, and filters marks by cutPieceId.
 */
package com.ralrinex.yjy.mark.exam.model.exam.examunite;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:单独批阅
 */

public class SingleExamPyInfoBean {

    public ItemInfo itemInfo;

    public static class ItemInfo {
        public int topicId;
        public int studentId;    //学生id
        public String studentName;
        public int classId;
        public String className;
        public int questionCnt;  //题目的总数
        public String gradeName;
        public String anwserUrl;
        public String remark;
        public int smallitemId;  //小题id
        public int sortId;   //顺序
        public String name;  //小题名称
        public String[] scanImages;
        public String audioRemark;
        public float score;   //成绩
        public float fullScore; //总分

        public List<MarkList> marks;
        public List<CutPieceList> cutPieceList;
        public List<QuestionList> questionList;
        public List<QuestionPieceListG> questionPieceListG;
        public int audioDuration;  //语音时长
        public ArrayList<AudioItemBean> audioItemList;
        public int isCollect;

        /**
         * Only marks is created here, so code that reads marks sees an empty list rather than
         * null; the other lists stay null until filled.
         */
        public ItemInfo() {
            marks = new ArrayList<>();
        }

        /**
         * One mark icon placed on a cut piece; cutPieceId ties it to the piece it is drawn on.
         */
        public static class MarkList {
            public String type;
            public float x;
            public float y;
            public float width;
            public float height;
            public float rotate;
            public int cutPieceId;
        }

        /**
         * A rectangle cut from a scanned page; start_x, start_y, width and height are in that
         * page's coordinates.
         */
        public static class CutPieceList {
            public int pageNum;
            public float start_x;
            public float start_y;
            public float width;
            public float height;
            public int cutPieceId;
        }

        public static class QuestionList {
            public int question_number;
            public int questionId;
            public float point;
        }

        /**
         * A question's region on a page, in the same coordinates as CutPieceList so the two can be
         * clipped against each other.
         */
        public static class QuestionPieceListG {
            public int pageNum;
            public float start_x;
            public float start_y;
            public float width;
            public float height;
            public int questionId;

        }

        /**
         * A non-static inner class, so each instance holds a reference to its enclosing ItemInfo.
         */
        public class AudioItemBean implements Serializable {
            public String audioId;
            public String audioUrl;
        }
    }
}
