/*
 * One homework's ranking list, with its name, paper number and student rows, on BaseBean.
 */
package com.ralrinex.yjy.classes.model.report;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class HomeworkListRank extends BaseBean {

    public String homeworkName;

    public String paperNo;

    public List<HomeworkItemRank> students;
}
