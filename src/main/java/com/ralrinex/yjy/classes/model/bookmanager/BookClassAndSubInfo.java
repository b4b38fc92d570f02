/*
 * Pairs the grade choices with the subject choices for book management, and the constructor sets
 * both lists in one step.
 */
package com.ralrinex.yjy.classes.model.bookmanager;

import java.util.List;

public class BookClassAndSubInfo {

    public List<GradeItem> gradeItems;

    public List<SubjectItem> subjectItems;

    public BookClassAndSubInfo(List<GradeItem> gradeItems, List<SubjectItem> subjectItems) {
        this.gradeItems = gradeItems;
        this.subjectItems = subjectItems;
    }

    /**
     * toString returns just the name, so anything that renders items through toString shows only
     * the grade name.
     */
    public static class GradeItem {

        public int gradeId;

        public String name;

        @Override
        public String toString() {
            return name;
        }
    }

    public static class SubjectItem {

        /**
         * Unlike the subject ids elsewhere in this package, this one is a String.
         */
        public String subjectId;

        public String name;

        @Override
        public String toString() {
            return name;
        }
    }

    @Override
    public String toString() {
        return "BookClassAndSubInfo{" +
                "gradeItems=" + gradeItems +
                ", subjectItems=" + subjectItems +
                '}';
    }
}
