/*
 * Holds one marking position, the class, student and topic ids, plus flags set when navigation
 * stops at either end.
 */
package com.ralrinex.yjy.mark.main.utils.examcontroller;

public class MarkData {
	public boolean isHead;
	public boolean isTail;
	public int classId; 
	public int studentId;
	public int topicId;
	@Override
	public String toString() {
		return "MarkData{isHead=" + isHead + ", isTail=" + isTail
				+ ", classId=" + classId + ", studentId=" + studentId + ", topicId=" + topicId+"}";
	}
}
