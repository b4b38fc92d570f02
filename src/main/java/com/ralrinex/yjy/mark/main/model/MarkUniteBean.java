package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class MarkUniteBean extends BaseBean{

	private static final long serialVersionUID = 8864950779171233744L;

	public int examId;
	public String name;//考试名称
	public String grade;//考试年级
	public String subject;//考试科目
	public String subjectId;//考试科目
	public String ctime;//考试时间
	public String btime;//阅卷开始时间
	public String etime;//阅卷结束时间
	public float fullScore;//满分分数
	public float avg_score;//平均分
	public float pass_rate;//及格率
	public int attendNum;//全班人数
	public int submitNum;//试卷已扫数量
	public int reportedNum;//试卷已报数量
	public int isManager;//是否小组管理员（0，否；1，是）
	public float selfProgress;//阅卷进度 0-1
	public float allProgress;//总体阅卷进度 0-1
	public int messageNum;//未读消息数量
	public int isAttention;

}
