/*
 * Identifies a marking position by big and small item ids; the three-argument constructor leaves
 * pageNum at 0.
 */
package com.ralrinex.yjy.mark.work.model;

public class MarkInfo {
	public String bigitemId;
	public String smallitemiId;
	public int pageNum;
	public boolean isSubject;

	public MarkInfo(String _bigitemId, String _smallitemiId, boolean _isSubject) {
		bigitemId = _bigitemId;
		smallitemiId = _smallitemiId;
		isSubject = _isSubject;
	}
	public MarkInfo() {
	}

}
