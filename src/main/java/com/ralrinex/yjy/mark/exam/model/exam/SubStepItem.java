/*
 * Links a small item number and a step number to an array of float scores.
 */
package com.ralrinex.yjy.mark.exam.model.exam;

public class SubStepItem {

    public int smallItem;
    public int step;
    public float[] score;

}
