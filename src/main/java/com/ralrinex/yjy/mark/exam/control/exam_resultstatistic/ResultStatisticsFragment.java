/*
 * Fetches one class's exam statistics from the server and shows them: pass rate, excellent rate,
 * average score, six score-band labels derived from the full score, and a chart loaded into a
 * WebView. Class and exam ids come from the fragment arguments and the teacher id from saved
 * settings. The host must be ResultStatisticActivity, because onCreate casts getActivity to it and
 * each successful response also passes the parsed item to that activity's examUI. Data reloads on
 * every onResume unless the static isTopicDePagerBack flag is set, and that flag is used up once.
 */
package com.ralrinex.yjy.mark.exam.control.exam_resultstatistic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseFragment;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam_resultstativ.PyExamStatisBean;
import com.ralrinex.yjy.mark.exam.model.exam_resultstativ.PyExamStatisMainBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * 考试统计页面
 *
 */

public class ResultStatisticsFragment extends BaseFragment {

    private WebView mWebView;// webView 组件
    private View mView;

    private PyExamStatisMainBean mMainBean;// gson解析后的，大包
    private PyExamStatisBean mStatisEntity;// gson解析后的，小包

    private int mClassId, mExamId;
    private String mTeacherId;

    /**
     * Static, so shared by all instances; when true, the next onResume of any instance skips
     * loadData, then clears it.
     */
    public static boolean isTopicDePagerBack = false;

    private ResultStatisticActivity mStatisticActivity;

    private TextView mAverage, tv_PassRate, tv_ExcellentRate, mTv_one, mTv_two,
	    mTv_three, mTv_four, mTv_five, mTv_six;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	Bundle bundle = getArguments();
	if (bundle != null) {
	    mClassId = bundle.getInt("classId", 0);
	    mExamId = bundle.getInt("examId", 0);
	    mTeacherId = SharedPreferencesUtil.getSetting(getActivity(),
		    "s_user_id");
	}

	mStatisticActivity = (ResultStatisticActivity) getActivity();

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	super.onCreateView(inflater, container, savedInstanceState);
	// mView is kept across view recreation, so it is inflated and its widgets bound only once.
	if (mView == null) {
	    mView = inflater.inflate(R.layout.activity_exam_statis_web_view,
		    null);
	    initView();
	}

