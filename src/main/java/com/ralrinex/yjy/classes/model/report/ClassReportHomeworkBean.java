/*
 * Homework summary for a class report with submit and right rates, plus an absentee breakdown and
 * a wrong-answer breakdown. Each breakdown holds an average rate and per-student rows.
 */
package com.ralrinex.yjy.classes.model.report;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class ClassReportHomeworkBean extends BaseBean {


    public String homeworkName;
    public String ctime;
    public int submitRate;
    public int rightRate;
    public String paperNo;
    public String paperName;
    public String homeworkDate;

    public AbsentData absentData;

    public WrongData wrongData;

    /**
     * AbsentData is a non-static inner class, so it needs an enclosing instance. This returns a
     * new empty one tied to this bean and leaves the absentData field untouched.
     */
    public AbsentData getAbsentData() {
        return new AbsentData();
    }

    public WrongData getWrongData() {
        return new WrongData();
    }

    public class AbsentData {
        public int avgAbsentRate;
        public List<Student> students;

        /**
         * The same pattern one level down: it creates a Student tied to this AbsentData.
         */
        public Student getStudent() {
            return new Student();
        }

        public class Student {
            public String name;
            public String avatar;
            public int absentRate;
            public int studentId;
        }
    }

    public class WrongData {
        public int avgWrongRate;
        public List<Student> students;

        public Student getStudent() {
            return new Student();
        }

        public class Student {
            public String name;
            public String avatar;
            public int wrongRate;
            public int studentId;
        }
    }
}
