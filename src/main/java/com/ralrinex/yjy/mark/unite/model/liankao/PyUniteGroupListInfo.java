/*
 * Holds a group list response: a deadline string, an ok flag, the server time and the groups, each
 * with its counts and its own small-question list.
 */
package com.ralrinex.yjy.mark.unite.model.liankao;

import java.util.ArrayList;
import java.util.List;

public class PyUniteGroupListInfo{
	public String etime;   //最后截止时间
	public boolean ok;
	public long serverTime;
	public List<GroupItem> groupItems;


	public static class GroupItem {
		public String groupName;		//组别名称
		public int groupId;			    //主观题id
		public int smallNum;		    //小题数量
		public int judgedNum;			//已批数量
		public int smallsPerPart;       //每份试卷的小题数量

        public List<SmallItemBean> smallItems = new ArrayList<SmallItemBean>();
	}



}
