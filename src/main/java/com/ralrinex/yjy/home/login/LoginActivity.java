/*
 * Runs the login screen. On start it prefills the account and password from the local teacher
 * database, picking the phone or the email by the saved login_type, and enables the login button
 * only while both fields hold text. Typing a mobile-format account posts an org-check; a positive
 * answer hides the password row and turns the button into a bind action that opens
 * BindPhoneActivity. A normal login posts the credentials, and responseIsTrue filters out
 * failures. The response then fills loginInfoBean and the preference keys, and progressModel opens
 * MainActivity or BindPhoneActivity. The async callbacks share the account, password, login_type
 * and loginInfoBean fields.
 */
package com.ralrinex.yjy.home.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.EditTextForPingHelveLt;
import com.ralrinex.yjy.common.ui.ui.UI;
import com.ralrinex.yjy.common.util.db.TeacherDbUtils;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.common.widget.AlertDialogM;
import com.ralrinex.yjy.home.main.MainActivity;
import com.ralrinex.yjy.home.model.LoginInfoBean;

import java.util.Map;

/**
 * 登录主界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Whether this text is all digits decides the login_type that is saved after a successful
	 * login.
	 */
	private EditTextForPingHelveLt etAccount;// 账号：有可能是手机号，也有可能是邮箱
	private EditTextForPingHelveLt etPwd;// 密码：
	/**
	 * Its visibility is the screen's mode flag: VISIBLE means normal login, and INVISIBLE is set
	 * by checkPhonelistener for the bind flow that login() takes.
	 */
	private RelativeLayout rlPwd;// 密码：
	private ImageView clearAccount;// 清除手机号或邮箱
	private ImageView clearPwd;// 清除密码
	private ImageView btLogin;// 登录按钮

	/**
	 * Written both by the org-check response and by the login response, so in bind mode it holds
	 * the org-check result passed on to BindPhoneActivity.
	 */
	private LoginInfoBean loginInfoBean;//登录成功后，登录信息
	/**
	 * "0" means phone and "1" means email; initView and onNewIntent read it to choose which stored
	 * account to prefill.
	 */
	String login_type;// 登录方式标志
	/**
	 * Captured, trimmed, by login(); the request's getParams and the response handler read these
	 * fields instead of the edit texts.
	 */
	private String account;// 账号
	private String password;// 密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		//进度框窗口不与输入法交互
		progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		etAccount = (EditTextForPingHelveLt) findViewById(R.id.et_account);
		etPwd = (EditTextForPingHelveLt) findViewById(R.id.et_pwd);
		rlPwd = (RelativeLayout) findViewById(R.id.rl_pwd);
		clearAccount = (ImageView) findViewById(R.id.iv_account_clear);
		clearPwd = (ImageView) findViewById(R.id.iv_pwd_clear);
		btLogin = (ImageView) findViewById(R.id.iv_login);

		clearAccount.setOnClickListener(this);
		clearPwd.setOnClickListener(this);
		btLogin.setOnClickListener(this);
		UI.setOnClickListener(this, R.id.iv_forget_password, this);

		etAccount.addTextChangedListener(accountWatchLis);
		etPwd.addTextChangedListener(pwdWatchLis);
		etPwd.setOnEditorActionListener(editDoneLis);

		//没有保存login_type时，默认为0手机登录
		login_type = SharedPreferencesUtil.getLoginKey(activity, "login_type", "0");
		String acc;
		// With no saved login_type the default "0" is used, so the stored phone is offered.
		if (login_type.equals("0")) {
			acc = TeacherDbUtils.getPhone(dbManager);
		} else {
			acc = TeacherDbUtils.getEmail(dbManager);
		}

		// The stored password is prefilled whichever account kind was chosen.
		String pwd = TeacherDbUtils.getPassword(dbManager);
		if (!TextUtils.isEmpty(acc)) {
			// setText fires accountWatchLis, so a stored mobile number also triggers checkNumber's
			// org-check as soon as the screen opens.
			etAccount.setText(acc);
		}
		if (!TextUtils.isEmpty(pwd)) {
			etPwd.setText(pwd);
		}

		// Needed when both values are empty, because then no setText runs and the watchers never
		// set the button state.
		if (!TextUtils.isEmpty(acc) && !TextUtils.isEmpty(pwd)) {
			btLogin.setEnabled(true);
		} else {
			btLogin.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_account_clear:// 清除账号文本框
				etAccount.getText().clear();
				break;
			case R.id.iv_pwd_clear:// 清除密码文本框
				etPwd.getText().clear();
				break;
			case R.id.iv_login:// 点击登录
				login();
				break;
			case R.id.iv_forget_password:// 忘记密码
				// Hands the current trimmed account text to the forget-password screen, which may
				// be empty.
				ForgetPwdActivity.launch(activity, etAccount.getText().toString().trim());
				break;
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		account = etAccount.getText().toString().trim();
		password = etPwd.getText().toString().trim();

		// In bind mode the password row is hidden and no credential checks are made here.
		if (rlPwd.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(account)) {
				AlertDialogM.getInstance(activity).show("登录失败", "账号或密码错误，请重新输入");
				etAccount.getText().clear();
			} else if (TextUtils.isEmpty(password) || password.length() < 6) {
				AlertDialogM.getInstance(activity).show("登录失败", "账号或密码错误，请重新输入");
				etPwd.getText().clear();
			} else {
				// Code 0 selects the login branch in responselistener.
				executeRequest(0);
			}
		} else {
			// The last argument is true here, while progressModel passes false for accounts
			// without a phone number.
			BindPhoneActivity.launch(activity, account, password, loginInfoBean, true);
		}
	}

	/**
	 * 登录，网络请求
	 * @param code
	 */
	private void executeRequest(final int code) {
		// A result of -1 is treated as no network, and only a toast is shown.
		if (NetUtil.netIsAble(this) != -1) {
			executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("https://api.server.example/yjymobile/login/index"),
					responselistener(code), errorListener()) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Runs when the request body is built, so it reads the account and password
					// fields set by login().
					return new ApiParams().with("username", account)
							.with("userpwd", password);
				}
			}, true);
		} else {
			ToastDialog.getInstance(this).show(R.string.str_connect_servier_fail);
		}
	}

	private Response.Listener<String> responselistener(final int code) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// responseIsTrue has already shown a dialog or toast for each case where it
				// returns false.
				if (responseIsTrue(response)) {
					switch (code) {
						case 0:// 登录
							// The same JSON is parsed a second time, into the richer
							// LoginInfoBean.
							loginInfoBean = gson.fromJson(response, LoginInfoBean.class);
							if (loginInfoBean != null) {
								//获取用户类型
								YueApplication.userType = getType();
								// 判断是邮箱登录还是手机号登录
								login_type = account.matches("\\d*") ? "0" : "1";
								// 保存auth_key;userType;login_type;serverTime到preferences
								SharedPreferencesUtil.setLoginKey(getApplication(), "auth_key", loginInfoBean.auth_key);
								SharedPreferencesUtil.setLoginKey(getApplication(), "user_type", YueApplication.userType);
								SharedPreferencesUtil.setLoginKey(getApplication(), "login_type", login_type);
								SharedPreferencesUtil.setLoginKey(getApplication(), "last_login_time", loginInfoBean.serverTime);

								// progressModel itself checks loginInfoBean.ok before saving
								// anything or navigating.
								progressModel();
							}
							break;
					}
				}
			}
		};
	}

	/**
	 * 获取用户类型
	 *
	 * @return
	 */
	public String getType() {
		// teacherType 2 wins over everything; for example teacherType 1 with schoolType 2 gives
		// "2", and anything else gives "1".
		return loginInfoBean.teacherType == 2 ? "3" : (loginInfoBean.schoolType == 2 ? "2" : "1");
	}

	/**
	 * http返回
	 */
	@Override
	public boolean responseIsTrue(String response) {
		// 返回内容含登录凭证，不写入日志
		Log.i("request", "通信请求返回");
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			// An empty reply is reported as a connection failure.
			if (UtilMethod.isNull(response)) {
				ToastDialog.getInstance(getApplicationContext()).show(R.string.str_connect_servier_fail);
				return false;
			} else {
				// 请求失败显示弹出框
				ResultBean b = gson.fromJson(response, ResultBean.class);
				// Only a response with ok false and a non-empty errorMsg counts as a failure here.
				// The server's message is replaced by the fixed text. ok false with an empty
				// message returns true, and progressModel's ok check then stops navigation.
				if (!b.ok && !UtilMethod.isNull(b.errorMsg)) {
					AlertDialogM.getInstance(activity).show("登录失败", "账号或密码错误，请重新输入");
					etPwd.getText().clear();
					return false;
				}
			}
		} catch (JsonSyntaxException e) {
			// Malformed JSON is treated as a failure with no dialog.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 跳转
	 * @param activity
	 * @param isExit
	 */
	public static void launch(Activity activity, boolean isExit) {
		Intent intent = new Intent(activity, LoginActivity.class);
		// Passes the flag to the new instance as the "isExit" extra.
		intent.putExtra("isExit", isExit);
		activity.startActivity(intent);
	}

	// 账号输入监听器
	private TextWatcher accountWatchLis = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Each change that leaves text re-evaluates the button and may fire an org-check.
			if (s.length() > 0) {
				clearAccount.setVisibility(View.VISIBLE);
				// 判断密码框的内容
				if (etPwd.getText().length() > 0) {
					btLogin.setEnabled(true);
				} else {
					btLogin.setEnabled(false);
				}
				// Called on every edit, so each keystroke that leaves a valid mobile number posts
				// another check.
				checkNumber();
			} else {
				btLogin.setEnabled(false);
				clearAccount.setVisibility(View.INVISIBLE);
			}
		}
	};

	private void checkNumber() {// 手机号检测，判断手机号是否为新手机号，如果是新手机号，需要自动校验和绑定
		// Only strings accepted by UtilMethod.isMobile are checked; emails never are.
		if (UtilMethod.isMobile(etAccount.getText().toString().trim())) {
			executeRequest(new StringRequest(Request.Method.POST
					, addUrlCommonParams("https://api.server.example/yjymobile/login/org-check")
					, checkPhonelistener(), errorListener()) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Reads the edit text at send time, not a captured value.
					return new ApiParams().with("phoneNumber", etAccount.getText().toString().trim());
				}
			}, true);
		}
	}

	private Response.Listener<String> checkPhonelistener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// An empty reply leaves the screen unchanged.
				if (!TextUtils.isEmpty(response)) {
					ResultBean b = gson.fromJson(response, ResultBean.class);
					// Overwritten even when the check is not ok, so login() in bind mode always
					// passes the latest check result.
					loginInfoBean = gson.fromJson(response, LoginInfoBean.class);
					// Switches to bind mode: fields locked, password row and forget link hidden,
					// and the button enabled with the bind background. onNewIntent reverses all of
					// this.
					if (b.ok) {
						rlPwd.setVisibility(View.INVISIBLE);
						findViewById(R.id.desc).setVisibility(View.VISIBLE);
						clearAccount.setVisibility(View.INVISIBLE);
						etAccount.setEnabled(false);
						etPwd.setEnabled(false);
						btLogin.setEnabled(true);
						btLogin.setBackgroundResource(R.drawable.login_btn_enterbangdingf);
						findViewById(R.id.iv_forget_password).setVisibility(View.INVISIBLE);
					}
				}
			}
		};
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String acc;
		// Re-prefills only the account, not the password, and restores normal login mode.
		if (login_type.equals("0")) {
			acc = TeacherDbUtils.getPhone(dbManager);
		} else {
			acc = TeacherDbUtils.getEmail(dbManager);
		}
		if (!TextUtils.isEmpty(acc)) {
			etAccount.setText(acc);
		}

		rlPwd.setVisibility(View.VISIBLE);
		findViewById(R.id.desc).setVisibility(View.GONE);
		if (etAccount.getText().length() > 0) {
			clearAccount.setVisibility(View.VISIBLE);
		} else {
			clearAccount.setVisibility(View.GONE);
		}
		etAccount.setEnabled(true);
		etPwd.setEnabled(true);
		// The button state is recomputed because bind mode had forced it on.
		if (TextUtils.isEmpty(etAccount.getText()) || TextUtils.isEmpty(etPwd.getText())) {
			btLogin.setEnabled(false);
		} else {
			btLogin.setEnabled(true);
		}
		btLogin.setBackgroundResource(R.drawable.login_btn);
		findViewById(R.id.iv_forget_password).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 密码输入监听器
	private TextWatcher pwdWatchLis = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				if (etAccount.getText().length() > 0) {
					btLogin.setEnabled(true);
				} else {
					btLogin.setEnabled(false);
				}
				clearPwd.setVisibility(View.VISIBLE);
			} else {
				btLogin.setEnabled(false);
				clearPwd.setVisibility(View.INVISIBLE);
			}
		}
	};
	// 回车键的监听器
	private TextView.OnEditorActionListener editDoneLis = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// UNSPECIFIED also covers a plain Enter key, so that triggers login as well.
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
				if (!TextUtils.isEmpty(etAccount.getText()) && !TextUtils.isEmpty(etPwd.getText())) {
					login();
				}
			}
			// Returning false lets the keyboard's default handling still run.
			return false;
		}
	};

	private void progressModel() {
		if (loginInfoBean != null && true == loginInfoBean.ok) {
			if (isSave()) {
				saveLoginInfo(loginInfoBean.serverTime, loginInfoBean.teacherId, loginInfoBean.im_token);
			}
			// The account is stored on every successful login, whether or not isSave held.
			TeacherDbUtils.saveAccount(dbManager, account, password, loginInfoBean);

			// With hasPhoneNo 0 the stored password is reset, and this screen stays open under the
			// bind screen; otherwise it finishes so back does not return here.
			if (loginInfoBean.hasPhoneNo == 0) {
				TeacherDbUtils.resetPassword(dbManager);
				BindPhoneActivity.launch(activity, account, password, loginInfoBean, false);
			} else {
				MainActivity.launch(activity);
				finish();
			}
		}
	}

	/**
	 * 本地没有保存用户信息或保存的用户id不一致时，需要保存用户信息
	 *
	 * @return
	 */
	private boolean isSave() {
		// True when no s_user_id is stored or the stored one differs; for example stored "100"
		// with teacherId "200" gives true.
		return UtilMethod.isNull(SharedPreferencesUtil.getSetting(getApplication(), "s_user_id"))
				|| (!UtilMethod.isNull(SharedPreferencesUtil.getSetting(getApplication(), "s_user_id"))
				&& !loginInfoBean.teacherId.equals(SharedPreferencesUtil.getSetting(getApplication(), "s_user_id")));
	}

	/**
	 * 新账号登录并且userid不一致，更新登录用户的信息<br>
	 *
	 * @param serverTime
	 * @param teacherId
	 * @param im_token
	 */
	private void saveLoginInfo(String serverTime, String teacherId, String im_token) {
		// Each value is written only when UtilMethod.isNull rejects it, so an empty server value
		// keeps the older stored one.
		if (!UtilMethod.isNull(teacherId)) {
			SharedPreferencesUtil.setSetting(getApplication(), "s_user_id", teacherId);
		}
		if (!UtilMethod.isNull(serverTime)) {
			SharedPreferencesUtil.setSetting(getApplication(), "s_user_update_servertime", serverTime);
		}
		if (!UtilMethod.isNull(im_token)) {
			SharedPreferencesUtil.setSetting(getApplication(), "s_im_token", im_token);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press sends the user to the home screen instead of closing this activity;
		// repeated key events from a held key fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
