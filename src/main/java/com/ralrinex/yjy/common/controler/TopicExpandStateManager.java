/*
 * Keeps, for the life of the process, a per-paper record of whether each topic is expanded. Flags
 * are stored as strings in a static map from paper id to a topic-id map, and unknown papers or
 * topics read as "1".
 */
package com.ralrinex.yjy.common.controler;

import java.util.HashMap;
import java.util.Map;

/**
 * Function:题展开状态
 */

public class TopicExpandStateManager {
    public static Map<String, TopicState> expandState = new HashMap<String, TopicState>();

    public static void setExapndState(String paperId, String topicId , String isExpand) {
        // A later call for the same paper and topic overwrites the earlier value.
        if(expandState.containsKey(paperId)){
            expandState.get(paperId).put(topicId , isExpand);
        }else{
            TopicState state = new TopicState();
            state.put(topicId , isExpand);
            expandState.put(paperId , state);
        }
    }

    public static String getExapndState(String paperId, String topicId) {
        if(expandState.containsKey(paperId)){
            TopicState state = expandState.get(paperId);
            if(state.containsKey(topicId)){
                //当前问题展示是否展开
                return state.get(topicId);
            }else{
                //默认展开
                return "1";
            }
        }else{
            //默认展开
            return "1";
        }
    }

    /**
     * Names the inner map from topic id to flag; it adds nothing to HashMap.
     */
    private static class TopicState extends HashMap<String , String>{

    }



}
