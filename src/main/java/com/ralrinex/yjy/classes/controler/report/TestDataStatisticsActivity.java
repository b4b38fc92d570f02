/*
 * Shows test statistics in four tabs: single, three, ten and all tests, each a
 * TestStatisticsFragment built from its own copy of the request bean with times set to "1", "3",
 * "10" or "-1". examCount decides which tabs are visible and which one opens first. Only the
 * opening fragment is added in onCreate; the others are added to fragment_container the first time
 * their tab is clicked, and later switches hide the current fragment and show the chosen one.
 * currentIndex tracks the visible tab, and launch packs the bean, time range and subject name into
 * the intent that onCreate reads.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestDataStatisticsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key shared by launch and onCreate for the serialized request bean.
     */
    private static final String STR_REQUEST_DATA = "request_data";

    /**
     * Index into tvs, tagViews and fragments of the fragment now shown.
     */
    private int currentIndex;
    private TestStatisticsFragment[] fragments;
    private TextView[] tvs;
    private View[] tagViews;
    private int screenWidth;
    private RequestDataBean requestDataBean;
    private int CurrentShow;
    private int totalViewCount = 0;
    private String mSubjectName;
    private String mbtime;
    private String metime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_data_statistics);

        // launch must have put the bean under this key; initView reads it straight away and fails
        // on null.
        requestDataBean = (RequestDataBean) getIntent().getSerializableExtra(STR_REQUEST_DATA);
        mbtime = getIntent().getStringExtra("btime");
        metime = getIntent().getStringExtra("etime");
        mSubjectName = getIntent().getStringExtra("subjectName");
        
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        
        tvs = new TextView[4];
        tagViews = new View[4];

        tvs[0] = (TextView) findViewById(R.id.danci);
        tvs[1] = (TextView) findViewById(R.id.sanci);
        tvs[2] = (TextView) findViewById(R.id.shici);
        tvs[3] = (TextView) findViewById(R.id.quanbu);

        tagViews[0] = findViewById(R.id.tag_view0);
        tagViews[1] = findViewById(R.id.tag_view1);
        tagViews[2] = findViewById(R.id.tag_view2);
        tagViews[3] = findViewById(R.id.tag_view3);

        WindowManager wm= getWindowManager();
        //初始化默认显示的
        int examCount = requestDataBean.getExamCount();

        // The three ranges cover every int: up to 3 tests hides the three and ten tabs and opens
        // "all" (index 3); 4 to 10 hides only the ten tab and opens "three"; more than 10 shows
        // all four and opens "three".
        if(examCount<=3){
            ((ViewGroup) tvs[1].getParent()).setVisibility(View.GONE);
            ((ViewGroup) tvs[2].getParent()).setVisibility(View.GONE);
            totalViewCount = 2;
            CurrentShow=3;
        }
        if(examCount>=4&&examCount<=10){
            ((ViewGroup) tvs[2].getParent()).setVisibility(View.GONE);
            totalViewCount = 3;
            CurrentShow=1;

        }
        if(examCount>10){
            totalViewCount = 4;
            CurrentShow=1;

        }
        fragments = new TestStatisticsFragment[4];
        //单次
        requestDataBean.setTimes("1");
        fragments[0] = TestStatisticsFragment.newInstance(requestDataBean,mbtime,metime,mSubjectName);
        //三次
        RequestDataBean dataThree = requestDataBean.clone();
        dataThree.setTimes("3");
        fragments[1] = TestStatisticsFragment.newInstance(dataThree,mbtime,metime,mSubjectName);
        //十次
        RequestDataBean dataTen = requestDataBean.clone();
        dataTen.setTimes("10");
        fragments[2] = TestStatisticsFragment.newInstance(dataTen,mbtime,metime,mSubjectName);
        //全部
        RequestDataBean dataAll = requestDataBean.clone();
        dataAll.setTimes("-1");
        fragments[3] = TestStatisticsFragment.newInstance(dataAll,mbtime,metime,mSubjectName);

        screenWidth = wm.getDefaultDisplay().getWidth();

        // Adds only the opening fragment; the rest are added on their first click in onClick.
        setListener(CurrentShow);
        currentIndex = CurrentShow;
    }

    private void showTagView(int position) {
        for (int i = 0; i < tagViews.length; i++) {
            if (position == i) {
                tagViews[i].setVisibility(View.VISIBLE);
            } else {
                tagViews[i].setVisibility(View.GONE);
            }
        }
    }

    private void setListener(int index) {
        // Every tab gets the click listener and is dimmed to 0.3 alpha, then the chosen one is set
        // back to full alpha.
        int j = tvs.length;
        for (int i = 0; i < j; i++) {
            tvs[i].setOnClickListener(this);
            tvs[i].setAlpha(0.3f);
        }
        tvs[index].setAlpha(1.0f);
        showTagView(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment tag is its index as text, e.g. "3" for the all tab, the same tag onClick
        // uses when adding.
        transaction.add(R.id.fragment_container, fragments[index],
                index + "").show(fragments[index]).commit();
    }

    @Override
    public void onClick(View v) {
        // Defaults to 0, so a click from a view with no matching case selects the single tab.
        int index = 0;
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        boolean isFinish = false;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                // Back closes the activity and skips all tab switching below.
                isFinish = true;
                break;
            case R.id.danci:
                index = 0;
                break;
            case R.id.sanci:
                index = 1;
                break;
            case R.id.shici:
                index = 2;
                break;
            case R.id.quanbu:
                index = 3;
                break;
        }
         if (!isFinish) {
            // Clicking the tab already shown changes nothing except refreshing the underline.
            if (currentIndex != index) {
                tvs[index].setAlpha(1.0f);
                tvs[currentIndex].setAlpha(0.3f);
                // Fragments are added once and after that only hidden or shown, so each keeps its
                // loaded content between switches.
                if(!fragments[index].isAdded()) {
                    transaction.add(R.id.fragment_container, fragments[index], index + "");
                }
                transaction.hide(fragments[currentIndex])
                        .show(fragments[index]).commit();
                currentIndex = index;
            }
            showTagView(index);
        }
    }
    public static void launch(Context context, RequestDataBean requestDataBean ,String btime, String etime,String subjectName){
        Intent intent = new Intent(context, TestDataStatisticsActivity.class);
        intent.putExtra(STR_REQUEST_DATA, requestDataBean);
        intent.putExtra("btime", btime);
        intent.putExtra("etime", etime);
        intent.putExtra("subjectName", subjectName);
        context.startActivity(intent);
    }
    /**
     * Left empty without calling super, so the base class writes nothing to the bundle and the
     * matching restore reads nothing; after recreation onCreate rebuilds the tabs from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    private int dp2px(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Carries the request ids, the four chart page urls and the exam count; it is Serializable so
     * launch can put it in an intent, and Cloneable so each tab gets its own times value.
     */
    public static class RequestDataBean implements Serializable, Cloneable {
        /**
         * These values match the times strings initView gives the four tabs.
         */
        public static final String CI_SINGLE = "1";
        public static final String CI_THREE = "3";
        public static final String CI_TEN = "10";
        public static final String CI_ALL = "-1";
        private String teacherId;
        private String classId;
        private String subjectId;
        private String times;
        private String examGrowChartUrl;//考试成长记录的chart页面的url。
        private String questionTypeChartUrl;//题型掌握的chart页面的url。
        private String knowledgeChartUrl;//知识点掌握的chart页面的url。
        private String abilityStructChartUrl;//能力结构掌握的chart页面的url。
        private int examCount;//考试次数
        /**
         * Returns the chart urls in a fixed order: exam growth, question type, knowledge, ability
         * structure, each followed by the times parameter.
         */
        public List<String> getUrlList() {
            List<String> urls = new ArrayList<>();
            urls.add(examGrowChartUrl+getExtraString());
            urls.add(questionTypeChartUrl+getExtraString());
            urls.add(knowledgeChartUrl+getExtraString());
            urls.add(abilityStructChartUrl+getExtraString());
            return urls;
        }

        public int getExamCount() {
            return examCount;
        }

        @NonNull
        private String getExtraString() {
            // Example: with times "3" a url ".../chart?x=1" becomes ".../chart?x=1&times=3"; the
            // "&" assumes the url already has a query string.
            return "&times="+getTimes();
        }

        public String getExamGrowChartUrl() {
            return examGrowChartUrl;
        }

        public void setExamGrowChartUrl(String examGrowChartUrl) {
            // Each chart url setter stores the value after setUlrHtml52ToHtml5, so the getters
            // return the rewritten url.
            this.examGrowChartUrl = setUlrHtml52ToHtml5(examGrowChartUrl);
        }

        public String getQuestionTypeChartUrl() {
            return questionTypeChartUrl;
        }

        public void setQuestionTypeChartUrl(String questionTypeChartUrl) {
            this.questionTypeChartUrl = setUlrHtml52ToHtml5(questionTypeChartUrl);
        }

        public String getKnowledgeChartUrl() {
            return knowledgeChartUrl;
        }

        public void setKnowledgeChartUrl(String knowledgeChartUrl) {
            this.knowledgeChartUrl = setUlrHtml52ToHtml5(knowledgeChartUrl);
        }

        public String getAbilityStructChartUrl() {
            return abilityStructChartUrl;
        }

        public void setAbilityStructChartUrl(String abilityStructChartUrl) {
            this.abilityStructChartUrl = setUlrHtml52ToHtml5(abilityStructChartUrl);
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public void setExamCount(int examCount) {
            this.examCount = examCount;
        }

        public String setUlrHtml52ToHtml5(String url) {
            // Replaces every "html52" with "html5", e.g. ".../html52/chart" becomes
            // ".../html5/chart"; an empty url or one without the text is returned unchanged.
            return !UtilMethod.isNull(url) && url.contains("html52") ? url.replace("html52", "html5") : url;
        }

        @Override
        public String toString() {
            return "RequestDataBean{" +
                    "teacherId='" + teacherId + '\'' +
                    ", classId='" + classId + '\'' +
                    ", subjectId='" + subjectId + '\'' +
                    ", times='" + times + '\'' +
                    ", examGrowChartUrl='" + examGrowChartUrl + '\'' +
                    ", questionTypeChartUrl='" + questionTypeChartUrl + '\'' +
                    ", knowledgeChartUrl='" + knowledgeChartUrl + '\'' +
                    ", abilityStructChartUrl='" + abilityStructChartUrl + '\'' +
                    '}';
        }

        @Override
        protected RequestDataBean clone() {
            RequestDataBean bean = null;
            try {
                // The class implements Cloneable, so super.clone succeeds and the catch branch,
                // which would return null, is not reached.
                bean = (RequestDataBean) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return bean;
        }
    }
}
