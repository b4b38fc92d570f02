/*
 * Shows a student's weak knowledge points in two parts: a WebView that loads the chart page at
 * url, and a list of rows built from a POST request. The page calls back through the JsHandler
 * bridge with a height in dp, and mHandler applies it to the WebView on the main thread.
 * onCreateView must inflate rootView before onActivityCreated runs initView and sends the request,
 * because the response handler appends rows to a container that initView looks up. The "more" row
 * opens HighErrorKnowledgeActivity with the host activity's ids, and hiding or showing the
 * fragment blanks or reloads the chart.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.KnowledgeBean;
import com.ralrinex.yjy.classes.model.report.KnowledgeItemsBean;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.controler.OTOStudentReportActivity;

import java.util.List;
import java.util.Map;

/**
 * 薄弱点的知识点列表类
 */

public class StudentReportKnowledgeFragment extends StudentReportBaseFragment implements View.OnClickListener  {

    /**
     * Inflated in onCreateView; every findViewById in initView reads from it, so initView must not
     * run earlier.
     */
    private View rootView;

    private WebView item_knowledge_webview;
    private LinearLayout item_knowledge_ll;
    private LinearLayout item_knowledge_ll_zhishidian;
    private StudentReportRetractableView item_knowledge_nengli;
    /**
     * Set in onActivityCreated; supplies the teacher, class and student ids for the request and
     * the "more" launch, and the context for the dp conversion in mHandler.
     */
    private OTOStudentReportActivity mReportActivity;
    private RelativeLayout item_knowledge_more;

    /**
     * Only passed through to HighErrorKnowledgeActivity when the "more" row is clicked.
     */
    public int examCount;
    private String url;
    private String subjectId;
    private String times;

    /**
     * With this constructor url, subjectId and times stay null: setWebView then returns without
     * loading, and the "more" click does nothing because subjectId is null.
     */
    public StudentReportKnowledgeFragment() {
    }

