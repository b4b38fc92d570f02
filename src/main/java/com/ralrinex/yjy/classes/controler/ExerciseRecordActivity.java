/*
 * Shows one student's exercise records in a pull-to-refresh list, ten at a time. The filters come
 * from the intent extras set by launch, and the teacher id comes from stored settings; requestData
 * posts them with currentPage_all. Each reply recomputes the page count, replaces the rows on page
 * 1 or appends them on later pages, and toggles the empty view. onRefresh resets to page 1 and
 * onLoadMore advances while pages remain, and a failed reply steps the page back so the same page
 * is requested again.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.StudentExerciseListBean;
import com.ralrinex.yjy.classes.ui.adapter.ExerciseRecordListAdapter;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.mark.unite.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单个学生练习记录列表
 */
public class ExerciseRecordActivity extends BaseActivity implements View.OnClickListener, RefreshListView.RefreshListener {

    /**
     * Page size sent to the server and used to derive totalPage_all.
     */
    private static final int PAGESIZE = 10;
    RelativeLayout rl_none;
    String teacherId;
    String studentId;
    String subjectId;
    String classId;
    String btime;
    String etime;
    String title;
    RefreshListView studentList;
    ExerciseRecordListAdapter mExerciseRecordListAdapter;
    private int currentPage = 1; // 请求数据的页面
    /**
     * Total record count from the last successful reply.
     */
    private int totalCount; // 请求的总个数
    private boolean isRefreshing; // 是否正在刷新
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * sees the changes.
     */
    List<StudentExerciseListBean.exerciseRecordBean> mExerciseRecordItems = new ArrayList<>();
    /**
     * Number of pages available, the ceiling of totalCount / PAGESIZE.
     */
    private int totalPage_all;
    /**
     * Page to request; starts at 1, is reset by onRefresh and is incremented by onLoadMore.
     */
    private int currentPage_all = 1; //第一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_record);
        initView();
        requestData();
    }

    private void requestData() {
        // Each call sends currentPage_all as the page, so callers set it before calling.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.classroom.example/yjymobile/exercise/get-student-exercise-record"), responseListener(), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("teacherId", teacherId) //教师ID
                        .with("studentId", studentId) //学生ID
                        .with("subjectId", subjectId) //科目ID
                        .with("page", currentPage_all + "") //页码
                        .with("btime", btime) //开始时间
                        .with("etime", etime) //结束时间
                        .with("classId", classId) //班级ID
                        .with("pageSize", "" + PAGESIZE);// 每页条数
            }
        }, true);
    }

    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (responseIsTrue(response)) {

                    StudentExerciseListBean exerciseListBean = gson.fromJson(response, StudentExerciseListBean.class);
                    if (null != exerciseListBean) {

                        totalCount = exerciseListBean.exerciseRecordNum;
                        // Ceiling division: 23 records give 23/10+1 = 3 pages, 20 give 2, and 0
                        // give 0.
                        if (totalCount % PAGESIZE == 0) {
                            totalPage_all = totalCount / PAGESIZE;
                        } else {
                            totalPage_all = totalCount / PAGESIZE + 1;
                        }

                        // Page 1 replaces the existing rows; later pages append.
                        if (currentPage_all == 1) {
                            mExerciseRecordItems.clear();
                        }
                        mExerciseRecordItems.addAll(exerciseListBean.exerciseRecordItems);
                        // The empty view appears when no rows remain after merging.
                        setEmpty(mExerciseRecordItems.size());
                        if (isRefreshing()) {
                            setIsRefreshing(false);
                        }
                        // Ends the list's refresh or load-more state on success; the failure
                        // branch does the same.
                        studentList.onRefreshComplete(false);
                        lateInit();
                    }
                } else {
                    // Undoes the increment from onLoadMore so the next load asks for the same page
                    // again; page 1 is never stepped below.
                    if (currentPage_all > 1) {
                        currentPage_all--;
                    }
                    setIsRefreshing(false);
                    studentList.onRefreshComplete(false);
                }
            }
        };
    }

    private void lateInit() {
        // Creates the adapter on the first reply; later replies only notify it, since it holds the
        // same list object.
        if (null == mExerciseRecordListAdapter && null != mExerciseRecordItems) {
            mExerciseRecordListAdapter = new ExerciseRecordListAdapter(this, mExerciseRecordItems);
            studentList.setAdapter(mExerciseRecordListAdapter);
        } else {
            assert mExerciseRecordListAdapter != null;
            mExerciseRecordListAdapter.notifyDataSetChanged();
        }
    }


    private void initView() {
        studentList = (RefreshListView) findViewById(R.id.list);
        rl_none = (RelativeLayout) findViewById(R.id.rl_none);
        findViewById(R.id.btn_back).setOnClickListener(this);
        teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        studentId = getIntent().getStringExtra("studentId");
        subjectId = getIntent().getStringExtra("subjectId");
        classId = getIntent().getStringExtra("classId");
        title = getIntent().getStringExtra("title");
        btime = getIntent().getStringExtra("btime");
        etime = getIntent().getStringExtra("etime");

        if (!TextUtils.isEmpty(title)) {
            TextViewForPingFang title_tv = (TextViewForPingFang) findViewById(R.id.title_name);
            title_tv.setText(title);
        }

        studentList.setOnRefreshListener(this);
        studentList.setHeadBackground();
    }

    public void setEmpty(int size) {
        // A size of 0 shows rl_none; any positive size hides it.
        if (size > 0) {
            rl_none.setVisibility(View.GONE);
        } else {
            rl_none.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 打开学生练习记录页面
     */
    public static void launch(Activity activity, String studentId, String subjectId, String title, String btime, String etime, String classId) {
        // The filters are read back in initView; no teacher id is passed because it comes from
        // settings.
        Intent intent = new Intent(activity, ExerciseRecordActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("title", title);
        intent.putExtra("btime", btime);
        intent.putExtra("etime", etime);
        intent.putExtra("classId", classId);
        activity.startActivity(intent);
    }


    @Override
    public void onRefresh() {
        Log.e("tag", "onRefresh");
        // Shows the header, resets to page 1, and requests only when NetUtil.netIsAble returns 0
        // or more.
        studentList.mHeaderView.setVisibility(View.VISIBLE);
        currentPage_all = 1;
        if (NetUtil.netIsAble(getApplicationContext()) >= 0) {
            setIsRefreshing(true);
            requestData();
        } else {
            setIsRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        Log.e("tag", "Onloadmore");
        // Advances only while currentPage_all is below totalPage_all; with 3 pages it loads pages
        // 2 and 3, then only ends the loading state.
        if (currentPage_all <= totalPage_all - 1) {
            currentPage_all++;
            requestData();
        } else {
            studentList.onRefreshComplete(false);
        }
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setIsRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }

}
