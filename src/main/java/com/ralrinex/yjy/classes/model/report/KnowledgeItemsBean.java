/*
 * One knowledge point with its id, name, parent module and wrong rate, plus a group name.
 */
package com.ralrinex.yjy.classes.model.report;

public class KnowledgeItemsBean{

    public int knowledgeId;

    public String knowledgeName;

    /**
     * 所属知识面的id
     */
    public int knowledgeModuleId;
    /**
     * 所属知识面的名称
     */
    public String knowledgeModuleName;

    public float wrongRate;

    /**
     * Starts non-null, so reading it needs no null check unless it is reassigned.
     */
    public String groupName = "";

    /**
     * wrongRate comes in as an int and is widened to the float field; groupName is not a
     * parameter.
     */
    public KnowledgeItemsBean(int knowledgeId, String knowledgeName, int knowledgeModuleId, String knowledgeModuleName, int wrongRate) {
        this.knowledgeId = knowledgeId;
        this.knowledgeName = knowledgeName;
        this.knowledgeModuleId = knowledgeModuleId;
        this.knowledgeModuleName = knowledgeModuleName;
        this.wrongRate = wrongRate;
    }
}
