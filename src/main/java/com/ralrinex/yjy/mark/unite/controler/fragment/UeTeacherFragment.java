/*
 * Shows the paged list of marking teachers for one exam on the management screen, and sets the
 * list to its full content height. request posts the exam id, page number, row count and the
 * filter as JSON. responseListener parses the reply into UeMarkTeacherBean and passes it through
 * refresh to lateInit, which replaces or appends rows, installs a new adapter and recomputes the
 * height in setListViewHeight. currentPage, totalPage and isRequesting are shared between request
 * and the two listeners. The hosting activity must be a UeManageActivity, and the arguments must
 * carry examId and headerHeight before onActivityCreated runs.
 */
package com.ralrinex.yjy.mark.unite.controler.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseFragment;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.controler.UeManageActivity;
import com.ralrinex.yjy.mark.unite.model.UeManagerFilterBean;
import com.ralrinex.yjy.mark.unite.model.UeMarkTeacherBean;
import com.ralrinex.yjy.mark.unite.model.UeMarkTeacherItemBean;
import com.ralrinex.yjy.mark.unite.ui.UeManageUi;
import com.ralrinex.yjy.mark.unite.widget.PullLoadingListView;
import com.ralrinex.yjy.mark.unite.widget.RefreshListView;
import com.ralrinex.yjy.mark.unite.widget.RightDrawerView;
import com.ralrinex.yjy.mark.unite.widget.UemarkTeacherListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UeTeacherFragment extends BaseFragment implements RefreshListView.RefreshListener,View.OnClickListener,PullLoadingListView.RefreshListener{
    private View view;
    private View headerView;
    private PullLoadingListView lv_teacher;
    private ArrayList<UeMarkTeacherItemBean> teacherLists;
    private ImageView iv_shaixuan;
    private ImageView iv_paixu;
    private UeManagerFilterBean filterBean;
    private ImageView iv_fragment2_error;
    private int headerHeight;
    /**
     * Page of the last applied reply; it starts at 1 and refresh overwrites it.
     */
    private int currentPage = 1;
    private String examId;
    /**
     * Last known page count. It starts at 2, so a request for page 1 or 2 is never skipped before
     * the first reply arrives.
     */
    private int totalPage = 2;
    private UeManageUi ui;
    private ListAdapter adapter;
    /**
     * True from sending a request until either listener fires; request checks it only for pages
     * past totalPage.
     */
    private boolean isRequesting;
    /**
     * dp136 and dp48 are pixel values computed once in initParams and used as fixed row and header
     * heights in setListViewHeight.
     */
    private int dp136;
    private int dp48;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.ue_fragment2,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // UeManageUi.initFragment puts both keys into this Bundle; if getArguments returned null,
        // this line would throw.
        Bundle bundle = getArguments();
        examId = bundle.getString("examId");
        headerHeight = bundle.getInt("headerHeight");
        // Order matters: initParams creates teacherLists and fetches the UI, initView finds the
        // views and adds the header, and initListener can attach listeners only after those views
        // exist.
        initParams();
        initView();
        initListener();
    }

    private void initParams() {
        // The cast fails unless the fragment is hosted by UeManageActivity.
        UeManageActivity context = (UeManageActivity) getContext();
        ui = context.getUi();
        dp136 = UtilMethod.dp2px(getContext(), 136);
        dp48 = UtilMethod.dp2px(getContext(),48);
        teacherLists = new ArrayList<>();
    }

    private void initView() {
        activity = (UeManageActivity)getContext();
        lv_teacher = (PullLoadingListView)view.findViewById(R.id.lv_teacher);
        iv_fragment2_error = (ImageView) view.findViewById(R.id.iv_fragment2_error);
        setListViewHeader();
    }

    private void setListViewHeader() {
        headerView =  View.inflate(getContext(), R.layout.ue_mark_teacher_headerview, null);
        iv_shaixuan = (ImageView) headerView.findViewById(R.id.iv_shaixuan);
        iv_paixu = (ImageView) headerView.findViewById(R.id.iv_paixu);
        // The header is added here, before lateInit sets any adapter.
        lv_teacher.addHeaderView(headerView);
        lv_teacher.setHeaderDividersEnabled(false);
    }

    private void initListener() {
        lv_teacher.setOnRefreshListener(this);
        iv_paixu.setOnClickListener(this);
        iv_shaixuan.setOnClickListener(this);
        iv_fragment2_error.setOnClickListener(this);
    }
    
    /**
     * 网络请求
     * @param pageNum
     * @param rp
     * @param bean 
     */
    public void request(final int pageNum, final int rp, final UeManagerFilterBean bean) {
        // Kept so that a tap on the error image can repeat the request with the same filter.
        filterBean = bean;
        //判断筛选条件是否改变,以改变筛选按钮的状态
        if (ui.getFilterBean() != null) {
            // The button state follows the drawer's current condition read through ui, not the
            // bean argument; it is selected whenever judgeDefaultParams reports non-default
            // values.
            iv_shaixuan.setSelected(!ui.getFilterBean().judgeDefaultParams());
        }
        // With no network the list is left alone; only the error image is shown and the container
        // is resized.
        if (!NetUtil.isNetworkConnected(getContext())) {
            setError();
        } else {
            // A request is skipped only when the page is beyond totalPage and no request is in
            // flight. With totalPage 3, page 4 is dropped when idle but is still sent while
            // another request is pending.
            if (pageNum > totalPage && !isRequesting ) {//超出总页数并且当前没有正在请求时，直接返回
            } else {
                isRequesting = true;
                StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.marking.example/yjymobile/union/manage-teachers"), responseListener(), errorListener()){
                    @Override
                    protected Map<String, String> getParams() {
                        // Page number and row count are sent as decimal strings, and the whole
                        // filter bean is serialized with fastjson into the filter field.
                        return new ApiParams().with("examId", examId).with("pageNum", pageNum+"").with("rp",rp+"").
                                with("filter",JSON.toJSONString(bean) + "");
                    }
                };

                executeRequest(request,true);
            }
        }
    }

    private Response.Listener<String> responseListener(){
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed and isRequesting cleared before the reply is checked, so
                // a reply that fails responseIsTrue still ends the in-flight state.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                isRequesting = false;
                if(responseIsTrue(response)){
                    // The error image is hidden only for replies that pass responseIsTrue; other
                    // replies leave it as it was.
                    iv_fragment2_error.setVisibility(View.GONE);
                    UeMarkTeacherBean ueMarkTeacherBean = gson.fromJson(response, UeMarkTeacherBean.class);
                    if (ueMarkTeacherBean != null) {
                        refresh(ueMarkTeacherBean);
                    }
                }
            }
        };
    };

    @Override
    protected Response.ErrorListener errorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the helper's message and the raw error message, then clears the in-flight
                // state in the same way as the success path.
                Log.e("request","volley通信异常："+VolleyErrorHelper.getMessage(error, activity));
                Log.e("request","异常信息："+error.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                isRequesting = false;
                ToastDialog.getInstance(activity.getApplicationContext()).show(R.string.str_connect_servier_error);
                // Once visible, the error image acts as the retry button handled in onClick.
                iv_fragment2_error.setVisibility(View.VISIBLE);
                try {
                    // Drops every queued request. If that throws, the manager is initialized with
                    // the application and the cancel is tried once more.
                    RequestManager.cancelAll(activity.getApplication());
                } catch (Exception e){
                    RequestManager.init(activity.getApplication());
                    RequestManager.cancelAll(activity.getApplication());
                }
            }
        };
    };
    /**
     * 点击筛选时的刷新数据
     * @param ueMarkTeacherBean
     */
    public void refresh(UeMarkTeacherBean ueMarkTeacherBean) {
        // hasMorePages is pageNum < maxPage, so page 2 of 3 gives true and keeps the footer, while
        // page 3 of 3 gives false. lateInit runs before currentPage and totalPage are updated.
        lateInit(ueMarkTeacherBean,ueMarkTeacherBean.pageNum<ueMarkTeacherBean.maxPage);
        currentPage = ueMarkTeacherBean.pageNum;
        totalPage = ueMarkTeacherBean.maxPage;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

    }

    public void setError() {
        iv_fragment2_error.setVisibility(View.VISIBLE);
        // The list's grandparent, not the list itself, is resized to the screen height minus the
        // fixed header height supplied by UeManageUi.
        View parent = (View) lv_teacher.getParent().getParent();
        parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UtilMethod.getScreenHeight(getContext()) - headerHeight));
    }
    /**
     * 改变adapter
     * @param bean
     * @param hasMorePages
     */
    private void lateInit(UeMarkTeacherBean bean,boolean hasMorePages) {
        // Page 1 replaces the rows; any later page appends to them.
        if (bean.pageNum == 1) {
            teacherLists.clear();//如果是第一页直接清空
        }
        if (bean != null && bean.teacherList != null && bean.teacherList.size()>0) {
            // The footer changes only when the page brought rows; an empty later page leaves it as
            // it was.
            lv_teacher.setFootViewShow(hasMorePages);
            for (int i = 0;i<bean.teacherList.size();i++) {
                teacherLists.add(bean.teacherList.get(i));
            }
        }
        // A new adapter also starts with an empty view cache, so no cached row shows data from
        // before this reply.
        adapter = new ListAdapter();
        lv_teacher.setAdapter(adapter);

        // An empty first page shows a toast, hides the footer and leaves the list height
        // unchanged. Otherwise the height is recomputed from every row held so far.
        if (bean.pageNum == 1 && teacherLists.size()==0) {
            Toast.makeText(getContext(),"无筛选结果，请调整筛选条件",Toast.LENGTH_LONG).show();
            lv_teacher.setFootViewShow(false);
        } else {
            setListViewHeight(teacherLists, hasMorePages);
        }
    }

    /**
     * Page number of the last reply, as set in refresh.
     */
    public int getCurrentPage() {
        return currentPage;
    }
    
    public void setHeaderViewShow(boolean isAfterUnit) {
        // If a header is present and the flag is false, it is removed; if none is present and the
        // flag is true, it is added back with dividers off. Any other combination changes nothing.
        // UeManageUi passes isOnlyScan == 0 as the flag.
        if (lv_teacher.getHeaderViewsCount() > 0 && !isAfterUnit) {//解除统分前,显示header,则移除
            lv_teacher.removeHeaderView(headerView);
        } else if(lv_teacher.getHeaderViewsCount() == 0 && isAfterUnit){//解除统分后,隐藏header,则添加
            lv_teacher.addHeaderView(headerView);
            lv_teacher.setHeaderDividersEnabled(false);
        }
    }

    /**
     * Computes a fixed pixel height instead of measuring rows. It starts with dp48 when a header
     * is present, plus the footer height when more pages exist. Each row then adds dp136 + 60dp +
     * 1 px, another dp136 for each group beyond the first, and dp136 more for an exam master with
     * an abnormal or final task. Example: a header plus one row with 3 groups and isExamMaster 1
     * with a final task gives 48 + 136 + 60 + 2×136 + 136 = 652dp, plus 1 px.
     */
    private void setListViewHeight(ArrayList<UeMarkTeacherItemBean> teacherLists,boolean hasMorePages){
        //获取头部高度
        int height = 0;
        if (lv_teacher.getHeaderViewsCount() > 0) {
            height = dp48;
        }
        int footViewHeight = 0;
        if (hasMorePages) {
            footViewHeight = lv_teacher.getFooterHeight();
        }
        height +=footViewHeight;
        int measuredHeight2 = UtilMethod.dp2px(getContext(), 60);
        for (int i = 0; i < teacherLists.size(); i++) {
            UeMarkTeacherItemBean bean = teacherLists.get(i);
            // Null entries add no height.
            if (bean != null) {
                height += dp136 + measuredHeight2 + 1;
                if ((bean.groupDatas != null) && (bean.groupDatas.size() > 1)) {
                    height += dp136 * (bean.groupDatas.size() -1);
                }
                if (bean.isExamMaster == 1 && (bean.masterAbnormalTask != null || bean.masterFinalTask != null)) {
                    height += dp136;
                }
            }
        }
        // The list and its grandparent both get the computed height. These layout param types
        // require the list to sit in a RelativeLayout and the grandparent in a LinearLayout.
        lv_teacher.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height));
        View parent = (View)lv_teacher.getParent().getParent();
        parent.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,height));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fragment2_error:
                // Retry reloads page 1 with 5 rows, using the filter from the last request.
                request(1,5,filterBean);
                break;
            case R.id.iv_paixu:
                // Both header buttons open the right drawer through the activity's UI, one on the
                // sort panel and one on the filter panel. Closing the drawer makes UeManageUi
                // request the list again.
                UeManageActivity.getUi().setRightDrawerOpen(RightDrawerView.SORTFLAG);
                break;
            case R.id.iv_shaixuan:
                UeManageActivity.getUi().setRightDrawerOpen(RightDrawerView.FILTERFLAG);
                break;
        }
    }

    /**
     * Adapter over teacherLists that builds each row view once per position and then reuses it.
     */
    class ListAdapter extends BaseAdapter{
        HashMap<Integer,View> lmap =new HashMap<>();
        @Override
        public int getCount() {
            return teacherLists.size();
        }

        @Override
        public UeMarkTeacherItemBean getItem(int position) {
            return teacherLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            //使用HashMap控制只有数据改变或刷新的时候才去更新，不过度执行getView()方法
            if(lmap.get(position)==null){
                UemarkTeacherListItem listItem = new UemarkTeacherListItem(getContext(), lv_teacher);
                listItem.loadData(teacherLists.get(position));
                view = listItem;
                lmap.put(position, view);
            }else{
                view = lmap.get(position);
            }
            return view;
        }
    }
}
