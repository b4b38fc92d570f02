/*
 * Carries the error message and numeric error code that Gson reads from a failed response.
 */
package com.ralrinex.yjy.common.util.network.volley;

public class ErrorBean extends BaseBean{

	public String errorMsg;
	public int errorId;
}
