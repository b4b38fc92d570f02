/*
 * Holds knowledge-point statistics: each point has an id, a name, a count and an error rate, plus
 * a list of sub-points that each carry their own error rate.
 */
package com.ralrinex.yjy.mark.exam.model.exam_resultstativ;

import java.io.Serializable;
import java.util.List;

/**
 * Description :知识点统计
 */
public class PointItemsEntity implements Serializable {

    public int pointId;
    /**
     * Starts as an empty string instead of null when nothing is assigned.
     */
    public String pointName = "";
    public int subNum;
    public float errorRate;
    public List<SubpointItemsEntity> subpointItems;


    public static class SubpointItemsEntity implements Serializable{
        public int subpointId;
        public String subpointName = "";
        public float errorRate;//百分制

    }
}
