/*
 * Sends form-encoded POST requests through a single Volley queue shared by all instances. Each URL
 * gets device, version, user and signed-timestamp query parameters. Each request is tagged with
 * the instance that sent it, so onStop can dismiss the progress dialog and cancel that instance's
 * pending requests. On success, responseIsTrue checks the body's "ok" flag and shows a toast for
 * server errors. Only bodies that pass this check reach the PostResult listener. Network failures
 * go to the error listener and are followed by a toast. setPostResult must be called before any
 * response arrives.
 */
package com.ralrinex.yjy.common.util.network.volley;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.common.ui.dialog.HttpProgressDialog;
import com.ralrinex.yjy.common.util.sys.Encrypter;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * volley的 post－response工具类
 * 使用方法：
 * 1、创建对象
 * 如：VolleyHttpPostResult request=new VolleyHttpPostResult(this);
 * 2、设置回调监听
 * request.setPostResult(new PostResult() {...});
 * 3、设置请求参数，并请求
 * request.httpPost(value, key, url);
 */
public class VolleyHttpPostResult {
	private PostResult postResult;
	private Context context;
	protected com.google.gson.Gson gson = new Gson();
	private HttpProgressDialog progressDialog;
	/**
	 * Created once from the application context, so the shared queue does not hold on to any
	 * activity.
	 */
	private static RequestQueue sQueue;
	
	/**
	 * Synchronized so that two threads making the first call cannot each create a queue.
	 */
	private static synchronized RequestQueue getRequestQueue(Context context){
		if (sQueue == null) sQueue = Volley.newRequestQueue(context.getApplicationContext());
		return sQueue;
	}
	
	public VolleyHttpPostResult(Context context){
		this.context=context;
	}
	
	public interface PostResult{
		public void responseListener(String response);
		public void responseErrorListener(VolleyError error);
	}
	
	/**
	 * 发送post请求
	 * @param value 请求参数值
	 * @param key 请求参数名 ("key1"= "value1")
	 * @param httpUrl 请求地址
	 */
	public void httpPost(final String[] value,final String[] key, String httpUrl){
		RequestQueue mQueue = getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, addUrlCommonParams(httpUrl),
				responseListener(), responseErrorListener()) {
			@Override
			protected Map<String, String> getParams() {
				// 在这里设置需要post的参数
				Map<String, String> params = new HashMap<String, String>();
				// key and value are parallel arrays, so value[i] is sent under key[i]. A key array
				// shorter than the value array throws when the body is built, and a repeated key
				// keeps only its last value.
				int i=0;
				for (String s :value) {
					params.put(key[i++], s);
				}
				return params;
			}
		};
		// Tagging with this lets onStop cancel exactly the requests sent by this instance.
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}
	
	/**
	 * 发送post请求，Map<key, value>
	 * @param map 包含了请求参数
	 * @param httpUrl 请求地址
	 * @return post请求的Request
	 */
	public Request<?> httpPostMap(final Map<String, String> map, String httpUrl){
		RequestQueue mQueue = getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, addUrlCommonParams(httpUrl),
				responseListener(), responseErrorListener()) {
			@Override
			protected Map<String, String> getParams() {
				// 在这里设置需要post的参数
				return map;
			}
		};
		
		stringRequest.setTag(this);
		// The map is handed back as is whenever Volley asks for the body, so the caller should not
		// change it until the request is sent.
		return mQueue.add(stringRequest);
	}
	
	public void onStop(){
		if(progressDialog!=null&&progressDialog.isShowing())progressDialog.dismiss();
		
		RequestManager.cancelAll(this);
		if (sQueue != null) sQueue.cancelAll(this);
	}
	
	/**
	 * 请求成功
	 * @return
	 */
	private Response.Listener<String> responseListener(){
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The dialog is dismissed before validation, so it closes even when the response
				// is rejected.
				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				if (!responseIsTrue(response)) {
					return;
				}
				
				// postResult is used without a null check, so a response arriving before
				// setPostResult throws here.
				postResult.responseListener(response);
			}
		};
	}
	
	/**
	 * 请求失败
	 * @return
	 */
	protected Response.ErrorListener responseErrorListener(){
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("request", "通信异常：" + error.toString());
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				
				postResult.responseErrorListener(error);
				
				Toast.makeText(context, R.string.str_net_unable, Toast.LENGTH_SHORT).show();
				
				// If cancelling fails, RequestManager is initialised with this context and the
				// cancel is tried again.
				try {
					RequestManager.cancelAll(context);
				} 
				catch (Exception e) {
					RequestManager.init(context);
					RequestManager.cancelAll(context);
				}
			}
		};
	}
	
	public void setPostResult(PostResult postResult){
		// A null listener is ignored, which keeps whichever listener was set before.
		if (postResult != null) this.postResult = postResult;
	}
	
	/**
	 * 检测响应数据是否有效
	 * @param response
	 * @return	true：当前并未发生错误， false：服务器响应参数错误
	 */
	protected boolean responseIsTrue(String response) {
		Log.d("request", "通信请求返回：" + response);
		
		try {	
			if (UtilMethod.isNull(response)) {
				//未连接服务器
				Toast.makeText(context, R.string.str_connect_servier_fail, Toast.LENGTH_SHORT).show();
				return false;
			}
			
			// A body such as {"ok":false,"errorId":5} with no errorMsg shows a toast reading "5"
			// and returns false. A body that is not JSON, or that has no "ok" key, throws
			// JSONException, which is caught, so it falls through and returns true.
			if(!new JSONObject(response).getBoolean("ok")){
				//连接到服务器， 但出现错误
				ErrorBean bean = gson.fromJson(response, ErrorBean.class);
				if(!UtilMethod.isNull(bean.errorMsg)){
					Toast.makeText(context, bean.errorMsg, Toast.LENGTH_SHORT).show();
					
					return false;
				}
				Toast.makeText(context, String.valueOf(bean.errorId), Toast.LENGTH_SHORT).show();
				
				return false;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}
	
	/**
	 * 在url后追加通用参数， 包括设备信息，用户信息，登录标识timeSign- key
	 * @param url
	 * @return
	 */
	private String addUrlCommonParams(String url){
		
		// The timestamp, in milliseconds, is sent followed by "-" and the SHA-1 of that timestamp
		// concatenated with HTTP_KEY, so the server can check both parts together. The "?" is
		// always added, so the given url must not already contain a query string.
		long timeSign = new Date().getTime();
		
		StringBuilder newUrl = new StringBuilder();
		newUrl.append(url);
		newUrl.append("?device=android");
		newUrl.append("&versionName=").append(UtilMethod.getVersionMsg(YueApplication.getInstance())[1]);
		newUrl.append("&userID=3679");
		newUrl.append("&timeSign=").append(timeSign);
		newUrl.append("-").append(Encrypter.encryptBySHA1(timeSign + Encrypter.HTTP_KEY));
		
		
		return newUrl.toString();
	} 
	
	/**
	 * 显示等待选择框
	 */
	public void showProgressDialog(){
		// The dialog is created on first use and then reused by every later call on this instance.
		if(progressDialog==null) {
			progressDialog=HttpProgressDialog.createDialog(context);
		}
		progressDialog.show();
	}
}
