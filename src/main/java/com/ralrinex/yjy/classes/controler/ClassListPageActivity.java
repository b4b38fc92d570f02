/*
 * Shows a paged list of one class's exam records or homework records, with the mode chosen by the
 * isExam extra that launch puts into the Intent. initView reads the extras and the stored teacher
 * id, picks the endpoint, adapter and page size, and wires the XRecyclerView; onCreate then calls
 * requestData(0) for the first page. requestData POSTs the filter and paging parameters, and the
 * response listener parses the JSON into the exam or homework bean. By the event code it then
 * either replaces the list (0, first page or refresh) or appends to it (1, load more).
 * currentPage, preLoadPage, currentCount and totalCount are shared between the loading listener
 * and these callbacks to track paging.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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
import com.ralrinex.yjy.classes.model.bean.ClassExamListBean;
import com.ralrinex.yjy.classes.model.bean.ClassWorkListBean;
import com.ralrinex.yjy.classes.ui.adapter.ClassWorkListAdapter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 作业/考试列表页面
 */
public class ClassListPageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Exam-mode backing list given to the adapter in initView; it is only cleared and appended to,
     * never reassigned, so the reference the adapter holds is the one updated here.
     */
    @NonNull
    List<ClassExamListBean.ExamRecordItems> examRecordItems = new ArrayList<>();

    /**
     * Homework-mode counterpart of examRecordItems, given to the adapter when isExam is false.
     */
    @NonNull
    List<ClassWorkListBean.HomeworkRecordItems> homeworkRecordItems = new ArrayList<>();

    /**
     * Built in initView over whichever list matches isExam, so it is set before any response
     * arrives.
     */
    @NonNull
    ClassWorkListAdapter classListAdapter;

    /**
     * Endpoint chosen in initView by isExam and used for every page request.
     */
    String url;

    String teacherId;
    String classId;
    String subjectId;
    /**
     * The empty defaults are overwritten in initView by the Intent extras, which are null when
     * launch was given null.
     */
    String btime = "";
    String etime = "";

    boolean isExam;
    boolean isBack;

    /**
     * Becomes true on the first pull-to-refresh and stays true, so every later response or error
     * also posts refreshComplete.
     */
    boolean isRefreshHandle = false;

    /**
     * Usable list height in pixels: screen height minus the status bar minus a 44dp title bar.
     */
    int height;

    @Nullable
    RelativeLayout rl_none;

    @Nullable
    XRecyclerView classList;
    //每页数量
    int pullNum = 10;
    //当前页
    private int currentPage = 1;     //当前页 默认为1
    /**
     * Page to fall back to when a request fails, so a failed load-more can be retried with the
     * same page number.
     */
    private int preLoadPage = 1;     //上一页 默认为1，请求失败时使用
    private int totalCount;      //数据总个数
    /**
     * Compared with totalCount from the server to decide whether the last page has been reached.
     */
    private int currentCount;    //当前列表中记录个数（会随着翻页增加而计数）
    private boolean isLast;     //当前页是否是最后一页


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listpage);
        initView();
        // Event code 0 makes the response replace the list rather than append to it.
        requestData(0);
    }

    /**
     * httpEventCode 0 routes the parsed items to setExamData/setWorkData (replace); any other
     * value routes them to loadMore* (append).
     */
    private void requestData(final int httpEventCode) {
        StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams(url), responseListener(httpEventCode), errorListener()) {
            @NonNull
            @Override
            protected Map<String, String> getParams() {
                // currentPage is read when Volley builds the body, so it must be updated before
                // requestData is called, as onRefresh and onLoadMore do.
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("classId", classId)
                        .with("subjectId", subjectId)
                        .with("page", currentPage + "")
                        .with("btime", btime)
                        .with("etime", etime)
                        .with("pageSize", pullNum + "");
            }
        };
        executeRequest(request, true);
    }

    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The progress dialog is dismissed first whatever the outcome, so a failed parse
                // check never leaves it on screen.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // When the check fails the lists stay as they are; a failed load-more rolls the
                // page back and ends the footer, and a pending refresh animation is finished.
                if (responseIsTrue(response)) {
                    if (isExam) {
                        ClassExamListBean classExamListBean = gson.fromJson(response, ClassExamListBean.class);
                        if (classExamListBean!=null){
                            // totalCount is replaced on every page, so isLast is always judged
                            // against the latest total.
                            totalCount = classExamListBean.examRecordNum;
                            if (httpEventCode == 0) {
                                setExamData(classExamListBean.examRecordItems);
                            } else {
                                loadMoreExamData(classExamListBean.examRecordItems);
                            }
                        }
                    }  else {
                        ClassWorkListBean classListBean = gson.fromJson(response, ClassWorkListBean.class);
                        if (classListBean!=null){
                            totalCount = classListBean.homeworkRecordNum;
                            if (httpEventCode == 0) {
                                setWorkData(classListBean.homeworkRecordItems);
                            } else {
                                loadMoreWorkData(classListBean.homeworkRecordItems);
                            }
                        }
                    }

                } else {
                    if (httpEventCode != 0) {
                        currentPage = preLoadPage;
                        classList.loadMoreComplete();
                    }
                    if (isRefreshHandle) {
                        // The 1000 ms delay keeps the refresh header visible briefly before it is
                        // closed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                classList.refreshComplete();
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
                if (isRefreshHandle) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            classList.refreshComplete();
                        }
                    }, 1000);
                }
                // Rolls the page back so the next load-more asks again for the failed page; e.g.
                // currentPage 3 and preLoadPage 2 become 2, and the next onLoadMore raises it to 3
                // again.
                currentPage = preLoadPage;
                Log.e("request", "volley通信异常：" + VolleyErrorHelper.getMessage(error, activity));
                Log.e("request", "异常信息：" + error.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastDialog.getInstance(activity.getApplicationContext()).show(R.string.str_connect_servier_fail);
                // Any pending requests are dropped; if cancelAll throws, the manager is
                // initialised and the cancel repeated.
                try {
                    RequestManager.cancelAll(activity.getApplication());
                } catch (Exception e) {
                    RequestManager.init(activity.getApplication());
                    RequestManager.cancelAll(activity.getApplication());
                }
            }
        };
    }

    private void setExamData(@NonNull List<ClassExamListBean.ExamRecordItems> _examRecordItems) {
        // On a replace the count restarts at the size received; e.g. 10 items of totalCount 25
        // gives isLast false.
        currentCount = _examRecordItems.size();
        isLast = currentCount >= totalCount;

        examRecordItems.clear();
        examRecordItems.addAll(_examRecordItems);

        // The footer is shown again before the last-page decision below, since an earlier page may
        // have hidden it.
        classList.hideFoot(false);
        classList.setloadMode(examRecordItems.size());

        // The title is rewritten from the first record's subject only when a subjectName extra was
        // passed and at least one record came back.
        if (examRecordItems.size() > 0) {
            String subjectName = getIntent().getStringExtra("subjectName");
            if (!TextUtils.isEmpty(subjectName)) {
                ((TextViewForPingFang) findViewById(R.id.title_name)).setText(examRecordItems.get(0).subject + "考试");
            }
            classListAdapter.setExamHeaderMap(isLast);
        }
        classListAdapter.refresh();
        classList.upDateDecor();

        if (isRefreshHandle) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    classList.refreshComplete();
                }
            }, 1000);
        }
        // With more pages the footer stays and the load-more state is reset; on the last page the
        // footer is hidden.
        if (!isLast) {
            classList.loadMoreComplete();
        } else {
            classList.hideFoot(true);
        }
    }

    /**
     * Homework counterpart of setExamData: same counting, footer and title handling, with the work
     * header map.
     */
    private void setWorkData(@NonNull List<ClassWorkListBean.HomeworkRecordItems> _homeworkRecordItems) {
        currentCount = _homeworkRecordItems.size();
        isLast = currentCount >= totalCount;

        homeworkRecordItems.clear();
        homeworkRecordItems.addAll(_homeworkRecordItems);

        classList.hideFoot(false);
        classList.setloadMode(homeworkRecordItems.size());

        if (homeworkRecordItems.size() > 0) {
            String subjectName = getIntent().getStringExtra("subjectName");
            if (!TextUtils.isEmpty(subjectName)) {
                ((TextViewForPingFang) findViewById(R.id.title_name)).setText(homeworkRecordItems.get(0).subject + "作业");
            }
            classListAdapter.setWorkHeaderMap(isLast);
        }
        classListAdapter.refresh();
        classList.upDateDecor();

        if (isRefreshHandle) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    classList.refreshComplete();
                }
            }, 1000);
        }
        if (!isLast) {
            classList.loadMoreComplete();
        } else {
            classList.hideFoot(true);
        }
    }

    private void loadMoreExamData(@NonNull List<ClassExamListBean.ExamRecordItems> _examRecordItems) {
        // Appends accumulate the count; e.g. with totalCount 25, 10 + 10 = 20 is not last, and a
        // further 5 reaches 25 >= 25, so the footer is hidden.
        currentCount += _examRecordItems.size();
        isLast = currentCount >= totalCount;

        examRecordItems.addAll(_examRecordItems);

        classListAdapter.setExamHeaderMap(isLast);
        classListAdapter.refresh();
        classList.upDateDecor();

        // Same condition as !isLast, evaluated on the updated count.
        if (currentCount < totalCount) {
            classList.loadMoreComplete();
        } else {
            classList.hideFoot(true);
        }
    }
    /**
     * Homework counterpart of loadMoreExamData.
     */
    private void loadMoreWorkData(@NonNull List<ClassWorkListBean.HomeworkRecordItems> _homeworkRecordItems) {
        currentCount += _homeworkRecordItems.size();
        isLast = currentCount >= totalCount;

        homeworkRecordItems.addAll(_homeworkRecordItems);

        classListAdapter.setWorkHeaderMap(isLast);
        classListAdapter.refresh();
        classList.upDateDecor();

        if (currentCount < totalCount) {
            classList.loadMoreComplete();
        } else {
            classList.hideFoot(true);
        }
    }
    /**
     * Shows the empty placeholder for a size of zero or less and hides it for any positive size.
     */
    public void setEmpty(int size) {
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
        }
    }

    /**
     * Stores every argument as an extra under the keys initView reads back; isExam picks the list
     * type and isBack is passed on to the adapter.
     */
    public static void launch(@NonNull Activity activity, String classId, String subjectId, boolean isExam,boolean isBack,String btime, String etime,String subjectName) {
        Intent intent = new Intent(activity, ClassListPageActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("btime", btime);
        intent.putExtra("etime", etime);
        intent.putExtra("subjectName", subjectName);
        intent.putExtra("isExam", isExam);
        intent.putExtra("isBack", isBack);
        activity.startActivity(intent);
    }

    private void initView() {
        height = UtilMethod.getScreenHeight(activity) - UtilMethod.getStatusBarHeight(activity) - UtilMethod.dipToPixel(activity, 44);

        // Page size follows how many 64dp rows fit; e.g. 1536 px usable with 64dp = 128 px gives
        // 12 rows, which is under 15, so pullNum becomes 18.
        int num = height / UtilMethod.dipToPixel(activity, 64);
        if (num < 10) {
            pullNum = 10;
        } else if (num < 15) {
            pullNum = 18;
        } else {
            pullNum = 24;
        }

        classList = (XRecyclerView) findViewById(R.id.list);
        rl_none = (RelativeLayout) findViewById(R.id.rl_none);

        findViewById(R.id.btn_back).setOnClickListener(this);

        // The teacher id comes from stored settings, not from the Intent.
        teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        classId = getIntent().getStringExtra("classId");
        subjectId = getIntent().getStringExtra("subjectId");

        btime = getIntent().getStringExtra("btime");
        etime = getIntent().getStringExtra("etime");

        // isExam decides the endpoint, the list the adapter wraps and the title suffix.
        etime = getIntent().getStringExtra("etime");
        isExam = getIntent().getBooleanExtra("isExam", false);
        isBack = getIntent().getBooleanExtra("isBack", false);
        if (isExam) {
            url = "https://api.example/yjymobile/exam/get-class-exam-record";
            classListAdapter = new ClassWorkListAdapter(activity, examRecordItems, isExam, isBack);
            // Called with isLast still false, before any data has loaded.
            classListAdapter.setExamHeaderMap(isLast);
            ((TextViewForPingFang) findViewById(R.id.title_name)).setText(getIntent().getStringExtra("subjectName") + "考试");
        } else {
            url = "https://api.example/yjymobile/homework/get-class-homework-record";
            classListAdapter = new ClassWorkListAdapter(activity, homeworkRecordItems, isExam, isBack);
            classListAdapter.setWorkHeaderMap(isLast);
            ((TextViewForPingFang) findViewById(R.id.title_name)).setText(getIntent().getStringExtra("subjectName") + "作业");
        }
        classList.setLayoutManager(new LinearLayoutManager(activity));
        classList.setFootViewType(1);
        classList.setTop12Color(getResources().getColor(R.color.colorWhite));
        classList.setAdapter(classListAdapter);
        classList.addHeadDecorDecoration();

        classList.setLoadingMoreEnabled(false);
        classList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefreshHandle = true;
                // A result of -1 is treated as no network: only the refresh animation is closed,
                // with no request.
                if (NetUtil.netIsAble(activity) == -1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            classList.refreshComplete();
                        }
                    }, 1000);
                } else {
                    // A refresh always restarts at page 1 and uses code 0, so the list is
                    // replaced, not appended to.
                    preLoadPage = currentPage;
                    currentPage = 1;
                    requestData(0);
                }
            }

            @Override
            public void onLoadMore() {
                // Without a network nothing is requested and the load-more state is left as it is.
                if (NetUtil.netIsAble(activity) != -1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 500 ms the next page is fetched only while fewer than
                            // totalCount items are shown; the old page is kept in preLoadPage so
                            // an error can roll back.
                            if (currentCount < totalCount) {
                                preLoadPage = currentPage;
                                currentPage++;
                                requestData(1);
                            } else {
                                // Once everything is loaded, the list is told there is no more to
                                // fetch.
                                classList.setNoMore(true);
                            }
                        }
                    }, 500);
                }

            }
        });

    }
}
