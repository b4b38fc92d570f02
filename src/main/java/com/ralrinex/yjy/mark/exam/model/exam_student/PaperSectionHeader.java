/*
 * Describes a paper section header by level, id, title and parent id.
 */
package com.ralrinex.yjy.mark.exam.model.exam_student;

import java.io.Serializable;

/**
 * description: 大分类
 */

public class PaperSectionHeader implements Serializable {
    public int sectionHeaderLevel;//大分类等级level
    public int sectionHeaderId;//大分类id
    public String sectionHeaderTitle;//大分类的名字
    public int parentId;//父节点的id


    /**
     * Sets only the level and the title, so sectionHeaderId and parentId stay 0.
     */
    public PaperSectionHeader( int sectionHeaderLevel, String sectionHeaderTitle) {
        this.sectionHeaderLevel = sectionHeaderLevel;
        this.sectionHeaderTitle = sectionHeaderTitle;
    }

    /**
     * Leaves every field at its default: 0 for the ints and null for the title.
     */
    public PaperSectionHeader() {
    }

}
