/*
 * Describes one class chosen as a publishing target: the class id, whether all students are
 * included, the selected student ids, and display data filled in by setIssueStudentInfor. The two
 * inner lists pair each student with either subject ids or a solo class id. The object and its
 * list entries are Serializable, so the whole structure can be written with Java serialization.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description: 选择的发布对象
 */
public class IssueStudent implements Serializable {

    public IssueStudent() {

    }

    /**
     * Sets only the target fields; the display fields keep their empty-string defaults until
     * setIssueStudentInfor runs.
     */
    public IssueStudent(int classId, int isAll, String studentIds) {
        this.classId = classId;
        this.isAll = isAll;
        this.studentIds = studentIds;
    }

    public int classId;
    public int size;
    public int isAll;
    public String name = "";
    public int isBund;
    public String gradeName = "";
    public String className = "";
    public String studentIds = "";
    public String subjectIds = "";
    /**
     * Both lists start empty rather than null, so callers can add entries without creating the
     * list first.
     */
    public ArrayList<StudentIdWithSubjectId> studentSubjectIds = new ArrayList<>();
    public ArrayList<StudentIdSoloClassId> studentSoloCalssIds = new ArrayList<>();

    /**
     * Non-static inner class: it must be created through an IssueStudent instance, and serializing
     * it also serializes that instance.
     */
    public class StudentIdWithSubjectId implements Serializable {
        public int studentId;
        public String subjectIds;

        public StudentIdWithSubjectId(int id, String ids) {
            this.studentId = id;
            this.subjectIds = ids;
        }
    }

    public class StudentIdSoloClassId implements Serializable {
        public int studentId;
        public int soloclassId;

        public StudentIdSoloClassId(int id, int ids) {
            this.studentId = id;
            this.soloclassId = ids;
        }
    }

    /**
     * description:
     *
     * @param gradeName 年级名称
     * @param className 班级名称
     * @param subjectIds 已经布置该讲义的学科id数组
     * @param size 班级中学生数组
     * @param isBund 是否是绑定班级
     * */
    public void setIssueStudentInfor(String gradeName, String className, String subjectIds, int size, int isBund) {
        this.gradeName = gradeName;
        this.className = className;
        // name copies className, so both hold the same value after this call.
        this.name = className;
        this.subjectIds = subjectIds;
        this.size = size;
        this.isBund = isBund;
    }

    /**
     * The output leaves out subjectIds, isBund and both lists.
     */
    @Override
    public String toString() {
        return "IssueStudent{" +
                "classId=" + classId +
                ", size=" + size +
                ", isAll=" + isAll +
                ", name='" + name + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", className='" + className + '\'' +
                ", studentIds='" + studentIds + '\'' +
                '}';
    }
}
