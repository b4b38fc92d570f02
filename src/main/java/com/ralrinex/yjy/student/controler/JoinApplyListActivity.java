/*
 * Shows one class's join applications in a RecyclerView with sticky time headers. Current and
 * history applications are fetched page by page over Volley and flattened into two lists, which
 * JoinApplyListAdapter shares by reference. Each row then gets group-end flags. Pull-to-refresh
 * and the broadcast reload page 1, and scrolling to the last row loads the next page. Quick
 * actions from the swipe menu map a row position back to an Apply and post a handle request; a
 * successful request reloads page 1.
 */
package com.ralrinex.yjy.student.controler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.widget.TopTitleView;
import com.ralrinex.yjy.student.controler.broadcastreceiver.DealBindingReceiver;
import com.ralrinex.yjy.student.interfaces.OnQuickerBindListener;
import com.ralrinex.yjy.student.model.GetJoinApplyBean;
import com.ralrinex.yjy.student.model.StudentConstant;
import com.ralrinex.yjy.student.model.baseBean.Apply;
import com.ralrinex.yjy.student.model.baseBean.ApplyItem;
import com.ralrinex.yjy.student.ui.adapter.JoinApplyListAdapter;
import com.ralrinex.yjy.student.widget.PtrFrameLayout;
import com.ralrinex.yjy.student.widget.PullToRefreshHeaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * 入班申请列表：当前申请和历史申请，条目侧滑可快捷绑定、拒绝、禁止、解禁，点击条目进入处理申请
 */
public class JoinApplyListActivity extends BaseActivity implements TopTitleView.topbarClickListener, OnQuickerBindListener {

    /**
     * 当前触摸的条目位置，PtrFrameLayout 滑动时把其它条目复位
     */
    public static int mPosition = -1;
    public String classId;
    public String schoolId;
    /**
     * Last parsed page response, whose pageNum and maxPage drive the load-more check. It stays
     * null until the first successful list response.
     */
    public GetJoinApplyBean mBean;

    private PtrFrameLayout ptr_frame;
    private RecyclerView rv_apply;
    private View rl_empty;
    private JoinApplyListAdapter mAdapter;
    private StickyRecyclerHeadersDecoration mHeadersDecor;
    /**
     * Shared with the adapter by reference, so both lists are changed in place and never
     * reassigned.
     */
    private List<Apply> mList_current = new ArrayList<>();
    private List<Apply> mList_history = new ArrayList<>();
    private Apply mHistoryApply;//当前与历史申请之间的历史申请入口项
    private boolean is_organization_teacher;//是否为机构老师
    private DealBindingReceiver mReceiver;

