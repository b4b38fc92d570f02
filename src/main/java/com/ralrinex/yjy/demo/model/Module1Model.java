/*
 * Stores the Module1Bean passed to init; cleanUp has an empty body.
 */
package com.ralrinex.yjy.demo.model;

public class Module1Model {
	/** demo单元*/
	private Module1Bean bean;
	
	
	public void init(Module1Bean bean) {
		this.bean = bean;
	}
	
	public void cleanUp() {
		
	}

}
