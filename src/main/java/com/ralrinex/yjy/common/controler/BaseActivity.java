/*
 * Provides a base activity whose subclasses get shared networking, caching, analytics and
 * runtime-permission handling. onCreate sets up the activity reference, the cache-key map, the
 * progress dialog and the database handle, which later calls rely on. Requests go through
 * executeRequest into the shared Volley queue, and their JSON responses are checked by the
 * responseIsTrue family, which can redirect to login or a finished screen by error id. When a
 * cacheCode is given, the request URL plus body becomes the cache key: it is read back through
 * getCache when offline and rewritten after a successful response. Permission requests keep one
 * pending request code and listener at a time, so overlapping requests replace each other's
 * callback.
 */
package com.ralrinex.yjy.common.controler;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.cache.CacheManager;
import com.ralrinex.yjy.common.ui.dialog.HttpProgressDialog;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.db.TeacherDbUtils;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.Encrypter;
import com.ralrinex.yjy.common.util.sys.PermissionUtil;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.login.LoginActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUniteFinishedActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.DbManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 基础Activity
 *
 */
public class BaseActivity extends FragmentActivity {

	//数据库对象
	public DbManager dbManager;
	//Gson对象
	public Gson gson = new Gson();
	//进度框
	public HttpProgressDialog progressDialog;
	//Activity
	protected Activity activity;

	//缓存请求地址
	private Map<String,String> urlMap;
	
	//记录是否已发送通信请求
	private boolean requestFlag = false;
	
	/**
	 * Request code of the latest performRequestPermissions call; onRequestPermissionsResult
	 * ignores results carrying any other code.
	 */
	private int mRequestCode;
	/**
	 * Listener of the latest permission request; a new request overwrites it.
	 */
	private PermissionsResultListener mListener;

