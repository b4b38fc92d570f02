/*
 * Serializable aggregate for one class's main view: counts, names, join code and school, plus
 * lists of teachers, books, students, subjects and recent homework, and separate summaries for
 * done and in-progress homework.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.classes.model.report.SubjectItemsEntity;

import java.io.Serializable;
import java.util.List;

public class ClassMainBean implements Serializable {

    public int classNum;
    public int applyNum;
    public int isMaster;
    /**
     * String fields start as empty strings, so they stay non-null unless something sets them to
     * null; the lists and the two summary objects start as null.
     */
    public String gradeName = "";
    public int bookNum;
    public String avatar = "";
    public String barCodeUrl = "";
    public String joinCode;
    public String masterName = "";
    public int studentsNum;
    public int schoolId;
    public String schoolName = "";
    public String className = "";
    public String classCustomName = "";
    public List<TeachersItemsEntity> teachersItems;
    public List<BookItemsEntity> classBookItems;
    public List<StudentsItemsEntity> studentsItems;
    public List<SubjectItemsEntity> subjectItems;
    public List<RecentHomeworkItemsEntity> recentHomeworkItems;
    public String montiorName = "";
    public RecentHomeworkDoneEntity recentHomeworkDone;
    public RecentHomeworkDoingEntity recentHomeworkDoing;
    public List<SubjectItemsEntity> reportSubjectItems;

}
