/*
 * Carries one score filter for a small question, made of its id and a start and end score.
 * toString prints all three fields.
 */
package com.ralrinex.yjy.mark.unite.model.liankao;

public class PyUniteFilterInfoBean {

    public long smallId;    // 小题id
    public float start;     // 小题起始分
    public float end;       // 小题结束分


    /**
     * Stores the values as given, so start may be above end if the caller passes them that way.
     */
    public PyUniteFilterInfoBean(long smallId, float start, float end) {
        this.smallId = smallId;
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return "PyUniteFilterInfoBean{" +
                "smallId=" + smallId +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
