/*
 * Holds a list of subjects, each with a name, a numeric id and an integer validity flag.
 */
package com.ralrinex.yjy.classes.model.bean;

import java.util.ArrayList;

public class SubjectBean {

    public ArrayList<SubjectItem> subjectItems;

    public class SubjectItem {

        public String subjectName;

        public int subjectId;

        public int isValid;

    }
}
