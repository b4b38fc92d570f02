/*
 * Groups a list of class entries, each an int class id with its own integer student list,
 * alongside a flat integer item list.
 */
package com.ralrinex.yjy.mark.exam.model.exam;

import java.util.List;

public class ExamDataList {
    public List<ClassList> classList;
    public List<Integer> itemList;

    public static class ClassList {
        public int classId;
        public List<Integer> studentList;
    }
}
