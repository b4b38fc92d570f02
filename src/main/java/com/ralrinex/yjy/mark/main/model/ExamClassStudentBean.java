/*
 * Holds a class's answer list, with one StudentInfo per student carrying identity, avatar, gender,
 * score, a marking status code and a pending-read count.
 */
package com.ralrinex.yjy.mark.main.model;

import java.util.List;

/**
 * 班级答题列表 Bean
 *
 */
public class ExamClassStudentBean {
    public List<StudentInfo> studentItems;

    public static class StudentInfo {
        public String studentId;
        public String name;
        public String avatar;
        public int gender;
        public float score;
        public int status;  // 0未批1已批2缺考
        public int notMarkNum;  // 待阅数量

        @Override
        public String toString() {
            // Joins id and name with no separator, so id "s1" and name "N" give "s1N".
            return studentId + name;
        }
    }
}
