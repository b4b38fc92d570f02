/*
 * Shows the question web pages of every subquestion that belongs to one knowledge point of an exam
 * for one class, one per page in a ViewPager. launch packs the ids and the stem flag into the
 * intent, and onCreate reads them back and sends a single POST request. The response listener
 * flattens each topic's subquestions into subtopicItems and then attaches the adapter. The page
 * counter is refreshed on attach and on every page selection, and onDestroy tears down any
 * question WebViews still attached.
 */
package com.ralrinex.yjy.mark.exam.control.exam_topic_detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.model.SubtopicItemBean;
import com.ralrinex.yjy.mark.main.model.WrongQueBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 知识点的题目详情：按班级查出考试中属于该知识点的各小题，左右翻页逐题显示题目网页
 */
public class TopicDePagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handed to UtilMethod.setWebviewUrl together with each page's WebView and URL.
     */
    private static final String ERROR_URL = "file:///android_asset/get-error.html";
    private ViewPager vp_topic;
    private TextView tv_page;
    /**
     * Filled only by the response listener. The adapter and setPage both read it, so it must be
     * populated before the adapter is set.
     */
    private List<SubtopicItemBean> subtopicItems = new ArrayList<>();
    //是否显示题干
    private boolean isToPaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_de_pager);
        findViewById(R.id.iv_topic_de_titleback).setOnClickListener(this);
        tv_page = (TextView) findViewById(R.id.tv_topic_de_page);
        vp_topic = (ViewPager) findViewById(R.id.vp_topic_de);
        vp_topic.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPage(position);
            }
        });

        // getExtras is read without a null check, so the activity expects to be started through
        // launch, which puts all five extras.
        Bundle bundle = getIntent().getExtras();
        isToPaper = bundle.getBoolean("isToPaper");
        getTopicData(bundle.getString("teacherId"), bundle.getString("examId"), bundle.getString("classId"),
                bundle.getInt("subPointId"));
    }

    private void getTopicData(final String teacherId, final String examId, final String classId, final int subPointId) {
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.marking.example/yjymobile/mark/find-topic-bypoint"),
                responseListener(), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, which is why the ids are
                // captured as final arguments. pointType is fixed at "1", and the int subPointId
                // becomes a string by concatenation, so 12 becomes "12".
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", examId)
                        .with("classId", classId)
                        .with("pointType", "1")
                        .with("pointId", subPointId + "");
            }
        };
        executeRequest(request, true);
    }

    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the result is checked, so it also closes when
                // responseIsTrue rejects the response.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    WrongQueBean bean = gson.fromJson(response, WrongQueBean.class);
                    // The list is cleared first so a repeated response does not append duplicates.
                    // Subquestions are concatenated in topic order, so topics with 2 and 3
                    // subquestions give 5 pages.
                    subtopicItems.clear();
                    for (WrongQueBean.WrongQuesItemBean topic : bean.topicItems) {
                        subtopicItems.addAll(topic.subtopicItems);
                    }
                    // With no subquestions, the empty-state view replaces the pager and no adapter
                    // is attached.
                    if (subtopicItems.isEmpty()) {
                        findViewById(R.id.rl_topic_de_none).setVisibility(View.VISIBLE);
                        vp_topic.setVisibility(View.GONE);
                    } else {
                        vp_topic.setAdapter(new TopicPagerAdapter());
                        // Sets the counter for the first page right after the adapter is attached,
                        // for example 1/5.
                        setPage(0);
                    }
                }
            }
        };
    }

    private void setPage(int position) {
        // Shows the 1-based page over the total, so position 2 of 5 items reads "3/5".
        tv_page.setText((position + 1) + "/" + subtopicItems.size());
    }

    @Override
    protected void onDestroy() {
        // Walks backwards because removeView shifts the indices of later children. Each WebView
        // page still attached is detached and destroyed before the activity goes away.
        for (int i = vp_topic.getChildCount() - 1; i >= 0; i--) {
            View child = vp_topic.getChildAt(i);
            if (child instanceof WebView) {
                vp_topic.removeView(child);
                ((WebView) child).destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topic_de_titleback:
                finish();
                break;
        }
    }

    /**
     * 每页一道小题的题目网页
     */
    private class TopicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return subtopicItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the WebView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WebView webView = new WebView(activity);
            // Appends show_stem=1 when the stem should be shown and 0 otherwise. The parameter is
            // joined with &, so contentUrl is expected to already contain a query.
            String url = subtopicItems.get(position).contentUrl + "&show_stem=" + (isToPaper ? 1 : 0);
            UtilMethod.setWebviewUrl(webView, url, activity, ERROR_URL);
            webView.loadUrl(url);
            container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return webView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages leaving the pager's retained range are detached and destroyed, the same
            // cleanup onDestroy does for pages still attached.
            container.removeView((View) object);
            ((WebView) object).destroy();
        }
    }

    /**
     * @param isToPaper 是否显示题干
     */
    public static void launch(Activity activity, String teacherId, String examId, int subPointId, boolean isToPaper, String classId) {
        // These keys must match the ones onCreate reads back.
        Intent intent = new Intent(activity, TopicDePagerActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("examId", examId);
        intent.putExtra("subPointId", subPointId);
        intent.putExtra("isToPaper", isToPaper);
        intent.putExtra("classId", classId);
        activity.startActivity(intent);
    }
}
