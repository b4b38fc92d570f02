package com.ralrinex.yjy.classes.model.bean;

import java.io.Serializable;

/**
 * description: 最近作业
 */
public class RecentHomeworkDoneEntity implements Serializable {

    /**
     * unsubmitNum : 3
     * unsubmitNames : XX,XX,XX
     * btime : 2017-11-30
     * etime : 2017-11-31
     * name : 测试 作业
     */

    public float rightRate;
    public float submitRate;
    public int unsubmitNum;
    public String unsubmitNames;
    public String btime;
    public String etime;
    public String name;
}
