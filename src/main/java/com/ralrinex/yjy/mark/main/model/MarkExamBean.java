/*
 * Describes one exam row in the marking lists: identity and time, grade and subject, class size,
 * full score, average and pass rate, a type code, two 0/1 scan flags, marking progress and scan
 * and report counts. submitNum and reportedNum are whole counts, while markProcess is a fraction,
 * so 0.5 means half the marking is done rather than half the papers scanned.
 */
package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class MarkExamBean extends BaseBean {

    private static final long serialVersionUID = -8607907659563089947L;

    /**
     * 考试ID
     */
    public int examId;
    /**
     * 考试名称
     */
    public String name;
    /**
     * 考试时间
     */
    public String ctime;
    /**
     * 考试年级
     */
    public String grade;
    /**
     * 考试科目
     */
    public String subject;
    /**
     * 考试科目对应的 id
     */
    public String subjectId;
    /**
     * 全班人数
     */
    public int attendNum;
    /**
     * 满分分数
     */
    public float fullScore;
    /**
     * 平均分
     */
    public float avg_score;
    /**
     * 及格率
     */
    public float pass_rate;
    /**
     * 考试类型
     * * 0默认，1每日练，2周练，3月考，4期中考试，5期末考试
     */
    public int examType;
    /**
     * 是否纯扫描试卷 (0，否；1，是)
     */
    public int isScan;
    /**
     * 是否只有扫描试卷 (0，否；1，是)
     */
    public int isOnlyScan;
    /**
     * 阅卷进度 0-1
     */
    public float markProcess;
    /**
     * 考试编码 兼容
     */
    public String scanCode;
    /**
     * 试卷已扫数量
     */
    public int submitNum;
    /**
     * 试卷已报数量
     */
    public int reportedNum;
}
