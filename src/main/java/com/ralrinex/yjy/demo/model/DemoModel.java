/*
 * Stores the DemoBean passed to init; cleanUp has an empty body.
 */
package com.ralrinex.yjy.demo.model;

public class DemoModel {
	/** demo单元*/
	private DemoBean bean;
	
	
	public void init(DemoBean bean) {
		this.bean = bean;
	}
	
	public void cleanUp() {
		
	}

}
