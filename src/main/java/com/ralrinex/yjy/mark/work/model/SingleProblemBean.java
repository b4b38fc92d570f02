package com.ralrinex.yjy.mark.work.model;

public class SingleProblemBean {
	public int subtopicId;		// 单项id
	public int sortId;			 // 单项的序号
	public String name;			// 单项的名字
	public String contentUrl; // 获取该展示单项所需要的url
}
