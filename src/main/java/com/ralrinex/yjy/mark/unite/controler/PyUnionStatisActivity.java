/*
 * Shows the union exam's overall statistics. launch puts the exam id and name into the intent.
 * onCreate reads them back along with the signed-in user's id from shared settings, builds the UI,
 * runs earlyInit and then posts one request. The response listener dismisses the progress dialog
 * and drops bodies that responseIsTrue rejects. It then parses the JSON into a PyUnionStatisBean
 * and hands it to the UI's lateInit, so the UI is set up before any data can reach it.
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
import com.ralrinex.yjy.mark.unite.model.PyUnionStatisBean;
import com.ralrinex.yjy.mark.unite.ui.PyUnionStatisUI;

import java.util.Map;

/**
 * 联考总统计：各校成绩、错误率，点学校、班级进入下一级统计
 */
public class PyUnionStatisActivity extends BaseActivity implements View.OnClickListener {

	private PyUnionStatisUI ui;
	private String teacherId;
	/**
	 * Public, so other classes can read the exam id and name. The id is 0 when the intent carries
	 * none.
	 */
	public int mUnionexamid;
	public String mExamName;

	public static void launch(Activity activity, int unionexamid, String examName) {
		Intent intent = new Intent(activity, PyUnionStatisActivity.class);
		intent.putExtra("unionexamid", unionexamid);
		intent.putExtra("examName", examName);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnionexamid = getIntent().getIntExtra("unionexamid", 0);
		mExamName = getIntent().getStringExtra("examName");
		teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
		ui = new PyUnionStatisUI(this, R.layout.activity_py_union_statis);
		ui.earlyInit();
		// Runs last, so ui already exists when the response listener calls lateInit.
		requestData();
	}

	private void requestData() {
		StringRequest request = new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.marking.example/yjymobile/union/get-union-statis"),
				responseListener(), errorListener()) {
			// Volley calls getParams when it builds the POST body, so teacherId and the exam id
			// are read at send time. The int becomes a string, e.g. 57 becomes "57".
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams()
						.with("teacherId", teacherId)
						.with("examId", mUnionexamid + "");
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
				PyUnionStatisBean bean = gson.fromJson(response, PyUnionStatisBean.class);
				// Gson returns null for an empty body, so the UI is filled only when parsing
				// produced a bean.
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
			case R.id.imgBtn_cup://联考排名
				// Passes 0 as the last argument, where the school screen passes its own school id.
				RankingListActivity.unionExamLanch(activity, teacherId, mUnionexamid, 0);
				break;
		}
	}
}
