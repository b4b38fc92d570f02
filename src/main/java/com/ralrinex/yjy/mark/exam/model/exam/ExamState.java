/*
 * Carries the four exam status integers on their own: markStatus, progress, publishStatus and
 * statisticsStatus. ExamInfoBean holds the same fields.
 */
package com.ralrinex.yjy.mark.exam.model.exam;

public class ExamState {

    public int markStatus;
    public int progress;
    public int publishStatus;
    public int statisticsStatus;
}
