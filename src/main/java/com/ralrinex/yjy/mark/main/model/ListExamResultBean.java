/*
 * Carries one page of exam results from a network response. Exams are split into an in-progress
 * list and a finished list, next to page number, page size, total and max page counters.
 */
package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class ListExamResultBean extends BaseBean {

    private static final long serialVersionUID = 8949058319719618097L;

    public int maxPage;

    /**  页数  */
    public int pageNum;

    /**  每页个数  */
    public int rp;

    /**  总数量  */
    public int totalSize;

    /**  批改中试卷  */
    public List<MarkExamBean> reportingItems;

    /**  已批改试卷  */
    public List<MarkExamBean> historyItems;
}
