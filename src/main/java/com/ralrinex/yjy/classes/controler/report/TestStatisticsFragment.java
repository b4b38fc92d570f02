/*
 * Shows the four exam-statistics charts of a class report for one exam range, and opens the exam
 * record list on tap. newInstance stores the request bean, the begin and end times and the subject
 * name as fragment arguments. onActivityCreated reads them back, binds four WebViews and loads one
 * URL into each. The bean's URL list must hold at least four entries, ordered growth, question
 * type, knowledge, ability structure, because index i feeds WebView i.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.ClassListPageActivity;
import com.ralrinex.yjy.common.controler.BaseFragment;

import java.util.List;

/**
 * 班级报告->考试统计->数据图表：某个考试次数（单次、三次、十次、全部）下的四个图表
 * 考试成长记录、题型掌握、知识点掌握、能力结构
 */
public class TestStatisticsFragment extends BaseFragment implements View.OnClickListener {
    private static final String STR_REQUEST_DATA = "request_data";

    private View rootView;
    private WebView[] webViews;
    private TestDataStatisticsActivity.RequestDataBean requestDataBean;
    private String mbtime;
    private String metime;
    private String mSubjectName;

    public static TestStatisticsFragment newInstance(TestDataStatisticsActivity.RequestDataBean requestDataBean, String btime, String etime, String subjectName) {
        TestStatisticsFragment fragment = new TestStatisticsFragment();
        Bundle args = new Bundle();
        // Fragment arguments survive recreation of the fragment by the system; the bean goes in as
        // a Serializable.
        args.putSerializable(STR_REQUEST_DATA, requestDataBean);
        args.putString("btime", btime);
        args.putString("etime", etime);
        args.putString("subjectName", subjectName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated against container with attachToRoot false, so the layout params
        // come from the parent while the fragment manager adds the view.
        rootView = inflater.inflate(R.layout.fragment_test_statistics, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // The cast must match the type that newInstance stored under STR_REQUEST_DATA.
        requestDataBean = (TestDataStatisticsActivity.RequestDataBean) args.getSerializable(STR_REQUEST_DATA);
        mbtime = args.getString("btime");
        metime = args.getString("etime");
        mSubjectName = args.getString("subjectName");

        webViews = new WebView[4];
        webViews[0] = (WebView) rootView.findViewById(R.id.webview_exam_grow);
        webViews[1] = (WebView) rootView.findViewById(R.id.webview_question_type);
        webViews[2] = (WebView) rootView.findViewById(R.id.webview_knowledge);
        webViews[3] = (WebView) rootView.findViewById(R.id.webview_ability_struct);
        rootView.findViewById(R.id.tv_exam_record).setOnClickListener(this);

        // 四个图表的地址已带上 times 参数
        List<String> urls = requestDataBean.getUrlList();
        for (int i = 0; i < webViews.length; i++) {
            loadChart(webViews[i], urls.get(i));
        }
    }

    /**
     * 加载图表页面
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadChart(WebView webView, String url) {
        // Unlike setWebView in StudentReportBaseFragment, this method does not skip empty URLs. It
        // uses a plain WebViewClient, whose default handling keeps link navigation inside the
        // WebView.
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exam_record://考试记录
                // The class and subject ids come from the bean, while the times and subject name
                // come from the arguments of newInstance; the two boolean flags are passed as
                // given.
                ClassListPageActivity.launch(getActivity(), requestDataBean.getClassId(), requestDataBean.getSubjectId(),
                        true, false, mbtime, metime, mSubjectName);
                break;
        }
    }
}