    /**
     * Page of the most recent list request. setList reads it to decide whether to replace or
     * append.
     */
    private int pageNum = 1;
    private int rp = 20;
    /**
     * Set when a list request starts and cleared on its response or error, so scrolling cannot
     * start a second page load in the meantime.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_apply_list);
        // Extras must be read before sendRequest, which posts classId.
        getParams_2();
        initView();
        register();
        sendRequest(1, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here because register runs once, in onCreate.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void getParams_2() {
        classId = getIntent().getStringExtra(StudentConstant.DefaultValue.CLASS_ID);
        schoolId = getIntent().getStringExtra(StudentConstant.DefaultValue.SCHOOL_ID);
    }

    /**
     * 注册处理申请成功的广播（DealBindingActivity 发出）
     */
    private void register() {
        mReceiver = new DealBindingReceiver();
        IntentFilter filter = new IntentFilter(StudentConstant.DefaultValue.BROADCAST_CHANGE_APPLY_LIST);
        // Android 13 adds the exported flag for runtime receivers. RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    private void initView() {
        //机构老师隐藏手机号码中间四位
        is_organization_teacher = getIdentity() == 2;

        // A synthetic Apply with only time set, used as the divider row between current and
        // history applications. getApply returns it for that position.
        mHistoryApply = new Apply();
        mHistoryApply.time = getText(R.string.str_student_lssq).toString();

        rl_empty = findViewById(R.id.rl_empty);
        rv_apply = (RecyclerView) findViewById(R.id.rv_apply);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_apply.setLayoutManager(manager);
        mAdapter = new JoinApplyListAdapter(this, mList_current, mList_history, mHistoryApply, is_organization_teacher);
        rv_apply.setAdapter(mAdapter);
        // Built on the adapter so the sticky headers come from it. setList invalidates the cached
        // headers after every data change.
        mHeadersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        rv_apply.addItemDecoration(mHeadersDecor);
        //滑到底部加载下一页
        rv_apply.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: after page 2 of 3 has loaded and the last row is visible when scrolling
                // stops, page 3 is requested. At page 3 of 3 nothing happens.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading && mBean != null
                        && mBean.pageNum < mBean.maxPage
                        && manager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    sendRequest(mBean.pageNum + 1, false);
                }
            }
        });

        ptr_frame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        PullToRefreshHeaderView header = new PullToRefreshHeaderView(this);
        header.setPtrFrameLayout(ptr_frame);
        ptr_frame.setHeaderView(header);
        ptr_frame.addPtrUIHandler(header);
        ptr_frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                // Reloads page 1 without the loading dialog. The header is closed when the
                // response or error arrives.
                sendRequest(1, false);
            }
        });
    }

    /**
     * 获取入班申请列表
     *
     * @param page 页码，1 为重新加载
     */
    private void sendRequest(final int page, boolean isNeedDialog) {
        // pageNum is set here, before the response comes back, so setList sees the page this
        // request asked for.
        isLoading = true;
        pageNum = page;
        // The base error listener is taken up front and called after the local cleanup, so
        // BaseActivity's own error handling still runs.
        final Response.ErrorListener baseErrorListener = errorListener();
        executeRequest(new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.service.example/yjymobile/class/get-join-applys"),
                responseListener(StudentConstant.HTTP_GET_JOIN_APPLYS, null), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoading = false;
                        if (ptr_frame.isRefreshing()) {
                            ptr_frame.refreshComplete();
                        }
                        baseErrorListener.onErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // rp is the page size sent with every list request, and page is sent as a decimal
                // string.
                return new ApiParams()
                        .with(StudentConstant.DefaultValue.CLASS_ID, classId)
                        .with(StudentConstant.DefaultValue.PAGE_NUM, page + "")
                        .with(StudentConstant.DefaultValue.RP, rp + "");
            }
        }, isNeedDialog);
    }

    /**
     * 处理申请
     *
     * @param action 1 接受 2 拒绝 3 禁止 4 解禁
     */
    private void sendHandleRequest(final Apply apply, final int action) {
        // Uses only the base error listener. On success the list is reloaded from page 1 with a
        // dialog.
        executeRequest(new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.service.example/yjymobile/class/handle-apply"),
                responseListener(StudentConstant.HTTP_HANDLE_APPLY, apply), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with(StudentConstant.DefaultValue.ACTION, action + "")
                        .with(StudentConstant.DefaultValue.CLASS_ID, classId)
                        .with(StudentConstant.DefaultValue.APPLY_ID, apply.applyId)
                        .with(StudentConstant.DefaultValue.STUDENT_ID, apply.studentId);
            }
        }, true);
    }

    /**
     * @param responseCode 4 申请列表 5 处理申请
     */
    private Response.Listener<String> responseListener(final int responseCode, final Apply apply) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only list responses reset isLoading and the refresh header. They do this before
                // the success check, so a rejected response still ends the loading state.
                if (responseCode == StudentConstant.HTTP_GET_JOIN_APPLYS) {
                    isLoading = false;
                    if (ptr_frame.isRefreshing()) {
                        ptr_frame.refreshComplete();
                    }
                }
                // responseIsTrue comes from BaseActivity. Any response it rejects is dropped
                // without touching the lists.
                if (!responseIsTrue(response)) {
                    return;
                }
                switch (responseCode) {
                    case StudentConstant.HTTP_GET_JOIN_APPLYS:
                        try {
                            // A parse error is only logged; mBean and the lists keep their
                            // previous content.
                            GetJoinApplyBean bean = gson.fromJson(response, GetJoinApplyBean.class);
                            if (bean != null) {
                                mBean = bean;
                                setList(bean);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        break;
                    case StudentConstant.HTTP_HANDLE_APPLY:
                        // A successful handle reloads the whole list from page 1.
                        sendRequest(1, true);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 把按时间分组的申请展开成列表，第一页时替换原有数据
     */
    private void setList(GetJoinApplyBean bean) {
        // Page 1 replaces both lists, and later pages append. Example: page 2 with one current
        // group adds its items after the page-1 items.
        if (pageNum == 1) {
            mList_current.clear();
            mList_history.clear();
        }
        addApplys(mList_current, bean.applyItems);
        addApplys(mList_history, bean.historyItems);
        // The flags are recomputed over the whole lists, because an appended page can continue the
        // last group of the previous page.
        markLast(mList_current);
        markLast(mList_history);
        // isAllLast marks the single final row across both sections: the last history item if
        // there is one, otherwise the last current item.
        if (!mList_history.isEmpty()) {
            mList_history.get(mList_history.size() - 1).isAllLast = true;
        } else if (!mList_current.isEmpty()) {
            mList_current.get(mList_current.size() - 1).isAllLast = true;
        }

        // When both lists are empty, the empty view replaces the pull-to-refresh frame.
        if (mList_current.isEmpty() && mList_history.isEmpty()) {
            rl_empty.setVisibility(View.VISIBLE);
            ptr_frame.setVisibility(View.GONE);
        } else {
            rl_empty.setVisibility(View.GONE);
            ptr_frame.setVisibility(View.VISIBLE);
        }
        mHeadersDecor.invalidateHeaders();
        mAdapter.notifyDataSetChanged();
    }

    private void addApplys(List<Apply> list, List<ApplyItem> items) {
        if (items == null) {
            return;
        }
        for (ApplyItem item : items) {
            for (Apply apply : item.applys) {
                // Each Apply copies its group's time so that markLast can compare neighbouring
                // rows without the ApplyItem wrapper.
                apply.time = item.time;
                list.add(apply);
            }
        }
    }

    /**
     * 标出每组（同一时间）的最后一项
     */
    private void markLast(List<Apply> list) {
        for (int i = 0; i < list.size(); i++) {
            Apply apply = list.get(i);
            // isAllLast is cleared here, and setList sets it again on one row only.
            apply.isAllLast = false;
            // Example: times [A, A, B] give isLast false, true, true. The first clause prevents
            // the i + 1 lookup from going past the end.
            apply.isLast = i == list.size() - 1 || !apply.time.equals(list.get(i + 1).time);
        }
    }

    /**
     * 根据列表位置取申请（与 JoinApplyListAdapter 的排列一致）
     */
    private Apply getApply(int pos) {
        // Row layout assumed to match the adapter: current rows, then the history divider row,
        // then history rows. The divider exists only when both lists are non-empty.
        int count = mList_current.size();
        if (count > 0) {
            if (mList_history.size() > 0) {
                if (pos < count) {
                    return mList_current.get(pos);
                } else if (pos == count) {
                    return mHistoryApply;
                }
                // Example: with 3 current and 2 history rows, position 3 is the divider and
                // position 5 maps to history index 1.
                return mList_history.get(pos - count - 1);
            }
            return mList_current.get(pos);
        }
        return mList_history.get(pos);
    }

    /**
     * 处理申请成功的广播回调，刷新列表
     */
    public void notifyDataSetChanged_broad() {
        sendRequest(1, false);
    }

    @Override
    public void setPosition(int pos) {
        // Written to the static field, which every instance of this screen shares.
        mPosition = pos;
    }

    @Override
    public void bind(int pos) {
        sendHandleRequest(getApply(pos), 1);
    }

    @Override
    public void refuse(int pos) {
        sendHandleRequest(getApply(pos), 2);
    }

    /**
     * @param isFirst 入班申请为禁止，提醒加入的申请为同意
     */
    @Override
    public void forbidden(int pos, boolean isFirst) {
        // Example: isFirst false sends action 1, so the same swipe button accepts the application
        // instead of forbidding it.
        sendHandleRequest(getApply(pos), isFirst ? 3 : 1);
    }

    @Override
    public void unForbidden(int pos) {
        sendHandleRequest(getApply(pos), 4);
    }

    @Override
    public void leftClick(View v) {
        finish();
    }

    /**
     * The title bar's right button does nothing on this screen.
     */
    @Override
    public void rightClick(View v) {
    }

    /**
     * Both ids travel as extras that getParams_2 reads back in onCreate.
     */
    public static void launch(Activity activity, String classId, String schoolId) {
        Intent intent = new Intent(activity, JoinApplyListActivity.class);
        intent.putExtra(StudentConstant.DefaultValue.CLASS_ID, classId);
        intent.putExtra(StudentConstant.DefaultValue.SCHOOL_ID, schoolId);
        activity.startActivity(intent);
    }
}
