/*
 * Describes one small question that can be picked in a list, with its id, name, full score, an
 * expected score range and a selection flag. It is Serializable, and toString prints every field.
 */
package com.ralrinex.yjy.mark.unite.model.liankao;

import java.io.Serializable;

public class SmallItemBean implements Serializable {

    public long smallId;        //小题id
    public String smallName;    //小题名称
    public float smallScore;    //小题分数
    public float startScore;    //期望起始分
    public float endScore;      //期望结束分
    public boolean isSelect;    //是否被选中


    /**
     * Sets only id, name and score. startScore and endScore start at 0.0 and isSelect at false
     * until they are assigned directly.
     */
    public SmallItemBean(long smallId, String smallName, float smallScore) {
        this.smallId = smallId;
        this.smallName = smallName;
        this.smallScore = smallScore;
    }

    @Override
    public String toString() {
        return "SmallItemBean{" +
                "smallId=" + smallId +
                ", smallName='" + smallName + '\'' +
                ", smallScore=" + smallScore +
                ", startScore=" + startScore +
                ", endScore=" + endScore +
                ", isSelect=" + isSelect +
                '}';
    }
}
