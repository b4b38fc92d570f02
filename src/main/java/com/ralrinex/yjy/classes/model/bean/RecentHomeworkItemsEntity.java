/*
 * Serializable per-subject summary of recent homework: a subject name with rightRate and
 * submitRate as floats, such as 20.22 and 80.21.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.io.Serializable;

/**
 * description: 最近作业
 */
public class RecentHomeworkItemsEntity implements Serializable {

    /**
     * subject : 数学
     * rightRate : 20.22
     * submitRate : 80.21
     */

    public float rightRate;
    public float submitRate;
    public String subject;
}
