/*
 * Serializable summary of the latest homework: id, name, submit rate, right rate and type.
 */
package com.ralrinex.yjy.classes.model.report;

import java.io.Serializable;

public class RecentHomeworkDone implements Serializable {

    public int homeworkId;

    public String name;

    public float submitRate;

    public float rightRate;

    public int homeworkType;
}
