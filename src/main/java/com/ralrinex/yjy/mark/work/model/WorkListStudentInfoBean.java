/*
 * Wraps a response that carries only a list of class entries in one public field, which is null
 * until assigned.
 */
package com.ralrinex.yjy.mark.work.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class WorkListStudentInfoBean extends BaseBean{
	private static final long serialVersionUID = -1439890134756436842L;
	public List<ClassItems> classItems;
	public WorkListStudentInfoBean() {
		super();
	}
	
	
}
