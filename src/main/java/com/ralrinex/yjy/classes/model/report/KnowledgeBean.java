/*
 * A list of knowledge points with a total count and an average.
 */
package com.ralrinex.yjy.classes.model.report;

import java.util.ArrayList;

public class KnowledgeBean{

    public KnowledgeBean() {
    }

    public int totalCount;

    public ArrayList<KnowledgeItemsBean> knowledgeItems;

    /**
     * Sets only average and knowledgeItems, so totalCount stays at zero.
     */
    public KnowledgeBean(float average, ArrayList<KnowledgeItemsBean> knowledgeItems) {
        this.average = average;
        this.knowledgeItems = knowledgeItems;
    }

    public float average;
}
