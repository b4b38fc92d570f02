/*
 * Shows one student's homework or exam records in a paged pull-to-refresh list, fetched by POST
 * from one of two endpoints chosen by the isExam extra. launch puts the query values into the
 * intent, and initView reads them back, sizes pages from the screen height, wires the adapter and
 * its listeners, and then onCreate asks for the first page. requestData sends the current page and
 * page size, and the response listener either replaces the list (code 0) or appends to it (code
 * 1), keeping currentCount, totalCount and isLast in step. A failed request puts currentPage back
 * to preLoadPage. Tapping a homework row opens the marking screen for a result, which is written
 * back into the tapped row.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.StudentExamListBean;
import com.ralrinex.yjy.classes.model.bean.StudentWorkListBean;
import com.ralrinex.yjy.classes.ui.adapter.ClassListHolder;
import com.ralrinex.yjy.classes.ui.adapter.StudentListAdapter;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.recyclerview.XRecyclerView;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单个学生的作业/考试列表页面
 */
public class StudentListPageActivity extends BaseActivity implements View.OnClickListener,
        StudentListAdapter.WorkItemClickListener {
    boolean isBack;
    boolean isExam;//是否请求考试列表数据(false表示请求作业列表数据)
    /**
     * The adapter holds a reference to whichever backing list matches isExam; those list objects
     * are only cleared and refilled, never replaced, so refresh() shows new data without a new
     * adapter.
     */
    StudentListAdapter studentListAdapter;
    List<StudentExamListBean.ExamRecordItems> examRecordItems = new ArrayList<>();
    List<StudentWorkListBean.HomeworkRecordItems> homeworkRecordItems = new ArrayList<>();
    XRecyclerView studentList;
    RelativeLayout rl_none;
    /**
     * Set true by the first pull-to-refresh and never set back, so from then on every success or
     * failure also closes the refresh spinner after a one-second delay.
     */
    boolean isRefreshHandle = false;
    /**
     * Counts rows loaded since the last refresh; compared with totalCount to decide whether
     * another page exists.
     */
    private int currentCount;//当前已加载的数据条数
    private boolean isLast;//手动判断是否加载到最后一条
    private int totalCount;//服务器返回的总数据条数
    private int currentPage = 1;//当前列表显示的数据是在第几页
    /**
     * Saved before a load-more increment or a refresh reset; the error listener copies it back
     * into currentPage.
     */
    private int preLoadPage = 1;//加载更多前的页，请求失败时恢复

    /**
     * All values travel as string or boolean extras and are read back in initView under the same
     * keys.
     */
    public static void launch(Activity activity, String studentId, String subjectId, boolean isExam,
                              boolean isBack, String title, String btime, String etime, String classId) {
        Intent intent = new Intent(activity, StudentListPageActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("isExam", isExam);
        intent.putExtra("isBack", isBack);
        intent.putExtra("title", title);
        intent.putExtra("btime", btime);
        intent.putExtra("etime", etime);
        intent.putExtra("classId", classId);

        activity.startActivity(intent);
    }

    /**
     * 不传classId、btime、etime
     */
    public static void launch(Activity activity, String studentId, String subjectId, boolean isExam,
                              boolean isBack, String title) {
        Intent intent = new Intent(activity, StudentListPageActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("isExam", isExam);
        intent.putExtra("isBack", isBack);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    String title;
    String btime;//默认日期请求，开始日期
    String etime;//默认日期请求，结束日期
    String url;
    String teacherId;
    String studentId;
    String subjectId;
    String classId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before requestData, because the request reads url, the ids and pullNum
        // set there; code 0 makes the first response replace the list rather than append to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listpage);
        initView();
        requestData(0);
    }

    int height;
    /**
     * Sent as pageSize; stays 10 until initView picks 10, 18 or 24.
     */
    int pullNum = 10;

    private void initView() {
        //屏幕高/(每行64dp)，计算可以显示多少行，据此决定每页条数
        height = UtilMethod.getScreenHeight(activity) - UtilMethod.getStatusBarHeight(activity) - UtilMethod.dipToPixel(activity, 44);
        int num = height / UtilMethod.dipToPixel(activity, 64);

        // Rows that fit use integer division. For example, 1700 px usable at 3 px per dp gives 192
        // px rows and 1700 / 192 = 8 rows, so pullNum stays 10. Ten to fourteen rows give 18, and
        // fifteen or more give 24.
        if (num < 10) {
            pullNum = 10;
        } else if (num < 15) {
            pullNum = 18;
        } else {
            pullNum = 24;
        }

        studentList = (XRecyclerView) findViewById(R.id.list);
        rl_none = (RelativeLayout) findViewById(R.id.rl_none);

        findViewById(R.id.btn_back).setOnClickListener(this);

        // teacherId comes from saved settings rather than the intent.
        teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        studentId = getIntent().getStringExtra("studentId");
        subjectId = getIntent().getStringExtra("subjectId");
        classId = getIntent().getStringExtra("classId");
        isExam = getIntent().getBooleanExtra("isExam", false);
        isBack = getIntent().getBooleanExtra("isBack", false);
        title = getIntent().getStringExtra("title");
        btime = getIntent().getStringExtra("btime");
        etime = getIntent().getStringExtra("etime");

        if (!TextUtils.isEmpty(title)) {
            TextViewForPingFang title_name = (TextViewForPingFang) findViewById(R.id.title_name);
            title_name.setText(title);
        }
        // isExam fixes both the endpoint and which backing list and item type the adapter gets;
        // only the homework adapter receives this activity as its item click listener.
        if (isExam) {
            url = "https://api.service.example/yjymobile/exam/get-student-exam-record";
            studentListAdapter = new StudentListAdapter<StudentExamListBean.ExamRecordItems>(activity, examRecordItems,
                    isExam, isBack, studentId, null);
            // isLast is still false here, since nothing has loaded yet.
            studentListAdapter.setExamHeaderMap(isLast);
        } else {
            url = "https://api.service.example/yjymobile/homework/get-student-homework-record";
            studentListAdapter = new StudentListAdapter<StudentWorkListBean.HomeworkRecordItems>(activity, homeworkRecordItems,
                    isExam, isBack, studentId, this);
            studentListAdapter.setWorkHeaderMap(isLast);
        }
        studentList.setLayoutManager(new LinearLayoutManager(activity));
        studentList.setFootViewType(1);
        studentList.setTop12Color(getResources().getColor(R.color.colorWhite));

        studentList.setAdapter(studentListAdapter);
        studentList.addHeadDecorDecoration();
        studentList.setLoadingMoreEnabled(false);
        studentList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefreshHandle = true;
                Log.i("main", "isRefreshHandle   onRefresh  " + isRefreshHandle);
                // netIsAble returning -1 sends no request; the spinner is just closed after one
                // second.
                if (NetUtil.netIsAble(activity) == -1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            studentList.refreshComplete();
                        }
                    }, 1000);
                } else {
                    // A refresh always restarts at page one, matching the replace-not-append
                    // handling in setExamData and setWorkData.
                    preLoadPage = currentPage;
                    currentPage = 1;
                    requestData(0);
                }
            }

            @Override
            public void onLoadMore() {
                // With netIsAble at -1, nothing happens and no page is requested.
                if (NetUtil.netIsAble(activity) != -1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Example: totalCount 30 and pageSize 10; after two pages currentCount
                            // is 20 < 30, so page 3 is requested; at 30 the footer is hidden
                            // instead. preLoadPage is saved before the increment so the error
                            // listener can undo it.
                            if (currentCount < totalCount) {
                                preLoadPage = currentPage;
                                currentPage++;
                                requestData(1);
                            } else {
                                studentList.hideFoot(true);
                            }
                        }
                    }, 500);
                }
            }
        });
    }

    //参数：httpEventCode 0为刷新，1为加载更多
    private void requestData(int httpEventCode) {
        // httpEventCode is captured by the response listener, so the same parsing code either
        // replaces or appends, depending on which caller started the request.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams(url), responseListener(httpEventCode), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("studentId", studentId)
                        .with("subjectId", subjectId)
                        .with("page", "" + currentPage)
                        .with("btime", btime)
                        .with("etime", etime)
                        .with("classId", classId)
                        .with("pageSize", "" + pullNum)
                        ;
            }
        }, true);
    }

    //请求成功根据httpEventCode区分刷新或加载更多
    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is closed on every response, whether or not the body passes
                // responseIsTrue.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // When responseIsTrue fails, the list and counters stay as they were; a failed
                // load-more rolls the page back and ends the footer, and the refresh spinner is
                // closed if a pull-refresh has happened.
                if (responseIsTrue(response)) {
                    if (isExam) {
                        StudentExamListBean studentExamListBean = gson.fromJson(response, StudentExamListBean.class);
                        if (studentExamListBean != null) {
                            // totalCount is overwritten by every page, so the latest server count
                            // drives the end-of-list checks.
                            totalCount = studentExamListBean.examRecordNum;
                            if (httpEventCode == 0) {
                                setExamData(studentExamListBean.examRecordItems);
                            } else {
                                loadMoreExamData(studentExamListBean.examRecordItems);
                            }
                        }
                    } else {
                        StudentWorkListBean studentWorkListBean = gson.fromJson(response, StudentWorkListBean.class);
                        if (studentWorkListBean != null) {
                            totalCount = studentWorkListBean.homeworkRecordNum;
                            if (httpEventCode == 0) {
                                setWorkData(studentWorkListBean.homeworkRecordItems);
                            } else {
                                loadMoreWorkData(studentWorkListBean.homeworkRecordItems);
                            }
                        }
                    }
                } else {
                    if (httpEventCode != 0) {
                        currentPage = preLoadPage;
                        studentList.loadMoreComplete();
                    }
                    if (isRefreshHandle) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                studentList.refreshComplete();
                            }
                        }, 1000);
                    }
                }
            }
        };
    }

    @Override
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is closed only if a pull-refresh has happened, the same rule as on
                // the success path.
                if (isRefreshHandle) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            studentList.refreshComplete();
                        }
                    }, 1000);
                }
                // Undoes a load-more page increment so the next scroll asks for the same page
                // again.
                currentPage = preLoadPage;
                Log.e("request", "volley通信异常：" + VolleyErrorHelper.getMessage(error, activity));
                Log.e("request", "异常信息：" + error.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastDialog.getInstance(activity.getApplicationContext()).show(R.string.str_connect_servier_fail);

                // cancelAll drops every pending request for the application; if it throws,
                // RequestManager is initialised and the cancel is tried once more.
                try {
                    RequestManager.cancelAll(activity.getApplication());
                } catch (Exception e) {
                    RequestManager.init(activity.getApplication());
                    RequestManager.cancelAll(activity.getApplication());
                }
            }
        };
    }

    private void setExamData(List<StudentExamListBean.ExamRecordItems> _examRecordItems) {
        // A refresh resets the running count to this page's size. For example, totalCount 25 with
        // 10 rows gives isLast false; an empty list with totalCount 0 gives isLast true.
        currentCount = _examRecordItems.size();
        isLast = (currentCount >= totalCount) ? true : false;
        examRecordItems.clear();
        examRecordItems.addAll(_examRecordItems);
        // The footer is shown again first and hidden at the end only when this page already holds
        // every record.
        studentList.hideFoot(false);
        studentList.setloadMode(examRecordItems.size());
        // An empty result skips setExamHeaderMap and only refreshes the adapter and decoration.
        if (examRecordItems.size() > 0) {
            studentListAdapter.setExamHeaderMap(isLast);
        }
        studentListAdapter.refresh();
        studentList.upDateDecor();

        if (isRefreshHandle) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    studentList.refreshComplete();
                }
            }, 1000);
        }

        // More records remain, so the footer is reset for the next load; otherwise it is hidden.
        if (!isLast) {
            studentList.loadMoreComplete();
        } else {
            studentList.hideFoot(true);
        }
    }

    private void setWorkData(List<StudentWorkListBean.HomeworkRecordItems> _homeworkRecordItems) {
        // Same steps as setExamData, applied to the homework list and its header map.
        currentCount = _homeworkRecordItems.size();
        isLast = (currentCount >= totalCount) ? true : false;
        homeworkRecordItems.clear();
        homeworkRecordItems.addAll(_homeworkRecordItems);
        studentList.hideFoot(false);
        studentList.setloadMode(homeworkRecordItems.size());
        if (homeworkRecordItems.size() > 0) {
            studentListAdapter.setWorkHeaderMap(isLast);
        }
        studentListAdapter.refresh();
        studentList.upDateDecor();

        if (isRefreshHandle) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    studentList.refreshComplete();
                }
            }, 1000);
        }

        if (!isLast) {
            studentList.loadMoreComplete();
        } else {
            studentList.hideFoot(true);
        }
    }

    private void loadMoreExamData(List<StudentExamListBean.ExamRecordItems> _examRecordItems) {
        // Load-more adds to the running count instead of resetting it. For example, 20 loaded plus
        // 5 arriving with totalCount 25 gives 25 >= 25, so isLast is true and the footer is
        // hidden.
        currentCount = currentCount + _examRecordItems.size();
        isLast = (currentCount >= totalCount) ? true : false;
        examRecordItems.addAll(_examRecordItems);
        // The header map is rebuilt after every append, so it covers the new rows too.
        studentListAdapter.setExamHeaderMap(isLast);
        studentListAdapter.refresh();

        // Repeats the isLast test to choose between finishing the load and hiding the footer.
        if (currentCount < totalCount) {
            studentList.loadMoreComplete();
        } else {
            studentList.hideFoot(true);
        }

        studentList.upDateDecor();
    }

    private void loadMoreWorkData(List<StudentWorkListBean.HomeworkRecordItems> _homeworkRecordItems) {
        // Same steps as loadMoreExamData, applied to the homework list.
        currentCount = currentCount + _homeworkRecordItems.size();
        isLast = (currentCount >= totalCount) ? true : false;
        homeworkRecordItems.addAll(_homeworkRecordItems);
        studentListAdapter.setWorkHeaderMap(isLast);
        studentListAdapter.refresh();

        if (currentCount < totalCount) {
            studentList.loadMoreComplete();
        } else {
            studentList.hideFoot(true);
        }

        studentList.upDateDecor();
    }

    public void setEmpty(int size) {
        // Shows the empty view for a size of zero or less and hides it otherwise.
        if (size > 0) {
            rl_none.setVisibility(View.GONE);
        } else {
            rl_none.setVisibility(View.VISIBLE);
        }
    }

    /**
     * clickHolder and clickPos remember the tapped row across the trip to WorkMarkActivity so
     * onActivityResult can update that row.
     */
    ClassListHolder clickHolder;

    @Override
    public void onWorkItemClick(ClassListHolder holder, int position) {
        this.clickPos = position;
        this.clickHolder = holder;
        // position indexes homeworkRecordItems directly, so it must match the adapter's data
        // index.
        StudentWorkListBean.HomeworkRecordItems item = homeworkRecordItems.get(position);
        WorkMarkActivity.launchForResult(activity, item.homeworkId, studentId, item.classId, item.homeworkType, true);
    }

    private int clickPos;//记录点击位置

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with request code 0 must carry data, because its extras are read directly;
        // flags that are missing default to false.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            boolean txtComment = data.getBooleanExtra("txtComment", false);
            boolean voiceComment = data.getBooleanExtra("voiceComment", false);

            // Updates only the remembered row rather than reloading the list from the server.
            studentListAdapter.updateComment(clickHolder, clickPos, txtComment, voiceComment);
        }
    }
}
