/*
 * Summary of the latest exercise: id, name, answer duration, item count and right rate.
 */
package com.ralrinex.yjy.classes.model.report;

public class RecentExerciseDone {

    public long exerciseId;

    public String name;

    public int answerDuration;

    public float smallItemCount;

    public float rightRate;
}
