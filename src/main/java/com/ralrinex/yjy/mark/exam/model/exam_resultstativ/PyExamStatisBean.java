/*
 * Groups exam review statistics into one score summary and two lists, one of knowledge-point
 * statistics and one of topic statistics.
 */
package com.ralrinex.yjy.mark.exam.model.exam_resultstativ;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * Description :考试评阅统计数据
 */

public class PyExamStatisBean  extends BaseBean {

    public ScoreItemsEntity scoreItems;
    public List<PointItemsEntity> pointItems;
    public List<TopicItemsEntity> topicItems;

}
