/*
 * Result bean telling whether a marking target exists and, in info, giving the item, student and
 * class ids that locate it.
 */
package com.ralrinex.yjy.mark.work.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class ToMarkResultBean extends BaseBean {
	public int isExist;//是不是存在

	public Info info;

	public class Info {
		public int bigitemId;
		public int smallitemiId;
		public int studentId;
		public int classId;
	}



}
