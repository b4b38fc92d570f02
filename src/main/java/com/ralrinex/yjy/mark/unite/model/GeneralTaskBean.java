/*
 * Describes one subquestion task group: its gid and name, the rule id and rule name, and two
 * progress floats. It also holds TaskBean counters in multiTask and abnormalTask, plus
 * ruleProgress and style.
 */
package com.ralrinex.yjy.mark.unite.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

/**
 * 小题任务详情
 * bisicProgress=  handleNum/(scanNum=undetermineNum+handleNum+abnormalFinishNum)
 * generalProgress =progress=completeNum/scanNum
 */
public class GeneralTaskBean extends BaseBean {
    public int gid;
    public String name; //：模拟批阅组
    public int rid;  //1-规则
    public String ruleName;//正常结束
    public float bisicProgress; // 100.00;
    public float generalProgress;//  0.00;
    public TaskBean multiTask;// ：未料定的分配数为0，
    public TaskBean abnormalTask;// ：异常的分配数为0，

    /**
     * A non-static inner class, so each TaskBean is tied to an enclosing GeneralTaskBean. Its
     * counts are floats.
     */
    public class TaskBean {
        public float completeNum;//： 13.00;//完成重评总数
        public float handleNum;// ： 13.00;//总处理数，包括处理分配
        public float undetermineNum; //： 0;//未料定总数，包括未分配
    }

    public int ruleProgress;
    /**
     * Starts at 1 whenever the default constructor runs.
     */
    public int style = 1;

}
