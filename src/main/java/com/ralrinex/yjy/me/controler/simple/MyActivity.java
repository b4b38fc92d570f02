/*
 * Shows the signed-in teacher's profile screen: name, school and an avatar drawn both as a round
 * head image and as a blurred top background, with entries for profile, password, about and
 * sign-out. onCreate binds the views, reads the teacher id and posts the profile request; one
 * shared response listener handles profile, logout and avatar-update replies, told apart by a
 * position code. Changing the avatar runs in order: the photo picker returns a path, the file is
 * uploaded as multipart, the returned server path is posted to update-info, and that reply shows,
 * saves and broadcasts the new head. The static flags isNeedUpdate and isHasClass are shared
 * across instances and decide how much of a reply is applied.
 */
package com.ralrinex.yjy.me.controler.simple;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonSyntaxException;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.model.UploadBean;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.ui.widget.BlurringView;
import com.ralrinex.yjy.common.util.bitmap.BitMapUtil;
import com.ralrinex.yjy.common.util.constant.DefaultValues;
import com.ralrinex.yjy.common.util.db.TeacherDbUtils;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.login.LoginActivity;
import com.ralrinex.yjy.me.model.TeacherInfoDevelopBean;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyActivity extends BaseActivity implements View.OnClickListener{

	private String TAG =MyActivity.class.getSimpleName();
	private RelativeLayout mRlquit;
	private RelativeLayout mRlabout;
	private RelativeLayout mRlpassword;
	private RelativeLayout mRlprofile;
	private TextViewForLanTingHei mTvschool;
	private TextViewForLanTingHei mTvnick;
	public  CircleImageView mIvhead;
	private ImageView mTopBg;
	private BlurringView mBlurringView;
	/**
	 * Bitmap decoded from the picked photo; it is only shown after the update-info reply succeeds.
	 */
	private Bitmap mBitmap;
	private String mTeacherId;
	private TeacherInfoDevelopBean mDevelopBean;
	private String mServerPath;
	/**
	 * When true, a profile reply refreshes school, nickname and avatar; when false, only the
	 * nickname. Set in initView and after an upload, cleared when the profile screen returns.
	 */
	public static boolean isNeedUpdate;
	/**
	 * Both request codes are started through getParent(), so results reach the parent activity
	 * first and are matched in onActivityResult.
	 */
	public final int REQUESTCODE_CHOOSEPHOTO  = 1;
	public final int REQUESTCODE_PERSONINFO  = 2;
	/**
	 * True when the profile's class list has at least one entry.
	 */
	public static boolean isHasClass ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		initView();
		initListener();
		// Must follow initView, which loads the teacher id that getParams sends.
		sendRequest();

	}


	@Override
	public void onResume() {
		// Forces the blur to redraw from the current background image.
		if (mBlurringView != null) {
			mBlurringView.invalidate();
		}
		super.onResume();
	}

	private void sendRequest() {
		String URL = "https://api.campus-app.example/yjymobile/me/get-info";
		// Position 0 makes the shared listener parse the reply as profile data.
		StringRequest request = new StringRequest(Request.Method.POST,addUrlCommonParams(URL), responselistener(0, "A"), errorListener()){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return new ApiParams().with("teacherId",mTeacherId);
			}
		};
		executeRequest(request, true,"A");
	}

	/**
	 * Position selects the branch: 0 parses the profile, -1 (logout) does nothing more, any other
	 * value (1 is used) applies the new avatar. A reply rejected by responseIsTrue only logs and
	 * returns.
	 */
	private Response.Listener<String> responselistener(final int position, String cacheCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e(TAG, response);
				// The dialog is closed before the check so a rejected reply does not leave it
				// showing.
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				if(!responseIsTrue(response, cacheCode))
				{
					// Position -1 and 1 both log the avatar failure message.
					if(position == 0)
					{
						Log.d("MyActivity","获取数据失败");
					}
					else
					{
						Log.d("MyActivity","更改头像失败");
					}
					return;
				}
				Log.e(TAG, response);
				try {
					if(position==0){
						mDevelopBean = gson.fromJson(response, TeacherInfoDevelopBean.class);
						YueApplication.homeworkSubjectIds = mDevelopBean.homeworkSubjectIds;
						isHasClass = mDevelopBean.classList.size() > 0;
						// The raw reply is stored with the request URL as its key.
						SharedPreferencesUtil.setSetting(MyActivity.this, "https://api.campus-app.example/yjymobile/me/get-info", response);
					}else if(position == -1)
					{
						return;
					}else {
						// Shows the picked bitmap, writes it to head.png2 and stores the uploaded
						// path, so the next lateInit finds a matching avatar and reads the disk
						// copy.
						mTopBg.setImageBitmap(mBitmap);
						mBlurringView.invalidate();
						mIvhead.setImageBitmap(mBitmap);
						saveUserAvatar(mBitmap);
						TeacherDbUtils.saveAvatar(dbManager,uploadBean.path);
						sendBroadCastForUpdateHead();
						return;
					}
					// Example: after the profile screen returns, isNeedUpdate is false, so only
					// the nickname is refreshed.
					if(isNeedUpdate)
					{
						lateInit(mDevelopBean);
					}else {
						if(!UtilMethod.isNull(mDevelopBean.name))
				         mTvnick.setText(mDevelopBean.name);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}



			}
		};
	}

	@Override
	protected void getCache(String URL, String cache) {
		mDevelopBean = gson.fromJson(cache, TeacherInfoDevelopBean.class);
		YueApplication.homeworkSubjectIds = mDevelopBean.homeworkSubjectIds;
		isHasClass = mDevelopBean.classList.size() > 0;
		if(isNeedUpdate)
		{
			lateInit(mDevelopBean);
		}else {
			if(!UtilMethod.isNull(mDevelopBean.name))
				mTvnick.setText(mDevelopBean.name);
		}
	}


	File avatarDir = new File(DefaultValues.YJY_BASE_PATH);
	/**
	 *  将用户的头像缓存到sd卡中
	 * @param bitmap
	 */
	private void saveUserAvatar(Bitmap bitmap) {
		// Creates the base folder, and any missing parents, before the file is opened.
		if(!avatarDir.exists())
		{
			avatarDir.mkdirs();
		}
		// The same file name is read back in lateInit.
		File file = new File(avatarDir, "head.png2");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush(); //刷新此缓冲的输出流  
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close(); //关闭流  
				} catch (IOException e) {  
					e.printStackTrace();  
				}
			}
		}
	}

	/**
	 * Compares the avatar URL saved in the database with the server's. Example: saved "a.png",
	 * server "b.png" differs, so the image is downloaded and "b.png" saved; equal URLs use the
	 * head.png2 disk copy, and a missing disk file falls back to downloading.
	 */
	private void lateInit(TeacherInfoDevelopBean developBean) {
		if(!UtilMethod.isNull(developBean.schoolName))
		   mTvschool.setText(developBean.schoolName);
		if(!UtilMethod.isNull(developBean.name))
		  mTvnick.setText(developBean.name);
		String avatar = TeacherDbUtils.getAvatar(dbManager);
		if(TextUtils.isEmpty(avatar)||(!avatar.equals(developBean.avatar)))
		{
		    setHead(developBean);
		    TeacherDbUtils.saveAvatar(dbManager,developBean.avatar);
		}else {
			Bitmap bmp = BitMapUtil.getDiskBitmap(DefaultValues.YJY_BASE_PATH + "head.png2");
			if(bmp != null)
			{
				mIvhead.setImageBitmap(bmp);
				mTopBg.setImageBitmap(bmp);
				mBlurringView.invalidate();
				sendBroadCastForUpdateHead();
			}else{
				setHead(developBean);
			}
		}
	}

	/**
	 * 用ImageLoader图片加载器加载图片
	 * @param iv
	 * @param imgPath
	 * @param loadingImageID
	 * @param loadfailImageID
	 */
	public void displayImgLis(ImageView iv, String imgPath,
							  int loadingImageID, int loadfailImageID) {
		// Loads through Volley's shared ImageLoader; the listener below decides what the view
		// shows.
		ImageLoader imageLoader = RequestManager.getImageLoader();
		ImageLoader.ImageListener listener = getMyImageListener(iv, loadingImageID,
				loadfailImageID);
		imageLoader.get(imgPath, listener);
	}


	public ImageLoader.ImageListener getMyImageListener(final ImageView view, final int defaultImageResId, final int errorImageResId) {
		return new ImageLoader.ImageListener() 
		{
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) 
			{
				// Volley's ImageLoader calls this with a null bitmap while the image is not yet
				// cached, so the default image shows until the real one arrives.
				if (response.getBitmap() != null) 
				{
					view.setImageBitmap(response.getBitmap());
					// Each delivered bitmap is also written to head.png2 and announced by
					// broadcast.
					saveUserAvatar(response.getBitmap());
					sendBroadCastForUpdateHead();
				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) 
			{
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}
		};
	}


	/**发送广播 更新背景头像*/
	Runnable updateHeadRunnable = new Runnable() {
		@Override
		public void run() {
			// Broadcasts the fixed update action with no extras.
			Intent intent = new Intent();
			intent.setAction("YJY.ACTION.UPDATE.HEADIMG");
			sendBroadcast(intent);
		}
	};
	/**延迟发送更新头像的广播*/
	private void sendBroadCastForUpdateHead() {
		// The Handler is bound to the calling thread's looper; each call posts another broadcast
		// 450 ms later, so repeated calls send repeated broadcasts.
		Handler handler = new Handler();
		handler.postDelayed(updateHeadRunnable, 450);
	}

	/**
	 * Glide fills the background and Volley fills the head image separately from the same URL;
	 * with no avatar both fall back to the default portrait drawable.
	 */
	public void setHead(TeacherInfoDevelopBean developBean) {
		if(!UtilMethod.isNull(developBean.avatar))
		{
			Glide.with(this).load(developBean.avatar)
					.asBitmap()
					.error(R.drawable.yjy_img_head_portrait)
					.listener(new RequestListener<String, Bitmap>(){
						@Override
						public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
							Log.d("MyActivity","背景图片设置失败");
							// Returning false lets Glide go on to show the error drawable.
							return false;
						}
						@Override
						public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
							Log.d("MyActivity","背景图片设置成功");
							// The blur is redrawn again once the bitmap is actually set, since the
							// earlier invalidate runs before loading finishes.
							mBlurringView.invalidate();
							return false;
						}
					})
					.into(mTopBg);
			mBlurringView.invalidate();
			displayImgLis(mIvhead,developBean.avatar,R.drawable.yjy_img_head_portrait,R.drawable.yjy_img_head_portrait);
		}else
		{
			mTopBg.setImageResource(R.drawable.yjy_img_head_portrait);
			mBlurringView.invalidate();
			mIvhead.setImageResource(R.drawable.yjy_img_head_portrait);
		}
	}


	private void initListener() {
		mRlprofile.setOnClickListener(this);
		mRlpassword.setOnClickListener(this);
		mRlabout.setOnClickListener(this);
		mRlquit.setOnClickListener(this);
		mIvhead.setOnClickListener(this);
	}


	private void initView() {
		// Set before the first request so the first reply fills every field.
		isNeedUpdate = true;
		mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
		mRlquit = (RelativeLayout) findViewById(R.id.rl_quit);
		mRlabout = (RelativeLayout) findViewById(R.id.rl_about);
		mRlpassword = (RelativeLayout) findViewById(R.id.rl_password);
		mRlprofile = (RelativeLayout) findViewById(R.id.rl_profile);
		mTvschool = (TextViewForLanTingHei) findViewById(R.id.tv_school);
		mTvnick = (TextViewForLanTingHei) findViewById(R.id.tv_nick);
		mIvhead = (CircleImageView) findViewById(R.id.iv_head);
		mTopBg = (ImageView) findViewById(R.id.iv_topBg);
		mBlurringView = (BlurringView)findViewById(R.id.blurring_view_top);
		// The blur view renders a blurred copy of mTopBg, so it must be invalidated whenever that
		// image changes.
		mBlurringView.setBlurredView(mTopBg);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			Intent intent2 = new Intent(this, ChoosePhotoActivity.class);
			// Started on the parent activity, so the picker's result is delivered to the parent.
			getParent().startActivityForResult(intent2, REQUESTCODE_CHOOSEPHOTO);
			break;

		case R.id.rl_profile:
			Intent intent = new Intent(this, PersonInfoActivity.class);
			getParent().startActivityForResult(intent, REQUESTCODE_PERSONINFO);
			break;
		case R.id.rl_password:
			// Opens the password screen only once a profile with a phone number has been loaded;
			// otherwise the tap does nothing.
			if(mDevelopBean!= null&&!TextUtils.isEmpty(mDevelopBean.phone))
			{
				Intent intent1 = new Intent(this, ChangePasswordActivity.class);
				intent1.putExtra("phone", mDevelopBean.phone);
				startActivity(intent1);
			}
			break;
		case R.id.rl_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.rl_quit:
			signOut();
			break;
		}
	}

	/**
	 * The logout request is sent, but local credentials, push registration, the launcher badge and
	 * stored teacher data are cleared at once without waiting for its reply, and the login screen
	 * is opened before this activity finishes.
	 */
	private void signOut() {
		String URL_LOGOUT = "https://api.campus-app.example/yjymobile/login/logout";
		StringRequest request = new StringRequest(Request.Method.POST,addUrlCommonParams(URL_LOGOUT), responselistener(-1, "B"), errorListener()){
			@Override 
			protected Map<String, String> getParams() throws AuthFailureError {
				return new ApiParams().with("teacherId",mTeacherId);
			}
		};
		executeRequest(request, false,"B");

		SharedPreferencesUtil.setSetting(getApplication(), "s_user_id","");
		SharedPreferencesUtil.setLoginKey(getApplication(), "auth_key","");
		LoginActivity.launch(this, true);
		PushAgent mPushAgent = PushAgent.getInstance(activity);
		mPushAgent.disable(new IUmengCallback() {
			@Override
			public void onSuccess() {
			}
			@Override
			public void onFailure(String s, String s1) {
			}
		});
		ShortcutBadger.removeCount(activity);//退出登陆，移除桌面消息角标

		//清空数据库里面老师的信息。
		TeacherDbUtils.resetPassword(dbManager);

		finish();
	}

	/**用于onActivityResult返回bitmap图片*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns a file path in the "bitmap" extra; a null intent or path skips the
		// upload.
		if (requestCode ==  REQUESTCODE_CHOOSEPHOTO) {
			if (data != null) {
				String mPath = data.getStringExtra("bitmap");
				if(mPath!= null)
				{
					mBitmap = BitmapFactory.decodeFile(mPath);
					// uploadPhoto reads the file from ClipPhotoActivity.mPath, not from the path
					// decoded here.
					uploadPhoto();
				}
			}
		}else if (requestCode == REQUESTCODE_PERSONINFO) {
			// Refreshes only once per return from the profile screen; clearing the flag first
			// makes that reply update just the nickname.
			if(isNeedUpdate)
			{
				isNeedUpdate = false;
				sendRequest();
			}
		}
	}
	/**
	 * Holds the upload reply; its path is saved to the database when the avatar update succeeds.
	 */
	UploadBean uploadBean;
	private void uploadPhoto() {
		String path = ClipPhotoActivity.mPath;
		
		Log.e("CreateClassActivity", path);
		RequestParams params = new RequestParams(addUrlCommonParams("https://api.campus-app.example/public/upfile"));
		// The file goes in the multipart part "file" named "abc.png", with useType "1".
		params.setMultipart(true);
		try {
			params.addBodyParameter("file",
					new FileInputStream(new File(path)), null, "abc.png");   //添加上传的文件
			params.addBodyParameter("useType", "1");
			// The dialog appears only once the body is built; a missing file returns before any
			// request.
			progressDialogShow();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// Makes the next profile reply a full refresh, including the avatar.
				isNeedUpdate = true;
				uploadBean = gson.fromJson(result, UploadBean.class);
				mServerPath = uploadBean.pic.pic;
				Log.d("MyActivity",gson.toJson(new MyInfoChangeBean(mServerPath)));
				// Only a non-empty server path leads to the update-info request, whose position 1
				// routes the reply to the avatar branch.
				if(!TextUtils.isEmpty(mServerPath))
				{
					final String URL_UPDATEPROFILE = "https://api.campus-app.example/yjymobile/me/update-info";
					StringRequest request = new StringRequest(Request.Method.POST,addUrlCommonParams(URL_UPDATEPROFILE), responselistener(1,"C"), errorListener()){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							return new ApiParams().with("teacherId",mTeacherId).with("infos",gson.toJson(new MyInfoChangeBean(mServerPath)));
						}

					};
					executeRequest(request, true,"C");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("CreateClassActivity", "onError==  " + ex.getMessage());
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				Log.e("CreateClassActivity", "onCancelled==  " );
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFinished() {
				Log.e("CreateClassActivity", "onFinished==  " );
				// onFinished also runs after success or error, so isShowing guards a second
				// dismiss.
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		});
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press opens the home screen instead of closing this activity and consumes
		// the key; repeats and other keys go to the default handling.
		boolean isreturn = false;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
			mHomeIntent.addCategory(Intent.CATEGORY_HOME);
			mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(mHomeIntent);
			isreturn = true;
		}else {
			isreturn = super.onKeyDown(keyCode, event);
		}
		return isreturn;
	}
	/**
	 * Example: the first onNetConnect call only sets netIndex to 1; every later call re-sends the
	 * profile request.
	 */
	int netIndex;
	public void onNetConnect() {
		if(netIndex==1)
		{
			sendRequest();
		}else{
			netIndex=1;
		}
	}

	/**
	 * Re-sends the profile request; the reply's extent still depends on isNeedUpdate.
	 */
	public void upDate() {
		sendRequest();
	}

}
