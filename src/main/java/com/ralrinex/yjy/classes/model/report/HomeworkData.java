/*
 * Homework section of a report: a chart address plus integer figures for the periods named term,
 * oneweek, once and onemonth.
 */
package com.ralrinex.yjy.classes.model.report;

import java.io.Serializable;

public class HomeworkData implements Serializable {

    public SectionData sectionData;

    public String submitRightChartUrl;

    public class SectionData implements Serializable{

        public int term;

        public int oneweek;

        public int once;

        public int onemonth;
    }
}
