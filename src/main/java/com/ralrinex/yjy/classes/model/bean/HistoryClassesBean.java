/*
 * Groups past classes by a time label: each HistoryClassBean pairs a time string with its list of
 * ClassBean entries.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.ArrayList;

public class HistoryClassesBean extends BaseBean {

    public ArrayList<HistoryClassBean> classItems;

    /**
     * Non-static inner class, so it needs an enclosing HistoryClassesBean instance.
     */
    public class ClassBean {

        /**
         * Sets only type and time; the ids, names and the sTime and eTime strings stay null.
         */
        public ClassBean(int type, String time) {
            this.type = type;
            this.time = time;
        }

        public int type; // suc:0  error:1
        public String classId;
        public String classNo;
        public String className;
        public String time;
        public String sTime;
        public String eTime;
    }

    public class HistoryClassBean {
        public String time;
        public ArrayList<ClassBean> classes;
    }
}
