/*
 * Holds the teacher-list filter: six strings that start empty, an orAnd flag starting at "0", and
 * five StartEndBean ranges starting at -1 to -1. judgeDefaultParams reports whether all of them
 * still hold those starting values.
 */
package com.ralrinex.yjy.mark.unite.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

/**
 * 联合阅卷大筛选的Model
 */
public class UeManagerConditionBean extends BaseBean {

    public String teacherName = "";//老师姓名
    public String orAnd = "0";//并且或者
    public String ruleId = "";//规则ID
    public String groupId = "";//分组ID
    public String subjectId = "";//科目ID
    public String schoolId = "";//学校ID
    public String cityId = "";//市级ID
    public StartEndBean markProgress = new StartEndBean();//阅卷进度
    public StartEndBean totalBasicNum = new StartEndBean();//总全卷数量
    public StartEndBean remainBasicNum = new StartEndBean();//剩余全卷数量
    public StartEndBean judge3Rate = new StartEndBean();//三阅率
    public StartEndBean abnormalSubRate = new StartEndBean();//异题率

    /**
     * The six strings are joined into one before UtilMethod.isNull, so a single call checks them
     * together. orAnd is left out, so changing it alone still counts as default. Each range needs
     * both bounds at -1; for example, markProgress with start 0 and end -1 returns false.
     */
    public boolean judgeDefaultParams() {
        //如果全部是初始值
        if (UtilMethod.isNull(teacherName + this.ruleId + this.groupId + this.subjectId + this.schoolId + this.cityId)
                && this.markProgress.end == -1 && this.markProgress.start == -1
                && this.totalBasicNum.end == -1 && this.totalBasicNum.start == -1
                && this.remainBasicNum.end == -1 && this.remainBasicNum.start == -1
                && this.judge3Rate.end == -1 && this.judge3Rate.start == -1
                && this.abnormalSubRate.end == -1 && this.abnormalSubRate.start == -1) {
            return true;
        } else {
            return false;
        }
    }
}
