/*
 * Holds one small item of a weekly exercise analysis: its type, id, sequence number, result and
 * whether it has a comment. All fields are boxed and start null, so a value missing from the data
 * stays null, and unboxing it throws NullPointerException.
 */
package com.ralrinex.yjy.mark.work.model;

import java.io.Serializable;

public class WeekExerAnalyseSmallItem implements Serializable {
    private Integer typeStruct;//：int  1-选择题  2-填空题	int
    private Integer smallItemId;//：：当前小题id	int
    private Integer smallItemSeq;//：：当前小题顺序	int
    private Integer doResult;//：：当前小题是否做对，1-对，2-错	int
    private Boolean hasComment;
    public Integer getTypeStruct() {
        return typeStruct;
    }

    public void setTypeStruct(Integer typeStruct) {
        this.typeStruct = typeStruct;
    }

    public Integer getSmallItemId() {
        return smallItemId;
    }

    public void setSmallItemId(Integer smallItemId) {
        this.smallItemId = smallItemId;
    }

    /**
     * Returns the stored code without checking it; a value other than the two listed on the field,
     * or null, reaches the caller unchanged.
     */
    public Integer getDoResult() {
        return doResult;
    }

    public void setDoResult(Integer doResult) {
        this.doResult = doResult;
    }

    public Boolean getHasComment() {
        return hasComment;
    }

    public void setHasComment(Boolean hasComment) {
        this.hasComment = hasComment;
    }

    public Integer getSmallItemSeq() {
        return smallItemSeq;
    }

    public void setSmallItemSeq(Integer smallItemSeq) {
        this.smallItemSeq = smallItemSeq;
    }
}
