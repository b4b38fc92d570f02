/*
 * Holds a total count and a list of small items. Each item combines student and class data, score
 * and full score, remarks, marks, cut piece and question piece rectangles with page numbers,
 * questions and audio items.
 */
package com.ralrinex.yjy.mark.exam.model.exam.examunite;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 批阅详情
 */
public class ExamPyInfoBean {

    /**
     * An int here, while ExamDataInfoBean declares totalCount as a long.
     */
    public int totalCount;
    public List<Smallitem> smallitems;

    public static class Smallitem {
        public String audioRemark;
        public String anwserUrl;
        public int audioDuration;
        public int classId;
        public String className;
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
        public float fullScore;
        public int studentAnswerId;
        public int isCollect;
        public String sliceUrl;
        public String[] scanImages;
        /**
         * Starts as an empty list, so marks is never null on a fresh item. The other lists here
         * stay null until assigned.
         */
        public List<MarkList> marks = new ArrayList<>();

        public List<CutPieceList> cutPieceList;
        public List<QuestionList> questionList;
        /**
         * AudioItemBean resolves to the nested class declared below, not to the AudioItemBean in
         * the model package, which this file does not import.
         */
        public ArrayList<AudioItemBean> audioItemList;
        public List<QuestionPieceListG> questionPieceListG;

        /**
         * A mark is a typed box with a cut piece id, size, position and a rotate value, all floats
         * except type and the id.
         */
        public static class MarkList {
            public String type;
            public int cutPieceId;
            public float width;
            public float height;
            public float x;
            public float y;
            public float rotate;

        }

        /**
         * A rectangle given by start_x, start_y, width and height, tied to a page by pageNum.
         */
        public static class CutPieceList {
            public int cutPieceId;
            public float start_x;
            public float start_y;
            public float width;
            public float height;
            public int pageNum;
        }

        public static class QuestionList {
            public int questionId;
            public int question_number;
            public float point;
        }

        /**
         * Like CutPieceList, but keyed by questionId instead of a cut piece id.
         */
        public static class QuestionPieceListG {
            public float start_x;
            public float start_y;
            public float width;
            public float height;
            public int pageNum;
            public int questionId;
        }

        /**
         * Not static, so every instance is bound to an enclosing Smallitem instance.
         */
        public class AudioItemBean implements Serializable {

            public String audioId;
            public String audioUrl;
        }

    }
}
