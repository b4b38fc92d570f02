/*
 * Holds exercise figures by period, as integers for the term and for one month.
 */
package com.ralrinex.yjy.classes.model.report;

import java.io.Serializable;

public class ExerciseData {

    public SectionData sectionData;

    public class SectionData implements Serializable{

        public int term;

        public int onemonth;
    }
}
