/*
 * Empty subclass of BaseBean that adds no fields or behavior.
 */
package com.ralrinex.yjy.demo.model;

import com.ralrinex.yjy.common.util.network.volley.BaseBean;

public class DemoBean extends BaseBean {
	
}
