/*
 * Shows a teacher's union exams in one list, fetched page by page from the server and split into
 * reporting, waiting and history groups. requestData posts a page request, and the response is
 * routed by a code: 0 and 2 rebuild the list through loadRefreData, while 1 appends history items
 * through loadMoreData. getCache routes a given body by its page number in the same way. The four
 * lists, currentPage, preLoadPage and maxPage are shared by these paths, and allLists is handed to
 * the adapter once and then cleared and refilled in place. Tapping an item opens the exam and, for
 * marked items, clears its unread badge on the server and broadcasts a count update.
 */
package com.ralrinex.yjy.mark.unite.controler.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.utils.NumUtils;
import com.ralrinex.yjy.common.controler.BaseFragment;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.mark.main.model.ListUniteResultBean;
import com.ralrinex.yjy.mark.main.model.MarkUniteBean;
import com.ralrinex.yjy.mark.main.ui.adapter.UniteFgAdapter;
import com.ralrinex.yjy.mark.main.widget.recyclerview.XRecyclerView;
import com.ralrinex.yjy.mark.unite.controler.PyUnionExamActivity;
import com.ralrinex.yjy.mark.unite.controler.UnionItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UniteFragment extends BaseFragment implements UnionItemClickListener {
    /**
     * Starts at 0, so the first onNetConnect call is skipped.
     */
    int netIndex;

    private View view;
    private XRecyclerView xRecyclerView;
    private UniteFgAdapter adapter;
    /**
     * Set true by the first pull-to-refresh and never reset. After that, loadRefreData, the
     * failed-response branch and errorListener all schedule refreshComplete.
     */
    boolean isRefreshHandle = false;
    private List<MarkUniteBean> reportingLists = new ArrayList<>();
    private List<MarkUniteBean> waittingLists = new ArrayList<>();
    private List<MarkUniteBean> historyLists = new ArrayList<>();
    /**
     * Always rebuilt as reporting, then waiting, then history. The adapter is given the first two
     * counts alongside it.
     */
    private List<MarkUniteBean> allLists = new ArrayList<>();
    /**
     * Set only by loadRefreData from the server's maxPage. Load-more stops once currentPage
     * reaches it.
     */
    private int maxPage;
    /**
     * The last page that was successfully shown. errorListener rolls currentPage back to it.
     */
    private int preLoadPage = 1;
    private int currentPage = 1;
    private ListUniteResultBean listUniteResultBean;
    // 每页请求数量
    private static int REQUEST_COUNT = 10;
    private static int TOTAL_COUNTER;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in a field, so the layout is built and the first page
        // requested only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mark_exam_unite, container, false);
            initView();
            requestData(0, 0, true);
        }
        // A reused view can still be attached to its previous container. A View can have only one
        // parent, so it is detached here; otherwise adding it again would throw.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setFootViewType(0);
        adapter = new UniteFgAdapter(activity, allLists, this);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.addHeadDecorDecoration();
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //单独处理刷新
                isRefreshHandle = true;
                // With no network the request below is still sent. The delayed refreshComplete
                // closes the pull indicator a second later.
                if (NetUtil.netIsAble(activity) == -1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            xRecyclerView.refreshComplete();
                        }
                    }, 1000);
                }
                // Resetting to page 1 before requestData matters, because requestData reads
                // currentPage both for the pageNum parameter and for the "P" key.
                currentPage = 1;
                requestData(0, 0, true);
            }

            @Override
            public void onLoadMore() {
                // After a 500 ms delay, advances currentPage and fetches it with code 1 and
                // isUpdateHistory 1. Past maxPage nothing is requested and the footer is hidden.
                // E.g. with maxPage 3, currentPage 3 becomes 4, so only hideFoot runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //获取下一页的数据
                        currentPage ++;
                        if(currentPage <= maxPage){
                            requestData(1, 1, true);
                        }else{
                            xRecyclerView.hideFoot(true);
                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onItemClick(MarkUniteBean bean, int type, ImageView ivNew) {
        // The exam screen opens for every type. Only types 0 and 1 with isAttention 1 also send
        // the badge-clearing request.
        PyUnionExamActivity.launch(activity, bean.examId);
        switch (type) {
            case 0:
            case 1:
                if (bean.isAttention == 1) {
                    clearBadge(bean, ivNew);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts objectType 3 with the exam id. The image view and bean are captured so the success
     * listener can update them.
     */
    private void clearBadge(final MarkUniteBean bean, final ImageView ivNew) {
        executeRequest(new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.service.example/yjymobile/mark/clear-badge"),
                responseListener(ivNew, bean),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("objectType", "3")
                        .with("objectId", "" + bean.examId);
            }
        }, false);
    }

    /**
     * Success-only listener. On a true response it hides the new mark and sets isAttention to 0,
     * so a second tap won't send another clear request. It then decrements the shared unread
     * counter and broadcasts the change. A false response changes nothing.
     */
    private Response.Listener<String> responseListener(final ImageView ivNew, final MarkUniteBean bean) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    ivNew.setVisibility(View.INVISIBLE);
                    bean.isAttention = 0;
                    NumUtils.unionNum--;
                    upDateBadge();
                }
            }
        };
    }

    /**
     * 更改获取未读消息状态
     */
    public void upDateBadge() {
        // The new count is not put in the intent; it exists only in NumUtils.unionNum.
        Intent intent = new Intent("YJY.ACTION.UPDATE.MARK_UNION_NUM");
        activity.sendBroadcast(intent);
    }

    /**
     * 更新adapter
     */
    public void upDateIcon() {
        // Redraws from the current lists without fetching anything.
        adapter.refresh();
    }

    /**
     * 有新的未读数时重新获取第一页
     */
    public void onHasNewNum() {
        // No dialog is shown for this background reload, and code 2 ends in the same full rebuild
        // as a manual refresh.
        currentPage = 1;
        requestData(2, 0, false);
    }

    /**
     * code 决定响应的处理方式：0 刷新，1 加载更多，2 未读数变化后刷新
     */
    private void requestData(final int code, final int isUpdateHistory, boolean isNeedDialog) {
        // teacherId is read once per call and captured for getParams.
        final String teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        // The same "P"+currentPage string, e.g. "P2" for page 2, goes to the response listener and
        // to executeRequest.
        executeRequest(new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.service.example/yjymobile/mark/get-unionexam-list"),
                responseListener(code, "P" + currentPage),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                // rp is the page size REQUEST_COUNT (10). isUpdateHistory is 1 only for load-more
                // calls and 0 for refreshes and unread-count reloads.
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("isUpdateHistory", "" + isUpdateHistory)
                        .with("pageNum", "" + currentPage)
                        .with("rp", "" + REQUEST_COUNT);
            }
        }, isNeedDialog, "P" + currentPage);
    }


    @Override
    protected void getCache(String requestUrl, String cache) {
        // Parses the given body and picks a path by its page. A pageNum above 1 appends history
        // through loadMoreData, and 1 or less rebuilds the whole list. A null parse result is
        // ignored.
        listUniteResultBean = gson.fromJson(cache, ListUniteResultBean.class);
        if (listUniteResultBean != null) {
            if (listUniteResultBean.pageNum > 1) {
                loadMoreData(listUniteResultBean);
            } else {
                loadRefreData(listUniteResultBean);
            }
        }
    }


    /**
     * Dismisses the dialog first. On a true response it parses once and dispatches on
     * httpEventCode; codes other than 0 to 2 do nothing. On a false response the lists stay
     * unchanged, and the pull indicator is closed only if isRefreshHandle is set.
     */
    private Response.Listener<String> responseListener(final int httpEventCode, final String cacheCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response, cacheCode)) {
                    listUniteResultBean = gson.fromJson(response, ListUniteResultBean.class);
                    if (listUniteResultBean != null) {
                        switch (httpEventCode) {
                            case 0:
                                loadRefreData(listUniteResultBean);
                                break;
                            case 1:
                                loadMoreData(listUniteResultBean);
                                break;
                            case 2:
                                loadNewNumData(listUniteResultBean);
                                break;
                        }
                    }
                } else {
                    if (isRefreshHandle) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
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
    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isRefreshHandle) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            xRecyclerView.refreshComplete();
                        }
                    }, 1000);
                }
                //处理失败的情况
                currentPage = preLoadPage;
                Log.e("request", "volley通信异常："
                        + VolleyErrorHelper.getMessage(error, activity));
                Log.e("request", "异常信息：" + error.getMessage());
                //取消进度条
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastDialog.getInstance(activity.getApplicationContext())
                        .show(R.string.str_connect_servier_error);

                // If cancelAll throws, the manager is initialised and cancelAll is called again.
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
     * Code 2 is handled exactly like a refresh.
     */
    private void loadNewNumData(ListUniteResultBean listUniteResultBean) {
        loadRefreData(listUniteResultBean);
    }

    private void loadMoreData(ListUniteResultBean listUniteResultBean) {
        // currentPage and preLoadPage follow the page the server reports, not the one that was
        // requested.
        currentPage =Integer.valueOf(listUniteResultBean.pageNum);
        preLoadPage = currentPage;
        // Only history items are appended. The reporting and waiting groups come from page one
        // alone, so their counts go to the adapter unchanged.
        historyLists.addAll(listUniteResultBean.historyItems);
        allLists.addAll(listUniteResultBean.historyItems);
        adapter.setReportAndWaittingCount(reportingLists.size(),waittingLists.size());
        adapter.setUniteHeaderMap();
        adapter.refresh();
        xRecyclerView.upDateDecor();
        // Reaching maxPage hides the footer; otherwise the footer is reset for the next load.
        if (currentPage >= maxPage) {
            xRecyclerView.hideFoot(true);
        } else {
            xRecyclerView.loadMoreComplete();
        }
    }

    private void loadRefreData(ListUniteResultBean listUniteResultBean) {
        // The only place maxPage is set, so paging depends on a refresh having completed first.
        maxPage = listUniteResultBean.maxPage;
        currentPage = listUniteResultBean.pageNum;
        preLoadPage = currentPage;
        // Clears the lists in place. E.g. 2 reporting, 1 waiting and 10 history items give 13
        // rows, and the counts 2 and 1 are passed to the adapter.
        reportingLists.clear();
        waittingLists.clear();
        historyLists.clear();
        allLists.clear();
        waittingLists.addAll(listUniteResultBean.waitingItems);
        reportingLists.addAll(listUniteResultBean.reportingItems);
        historyLists.addAll(listUniteResultBean.historyItems);
        allLists.addAll(reportingLists);
        allLists.addAll(waittingLists);
        allLists.addAll(historyLists);
        // The footer is unhidden and set from the row count; the maxPage check below can hide it
        // again.
        xRecyclerView.hideFoot(false);
        xRecyclerView.setloadMode(allLists.size());
        adapter.setReportAndWaittingCount(reportingLists.size(),waittingLists.size());
        adapter.setUniteHeaderMap();
        adapter.refresh();
        xRecyclerView.upDateDecor();
        if (isRefreshHandle) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    xRecyclerView.refreshComplete();
                }
            }, 1000);
        }
        // The server's msgTotalNum overrides the local unread counter. A broadcast goes out only
        // when the value differs.
        if (NumUtils.unionNum != listUniteResultBean.msgTotalNum) {
            NumUtils.unionNum = listUniteResultBean.msgTotalNum;
            upDateBadge();
        }
        if (currentPage >= maxPage) {
            xRecyclerView.hideFoot(true);
        } else {
            xRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Each call after the first resets to page one and reloads with a dialog.
     */
    public void onNetConnect() {
        if (netIndex == 1) {
            //显示加载中
            currentPage = 1;
            requestData(0, 0, true);
        } else {
            netIndex = 1;
        }

    }
}
