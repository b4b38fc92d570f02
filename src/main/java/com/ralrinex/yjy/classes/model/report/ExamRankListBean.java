/*
 * One exam's ranking list, with its name, paper number and student rows, on top of BaseBean.
 */
package com.ralrinex.yjy.classes.model.report;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class ExamRankListBean extends BaseBean {

    /**
     * Starts at 100 unless assigned.
     */
    public int fullScore = 100;

    public boolean first;

    public String examName;

    public String paperNo;

    public List<ExamRankItemBean> students;

}
