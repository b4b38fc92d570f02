/*
 * Holds a single student id string read from a reply.
 */
package com.ralrinex.yjy.student.model;

public class CreateStudentBean {
    public String studentId;  //学生Id

}