	/**
	 * Each upLoadFile call replaces this with a fresh Timer, so the field refers only to the
	 * latest upload's timer.
	 */
	Timer mTimer;
	TimerTask task;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initOnCreat();
	}

	/**
	 * 基础方法
	 * 初始化
	 */
	private void initOnCreat() {
		//Activity赋值
		activity = this;

		// Maps a caller's cacheCode to the cache key that setUpUrl builds; it must exist before
		// any cached executeRequest or responseIsTrue(response, cacheCode) call.
		urlMap = new HashMap<String, String>();

		//友盟推送
		PushAgent.getInstance(this).onAppStart(); 

		//进度框对象创建
		progressDialog = HttpProgressDialog.createDialog(this);

		//数据库对象赋值
		if(dbManager == null){
			// The handle comes from the application's DAO config, so every subclass shares the
			// same database settings.
			dbManager = x.getDb(((YueApplication)getApplicationContext()).getDaoConfig());
		}
	}
	
	/**
	 * 
	 * 定义发送通信任务方法
	 * @param request
	 * @param isNeedDialog 是否显示进度框
	 */
	public boolean executeRequest(Request<?> request,boolean isNeedDialog){
		//判断是否开启了网络
		if(NetUtil.netIsAble(getApplication())<0){
			// With no network nothing is queued and no dialog is shown; callers can use the false
			// result to skip waiting for a response.
			return false;
		}
		
		if(isNeedDialog){
			progressDialogShow();
		}
		Log.i("request", "通信请求路径：" + request.getUrl().split("\\?")[0]);
		// 设置超时和重试机制
		RetryPolicy retryPolicy = new DefaultRetryPolicy(20*1000,3,1.0f);
		// Timeout 20 s, 3 retries, backoff multiplier 1.0; Volley grows the timeout by timeout ×
		// multiplier per retry, so the attempts wait 20, 40, 80 and 160 s.
		request.setRetryPolicy(retryPolicy);
		//提交请求
		RequestManager.addRequest(request, this);
		// Marks that onStop must cancel this activity's requests.
		requestFlag = true;
		return true;
	}

	/**
	 * 定义发送通信任务方法
	 * @param request
	 * @param isNeedDialog 是否显示进度框
	 * @param cacheCode 缓存标识，不为空时接口有缓存机制
	 */
	public boolean executeRequest(Request<?> request,boolean isNeedDialog,String cacheCode){

		// The cache key is built before the network check so the offline branch can look it up.
		setUpUrl(request, cacheCode);
		//判断是否开启了网络，未开启时读取缓存
		if(NetUtil.netIsAble(getApplication())<0){
			// Offline, the cached response (if any) goes to the getCache hook instead of a network
			// callback; the method still returns false.
			checkCache(cacheCode);
			return false;
		}

		if(isNeedDialog){
			progressDialogShow();
		}
		Log.i("request", "通信请求路径：" + request.getUrl().split("\\?")[0]);
		// 设置超时和重试机制
		RetryPolicy retryPolicy = new DefaultRetryPolicy(20*1000,3,1.0f);
		request.setRetryPolicy(retryPolicy);
		//提交请求
		RequestManager.addRequest(request, this);
		requestFlag = true;
		return true;
	}

	/***
	 * 获取缓存者执行此方法
	 * @param url 缓存地址
	 * @param result 缓存内容
	 */
	protected void getCache(String url,String result){

	}

	private void setUpUrl(Request<?> request,String cacheCode){
		if(!TextUtils.isEmpty(cacheCode)){
			// The key keeps the URL only up to and including the first '&'. For "a?x=1&y=2" the
			// prefix is "a?x=1&"; with no '&', indexOf gives -1 and the prefix is empty.
			int index = request.getUrl().indexOf("&");
			String reqUrl = request.getUrl().substring(0,index+1);
			try {
				if(request.getBody() != null){
					// Appending the body makes POST requests that share a URL but carry different
					// parameters map to different cache entries.
					reqUrl += new String(request.getBody(),"UTF-8");
				}
				// On either caught exception nothing is stored, so a later lookup for this
				// cacheCode gets null from the map.
				urlMap.put(cacheCode,reqUrl);
			} catch (AuthFailureError e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

	}


	/**
	 * 检查缓存.检查是否有缓存
	 * @param cacheCode
	 */
	private void checkCache(String cacheCode){
		if(!TextUtils.isEmpty(cacheCode)){
			// Only a non-empty cached result reaches getCache; an empty one is ignored silently.
			String result = CacheManager.getCache(urlMap.get(cacheCode));
			if(!TextUtils.isEmpty(result)){
				getCache(urlMap.get(cacheCode),result);
			}

		}

	}
	
	/**
	 * 
	 * @return 请求异常回调接口
	 */
	public Response.ErrorListener errorListener(){
		// Any error listener made here reacts to a failed request by closing the dialog, showing a
		// generic connection error and cancelling all requests tied to the application.
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("request", "volley通信异常：" + VolleyErrorHelper.getMessage(error, activity));
				Log.e("request", "异常信息：" + error.getMessage());
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				ToastDialog.getInstance(getApplicationContext()).show(R.string.str_connect_servier_error);
				//取消失败时重新初始化后再取消
				try {
					RequestManager.cancelAll(getApplication());
				} catch (Exception e) {
					// When cancelAll throws, the queue is initialised again and the cancel is
					// retried once; a second failure is not caught.
					RequestManager.init(getApplication());
					RequestManager.cancelAll(getApplication());
				}
			}
		};
	}
	
	/**
	 * 返回结果是否成功
	 * @param response
	 * @return true 请求返回成功
	 */
	public boolean responseIsTrue(String response){
		// Shows error toasts by default.
		return responseIsTrue(response, true);
	}

	public void dealResponseError(String errorID){
		// Error ids not listed here leave the activity open, so the caller only gets the false
		// result and the toast.
		switch (errorID){
			case "2010":
			case "2006"://登录信息失效，重新登录

				// The stored password is reset before the login screen opens, and the current
				// activity is then finished.
				TeacherDbUtils.resetPassword(dbManager);
				LoginActivity.launch(activity, false);
				finish();
				break;
			case "11008"://联考已完成
				PyUniteFinishedActivity.launch(activity);
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 返回结果是否成功
	 * @param response
	 * @param isNeedDialog 是否显示错误提示
	 * @return true 请求返回成功
	 */
	protected boolean responseIsTrue(String response,boolean isNeedDialog){
		Log.i("request", "通信请求返回：" + response);
		// Dismissing only while not finishing avoids touching the dialog's window during teardown.
		if(progressDialog.isShowing() && !activity.isFinishing()){
			progressDialog.dismiss();
		}
		try {
			if(UtilMethod.isNull(response)){
				ToastDialog.getInstance(getApplicationContext()).show(R.string.str_connect_servier_error);
				return false;
			}
			// Only the ok, errorMsg, errorId and serverTime fields of the JSON are read; anything
			// else in the payload is ignored here.
			ResultBean resultBean = gson.fromJson(response, ResultBean.class);
			// A failure counts only when ok is false and errorMsg is non-empty; for {"ok":false}
			// with no message the method returns true.
			if(!resultBean.ok &&!UtilMethod.isNull(resultBean.errorMsg)){
				if(resultBean.errorId == null) resultBean.errorId = "";
				dealResponseError(resultBean.errorId);
				// The toast is suppressed when errorId equals the text of the
				// pyunite_exam_has_finished resource, because dealResponseError has already
				// redirected for that case.
				if(isNeedDialog && !resultBean.errorId.equals(activity.getText(R.string.pyunite_exam_has_finished))) {
					ToastDialog.getInstance(getApplicationContext()).show(resultBean.errorMsg);
				}
				return false;
			}
		} catch (JsonSyntaxException e) {
			// Unparseable JSON is logged and counts as a failure.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 返回结果是否成功( 有缓存机制)
	 * @param response
	 * @param cacheCode 缓存地址
	 * @return true 请求返回成功
	 */
	protected boolean responseIsTrue(String response,String cacheCode){
		Log.i("request", "通信请求返回：" + response);
		if(progressDialog.isShowing() && !activity.isFinishing()){
			progressDialog.dismiss();
		}
		try {
			if(UtilMethod.isNull(response)){
				ToastDialog.getInstance(getApplicationContext()).show(R.string.str_connect_servier_error);
				return false;
			}
			ResultBean resultBean = gson.fromJson(response, ResultBean.class);
			if(!resultBean.ok &&!UtilMethod.isNull(resultBean.errorMsg)){
				if(resultBean.errorId == null) resultBean.errorId = "";
				dealResponseError(resultBean.errorId);
				if(!resultBean.errorId.equals(activity.getText(R.string.pyunite_exam_has_finished))) {
					ToastDialog.getInstance(getApplicationContext()).show(resultBean.errorMsg);
				}
				return false;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return false;
		}
		// Reached on success only; the whole response is stored under the key
		// that setUpUrl saved for this cacheCode.
		CacheManager.updateCache(urlMap.get(cacheCode),response);
		return true;
	}
	
	/**
	 * 返回结果是否成功
	 * @param response
	 * @return true 请求返回成功
	 */
	protected boolean responseIsTrueNotCloseWindow(String response){
		// Same checks as responseIsTrue but leaves the progress dialog open, so a caller can chain
		// further requests behind one dialog.
		Log.i("request", "通信请求返回：" + response);
		try {
			if(UtilMethod.isNull(response)){
				ToastDialog.getInstance(getApplicationContext()).show(R.string.str_connect_servier_error);
				return false;
			}
			ResultBean resultBean = gson.fromJson(response, ResultBean.class);
			if(!resultBean.ok &&!UtilMethod.isNull(resultBean.errorMsg)){
				if(resultBean.errorId == null) resultBean.errorId = "";
				dealResponseError(resultBean.errorId);
				if(!resultBean.errorId.equals(activity.getText(R.string.pyunite_exam_has_finished))) {
					ToastDialog.getInstance(getApplicationContext()).show(resultBean.errorMsg);
				}
				return false;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 
	 * 加载图片
	 * @param iv 图片控件
	 * @param imgPath 图片路径
	 * @param loadingImageID 请求时图片
	 * @param loadfailImageID 请求失败图片
	 */
	public void displayImg(ImageView iv,String imgPath,int loadingImageID,int loadfailImageID){
		// Volley's image listener shows loadingImageID until the image arrives and loadfailImageID
		// if loading fails.
		ImageLoader imageLoader = RequestManager.getImageLoader();
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv,  loadingImageID, loadfailImageID);
		imageLoader.get(imgPath, listener);
	}


	/**
	 * 网络请求返回实体
	 *
	 */
	public class ResultBean implements Serializable{
		private static final long serialVersionUID = -2227442626215702437L;

		/**
		 * Set by Gson from the response JSON; the default false means a response without "ok"
		 * counts as failed once errorMsg is present.
		 */
		public boolean ok;
		public String errorMsg;
		/**
		 * Defaults to empty, but Gson may skip this initialiser for an inner class, so the
		 * responseIsTrue methods replace a null errorId with empty before using it.
		 */
		public String errorId="";
		public String serverTime;

		protected ResultBean(){
		}
	}
	
	/**
	 * 
	 * 显示进度对话框
	 */
	public void progressDialogShow(){
		// Dismiss before show, so repeated calls leave a single dialog instead of stacking.
		if(!isFinishing()){
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			progressDialog.show();
			progressDialog.onWindowFocusChanged(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is the top task's activity class, read through getCurrentActivityName.
		MobclickAgent.onPageStart(getCurrentActivityName(activity));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getCurrentActivityName(activity));
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		//关闭进度框
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		//是否发送过通信，同时取消所有通信接口
		if(requestFlag){
			// Passes this activity just as executeRequest did when adding requests, then clears
			// the flag so a later stop does not cancel again needlessly.
			RequestManager.cancelAll(this);
			requestFlag = false;
		}
	}
	
	/**
	 * 获取顶层Activity名字
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private String getCurrentActivityName(Context context){ 
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
        // Takes the top activity of the most recent task, which is normally this activity while it
        // is resuming or pausing.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity; 
        return cn.getClassName(); 
    }  
	
	/**
	 * 
	 * 为返回的URL添加通用参数
	 *
	 * @param url
	 * @return url+Parameter
	 */
	public String addUrlCommonParams(String url){
		// The same millisecond timestamp feeds both halves of timeSign, so the server can
		// recompute the hash from the visible time.
		long currentTime = new Date().getTime();
		// The URL must not already contain '?', because the parameters are appended after a fresh
		// '?'.
		StringBuffer parameter = new StringBuffer(url).append("?");
		parameter.append("teacherId=")
				 .append(SharedPreferencesUtil.getSetting(getApplication(), "s_user_id", ""))
				 .append("&device=android")
				 //版本号
				.append("&versionName=").append(UtilMethod.getVersionMsg(getApplication())[1])
				 .append("&auth_key=").append(SharedPreferencesUtil.getLoginKey(getApplication(), "auth_key",""))
				 //校验码
				 .append("&timeSign=").append(currentTime)
				 .append("-").append(Encrypter.encryptBySHA1(currentTime+Encrypter.HTTP_KEY))
				.append("&deviceuuid=").append(YueApplication.getInstance().getTokenID());
		
		// Example: url "U" at time 1000 yields
		// "U?teacherId=…&device=android&versionName=…&auth_key=…&timeSign=1000-" followed by SHA-1
		// of "1000" plus HTTP_KEY, then "&deviceuuid=…".
		return parameter.toString();
	}

	/***
	 * 文件上传
	 */
	public void upLoadFile(final File file,final org.xutils.common.Callback.CommonCallback<String> callback){


		task = null;
		final Timer timer = new Timer();
		// The task and timer fields always point to the latest upload; each timer cancels itself
		// once its task runs.
		task = new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				RequestParams params = new RequestParams(addUrlCommonParams("https://api.upload.example/public/upfile"));
				params.setAsJsonContent(true);
				params.setMultipart(true);
				try {
					// If the file is missing, the callback gets the error and nothing is posted.
					params.addBodyParameter("file",new FileInputStream(file),"audio/mp3","abc.mp3");
					params.addBodyParameter("type","2");
					params.addBodyParameter("useType","4");
				} catch (final FileNotFoundException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callback.onError(e, false);
							callback.onFinished();
						}
					});
					return;
				}


				// Runs on the Timer's background thread; the callback decides which thread handles
				// the result.
				x.http().post(params,callback);
			}
		};
		// The upload starts 500 ms after this call, on the new timer's thread.
		mTimer = timer;
		mTimer.schedule(task,500);
	}

	
	/**
	 * 申请权限
	 * @param message
	 * @param permissions
	 * @param requestCode
	 * @param listener
	 */
	public void performRequestPermissions(String message,String[] permissions,int requestCode,PermissionsResultListener listener){

		// A null or empty array returns without calling the listener, and the stored code and
		// listener stay unchanged.
		if(permissions == null || permissions.length ==0){
			return;
		}
		
		mRequestCode = requestCode;
		mListener = listener;
		// Below Android M, permissions are granted at install time, so the listener is told they
		// are granted.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if(checkEachSelfPermission(permissions)){
				requestEachPermissions(message,permissions,requestCode);
			}else{
				if(mListener != null) mListener.onPermissionGranted();
			}
		}else{
			if(mListener != null) mListener.onPermissionGranted();
		}
	}
	
	/**
	 * 需要说明权限时弹出跳转至系统设置页面的提示框，否则直接申请权限
	 * @param permissions
	 * @param requestCode
	 */
	private void requestEachPermissions(String message,String[] permissions, int requestCode) {
		// When any permission needs a rationale, only the settings dialog is shown; no request is
		// made, so the listener gets no callback from this path.
		if(shouldShowRequestPermissionRationale(permissions)){
			showRationaleDialog(message);
		}else{
			ActivityCompat.requestPermissions(this, permissions, requestCode);
		}
	}
	
	/**
	 * 跳转至系统设置页面
	 */
	public void showRationaleDialog(String message){
		// The positive button opens the general system settings screen, not this app's permission
		// page.
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("需要" + message + "是否跳转至设置界面？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setCancelable(false)
		.show();
	}

	/**
	 * Index of the first denied entry in the last grantResults, set by
	 * checkEachPermissionsGranted; showRationaleDialog(String[]) reads it.
	 */
	public int noGrantedIndex;

	public void showRationaleDialog(String[] permissions){
		String message = "需要权限，是否跳转设置界面？";
		// Checks the first nine entries of PermissionUtil.requestPermissions, and the last match
		// selects the same index in the permissions string array; with no match the generic
		// message stays.
		for (int i = 0; i < 9; i++) {
			if (permissions[noGrantedIndex].equals(PermissionUtil.requestPermissions[i])){
				message = getResources().getStringArray(R.array.permissions)[i];
			}
		}
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelable(false)
				.show();
	}
	
	/**
	 * 返回true表示需要手动到设置页面打开权限
	 * @param permissions
	 * @return
	 */
	private boolean shouldShowRequestPermissionRationale(String[] permissions){
		// True as soon as one permission needs a rationale; an empty array gives false.
		boolean flag = false;
		for(String permission : permissions){
			if(ActivityCompat.shouldShowRequestPermissionRationale(this, permission)){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	private boolean checkEachSelfPermission(String[] permissions){
		// True means at least one permission is not yet granted and a request is needed.
		boolean flag = false;
		for(String permission : permissions){
			if(ContextCompat.checkSelfPermission(this, permission) 
					!= PackageManager.PERMISSION_GRANTED){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results for other request codes are ignored, so only the most recent
		// performRequestPermissions call gets a callback.
		if(requestCode == mRequestCode){
			if(checkEachPermissionsGranted(grantResults)){
				if(mListener != null) mListener.onPermissionGranted();
			}else{
				if(mListener != null) mListener.onPermissionDenied();
			}
		}
	}
	
	private boolean checkEachPermissionsGranted(int[] grantResults){
		// An empty grantResults array, from an interrupted request, is reported as denied.
		boolean flag = grantResults.length > 0;
		for(int i = 0; i < grantResults.length; i++){
			if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
				noGrantedIndex = i;
				flag = false;
				break;
			}
		}
		return flag;
	}

	public int getIdentity(){
		// userType must hold a decimal integer, or parseInt throws NumberFormatException.
		return Integer.parseInt(YueApplication.userType);
	}
	
}
