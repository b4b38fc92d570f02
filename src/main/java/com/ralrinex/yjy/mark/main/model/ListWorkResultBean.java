/*
 * Carries one page of homework entries with paging fields and an unread message total. As in the
 * collaborative list, totalSize and rp are strings, not ints.
 */
package com.ralrinex.yjy.mark.main.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class ListWorkResultBean extends BaseBean{

	private static final long serialVersionUID = 3998891233613879005L;

	public String totalSize; 
	/**  页码   */
	public int pageNum; 
	public String rp;
	/**  最大页数   */
	public int maxPage;
	/**  未读消息总数   */
	public int msgTotalNum;

	public List<MarkWorkBean> homeworkItems ;

}
