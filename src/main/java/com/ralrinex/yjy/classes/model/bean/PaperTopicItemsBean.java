/*
 * BaseBean response that pairs a paper's subject id and stage id strings with its list of
 * PagerTopicItem topics.
 */
package com.ralrinex.yjy.classes.model.bean;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * description: 试题的科目和选题
 */
public class PaperTopicItemsBean extends BaseBean {


    public String paperSubjectId;
    public String paperStageIds;
    public List<PagerTopicItem> topicItems;

}
