/*
 * Lists the teacher's exams one page at a time: the newest page is split into reporting and
 * history exams, and both are merged into a single list the adapter shows. A pull-to-refresh or
 * first load fetches page 1 and rebuilds every list. A load-more appends only history items from
 * the next page. Replayed cached replies take the same two paths, chosen by page number. If a
 * request fails, the page counter rolls back to its value before the request. Tapping an exam
 * opens the exam screen or the scan screen, based on the item's fields and the tap type.
 */
package com.ralrinex.yjy.mark.exam.control;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseFragment;
import com.ralrinex.yjy.common.controler.ScanCodeActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.mark.exam.ui.viewholder.ExamMarkingHolder;
import com.ralrinex.yjy.mark.main.model.ListExamResultBean;
import com.ralrinex.yjy.mark.main.model.MarkExamBean;
import com.ralrinex.yjy.mark.main.ui.adapter.ExamFgAdapter;
import com.ralrinex.yjy.mark.main.widget.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamFragment extends BaseFragment implements ExamFgAdapter.ExamMarkingClickListener {
    private ExamFgAdapter adapter;

    private XRecyclerView xRecyclerView;

    private ListExamResultBean listExamResultBean;

    /**
     * Reporting exams come first in allLists, and their count is passed to the adapter as the
     * header boundary.
     */
    private List<MarkExamBean> reportingLists = new ArrayList<>();
    private List<MarkExamBean> historyLists = new ArrayList<>();
    /**
     * The same list object the adapter was given, so edits here show up after adapter.refresh().
     */
    private List<MarkExamBean> allLists = new ArrayList<>();

    /**
     * Holds the page number from before each refresh or load-more so the error listener can
     * restore currentPage.
     */
    private int preLoadPage = 1;
    private int currentPage = 1;
    /**
     * The page size, sent as rp.
     */
    private static int REQUEST_COUNT = 10;
    /**
     * Updated only from page-1 replies in loadRefreData. Load-more compares against it.
     */
    private int maxPage;
    private View view;
    private ExamMarkingHolder clickMarkingHolder;
    private int clickPostion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is cached, so inflation and the first page-1 request happen only once per
        // fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mark_exam_unite, container, false);
            initView();
            requestData(0, 0, true);
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached view may still be attached to its old container. Detaching it first avoids
        // adding a child that already has a parent.
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initView() {
        ImageView add = (ImageView) view.findViewById(R.id.creat_exam);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatExamActivity.launch(activity);
            }
        });

        xRecyclerView = (XRecyclerView) view.findViewById(R.id.list);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        xRecyclerView.setFootViewType(0);
        adapter = new ExamFgAdapter(activity, allLists, this);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.addHeadDecorDecoration();

        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefreshHandle = true;
                // With no network, the spinner is stopped after one second, but the request below
                // is still sent.
                if (NetUtil.netIsAble(activity) == -1) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            xRecyclerView.refreshComplete();
                        }
                    }, 1000);
                }
                // The old page is saved before the reset to 1, so a failed refresh can restore it.
                preLoadPage = currentPage;
                currentPage = 1;
                requestData(0, 0, true);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        preLoadPage = currentPage;
                        currentPage++;
                        // Example: with currentPage 2 and maxPage 3, page 3 is requested. On the
                        // next call, 4 is greater than 3, so only the footer is hidden.
                        if (currentPage <= maxPage) {
                            requestData(1, 1, true);
                        } else {
                            xRecyclerView.hideFoot(true);
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Case 0 refreshes and case 1 appends; isUpdateHistory is sent as-is. The cache code is "P"
     * plus the page, for example "P2" for page 2, and is used both for the response check and as
     * executeRequest's tag.
     */
    private void requestData(final int Case, final int isUpdateHistory, boolean IsNeedDialog) {
        final String teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, addUrlCommonParams("https://api.markserver.example/yjymobile/mark/get-exam-list"),
                responseListener(Case, "P" + currentPage), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                // currentPage is read when Volley builds the body, not when the request was
                // created.
                Map<String, String> params = new ApiParams()
                        .with("teacherId", teacherId)
                        .with("isUpdateHistory", isUpdateHistory + "")
                        .with("pageNum", currentPage + "")
                        .with("rp", REQUEST_COUNT + "");
                return params;
            }
        };

        executeRequest(stringRequest, IsNeedDialog, "P" + currentPage);
    }

    private Response.Listener<String> responseListener(final int httpEventCode, final String cacheCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 取消"正在加载"对话框
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // 判断服务器响应是否正确
                if (responseIsTrue(response, cacheCode)) {
                    listExamResultBean = gson.fromJson(response, ListExamResultBean.class);
                    // A null result from Gson, such as for an empty body, is skipped without
                    // touching the list.
                    if (listExamResultBean != null) {
                        switch (httpEventCode) {
                            case 0:
                                loadRefreData(listExamResultBean);
                                break;
                            case 1:
                                loadMoreData(listExamResultBean);
                                break;
                        }
                    }
                } else {

                    // If a pull-to-refresh got a rejected reply, the spinner still has to be
                    // stopped.
                    if (isRefreshHandle) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                xRecyclerView.refreshComplete();
                            }
                        }, 1000);
                    }
                }
            }
        };
    }

    @Override
    protected void getCache(String url, String response) {
        listExamResultBean = gson.fromJson(response, ListExamResultBean.class);
        if (listExamResultBean != null) {
            if (listExamResultBean.pageNum > 1) {
                loadMoreData(listExamResultBean);
            } else {
                loadRefreData(listExamResultBean);
            }
        }
    }

    public void updateProcess(int process) {
        // Updates only a tapped reporting exam that is not scan-only. Example: with two reporting
        // items, clickPostion 2 fails the reportingLists check and returns.
        if (allLists.size() <= clickPostion || clickPostion >= reportingLists.size() || allLists.get(clickPostion).isOnlyScan != 0) {
            return;
        }
        allLists.get(clickPostion).markProcess = process;
        if (clickMarkingHolder != null) {
            clickMarkingHolder.updateProcess(process);
        }
    }

    /**
     * Reloads page 1 without the loading dialog. preLoadPage is left as it was.
     */
    public void updateProcess() {
        currentPage = 1;
        requestData(0, 0, false);
    }

    public void upDateIcon() {
        adapter.refresh();
    }


    private void loadMoreData(ListExamResultBean bean) {
        // The page number comes from the reply, so currentPage follows what the server returned.
        currentPage = Integer.valueOf(bean.pageNum);

        //把历史试卷
        historyLists.addAll(bean.historyItems);

        allLists.addAll(bean.historyItems);

        adapter.setReportCount(reportingLists.size());
        adapter.setExamHeaderMap();
        adapter.refresh();
        // Redraws the section decoration now that the list has grown.
        xRecyclerView.upDateDecor();

        if (currentPage >= maxPage) {
            xRecyclerView.hideFoot(true);
        } else {
            xRecyclerView.loadMoreComplete();
        }

    }

    private void loadRefreData(ListExamResultBean bean) {
        currentPage = Integer.valueOf(bean.pageNum);
        // maxPage is refreshed only here, from page-1 replies.
        maxPage = bean.maxPage;

        reportingLists.clear();
        historyLists.clear();

        allLists.clear();

        //把报告中试卷
        reportingLists.addAll(bean.reportingItems);

        //把历史试卷
        historyLists.addAll(bean.historyItems);

        adapter.setReportCount(reportingLists.size());

        // Order matters: reporting exams first and history after, so the report count marks where
        // the adapter's sections split.
        allLists.addAll(reportingLists);
        allLists.addAll(historyLists);
        xRecyclerView.hideFoot(false);
        xRecyclerView.setloadMode(allLists.size());

        adapter.setExamHeaderMap();
        adapter.refresh();

        xRecyclerView.upDateDecor();


        if (isRefreshHandle) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    xRecyclerView.refreshComplete();
                }
            }, 1000);
        }
        if (currentPage >= maxPage) {
            xRecyclerView.hideFoot(true);
        } else {
            xRecyclerView.loadMoreComplete();
        }

    }

    /**
     * Set true by pull-to-refresh. When true, the response and error paths stop the refresh
     * spinner after one second.
     */
    boolean isRefreshHandle = false;

    @Override
    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isRefreshHandle) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            xRecyclerView.refreshComplete();
                        }
                    }, 1000);
                }
                // Undoes the page change made before the failed request.
                currentPage = preLoadPage;
                Log.e("request", "volley通信异常：" + VolleyErrorHelper.getMessage(error, activity));
                Log.e("request", "异常信息：" + error.getMessage());
                // 取消"正在加载"对话框
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                //吐司提示
                ToastDialog.getInstance(activity.getApplicationContext()).show(R.string.str_connect_servier_error);
                // If cancelAll throws, RequestManager is initialised and the cancel is tried
                // again.
                try {
                    RequestManager.cancelAll(activity.getApplication());
                } catch (Exception e) {
                    RequestManager.init(activity.getApplication());
                    RequestManager.cancelAll(activity.getApplication());
                }
            }
        };
    }

    /**
     * Position and holder are kept so updateProcess(int) can update this row later.
     */
    @Override
    public void onExamMarkingClick(ExamMarkingHolder holder, int position, int type) {
        clickMarkingHolder = holder;
        clickPostion = position;
        MarkExamBean bean = allLists.get(position);
        // A scanned organization exam with tap type 1 opens the exam screen. An unscanned one that
        // is not scan-only opens the scan screen with its scan code. All other cases open the exam
        // screen as non-history, with isOrganization set when examType is 2.
        if (type == 1 && bean.examType == 2 && bean.isScan == 1) {
            ExamActivity.launch(activity, bean.examId, true, false, bean.examType == 2);
        } else if (type == 1 && bean.examType == 2 && bean.isOnlyScan == 0) {
            ScanCodeActivity.launch(activity, bean.scanCode, false);
        } else {
            ExamActivity.launch(activity, bean.examId, true, false, bean.examType == 2);
        }
    }

    int netIndex;

    /**
     * The first call only arms netIndex. Every later call reloads page 1 with the dialog.
     */
    public void onNetConnect() {
        if (netIndex == 1) {
            currentPage = 1;
            requestData(0, 0, true);
        } else {
            netIndex = 1;
        }
    }
}
