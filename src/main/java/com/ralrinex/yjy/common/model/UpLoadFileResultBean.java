/*
 * Carries an upload result: a path, a list of Pic entries with full and small image names, and one
 * Audio entry holding a duration.
 */
package com.ralrinex.yjy.common.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

import java.util.List;

public class UpLoadFileResultBean extends BaseBean {

	public String path;
	
	public List<Pic> pic;
	public Audio audio;
	public class Pic{
		public String pic;
		public String smallPic;
	}
	
	public class Audio{
		public int duration;
	}
}
