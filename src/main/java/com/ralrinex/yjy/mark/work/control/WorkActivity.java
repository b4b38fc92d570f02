/*
 * Shows a paged, pull-to-refresh list of homework, and a header toggle switches it between the
 * full list and an unread-only list. requestData and getUnreadList post currentPage and a page
 * size of REQUEST_COUNT. The shared two-argument responseListener parses the reply into
 * ListWorkResultBean and routes it by code: 0 goes to loadRefreData, which replaces the list, and
 * 1 goes to loadMoreData, which appends. Every reload sets currentPage to 1 first, and
 * isUnreadList decides which endpoint the refresh, load-more and resume paths call. Row taps and
 * swipes go through setHomeworkRead, whose reply updates or removes the row remembered in clickPos
 * and cHolder.
 */
package com.ralrinex.yjy.mark.work.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.utils.NumUtils;
import com.ralrinex.yjy.classes.controler.homework.LayoutWorkActivity;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.mark.main.control.MarkMessageListener;
import com.ralrinex.yjy.mark.main.model.ListWorkResultBean;
import com.ralrinex.yjy.mark.main.model.MarkWorkBean;
import com.ralrinex.yjy.mark.main.widget.loadmore.SampleHeader;
import com.ralrinex.yjy.mark.main.widget.recyclerview.XRecyclerView;
import com.ralrinex.yjy.mark.work.ui.adapter.WorkFgAdapter;
import com.ralrinex.yjy.me.controler.simple.MyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkActivity extends BaseActivity implements View.OnClickListener, WorkFgAdapter.HomeWorkClickListener {

    private XRecyclerView xRecyclerView;
    private List<MarkWorkBean> homeworkLists = new ArrayList<>();
    private WorkFgAdapter adapter;
    /**
     * Static flag read in onResume. When something sets it, the next resume clears it and reloads
     * page 1 of whichever list is active.
     */
    public static boolean isPubHomeWork = false;
    public MarkMessageListener mListener;
    private ListWorkResultBean listWorkResultBean;

    /**
     * Set after a successful delete. uapdateWork consumes it once to skip its next reload, because
     * the row was already removed locally.
     */
    private boolean isManualdDelete;
    /**
     * errorListener restores currentPage to this value. It holds the last page actually loaded
     * into the list, and is 1 whenever the list is cleared for a reload.
     */
    private int preLoadPage = 1;
    private int currentPage = 1;
    /**
     * Last page number reported by the server. onLoadMore stops requesting once currentPage would
     * go past it.
     */
    private int maxPage;
    private static int REQUEST_COUNT = 10;
    private boolean isUnreadList = false;
    private String teacherId;
    /**
     * uapdateWork checks this, so an external update request before onCreate does nothing.
     */
    private boolean isCreate = false;
    //头部试图
    private SampleHeader headerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
        setContentView(R.layout.fragment_mark_work);

        initView();

        // The first load asks for page 1 of the full list with code 0, so the reply replaces the
        // list while the progress dialog shows.
        requestData(0, true);
    }


    //刷新后置无效
    @Override
    public void onResume() {
        super.onResume();
        if (isPubHomeWork) {
            isPubHomeWork = false;
            currentPage = 1;
            preLoadPage = 1;
            // The list stays empty until the reply arrives; loadRefreData clears it again before
            // refilling.
            homeworkLists.clear();
            if (isUnreadList) {
                getUnreadList(0, true);
            } else {
                requestData(0, true);
            }
        }

    }

    private void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        findViewById(R.id.iv_add).setOnClickListener(this);

        headerView = new SampleHeader(activity, true);
        ToggleButton tb = (ToggleButton) headerView.findViewById(R.id.tb_check);
        tb.setOnCheckedChangeListener(checkUnreadLis);
        // Read once and reused for setHomeworkRead and the add button. onClick parses it with
        // Integer.valueOf, which throws if the stored setting is not numeric.
        teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");

        xRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        xRecyclerView.setFootViewType(0);
        adapter = new WorkFgAdapter(this, homeworkLists);
        xRecyclerView.setAdapter(adapter);
        //设置分割线
        xRecyclerView.addHeadDecorDecoration();
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Tells the reply and error handlers to end the refresh animation. No shown code
                // sets it back to false, so after the first pull every later list reply also posts
                // refreshComplete.
                isRefreshHandle = true;
                // With no network the spinner is stopped after one second. The request below is
                // still sent and will fail through errorListener.
                if (NetUtil.netIsAbleNoTip(activity) == -1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            xRecyclerView.refreshComplete();
                        }
                    }, 1000);
                }
                currentPage = 1;
                if (isUnreadList) {
                    getUnreadList(0, true);
                } else {
                    requestData(0, true);
                }
            }

            @Override
            public void onLoadMore() {
                // currentPage is incremented before the bounds check. With maxPage 3 and
                // currentPage 3 it becomes 4 and the footer is hidden; it stays 4 until a refresh
                // or a successful reply overwrites it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        if (currentPage <= maxPage) {
                            if (isUnreadList) {
                                getUnreadList(1, true);
                            } else {
                                requestData(1, true);
                            }
                        } else {
                            xRecyclerView.hideFoot(true);
                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void getCache(String url, String result) {
        // A cached reply is routed by its own pageNum. For example, pageNum 2 is appended as a
        // further page, while pageNum 1 replaces the list.
        listWorkResultBean = gson.fromJson(result, ListWorkResultBean.class);
        if (listWorkResultBean != null) {
            if (listWorkResultBean.pageNum > 1) {
                loadMoreData(listWorkResultBean);
            } else {
                loadRefreData(listWorkResultBean);
            }
        }
    }

    /**
     * Posts teacherId and homeworkId to the given url. index tells responseListener(int) what to
     * do on success: 0 refreshes the held row in place, 1 removes row clickPos. No cache key is
     * used.
     */
    private void setHomeworkRead(final String homeWorkID, final int index, String url) {

        StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams(url), responseListener(index),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("teacherId", teacherId).with("homeworkId", homeWorkID);

            }
        };
        executeRequest(request, true);


    }

    /**
     * 请求未批阅作业
     *
     * @param code 0：刷新  1；加载更多
     */
    private void getUnreadList(final int code, boolean isNeedDialog) {
        // The cache key "BP" plus the page keeps unread-list pages apart from the full list's "AP"
        // keys for the same page number.
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.school-app.example/yjymobile/mark/get-unreadhw-list"),
                responseListener(code, "BP" + currentPage), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the page sent is currentPage
                // at send time. The cache key was fixed when the request was created.
                return new ApiParams().with("pageNum", "" + currentPage).with("rp", "" + REQUEST_COUNT);
            }
        };
        executeRequest(request, isNeedDialog, "BP" + currentPage);
    }


    /**
     * 获取作业队列函数
     *
     * @param code 0：刷新  1；加载更多
     */
    private void requestData(final int code, boolean isNeedDialog) {
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.school-app.example/yjymobile/mark/get-homework-list"),
                responseListener(code, "AP" + currentPage), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("pageNum", "" + currentPage).with("rp", "" + REQUEST_COUNT);
            }
        };
        executeRequest(request, isNeedDialog, "AP" + currentPage);
    }

    /**
     * Handles replies to setHomeworkRead only; any reply that fails responseIsTrue leaves the row
     * untouched.
     */
    private Response.Listener<String> responseListener(final int index) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //关闭进度条
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    if (index == 0) {
                        //对策作业 不删除item
                        adapter.refreshData(clickPos, cHolder);
                        //减去滑动时已刷新的待阅作业数量
                        NumUtils.homeworkNum--;
                        sendBroadCastForUpdateNewNum();
                    } else {
                        isManualdDelete = true;
                        adapter.removeData(clickPos);
                        // Positions shift after a removal, so the header decorations are
                        // recomputed.
                        xRecyclerView.upDateDecor();
                    }
                }
            }
        };
    }

    /**
     * Shared by both list requests. cacheCode goes to responseIsTrue together with the reply. On a
     * rejected reply the only action is ending a pending refresh animation.
     */
    private Response.Listener<String> responseListener(final int httpEventCode, final String cacheCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(result, cacheCode)) {
                    listWorkResultBean = gson.fromJson(result, ListWorkResultBean.class);
                    if (listWorkResultBean != null) {
                        // Any code other than 0 or 1 is parsed but ignored.
                        switch (httpEventCode) {
                            case 0:
                                loadRefreData(listWorkResultBean);
                                break;
                            case 1:
                                loadMoreData(listWorkResultBean);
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

    /**
     * Takes page and maxPage from the server rather than the local counter. For example, pageNum 3
     * with maxPage 3 hides the footer, while pageNum 2 with maxPage 3 calls loadMoreComplete so
     * another load can start.
     */
    private void loadMoreData(ListWorkResultBean listWorkResultBean) {
        currentPage = listWorkResultBean.pageNum;
        preLoadPage = currentPage;
        maxPage = listWorkResultBean.maxPage;

        homeworkLists.addAll(listWorkResultBean.homeworkItems);
        // The adapter's header map is rebuilt from the grown list before refresh, so the group
        // headers cover the appended items.
        adapter.setWorkHeaderMap();
        adapter.refresh();
        xRecyclerView.upDateDecor();

        if (currentPage >= maxPage) {
            xRecyclerView.hideFoot(true);
        } else
            xRecyclerView.loadMoreComplete();

    }

    private void loadRefreData(ListWorkResultBean listWorkResultBean) {

        // The toggle header is only attached in full-list mode, sized by the item count of the
        // first page.
        if (!isUnreadList) {
            xRecyclerView.setHeadMode(listWorkResultBean.homeworkItems.size(), headerView);
        }
        // Shows the footer again in case an earlier last page hid it.
        xRecyclerView.hideFoot(false);
        xRecyclerView.setloadMode(listWorkResultBean.homeworkItems.size());
        maxPage = listWorkResultBean.maxPage;
        currentPage = listWorkResultBean.pageNum;
        preLoadPage = currentPage;

        // The list is cleared and refilled in place, not reassigned, because the adapter was built
        // around this same list object.
        homeworkLists.clear();
        homeworkLists.addAll(listWorkResultBean.homeworkItems);
        adapter.setWorkHeaderMap();
        adapter.refresh();
        xRecyclerView.upDateDecor();
        // The server's msgTotalNum overrides the shared count, and the broadcast fires only when
        // the value actually changed.
        if (NumUtils.homeworkNum != listWorkResultBean.msgTotalNum) {
            NumUtils.homeworkNum = listWorkResultBean.msgTotalNum;
            sendBroadCastForUpdateNewNum();
        }

        // The one-second delay keeps the refresh indicator visible briefly before it closes.
        if (isRefreshHandle) {
            new Handler().postDelayed(new Runnable() {
                @Override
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


    @Override
    public Response.ErrorListener errorListener() {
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
                // Rolls paging back so a failed load-more does not leave currentPage ahead of what
                // is actually loaded.
                currentPage = preLoadPage;
                Log.e("request", "volley通信异常：" + VolleyErrorHelper.getMessage(error, activity));
                Log.e("request", "异常信息：" + error.getMessage());
                //关闭进度条
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                //给出提示
                ToastDialog.getInstance(activity.
                        getApplicationContext()).show(R.string.str_connect_servier_error);

                // Cancels every pending request on the application queue. If that throws,
                // RequestManager is initialised and the cancel is retried.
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
     * Listeners for this action refresh the homework count shown elsewhere in the app.
     */
    private void sendBroadCastForUpdateNewNum() {
        Intent intents = new Intent();
        intents.setAction("YJY.ACTION.UPDATE.HOMEWORK_NUM");
        sendBroadcast(intents);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // Reads a static flag on MyActivity; without it, the user only gets a toast.
                if (MyActivity.isHasClass) {
                    LayoutWorkActivity.launch(activity, Integer.valueOf(teacherId));
                } else
                    Toast.makeText(this, "没有代课班级，不可布置作业", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 点击返回键回到桌面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, applies: it opens the home screen and
        // returns true, so this activity is moved behind it instead of finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent mHomeIntent = new Intent("android.intent.action.MAIN");
            mHomeIntent.addCategory("android.intent.category.HOME");
            mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(mHomeIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Silent reload of page 1, with no dialog. It is skipped once right after a delete and does
     * nothing before onCreate.
     */
    public void uapdateWork() {
        if (isManualdDelete)
            isManualdDelete = false;
        else if (isCreate) {
            currentPage = 1;
            if (isUnreadList) {
                getUnreadList(0, false);
            } else {
                requestData(0, false);
            }
        }
    }

    public void upDateIcon() {
        adapter.refresh();
    }


    @Override
    public void onWorkClick(final WorkFgAdapter.MyViewHolder holder, final int position) {
        MarkWorkBean e = homeworkLists.get(position);
        // The third argument is true when every attendee has submitted, for example submitNum 30
        // of attendNum 30. homeworkId is parsed as an int and throws if it is not numeric.
        WorkListActivity.launch(activity, Integer.valueOf(e.homeworkId), e.submitNum == e.attendNum, e.submitNum);
        // Marks the item reported, with index 0, only when isRead is 2 and homeworkType is 0 or 2;
        // other items just open the detail screen.
        if (e.isRead == 2) {
            if (e.homeworkType == 0 || e.homeworkType == 2) {
                clickPos = position;
                cHolder = holder;
                setHomeworkRead(e.homeworkId, 0, "https://api.school-app.example/yjymobile/mark/set-homework-reported");
            }
        }
    }

    @Override
    public void onSwipeClick(int position, final WorkFgAdapter.MyViewHolder holder, boolean delete) {
        // Clears any pending skip, so a later uapdateWork reloads unless this action's delete
        // succeeds.
        isManualdDelete = false;
        clickPos = position;
        cHolder = holder;
        if (delete) {
            // Delete closes the swipe menu at once, since the row is about to be removed; marking
            // as reported closes it with animation.
            holder.smLayout.quickClose();
            setHomeworkRead(homeworkLists.get(position).homeworkId, 1,
                    "https://api.school-app.example/yjymobile/homework/delete");
        } else {
            holder.smLayout.smoothClose();
            setHomeworkRead(homeworkLists.get(position).homeworkId, 0,
                    "https://api.school-app.example/yjymobile/mark/set-homework-reported");
        }
    }

    //切换是否只显示未阅作业

    private CompoundButton.OnCheckedChangeListener checkUnreadLis = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Clears and notifies immediately so rows from the previous mode disappear before the
            // new page arrives; reset2 resets the recycler's paging and footer state.
            homeworkLists.clear();
            adapter.notifyDataSetChanged();
            currentPage = 1;
            preLoadPage = 1;
            isUnreadList = isChecked;
            xRecyclerView.reset2();
            if (isChecked) {
                getUnreadList(0, true);
            } else {
                requestData(0, true);
            }
        }
    };

    private int clickPos;
    WorkFgAdapter.MyViewHolder cHolder;
    boolean isRefreshHandle = false;

    /**
     * The first onNetConnect call only sets this to 1. Every later call reloads page 1 of whichever
     * list is active.
     */
    int netIndex;

    /**
     * 网络连接监听函数
     */
    public void onNetConnect() {
        if (netIndex == 1) {
            currentPage = 1;
            if (isUnreadList) {
                getUnreadList(0, true);
            } else {
                requestData(0, true);
            }
        } else
            netIndex = 1;
    }


}
