/*
 * Shows one teacher's profile fetched from the server, with buttons to call, text or email them.
 * onCreate binds views and click listeners, then reads the id stored under s_user_id from settings
 * and the viewed teacher's id from the intent, and posts both. The response listener parses the
 * reply and lateInit fills each view only for fields that are present. phone and email are kept in
 * fields so the click handler can build the dial, SMS and mail intents later.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.me.model.TeacherInfoDevelopBean;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.util.List;
import java.util.Map;

public class SingleTeacherActivity extends BaseActivity implements View.OnClickListener {
	private CircleImageView mIv_logo;
	private TextViewForHelveRo tvJob;
	private TextViewForHelveRo tvbirthday;
	private TextViewForHelveRo tvWeChat;
	private TextViewForHelveRo tvQQ;
	private ImageButton ivMail;
	private TextViewForHelveRo tvMail;
	private ImageButton ivPhone;
	private ImageButton ivMessage;
	private TextViewForHelveRo tvTel;
	private ImageButton ivBack;
	private String TAG = "SingleTeacherActivity";
	private String mSearchTeacherId;
	private String mTeacherId;
	private TextViewForLanTingHei tvSubject;
	private TextViewForLanTingHei mTvName;
	private ImageView mIv_sex;
	private String phone;
	private String email;
	private TeacherInfoDevelopBean mDevelopBean;
	private TextView mTv_more;

	public static void launch(Activity activity, String teacherId) {
		Intent intent = new Intent(activity, SingleTeacherActivity.class);
		// The id is concatenated into a string, so a null teacherId arrives as the text "null".
		intent.putExtra("teacherId", "" + teacherId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_single_teacher);
		initView();
		initListener();
		// getArgument must run before getDataFromServer, whose request parameters read both ids.
		getArgument();
		getDataFromServer();
	}

	private void getArgument() {
		mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
		mSearchTeacherId = getIntent().getStringExtra("teacherId");
	}

	private void initListener() {
		ivMail.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivMessage.setOnClickListener(this);
		ivPhone.setOnClickListener(this);
	}

	private void initView() {
		mIv_logo = (CircleImageView) findViewById(R.id.iv_logo);
		tvJob = (TextViewForHelveRo) findViewById(R.id.tv_job);
		tvbirthday = (TextViewForHelveRo) findViewById(R.id.tv_birthday);
		tvWeChat = (TextViewForHelveRo) findViewById(R.id.tv_wechat);
		tvQQ = (TextViewForHelveRo) findViewById(R.id.tv_qq);
		ivMail = (ImageButton) findViewById(R.id.iv_mail);
		tvMail = (TextViewForHelveRo) findViewById(R.id.tv_mail);
		ivPhone = (ImageButton) findViewById(R.id.iv_phone);
		ivMessage = (ImageButton) findViewById(R.id.iv_message);
		tvTel = (TextViewForHelveRo) findViewById(R.id.tv_tel);
		ivBack = (ImageButton) findViewById(R.id.iv_back);
		tvSubject = (TextViewForLanTingHei) findViewById(R.id.tv_subject);
		mIv_sex = (ImageView) findViewById(R.id.iv_sex);
		mTvName = (TextViewForLanTingHei) findViewById(R.id.tv_name);
		mTv_more = (TextView) findViewById(R.id.tv_more);
	}

	private void getDataFromServer() {
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.homework-app.example/yjymobile/me/get-info"), responselistener(),
				errorListener()) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Parameters are built when Volley sends the request, from the ids set in
				// getArgument.
				return new ApiParams().with("teacherId", mTeacherId).with("searchTeacherId", mSearchTeacherId);
			}
		}, true);

	}

	private Response.Listener<String> responselistener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					Log.e(TAG, response);
					mDevelopBean = gson.fromJson(response, TeacherInfoDevelopBean.class);
					lateInit(mDevelopBean);
				}
			}
		};
	}

	/**
	 * A null or empty field leaves the layout's default content in place; the call and SMS buttons
	 * appear only with a phone, and the mail button only with an email.
	 */
	private void lateInit(TeacherInfoDevelopBean developBean) {
		if (developBean != null) {
			phone = developBean.phone;
			if (!UtilMethod.isNull(phone)) {
				tvTel.setText(phone);
				ivPhone.setVisibility(View.VISIBLE);
				ivMessage.setVisibility(View.VISIBLE);
			}
			email = developBean.email;
			if (!UtilMethod.isNull(email)) {
				tvMail.setText(email);
				ivMail.setVisibility(View.VISIBLE);
			}
			if (!UtilMethod.isNull(developBean.name)) {
				mTvName.setText(developBean.name);
			}
			if (!UtilMethod.isNull(developBean.subjects)) {
				// A single subject is shown whole, several show only the first with an ellipsis:
				// "Math,Physics" becomes "Math...".
				String[] split = developBean.subjects.split(",");
				if (split.length == 1) {
					tvSubject.setText(developBean.subjects);
				} else {
					tvSubject.setText(String.format("%s...", split[0]));
				}
			}
			if (!UtilMethod.isNull(developBean.qq)) {
				tvQQ.setText(developBean.qq);
			}
			if (!UtilMethod.isNull(developBean.weixin)) {
				tvWeChat.setText(developBean.weixin);
			}
			if (!UtilMethod.isNull(developBean.birthday)) {
				tvbirthday.setText(developBean.birthday);
			}
			if (!UtilMethod.isNull(developBean.professional)) {
				tvJob.setText(developBean.professional);
			}
			if (!UtilMethod.isNull("" + developBean.gender)) {
				// Gender 1 picks the boy icon and 2 the girl icon; any other value hides the icon.
				if (developBean.gender == 1) {
					mIv_sex.setBackgroundResource(R.drawable.py_exam_ico_boy_small);
				} else if (developBean.gender == 2) {
					mIv_sex.setBackgroundResource(R.drawable.py_exam_ico_girl_small);
				} else {
					mIv_sex.setVisibility(View.GONE);
				}
			}
			if (developBean.classList != null) {
				addView(developBean.classList);
			}
			// The avatar URL, when present, loads with the default portrait as both placeholder
			// and error image.
			if (!UtilMethod.isNull(developBean.avatar)) {
				displayImg(mIv_logo, developBean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
			} else {
				mIv_logo.setImageResource(R.drawable.yjy_img_head_portrait);
			}
		}
	}

	// Lists at most five classes; more are indicated by the "more" label
	private void addView(List<TeacherInfoDevelopBean.ClassInfo> classList) {
		// Entries are grade name then class name, joined by three spaces; the loop stops after
		// index 4, so seven classes show the first five plus the more label, while exactly five
		// show all of them with no label.
		TextView tv_classNumber = (TextView) findViewById(R.id.tv_classNumber);
		StringBuilder sb = new StringBuilder();
		if (classList.size() > 5) {
			mTv_more.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < classList.size(); i++) {
			if (i == 4) {
				sb.append(classList.get(i).gradeName).append(classList.get(i).className);
				break;
			} else {
				sb.append(classList.get(i).gradeName).append(classList.get(i).className).append("   ");
			}
		}
		tv_classNumber.setText(sb.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_message:
			// phone comes from lateInit, and these buttons are visible only when it was non-empty.
			Intent intentMessage = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + phone));
			startActivity(intentMessage);
			break;
		case R.id.iv_phone:
			Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			startActivity(intentPhone);
			break;
		case R.id.iv_mail:
			// Addresses the teacher's email, adds a fixed CC address plus fixed subject and body
			// text, and wraps the intent in a chooser so the user picks the mail app.
			Uri uri = Uri.parse("mailto:" + this.email);
			String[] email = { "copy@mail.example" };
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra(Intent.EXTRA_CC, email);
			intent.putExtra(Intent.EXTRA_SUBJECT, "这是邮件的主题部分");
			intent.putExtra(Intent.EXTRA_TEXT, "这是邮件的正文部分");
			startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
			break;
		default:
			break;
		}

	}
}
