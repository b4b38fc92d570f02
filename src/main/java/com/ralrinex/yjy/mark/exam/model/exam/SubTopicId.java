/*
 * Pairs a topic id with a subtopic id as a subclass of BaseBean.
 */
package com.ralrinex.yjy.mark.exam.model.exam;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class SubTopicId extends BaseBean {
    public int topicId;
    public int subtopicId;
}
