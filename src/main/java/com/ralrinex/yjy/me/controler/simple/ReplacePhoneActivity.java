/*
 * Changes the teacher's phone number. Save trims the input and checks it with UtilMethod.isMobile,
 * showing a dialog and stopping on failure. Otherwise it POSTs teacherId, taken from the launching
 * intent, along with the new phone. A successful response saves the number locally, returns it as
 * the newPhone extra with RESULT_OK and finishes. The caller must use startActivityForResult to
 * receive it.
 */
package com.ralrinex.yjy.me.controler.simple;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.db.TeacherDbUtils;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.common.widget.AlertDialogM;

import java.util.Map;

/**
 * 更换手机号界面：提交新手机号，成功后把新手机号（newPhone）返回个人信息界面
 */
public class ReplacePhoneActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone;
	private String mTeacherId;
	/**
	 * Held as a field so the later response listener saves and returns the same number that was
	 * submitted.
	 */
	private String mPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replace_phone);
		mTeacherId = getIntent().getStringExtra("teacherId");
		et_phone = (EditText) findViewById(R.id.et_phone);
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
				replacePhone();
				break;
		}
	}

	private void replacePhone() {
		mPhone = et_phone.getText().toString().trim();
		// An invalid number shows the dialog and returns early, so no request is sent.
		if (!UtilMethod.isMobile(mPhone)) {
			AlertDialogM.getInstance(activity).show("更换失败", getString(R.string.str_student_sjhgsbzq));
			return;
		}
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.teacher-app.example/yjymobile/me/replace-phone"),
				responseListener(), errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return new ApiParams().with("teacherId", mTeacherId)
						.with("phone", mPhone);
			}
		}, true);
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Dismissed before the result is checked, so a rejected response also closes the
				// dialog.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					//本地保存的登录手机号也要更换
					TeacherDbUtils.savePhone(dbManager, mPhone);
					// This runs only on success. When responseIsTrue rejects the response, no
					// result is set and the screen stays open.
					Intent intent = new Intent();
					intent.putExtra("newPhone", mPhone);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		};
	}
}
