/*
 * Lists terms, each a TermBean holding a name and begin and end time strings.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.ArrayList;

/**
 * 接口：student.term
 * 说明：获取历史学期列表
 */


public class HistoryTermBean extends BaseBean {

    public ArrayList<TermBean> termItems;

    /**
     * Non-static inner class extending BaseBean; its only constructor takes all three strings and
     * needs an enclosing HistoryTermBean.
     */
    public class TermBean extends BaseBean {
        public TermBean(String name, String btime, String etime) {
            this.name = name;
            this.btime = btime;
            this.etime = etime;
        }

        public String name;
        public String btime;
        public String etime;
    }

}
