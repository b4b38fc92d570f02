/*
 * Models a student's knowledge-point analysis as four nested levels: point, sub-point, topic and
 * sub-topic, where each sub-topic records whether it was answered correctly. The ids are strings
 * here, while the statistics entities use ints.
 */
package com.ralrinex.yjy.mark.exam.model.exam_student;

import java.util.List;

/**
 * Description :学情分析知识点列表
 */

public class PointItemsBean {
    public String pointId; //知识点ID号
    public String pointName; //知识点名称
    public float errorRate; //知识点错误率
    public List<SubpointItems> subpointItems; //知识点列表

    /**
     * These inner classes are not static, so creating one directly needs an enclosing
     * PointItemsBean instance.
     */
    public class SubpointItems {
        public String subpointId; //二级知识点ID号
        public String subpointName; //二级知识点名称
        public List<TopicItems> topicItems;
    }

    public class TopicItems {
        public String topicId; //题目ID号
        public String topicName; //题目名称
        public List<SubtopicItems> subtopicItems;
    }

    public class SubtopicItems {
        public String subtopicId; //小题ID号
        public String sortId; //小题序号
        public int isRight; //正确标志 1:正确、0:错误
    }
}
