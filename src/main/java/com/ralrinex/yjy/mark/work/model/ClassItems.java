/*
 * Holds one class id together with the student records of that class.
 */
package com.ralrinex.yjy.mark.work.model;

import java.util.List;

public class ClassItems {
	public int classId;
	public List<StudentItems> studentItems;
}
