/*
 * Shows one joint exam's summary screen. It loads the exam overview on creation, passes the parsed
 * result to the UI helper, and routes button clicks to the settings, management, statistics and
 * marking-task screens. Clicks that need exam data do nothing until the overview has arrived,
 * because they read mUnionBean. A result returning with request code 1 reloads only the task
 * progress. Back presses and destruction are first offered to the UI helper.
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
import com.ralrinex.yjy.mark.unite.model.PyUnionBean;
import com.ralrinex.yjy.mark.unite.model.TaskInfoBean;
import com.ralrinex.yjy.mark.unite.ui.PyUnionExamUI;

import java.util.Map;

/**
 * 联考概况：阅卷进度、倒计时、试卷预览和我的各项阅卷任务
 */
public class PyUnionExamActivity extends BaseActivity implements View.OnClickListener {

	private PyUnionExamUI ui;
	private int examId;
	private String teacherId;
	private PyUnionBean mUnionBean;
	// 第一次加载时才加载试卷预览
	private boolean first = true;

	public static void launch(Activity activity, int examId) {
		Intent intent = new Intent(activity, PyUnionExamActivity.class);
		intent.putExtra("examId", examId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		examId = getIntent().getIntExtra("examId", 0);
		// The teacher id comes from stored settings under s_user_id and is sent with both
		// requests.
		teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
		ui = new PyUnionExamUI(this, R.layout.activity_py_union_exam);
		// earlyInit is called before the request is sent, so it runs before any response can reach
		// lateInit.
		ui.earlyInit();
		requestData();
	}

	/**
	 * 联考概况
	 */
	private void requestData() {
		StringRequest request = new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.marking.example/yjymobile/union/get-unionexam-info"),
				responseListener(0), errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams()
						.with("teacherId", teacherId)
						.with("examId", examId + "");
			}
		};
		executeRequest(request, true);
	}

	/**
	 * 我的阅卷任务进度，阅卷回来后刷新
	 */
	private void requestTaskInfo() {
		StringRequest request = new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.marking.example/yjymobile/union/get-union-taskinfo"),
				responseListener(1), errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams()
						.with("teacherId", teacherId)
						.with("examId", examId + "");
			}
		};
		executeRequest(request, false);
	}

	/**
	 * One factory serves both requests, and the code picks the parser: 0 for the overview and 1
	 * for task progress.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog is closed before the response is checked, so it also goes away when
				// responseIsTrue rejects the response.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (!responseIsTrue(response)) return;
				switch (httpEventCode) {
					case 0:
						PyUnionBean bean = gson.fromJson(response, PyUnionBean.class);
						// A null parse leaves the previous bean and the first flag unchanged.
						if (bean != null) {
							mUnionBean = bean;
							// first is true only for the first successful overview, after which it
							// stays false.
							ui.lateInit(bean, first);
							first = false;
						}
						break;
					case 1:
						TaskInfoBean taskInfoBean = gson.fromJson(response, TaskInfoBean.class);
						if (taskInfoBean != null && taskInfoBean.taskInfo != null) {
							ui.setTaskInfoData(taskInfoBean);
						}
						break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_title_back:
				finish();
				break;
			case R.id.btn_title_setting://联考设置详情
				if (mUnionBean != null) {
					UeDetailActivity.launch(activity, examId, mUnionBean.isManager);
				}
				break;
			case R.id.imBtn_startManager://联考管理
				UeManageActivity.launch(activity, teacherId, examId);
				break;
			case R.id.imBtn_statis://联考统计
				if (mUnionBean != null) {
					PyUnionStatisActivity.launch(activity, examId, mUnionBean.unionexamName);
				}
				break;
			case R.id.iv_start_exam:
			case R.id.iv_continue_exam:
			case R.id.imBtn_basicTask://基础任务
				if (mUnionBean != null) {
					// The task type passed is 1 basic, 2 third review, 3 final review or 4
					// abnormal papers; the counts come from the bean or from fields the UI helper
					// filled in.
					PyUniteActivity.launch(activity, examId, 1, mUnionBean.selfTaskNum, mUnionBean.isManager);
				}
				break;
			case R.id.imBtn_multiMarking://三评
				if (mUnionBean != null) {
					PyUniteActivity.launch(activity, examId, 2, ui.mMultiMark, mUnionBean.isManager);
				}
				break;
			case R.id.imBtn_final_paper://终评
				if (mUnionBean != null) {
					PyUniteActivity.launch(activity, examId, 3, ui.mEndMark, mUnionBean.isManager);
				}
				break;
			case R.id.imBtn_exceptionPaper://异常卷
				if (mUnionBean != null) {
					PyUniteActivity.launch(activity, examId, 4, ui.mAbnormalMark, mUnionBean.isManager);
				}
				break;
			case R.id.imBtn_Submit://我的提交
				// Needs no overview data, so it is not guarded by mUnionBean.
				PyUniteMyExceptionListActivity.launch(activity, examId, 5);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 triggers a refresh, and the result code is not checked.
		if (requestCode == 1) {
			requestTaskInfo();
		}
	}

	@Override
	public void onBackPressed() {
		// When hideViewpager returns true the press is consumed and the activity stays open.
		if (!ui.hideViewpager()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the UI helper's countdown when the activity is destroyed.
		ui.cleanCountdown();
	}
}
