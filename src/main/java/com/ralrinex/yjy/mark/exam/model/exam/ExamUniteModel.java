/*
 * Declares an empty class with no fields or methods.
 */
package com.ralrinex.yjy.mark.exam.model.exam;

public class ExamUniteModel {
}
