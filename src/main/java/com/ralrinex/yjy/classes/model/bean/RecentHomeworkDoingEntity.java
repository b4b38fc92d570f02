package com.ralrinex.yjy.classes.model.bean;

import java.io.Serializable;

/**
 * description: 最近作业
 */
public class RecentHomeworkDoingEntity implements Serializable {

    /**
     * btime : 2017-11-30
     * etime : 2017-11-31
     * name : 测试 作业
     * homeworkType : 1
     * rightRate : 20.22
     * submitRate : 80.21
     */
    public int homeworkStatus;
    public float rightRate;
    public float submitRate;
    public String btime;
    public String etime;
    public String name;
    public int homeworkType;
}
