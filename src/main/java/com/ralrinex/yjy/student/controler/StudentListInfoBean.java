/*
 * Gson target for the student list returned by the filter query.
 */
package com.ralrinex.yjy.student.controler;

import com.ralrinex.yjy.classes.model.bean.StudentsItemsEntity;

import java.io.Serializable;
import java.util.List;

public class StudentListInfoBean implements Serializable {
    public List<StudentsItemsEntity> studentsItems;
}