	// A reused view may still sit in its old container, and a view with a parent cannot be added
	// to another one, so it is detached first.
	ViewGroup parent = (ViewGroup) mView.getParent();
	if (parent != null) {
	    parent.removeView(mView);
	}
	return mView;
    }

    @Override
    public void onResume() {
	super.onResume();
	if (!isTopicDePagerBack) {
	    loadData();
	}
	isTopicDePagerBack = false;
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }

    @Override
    public void onDestroy() {
	    super.onDestroy();
    }

    /**
     * 请求后台数据
     * */

    public void loadData() {
	// Volley calls getParams when it sends the request, so the form fields carry the ids held at
	// that moment.
	StringRequest stringRequest = new StringRequest(Request.Method.POST,
		addUrlCommonParams("https://api.marking.example/yjymobile/mark/get-exam-statis"),
		responselistener(), errorListener()) {
	    @Override
	    protected Map<String, String> getParams() throws AuthFailureError {
		return new ApiParams().with("teacherId", mTeacherId)
			.with("examId", mExamId + "")
			.with("classId", mClassId + "");
	    }
	};
	executeRequest(stringRequest, true);
    }

    private Response.Listener<String> responselistener() {
	return new Response.Listener<String>() {
	    @Override
	    public void onResponse(final String msg) {
		if (progressDialog.isShowing()) {
		    progressDialog.dismiss();
		}

		// Only a response accepted by responseIsTrue is parsed; a JsonSyntaxException leaves the
		// previous beans and the widgets unchanged.
		if (responseIsTrue(msg)) {
		    try {
			mMainBean = gson.fromJson(msg,
				PyExamStatisMainBean.class);// gson的使用方法
			mStatisEntity = mMainBean.statisItems;// 获得配置好的一小包
			setData();// 初始化页面上的每个组件，将从网络返回来的数据绑定到组件上
			mStatisticActivity.examUI
				.updateListView(mStatisEntity);
		    } catch (JsonSyntaxException e) {
			e.printStackTrace();
		    }
		}
	    }

	};
    }

    /**
     * 填充界面上各组件数据
     * */

    private void setData() {
	// With no statistics item, the chart area is hidden and the method returns, so the text labels
	// keep whatever they showed before.
	if (mStatisEntity != null) {
	    mView.findViewById(R.id.rl_webview).setVisibility(View.VISIBLE);
	} else {
	    mView.findViewById(R.id.rl_webview).setVisibility(View.INVISIBLE);
	    return;
	}
	// The chart URL is passed to setWebviewUrl along with the local get-error.html asset page,
	// then loaded directly.
	if (mStatisEntity.scoreItems.scoreChartUrl != null) {
	    String url = "file:///android_asset/get-error.html";
	    UtilMethod.setWebviewUrl(mWebView, mStatisEntity.scoreItems.scoreChartUrl, activity, url);
	    mWebView.loadUrl(mStatisEntity.scoreItems.scoreChartUrl);
	}
	if (!UtilMethod.isNull(""
		+ mStatisEntity.scoreItems.passRate)) {
	    // The rate is cast to int, which truncates, so 85.7 shows as "85%".
	    tv_PassRate.setText(String.format("%s%%", String.valueOf((int)mStatisEntity.scoreItems.passRate)));
	}
	if (!UtilMethod.isNull(""
		+ mStatisEntity.scoreItems.excellentRate)) {
	    tv_ExcellentRate.setText(String.format("%s%%", String.valueOf((int)mStatisEntity.scoreItems.excellentRate)));
	}
	if (!UtilMethod.isNull(""
		+ mStatisEntity.scoreItems.avgScore)) {
	    mAverage.setText(String.format("%s", String.valueOf(
		    UtilMethod.formatAvg(mStatisEntity.scoreItems.avgScore))));
	}
	if (!UtilMethod.isNull(""
		+ mStatisEntity.scoreItems.fullScore)) {
	    // Bands split at 40, 60, 70, 80 and 90 percent of the full score, and neighbouring bands
	    // share their end values; for a fullScore of 100 the products are 40, 60, 70, 80 and 90,
	    // giving 0-40 up to 90-100, and the last upper bound is fullScore itself.
	    int fullScore = mStatisEntity.scoreItems.fullScore;
	    mTv_one.setText("0-"
		    + UtilMethod.doubleToInt(fullScore * 0.4));
	    mTv_two.setText(UtilMethod.doubleToInt(fullScore * 0.4)
		    + "-"
		    + UtilMethod.doubleToInt(fullScore * 0.6));
	    mTv_three.setText(UtilMethod.doubleToInt(fullScore * 0.6)
		    + "-"
		    + UtilMethod.doubleToInt(fullScore * 0.7));
	    mTv_four.setText(UtilMethod.doubleToInt(fullScore * 0.7)
		    + "-"
		    + UtilMethod.doubleToInt(fullScore * 0.8));
	    mTv_five.setText(UtilMethod.doubleToInt(fullScore * 0.8)
		    + "-"
		    + UtilMethod.doubleToInt(fullScore * 0.9));
	    mTv_six.setText(UtilMethod.doubleToInt(fullScore * 0.9)
		    + "-"
		    + (fullScore));
	}
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
	mAverage = (TextView) mView.findViewById(R.id.tv_average);
	tv_PassRate = (TextView) mView.findViewById(R.id.tv_classNumber);
	tv_ExcellentRate = (TextView) mView.findViewById(R.id.tv_pass_rate);

	mTv_one = (TextView) mView.findViewById(R.id.tv_one);
	mTv_two = (TextView) mView.findViewById(R.id.tv_two);
	mTv_three = (TextView) mView.findViewById(R.id.tv_three);
	mTv_four = (TextView) mView.findViewById(R.id.tv_four);
	mTv_five = (TextView) mView.findViewById(R.id.tv_five);
	mTv_six = (TextView) mView.findViewById(R.id.tv_six);
	mWebView = (WebView) mView.findViewById(R.id.web_statis);
	// JavaScript is turned on for the chart pages loaded into this WebView.
	mWebView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Returns the cached view, so it stays non-null after the first onCreateView even when the
     * fragment's view has been destroyed.
     */
    @Override
    public View getView() {
	return mView;
    }

    private String getFromAssets(String fileName) {// 读取assets文件夹下的文件
	String Result = "";
	try {
	    InputStreamReader inputReader = new InputStreamReader(
		    getResources().getAssets().open(fileName));
	    BufferedReader bufReader = new BufferedReader(inputReader);
	    String line = "";
	    // readLine strips line endings and they are not added back, so the text comes back as one
	    // line; any exception yields an empty string.
	    while ((line = bufReader.readLine()) != null) {
		Result += line;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    Result = "";
	}
	return Result;
    }
}
