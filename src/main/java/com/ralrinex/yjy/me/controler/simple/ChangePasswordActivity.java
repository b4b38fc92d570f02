/*
 * Lets a teacher change the login password. Save reads the three fields, validates them and shows
 * the first failing check in a dialog. Otherwise it POSTs teacherId, the old password and the new
 * password through the base activity's executeRequest. On success it stores any returned auth_key
 * and im_token, writes the new password into the local teacher table under the phone from the
 * "phone" extra, shows a toast and closes. mNewPwd carries the submitted value from the click to
 * the later response.
 */
package com.ralrinex.yjy.me.controler.simple;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.db.TeacherDbUtils;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.common.widget.AlertDialogM;
import com.ralrinex.yjy.me.model.ChangePasswordBean;

import java.util.Map;

/**
 * 修改密码界面：
 * 输入原密码和两次新密码，新密码为6到32位字母或数字；
 * 修改成功后保存新的 auth_key，并更新本地保存的登录密码；
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_old_pwd;
	private EditText et_new_pwd;
	private EditText et_re_pwd;
	private String mPhone;      //登录手机号
	private String mTeacherId;  //老师id
	/**
	 * Kept as a field because the response listener runs later and writes this exact value to the
	 * local database.
	 */
	private String mNewPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		mPhone = getIntent().getStringExtra("phone");
		mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
		initView();
	}

	private void initView() {
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_re_pwd = (EditText) findViewById(R.id.et_re_pwd);
		ImageButton imgBtn_last = (ImageButton) findViewById(R.id.imgBtn_last);
		imgBtn_last.setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBtn_last:
				finish();
				break;
			case R.id.btn_save:
				changePassword();
				break;
		}
	}

	/**
	 * 校验输入后提交修改
	 */
	private void changePassword() {
		// Every field is trimmed, so leading and trailing spaces never become part of a password.
		final String oldPwd = et_old_pwd.getText().toString().trim();
		mNewPwd = et_new_pwd.getText().toString().trim();
		String rePwd = et_re_pwd.getText().toString().trim();
		// The checks run in order: old password present, new and repeat equal, then the pattern.
		// An empty new password with an empty repeat passes the equality check and is rejected by
		// the pattern.
		if (TextUtils.isEmpty(oldPwd)) {
			AlertDialogM.getInstance(activity).show("修改失败", "请输入原密码");
		} else if (!mNewPwd.equals(rePwd)) {
			AlertDialogM.getInstance(activity).show("修改失败", "两次输入不一致,请重新输入");
		} else if (!mNewPwd.matches("^[A-Za-z0-9]{6,32}$")) {
			// The pattern needs 6 to 32 ASCII letters or digits. "abc123" passes, while "abc12"
			// (too short) and "abc-123" (hyphen) both end up here.
			AlertDialogM.getInstance(activity).show("修改失败", "密码输入不符合规则，请重新输入");
		} else {
			// Volley calls getParams when it builds the POST body, so the three values are sent as
			// form fields.
			executeRequest(new StringRequest(Request.Method.POST,
					addUrlCommonParams("https://api.campus-app.example/yjymobile/me/change-password"),
					responseListener(), errorListener()) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return new ApiParams().with("teacherId", mTeacherId)
							.with("oldpwd", oldPwd)
							.with("newpwd", mNewPwd);
				}
			}, true);
		}
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog is dismissed before the result is checked, so it also closes when
				// responseIsTrue rejects the response.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					// If parsing fails, the error is only logged. The local password update, toast
					// and finish sit after the catch, so they still run.
					try {
						ChangePasswordBean bean = gson.fromJson(response, ChangePasswordBean.class);
						//旧的 auth_key 已失效，保存新的
						if (!UtilMethod.isNull(bean.auth_key)) {
							// Only non-empty keys overwrite the stored ones, so a reply without
							// auth_key keeps the previous value.
							SharedPreferencesUtil.setLoginKey(getApplication(), "auth_key", bean.auth_key);
						}
						if (!UtilMethod.isNull(bean.im_token)) {
							SharedPreferencesUtil.setSetting(getApplication(), "s_im_token", bean.im_token);
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					// Updates the row found by mPhone so the stored login password matches the one
					// just accepted by the server.
					TeacherDbUtils.updatePassword(dbManager, mPhone, mNewPwd);
					Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		};
	}
}
