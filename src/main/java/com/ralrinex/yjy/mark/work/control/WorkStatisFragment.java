/*
 * Shows the score summary of one homework for one class, where class id 0 is the "all classes"
 * entry that WorkStatisActivity builds. onCreate reads the class and homework ids from the
 * arguments and the teacher id from settings. onCreateView inflates and wires the view once, and
 * every onResume posts a request for fresh statistics. The response is parsed into WorkStatisBean.
 * setData fills the six numbers and the pie chart WebView, and the same entity goes to the host
 * activity's mWorkUI so its list matches. A parse failure replaces the content area with the
 * no-content layout.
 */
package com.ralrinex.yjy.mark.work.control;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ralrinex.yjy.mark.work.model.WorkStatisBean;

import java.util.Map;

public class WorkStatisFragment extends BaseFragment {

    private View mView;
    private String mTeacherId;
    private int mHomeWorkId;
    private int mClassId;
    private WorkStatisBean mWorkStatisBean;
    private TextView tv_allNumber;
    private TextView tv_pass_rate;
    private TextView tv_highest_score;
    private TextView tv_attendNumber;
    private TextView tv_average;
    private TextView tv_lowest_score;
    private WebView mWebView;
    private WorkStatisActivity mActivity;
    private WorkStatisBean.StatisItemsEntity mStatisEntity;
    private RelativeLayout mRl_noContent;
    private View mViewShow;
    private LinearLayout ll_five_item;
    /**
     * Local asset page passed to UtilMethod.setWebviewUrl together with the chart URL.
     */
    private String errorUrl = "file:///android_asset/get-error.html";
    private String circleUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();//获取bundle
        if (mBundle != null) {
            // Both ids default to 0 when absent, and the teacher id is read only when arguments
            // exist.
            mClassId = mBundle.getInt("classId", 0);
            mHomeWorkId = mBundle.getInt("homeWorkId", 0);
            mTeacherId = SharedPreferencesUtil.getSetting(getActivity(), "s_user_id");
            Log.d("WorkStatisFragment", "classId" + mClassId + "homeWorkId" + mHomeWorkId);
        }
        // This cast ties the fragment to WorkStatisActivity; any other host throws
        // ClassCastException here.
        mActivity = (WorkStatisActivity) getActivity();
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is inflated and wired only on the first call and reused afterwards, so the text
        // views and the WebView keep their last values when the view is recreated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.activity_work_statis_web_view, null);
            initView();
        }

        // A reused view may still be attached to its old container, and Android throws
        // IllegalStateException when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    private void loadData() {
        StringRequest workStatisRequest = new StringRequest(Request.Method.POST, addUrlCommonParams(
                "https://api.homework.example/yjymobile/homework/get-homework-statis"), responselistener(), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The ids go as strings in the POST body, and this same request runs on every
                // resume.
                return new ApiParams().with("teacherId", mTeacherId)
                        .with("homeworkId", "" + mHomeWorkId)
                        .with("classId", "" + mClassId);
            }
        };
        executeRequest(workStatisRequest, true);
    }

    private Response.Listener<String> responselistener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed before the result check, so it also goes away when
                // responseIsTrue rejects the body.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    Log.e("PyExamStatis获取的数据", response);
                    try {
                        // setData runs before updateListView, so the summary and the activity's
                        // list are both filled from the same statisItems entity.
                        mWorkStatisBean = gson.fromJson(response, WorkStatisBean.class);

                        mStatisEntity = mWorkStatisBean.statisItems;
                        setData();
                        mActivity.mWorkUI.updateListView(mStatisEntity);

                    } catch (JsonSyntaxException e1) {
                        e1.printStackTrace();
                        // On malformed JSON the data area is hidden and the no-content layout is
                        // shown instead.
                        mViewShow.setVisibility(View.GONE);
                        mRl_noContent.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        mViewShow = mView.findViewById(R.id.view_show);
        tv_allNumber = (TextView) mView.findViewById(R.id.tv_classNumber);//总人数
        tv_pass_rate = (TextView) mView.findViewById(R.id.tv_pass_rate);
        tv_highest_score = (TextView) mView.findViewById(R.id.tv_highest_score);//最高分
        tv_attendNumber = (TextView) mView.findViewById(R.id.tv_attendNumber);//参与人数
        tv_average = (TextView) mView.findViewById(R.id.tv_average);//平均分
        tv_lowest_score = (TextView) mView.findViewById(R.id.tv_lowest_score);//最低分

        mRl_noContent = (RelativeLayout) mView.findViewById(R.id.rl_noContent);
        ll_five_item = (LinearLayout) mView.findViewById(R.id.ll_five_item);
        mWebView = (WebView) mView.findViewById(R.id.web_statis);//圆饼图
        // JavaScript is on before any page loads, since onCreateView runs before onResume triggers
        // loadData.
        mWebView.getSettings().setJavaScriptEnabled(true);//启用JS
    }

    @SuppressLint("SetTextI18n")
    private void setData() {
        mViewShow.setVisibility(View.GONE);
        // No-content shows when there are no score items or nobody submitted. The five-item block
        // below is still shown whenever scoreItems exists, even with zero submissions.
        if (mStatisEntity.scoreItems == null || mStatisEntity.scoreItems.submitNum == 0) {
            mRl_noContent.setVisibility(View.VISIBLE);
        } else {
            mRl_noContent.setVisibility(View.GONE);
        }
        // The chart loads only when the response gives a URL; otherwise the WebView keeps what it
        // showed before.
        if (mStatisEntity.scoreItems != null && mStatisEntity.scoreItems.circleChartUrl != null) {
            circleUrl = mStatisEntity.scoreItems.circleChartUrl;
            UtilMethod.setWebviewUrl(mWebView, circleUrl, activity, errorUrl);
            mWebView.loadUrl(circleUrl);
        }
        if (mStatisEntity.scoreItems != null) {
            ll_five_item.setVisibility(View.VISIBLE);
            tv_allNumber.setText("" + mStatisEntity.scoreItems.totalNum);
            // Each value is cast to int, which drops any fraction, and "%" is appended, so a
            // pass_rate of 66.7 shows as "66%". The score fields use the same format.
            tv_pass_rate.setText((int) (mStatisEntity.scoreItems.pass_rate) + "%");
            tv_highest_score.setText((int) (mStatisEntity.scoreItems.highestScore) + "%");
            tv_attendNumber.setText("" + mStatisEntity.scoreItems.submitNum);
            tv_average.setText((int) (mStatisEntity.scoreItems.avg_score) + "%");
            tv_lowest_score.setText((int) (mStatisEntity.scoreItems.lowestScore) + "%");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View getView() {
        // Returns the cached view even after onDestroyView, since mView is never cleared.
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the statistics are fetched again each time
        // the fragment comes back.
        loadData();
    }
}
