/*
 * Shows exam result statistics for one or more classes: it reads the exam id, attended class count
 * and class id list from the launching intent, builds the class list that ResultStatisticUI works
 * with, and opens the ranking list for whichever class that UI currently holds. It must be started
 * through launch so the extras exist. onCreate builds examUI before getArgument and earlyInit,
 * because earlyInit hands the finished class list to examUI.
 */
package com.ralrinex.yjy.mark.exam.control.exam_resultstatistic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.WebViewBaseActivity;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.mark.exam.control.RankingListActivity;
import com.ralrinex.yjy.mark.exam.ui.ResultStatisticUI;

import java.util.ArrayList;
import java.util.List;

public class ResultStatisticActivity extends WebViewBaseActivity implements View.OnClickListener {

	public static final String TAG = "ResultStatisticActivity";

	public ResultStatisticUI examUI; // 父视图

	/** 教师id（或老师id） */
	public String mTeacherId;
	/** 考试id */
	public int mExamId;
	/** 班级id */
	public ArrayList<String> mClassIdList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		examUI = new ResultStatisticUI(this, R.layout.activity_exam_statistic);

		getArgument();
		earlyInit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		examUI.cleanUp();
	}

	/**
	 * ids must be non-null and actually an ArrayList, since its size is logged and it is cast
	 * before being put into the intent.
	 */
	public static void launch(Activity activity, int examId, List<String> ids,
			int attendClassNum) {
		Log.d(TAG, "list.size():" + ids.size());
		Intent intent = new Intent(activity, ResultStatisticActivity.class);
		intent.putExtra("examId", examId);
		intent.putExtra("attendClassNum", attendClassNum);
		intent.putStringArrayListExtra("classIdList", (ArrayList<String>) ids);
		activity.startActivity(intent);
	}

	/**
	 * 早期初始化
	 */
	private void earlyInit() {
		// getArgument always assigns a new list first, so when called from onCreate this check
		// always passes, even if the list is empty.
		if (null != mClassIdList) {
			for (String classId : mClassIdList) {
				Log.d(TAG, classId);
			}
			examUI.earlyInit(mClassIdList);
		}
	}

	/**
	 * 获取传递参数
	 * */
	private void getArgument() {
		mTeacherId = SharedPreferencesUtil.getSetting(activity,
				"s_user_id");
		mExamId = getIntent().getIntExtra("examId", 0);
		int mAttendClassNum = getIntent().getIntExtra("attendClassNum", 0);
		List<String> tempClassIdList = getIntent().getStringArrayListExtra(
				"classIdList");
		// The intent must carry classIdList, because its size is read here without a null check.
		Log.d(TAG, "list.size():" + tempClassIdList.size());
		Log.d(TAG, "mAttendClassNum:" + mAttendClassNum);

		mClassIdList = new ArrayList<String>();
		// With more than one attended class, a "0" id is put before the real ids: attendClassNum 3
		// with ids [a, b, c] gives [0, a, b, c], while 0 or 1 leaves just [a].
		if (mAttendClassNum <= 1) {
			mClassIdList.addAll(tempClassIdList);
		} else {
			mClassIdList.add("0");
			mClassIdList.addAll(tempClassIdList);
		}
		Log.d(TAG, "mClassIdList.size():" + mClassIdList.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_back:
			finish();
			break;
		case R.id.imgBtn_cup:
			Log.d(TAG, "mClassId:" + examUI.mClassId);
			// The exam id goes over as a string, and the class id is whatever examUI holds at the
			// moment of the tap.
			RankingListActivity.launch(this, mTeacherId, mExamId + "",
					examUI.mClassId);
			break;
		default:
			break;
		}
	}
}
