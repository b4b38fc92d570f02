/*
 * Serializable message payload with a broadcast type and several new-item counts; the counts from
 * unionexamNewNum on start at -1 instead of 0, so a count that was never set reads as -1.
 */
package com.ralrinex.yjy.application.model;

import java.io.Serializable;

/**
 * 友盟推送之新消息实体
 */

public class UmengMsgBean implements Serializable {

	private static final long serialVersionUID = -3226507623398505120L;

	
	public int type;//广播类型
	public int unionexamid;
	public int AllNum;
	public int examNewNum;//考试数量（联校、普通）
	public int unionexamNewNum=-1;//联校考试数量
	public int homeworkNewNum=-1;
	public int studentJoinNum=-1;
	public int orgStudentJoinNum=-1;
	public int unionexamSpecialNum=-1;//联校考试特批数量
	public int interfaceid=-1;
	
}
