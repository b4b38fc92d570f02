/*
 * Carries one page of collaborative exams, split into waiting, in-progress and finished lists. It
 * has paging fields, where totalSize and rp are strings while pageNum and maxPage are ints, and an
 * unread message total.
 */
package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

/**
 * 
 * 协作中首页列表数据
 */
public class ListUniteResultBean extends BaseBean{

	private static final long serialVersionUID = 3998891233613879005L;

	public String totalSize; 
	public int pageNum;
	public String rp;
	public int maxPage;
	public int msgTotalNum;//未读消息总数量

	public List<MarkUniteBean> waitingItems ;
	public List<MarkUniteBean> reportingItems ;
	public List<MarkUniteBean> historyItems ;
}
