/*
 * Topic statistics form a tree: each node points to its parent through parentId, lists its
 * sub-topics with their error rates, and carries its section headers.
 */
package com.ralrinex.yjy.mark.exam.model.exam_resultstativ;

import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 题目统计 题目是树结构。
 */
public class TopicItemsEntity implements Serializable{

    public int topicId;
    /**
     * Has no initializer, unlike the names in the other statistics entities, so it is null until
     * assigned.
     */
    public String topicName;
    public int parentId;
    public int bigItemDirLevel;
    public int subNum;
    public List<SubtopicItemsEntity> subtopicItems;
    public ArrayList<PaperSectionHeader> sectionHeaderList;

    public static class SubtopicItemsEntity implements Serializable{

        public int subtopicId;
        public String subtopicName;
        public float errorRate;
    }
}
