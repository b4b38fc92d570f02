/*
 * Wraps the exam statistics as the statisItems field of a BaseBean.
 */
package com.ralrinex.yjy.mark.exam.model.exam_resultstativ;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

/**
 * description :考试评阅统计主体
 */

public class PyExamStatisMainBean extends BaseBean {

    public PyExamStatisBean statisItems;
}
