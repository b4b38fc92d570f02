/*
 * Shows one school's statistics within a union exam. launch stores the exam and school ids in the
 * intent. onCreate reads them, loads the signed-in user's id from shared settings, builds the UI,
 * runs earlyInit and then posts the request. On a response that passes responseIsTrue, the
 * listener dismisses the progress dialog, parses it into a PyUnionStatisSchoolBean and passes it
 * to lateInit. The cup button opens the ranking list scoped to this school.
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
import com.ralrinex.yjy.mark.exam.control.RankingListActivity;
import com.ralrinex.yjy.mark.unite.model.PyUnionStatisSchoolBean;
import com.ralrinex.yjy.mark.unite.ui.PyUnionStatisSchoolUI;

import java.util.Map;

/**
 * 联考学校统计：本校各班成绩、错误率，点班级进入班级统计
 */
public class PyUnionStatisSchoolActivity extends BaseActivity implements View.OnClickListener {

	private PyUnionStatisSchoolUI ui;
	private String teacherId;
	/**
	 * Public fields holding the intent's ids, each 0 when absent.
	 */
	public int mUnionexamId;
	public int mSchoolId;

	public static void launch(Activity activity, int unionexamid, int schoolId) {
		Intent intent = new Intent(activity, PyUnionStatisSchoolActivity.class);
		intent.putExtra("unionexamid", unionexamid);
		intent.putExtra("schoolId", schoolId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnionexamId = getIntent().getIntExtra("unionexamid", 0);
		mSchoolId = getIntent().getIntExtra("schoolId", 0);
		teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
		ui = new PyUnionStatisSchoolUI(this, R.layout.activity_py_union_statis_school);
		ui.earlyInit();
		// Last step of onCreate, so ui is set before the listener can use it.
		requestData();
	}

	private void requestData() {
		StringRequest request = new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.marking.example/yjymobile/union/get-union-statis-school"),
				responseListener(), errorListener()) {
			// Volley calls this when building the POST body; ints are sent as strings such as
			// "12".
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams()
						.with("teacherId", teacherId)
						.with("examId", mUnionexamId + "")
						.with("schoolId", mSchoolId + "");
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
				PyUnionStatisSchoolBean bean = gson.fromJson(response, PyUnionStatisSchoolBean.class);
				// Gson returns null for an empty body, in which case the screen stays as earlyInit
				// left it.
				if (bean != null) {
					ui.lateInit(bean);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBtn_back:
				finish();
				break;
			case R.id.imgBtn_cup://本校排名
				// Passes this school's id, where the overall screen passes 0 for the same
				// argument.
				RankingListActivity.unionExamLanch(activity, teacherId, mUnionexamId, mSchoolId);
				break;
		}
	}
}
