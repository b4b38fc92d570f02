/*
 * Shows one class's statistics within a union exam. launch packs the exam, school and class ids
 * into the intent. onCreate reads them with the signed-in user's id from shared settings, builds
 * the UI, calls earlyInit and posts a single request carrying all four values. When the response
 * passes responseIsTrue, the listener dismisses the progress dialog, parses the body into a
 * PyUnionStatisClassBean and passes it to lateInit.
 */
package com.ralrinex.yjy.mark.unite.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.mark.unite.model.PyUnionStatisClassBean;
import com.ralrinex.yjy.mark.unite.ui.PyUnionStatisClassUI;

import java.util.Map;

/**
 * 联考班级统计：班级成绩、错误率和学生成绩单
 */
public class PyUnionStatisClassActivity extends BaseActivity implements View.OnClickListener {

	private PyUnionStatisClassUI ui;
	private String teacherId;
	private int mUnionexamId;
	private int mSchoolId;
	private int mClassId;

	public static void launch(Activity activity, int unionexamid, int schoolId, int classId) {
		Intent intent = new Intent(activity, PyUnionStatisClassActivity.class);
		intent.putExtra("unionexamid", unionexamid);
		intent.putExtra("schoolId", schoolId);
		intent.putExtra("classId", classId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each id defaults to 0 when the extra is missing, and 0 is then sent to the server as
		// "0".
		mUnionexamId = getIntent().getIntExtra("unionexamid", 0);
		mSchoolId = getIntent().getIntExtra("schoolId", 0);
		mClassId = getIntent().getIntExtra("classId", 0);
		teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
		ui = new PyUnionStatisClassUI(this, R.layout.activity_py_union_statis_class);
		ui.earlyInit();
		// Called after earlyInit, so the UI is ready before the asynchronous response can arrive.
		requestData();
	}

	private void requestData() {
		StringRequest request = new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.marking.example/yjymobile/union/get-union-statis-class"),
				responseListener(), errorListener()) {
			// Read by Volley at send time to form the POST fields, with each int converted to its
			// decimal string.
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams()
						.with("teacherId", teacherId)
						.with("examId", mUnionexamId + "")
						.with("schoolId", mSchoolId + "")
						.with("classId", mClassId + "");
			}
		};
		executeRequest(request, true);
	}

	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (!responseIsTrue(response)) return;
				PyUnionStatisClassBean bean = gson.fromJson(response, PyUnionStatisClassBean.class);
				// Gson yields null for an empty body, and then lateInit is skipped.
				if (bean != null) {
					ui.lateInit(bean);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; any other id falls through with no effect.
		switch (v.getId()) {
			case R.id.imgBtn_back:
				finish();
				break;
		}
	}
}
