/*
 * Holds the students for one exam item. There is no separate pending-read count; that case is
 * status value 3 instead.
 */
package com.ralrinex.yjy.mark.main.model;

import java.util.List;

public class ExamItemStudentBean {

    public List<StudentInfo> studentItems;

    public static class StudentInfo {
        public String studentId;
        public String name;
        public int gender;
        public String avatar;
        public float score;

        /**
         * 状态
         * * 0未批；  1已批；  2缺考；  3待阅
         */
        public int status;

        @Override
        public String toString() {
            // Uses the same id-then-name joining as the class list bean, with no separator.
            return studentId + name;
        }
    }
}