    @SuppressLint("ValidFragment")
    public StudentReportKnowledgeFragment(String url, String subjectId, String times, int examCount) {
        this.url = url;
        this.subjectId = subjectId;
        this.times = times;
        this.examCount = examCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.item_student_report_knowledge, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity comes from the base fragment; the cast throws ClassCastException if the host is
        // any other activity type.
        mReportActivity = (OTOStudentReportActivity) activity;
        // Runs before the request so item_knowledge_ll_zhishidian exists when onResponse calls
        // setHighKnowledge.
        initView();

        executeRequest(
                new StringRequest(Request.Method.POST,
                        addUrlCommonParams("https://api.report.example/yjymobile/student-report/wrong-knowledge"),
                        responselistener(),
                        errorListener()) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        ApiParams params = new ApiParams();
                        // times and subjectId come from the constructor, the other ids from the
                        // host activity, and limit is always sent as the string "5".
                        params.with("teacherId", mReportActivity.getTeacherId())
                                .with("classId", mReportActivity.getClassId())
                                .with("studentId", mReportActivity.getStudentId())
                                .with("subjectId", subjectId)
                                .with("times", times)
                                .with("limit", "5");
                        return params;
                    }
                }, false);
    }

    public void initView(){

        item_knowledge_webview = (WebView)rootView.findViewById(R.id.item_knowledge_webview);
        item_knowledge_more = (RelativeLayout) rootView.findViewById(R.id.item_knowledge_more);
        item_knowledge_more.setOnClickListener(this);
        item_knowledge_ll = (LinearLayout)rootView.findViewById(R.id.item_knowledge_ll);
        item_knowledge_ll_zhishidian =(LinearLayout) rootView.findViewById(R.id.item_knowledge_ll_zhishidian);
        setWebView(item_knowledge_webview, url, new JsHandler());
    }

    private Response.Listener<String> responselistener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before any check, so it closes even when responseIsTrue
                // rejects the body and no rows are added.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Rows are added only when the response passes responseIsTrue and parses to a bean
                // with a non-null knowledgeItems list.
                if(responseIsTrue(response)) {
                    KnowledgeBean bean = gson.fromJson(response, KnowledgeBean.class);
                    if(bean != null) {
                        if(bean.knowledgeItems != null) {
                            setHighKnowledge(bean.knowledgeItems);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.item_knowledge_more:
                if(mReportActivity.getStudentId()!=null && mReportActivity.getClassId()!=null && subjectId!=null){
                    // The null checks cover null only; a non-numeric id string makes
                    // Integer.parseInt throw NumberFormatException here.
                    HighErrorKnowledgeActivity.launch(getActivity(),
                            Integer.parseInt(mReportActivity.getStudentId()),
                            Integer.parseInt(mReportActivity.getClassId()),
                            Integer.parseInt(subjectId),2, examCount);
                }

                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden makes the chart invisible; showing again reloads it, and onPageFinished makes it
        // visible once the reload completes.
        if (hidden) {
            if(item_knowledge_webview != null ) {
                item_knowledge_webview.setVisibility(View.INVISIBLE);
            }
        } else {
            if(item_knowledge_webview != null ) {
                item_knowledge_webview.reload();
            }
        }
    }

    /**
     * Height in dp reported by the page; written on the JavaScript bridge thread and read by
     * mHandler on the main thread.
     */
    int webviewHeight = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The cast requires the WebView's parent in the layout to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item_knowledge_webview.getLayoutParams();
                    // Example: the page reports "300", so the height becomes 300 dp, which is 900
                    // px on a screen of density 3.
                    layoutParams.height = UtilMethod.dp2px(mReportActivity, webviewHeight);
                    item_knowledge_webview.setLayoutParams(layoutParams);
                    break;
            }
        }
    };

    private class JsHandler {

        @JavascriptInterface
        public void app_scopeScroll(String webviewHeight) {
            // An empty value keeps the previous height, yet the message is still sent, so the last
            // height (0 before any report) is applied again; a non-integer string throws
            // NumberFormatException.
            if (!UtilMethod.isNull(webviewHeight)) {
                StudentReportKnowledgeFragment.this.webviewHeight = Integer.parseInt(webviewHeight);
            }
            mHandler.sendEmptyMessage(1);
        }
    }

    // 添加知识点
    public void setHighKnowledge(List<KnowledgeItemsBean> list){
        // Each call appends rows without removing earlier ones; every row is 64 dp tall and full
        // width.
        if(list != null){
            for(KnowledgeItemsBean bean :  list){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_student_knowledge_view, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(getContext(), 64));
                TextView knowledgeName = (TextView) view.findViewById(R.id.item_knowledge_listview_knowledgeName);
                TextView knowledgeModuleName = (TextView) view.findViewById(R.id.item_knowledge_listview_knowledgeModuleName);
                TextView wrongRate = (TextView) view.findViewById(R.id.item_knowledge_listview_wrongRate);
                TextView wrongRate_small = (TextView) view.findViewById(R.id.item_knowledge_listview_wrongRate_small);

                knowledgeName.setText(bean.knowledgeName);
                knowledgeModuleName.setText(bean.knowledgeModuleName);
                // The cast drops the fraction: 67.8 is shown as "67".
                wrongRate.setText(""+(int)bean.wrongRate);
                //大于50设置为红色
                if(bean.wrongRate>50){
                    wrongRate.setTextColor(Color.parseColor("#fe515d"));
                    wrongRate_small.setTextColor(Color.parseColor("#fe515d"));
                }else{
                    wrongRate.setTextColor(Color.parseColor("#7b7d8e"));
                    wrongRate_small.setTextColor(Color.parseColor("#7b7d8e"));
                }

                item_knowledge_ll_zhishidian.addView(view, params);
            }
        }
    }

    /*
 * 设置webview
 */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setWebView(WebView webView, String urlStr, JsHandler jsHandler) {
        // With no url the WebView gets no JavaScript, no bridge and no page, and keeps its layout
        // height.
        if(urlStr == null || urlStr.length()==0){
            return;
        }
        //设置是否支持javascript
        //设置WebView的浏览器客户端的类型。
        //为了方便接口的调用
        // 设置overscrollMode属性避免出现阴影
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The page reaches app_scopeScroll through the object name given here.
        webView.addJavascriptInterface(jsHandler, "msxapp_android");
        loadHtml(urlStr);
    }

    /**
     * 加载html页面显示图表
     *
     * @param urlStr
     */
    private void loadHtml(String urlStr) {
        // The client set below keeps links opened from the page inside this WebView instead of
        // handing them to another app.
        item_knowledge_webview.loadUrl(urlStr);
        //如有遇新窗体页面仍在本WebView打开
        item_knowledge_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load, undoing the INVISIBLE set by onHiddenChanged.
                item_knowledge_webview.setVisibility(View.VISIBLE);
            }
        });
    }
}
