/*
 * Shows the organisation's student overview in a pull-to-refresh list. onCreate wires the
 * XRecyclerView and StudentAdapter, then posts a request to the get-all-info endpoint. Live or
 * cached JSON is parsed into the shared bean field and handed to the adapter by refreshData. The
 * isRefreshHandle flag links the pull gesture to the callbacks, so every response path that
 * follows a pull ends the refresh animation after a one-second delay. Errors are logged, a toast
 * is shown and all pending requests are cancelled.
 */
package com.ralrinex.yjy.student.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.mark.main.widget.recyclerview.XRecyclerView;
import com.ralrinex.yjy.student.model.StudentBean;
import com.ralrinex.yjy.student.ui.adapter.StudentAdapter;

public class StudentActivity extends BaseActivity{


    StudentAdapter mAdapter;
    XRecyclerView xRecyclerView;
    StudentBean bean;
    //是否是下拉刷新 和 上拉加载
    boolean isRefreshHandle = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student);
        initView();
        getData(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(){
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        xRecyclerView.setFootViewType(1);
        mAdapter = new StudentAdapter(activity);
        xRecyclerView.setAdapter(mAdapter);
        // Load-more is switched off and onLoadMore is left empty; each response replaces the whole
        // list through setData.
        xRecyclerView.setLoadingMoreEnabled(false);

        xRecyclerView.addHeadDecorDecoration();
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Set before the request so that whichever callback answers knows to end the
                // refresh animation; that callback clears it once the completion is scheduled.
                isRefreshHandle = true;
                // -1: 无网络
                if(NetUtil.netIsAble(activity) == -1){
                    // When offline, the spinner is stopped after one second here, yet getData(1)
                    // below still runs, so the error listener may also end the refresh.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            xRecyclerView.refreshCompleteS();
                        }
                    }, 1000);
                }
                getData(1);

            }

            @Override
            public void onLoadMore() {
            }

        });
    }

    @Override
    protected void getCache(String url, String response) {
        // A cached reply is parsed the same way as a live one; a null result leaves the current
        // list untouched.
        bean = gson.fromJson(response, StudentBean.class);
        if (bean != null) {
            refreshData();
        }
    }


    /**
     * Pushes the shared bean into the adapter. When the update follows a pull, the refresh
     * indicator is closed one second later through a Handler on the calling thread's looper.
     */
    private void refreshData(){
        mAdapter.setData(bean);
        if(isRefreshHandle){
            isRefreshHandle = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    xRecyclerView.refreshCompleteS();
                }
            }, 1000);
        }
    }

    /**
     * The code only selects the response branch: 0 for the first load from onCreate, 1 for
     * pull-to-refresh and uapdateNum. The key "A" given to executeRequest is the same one passed
     * to responseIsTrue, which ties the request to its response check.
     */
    private void getData(int code){
        StringRequest request = new StringRequest(
                Request.Method.POST,
                addUrlCommonParams("https://api.example/yjymobile/org-student/get-all-info"),
                responseListener(code, "A"),
                errorListener());
        executeRequest(request,true,"A");
    }

    private Response.Listener<String> responseListener(final int code, final String cacheCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                //TODO 响应，状态200
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // When responseIsTrue rejects the body, the list keeps its old data and only a
                // pending pull animation is closed.
                if (responseIsTrue(response, cacheCode)) {
                    bean = gson.fromJson(response, StudentBean.class);
                    if (bean != null) {
                        // Both codes reach refreshData, so 0 and 1 behave alike here.
                        if (code == 0) {
                            refreshData();
                        } else {
                            refreshData();
                        }
                    }
                }else{
                    if(isRefreshHandle){
                        isRefreshHandle = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                xRecyclerView.refreshCompleteS();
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
                // A failed pull still closes the animation after one second, so the list does not
                // stay in its loading state.
                if(isRefreshHandle){
                    isRefreshHandle = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            xRecyclerView.refreshComplete();
                        }
                    }, 1000);
                }
                //TODO 通信异常，状态码不是200,都会走
                Log.e("request", "volley通信异常：" + VolleyErrorHelper.getMessage(error, activity));
                Log.e("request", "异常信息：" + error.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastDialog.getInstance(activity.getApplicationContext()).show(R.string.str_connect_servier_error);
                //请求失败,停止所有的线程请求网络,防止异步回调
                try {
                    // Cancelling everything keeps late callbacks from other requests from landing
                    // after the failure. If cancelAll throws, RequestManager is initialised with
                    // the application and the cancel is tried once more.
                    RequestManager.cancelAll(activity.getApplication());
                } catch (Exception e) {
                    //TODO 有可能找不到application,没有调用RequestManager.init(this)
                    RequestManager.init(activity.getApplication());
                    RequestManager.cancelAll(activity.getApplication());
                }
            }
        };
    }


    /**
     * Plain start with no extras, since this activity reads nothing from its intent.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, StudentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press (repeat count 0) opens the home screen instead of finishing, so
        // this activity stays in its task; held-key repeats fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);

            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(mHomeIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public hook that re-fetches the data through the refresh path (code 1).
     */
    public void uapdateNum(){
        getData(1);
    }
}
