/*
 * A minimal student record: an id and a name, both set by the constructor.
 */
package com.ralrinex.yjy.classes.model.report;

public class BaseStudent {

    public BaseStudent(int studentId, String name) {
        this.studentId = studentId;
        this.name = name;
    }

    public int studentId;

    public String name;
}
