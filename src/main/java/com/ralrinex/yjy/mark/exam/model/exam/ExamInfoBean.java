/*
 * Describes one exam: its status counters, paper details, the classes taking part and the topic
 * items. Each topic item keeps its own per-class entries and a list of section headers. ClassInfo,
 * TopicItem and TopicItem.ClassItem all return the same fixed string from toString, so any code
 * that labels or groups them by that string sees one value for all of them.
 */
package com.ralrinex.yjy.mark.exam.model.exam;

import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;

import java.util.ArrayList;
import java.util.List;

public class ExamInfoBean {

    public boolean ok;
    public int attendClassNum;
    public String ctime;
    public String examName;
    /**
     * A float, so fractional totals such as 7.5 are kept as they are.
     */
    public float fullScore;
    public String paperNo;
    public int progress;
    public int markStatus;
    public int publishStatus;
    public int statisticsStatus;
    public int isOnlyScan;
    public String paperName;
    public String paperImgs;
    public String subject;
    public List<ClassInfo> classItems;
    public List<TopicItem> topicItems;
    public String lastMarkInfo;

    public static class ClassInfo {
        public int attendNum;
        public String classId;
        public String className;
        public String gradeName;
        public int notMarkNum;
        public int totalNum;

        /**
         * Ignores every field, so two different classes print identically.
         */
        @Override
        public String toString() {
            return "sticky";
        }

    }

    public static class TopicItem {
        public String title;
        public int smallitemId;
        public int bigItemId;
        public float fullScore;
        public List<ClassItem> classItems;
        /**
         * Starts as an empty list, unlike classItems, which stays null until assigned, so callers
         * can add headers directly.
         */
        public ArrayList<PaperSectionHeader> sectionHeaderList = new ArrayList<>();
        public int parentId;
        public int bigItemDirLevel;

        @Override
        public String toString() {
            return "sticky";
        }

        public static class ClassItem {
            public int attendNum;
            /**
             * This classId is an int, while ClassInfo.classId is a String, so matching the two
             * needs a conversion.
             */
            public int classId;
            public String className;
            public String gradeName;
            public int notMarkNum;

            /**
             * Same fixed result as the enclosing types' toString, whatever the class data.
             */
            @Override
            public String toString() {
                return "sticky";
            }
        }

    }

}
