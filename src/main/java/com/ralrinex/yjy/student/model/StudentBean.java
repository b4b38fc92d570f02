/*
 * Student overview reply: counts of solo students studying and stopped, a solo apply value, and
 * lists of classes and solo students.
 */
package com.ralrinex.yjy.student.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class StudentBean extends BaseBean {
    public int soloStudyingNum;
    public int soloStopNum;
    public List<ClassItem> classItems;
    public List<SoloStudentItem> soloStudentItems;
    public int soloHasApply;

    /**
     * ClassItem and SoloStudentItem are inner classes, not static ones, so each instance is bound
     * to a StudentBean and must be built as bean.new ClassItem().
     */
    public class ClassItem {
        public int hasApply;
        public String place;
        public String classNo;
        public int totalHour;
        public int totalNum;
        public String btime;
        public int status;
        public String className;
        public int classId;
        public int classType;
    }

    public class SoloStudentItem {
        public int studentId;
        public String avatar;


    }
}
