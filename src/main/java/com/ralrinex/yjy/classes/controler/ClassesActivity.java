/*
 * Shows the teacher's classes in a pull-to-refresh list and controls the add-class button. The
 * first onResume, and any later resume after isNeedUpdate is set, loads with code 0; a
 * pull-to-refresh loads with code 1, which also ends the refresh animation after one second.
 * Network replies and cached replies (getCache) take the same steps: set the add button
 * visibility, broadcast the unread message total and hand the bean to the adapter. The back key
 * sends the app to the home screen instead of finishing this activity.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.ClassInfoBean;
import com.ralrinex.yjy.classes.ui.adapter.ClassHomeListAdapter;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.mark.main.widget.recyclerview.XRecyclerView;

import java.util.Map;

/**
 * 描述	个人中心
 * sort 更多-我的班级
 */
public class ClassesActivity extends BaseActivity implements View.OnClickListener {
    private String mTeacherid;
    /**
     * True until the first onResume, which therefore always loads the list.
     */
    private boolean isCreate = true;
    private ImageButton mAddClass;
    private ClassInfoBean mClassInfoBean;
    XRecyclerView xRecyclerView;
    ClassHomeListAdapter mAdapter;
    /**
     * Static so ClassMainActivity can ask for a reload; cleared in onResume before the request.
     */
    public static boolean isNeedUpdate = false;
    /**
     * Last bundClass value from a network or cached reply, exposed through getIsBund.
     */
    private int mIsBund;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("xxxmain", "ClassesActivity  ===========   onCreate");
        setContentView(R.layout.activity_grade_simple_srcoll_new);
        initRecyclerView();
        // Finds the add button, which must exist before any response changes its visibility; the
        // first request is sent in onResume, after this.
        getAgument();
    }

    private void getAgument() {
        mTeacherid = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        mAddClass = (ImageButton) findViewById(R.id.imgBtn_add);
        mAddClass.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ClassesActivity", "class-------------onresume");
        if (isCreate) {
            isCreate = false;
            executeRequest(0);
        } else {
            if (isNeedUpdate) {
                isNeedUpdate = false;
                executeRequest(0);
            }
        }
    }

    private void initRecyclerView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        xRecyclerView.setFootViewType(1);
        xRecyclerView.noFootView = true;
        mAdapter = new ClassHomeListAdapter(activity);
        xRecyclerView.setAdapter(mAdapter);
        xRecyclerView.addHeadDecorDecoration();
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Once set true this flag is never cleared, so later failed replies also schedule
                // refreshComplete.
                isRefreshHandle = true;
                // With no network (-1) the animation is ended after one second, but the request
                // below is still sent.
                if (NetUtil.netIsAble(activity) == -1) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            xRecyclerView.refreshComplete();
                        }
                    }, 1000);
                }
                //刷新数据，  请求/刷新1
                executeRequest(1);
            }


            @Override
            public void onLoadMore() {
            }
        });
    }

    boolean isRefreshHandle = false;

    private void refreshData() {
        mAdapter.setData(mClassInfoBean);
        if (isRefreshHandle) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    xRecyclerView.refreshComplete();
                }
            }, 1000);
        }
    }

    private Response.Listener<String> responseListener(final int code) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The same "A" value is passed when the request is sent.
                if (responseIsTrue(response, "A")) {
                    mClassInfoBean = gson.fromJson(response, ClassInfoBean.class);
                    if (mClassInfoBean != null) {
                        mIsBund = mClassInfoBean.bundClass;
                        // The add button is hidden only when both createClass and bundClass are 0.
                        if (mClassInfoBean.createClass == 0 && mClassInfoBean.bundClass == 0) {
                            mAddClass.setVisibility(View.GONE);
                        } else {
                            mAddClass.setVisibility(View.VISIBLE);
                        }
                        // Shares the unread total with other screens through a broadcast on every
                        // successful reply.
                        sendPushBroadcast(mClassInfoBean.msgTotalNum);
                        if (code == 0) {
                            mAdapter.setData(mClassInfoBean);
                        } else {

                            // Code 1 goes through refreshData so the pull-to-refresh animation is
                            // also ended.
                            refreshData();
                        }
                    }

                } else {
                    // On a failed reply the list data stays as it was; only the refresh animation
                    // is ended.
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
        // Same steps as a successful network reply, but always sets the adapter directly and never
        // ends a refresh animation.
        mClassInfoBean = gson.fromJson(response, ClassInfoBean.class);
        if (mClassInfoBean != null) {
            mIsBund = mClassInfoBean.bundClass;
            if (mClassInfoBean.createClass == 0 && mClassInfoBean.bundClass == 0) {
                mAddClass.setVisibility(View.GONE);
            } else {
                mAddClass.setVisibility(View.VISIBLE);
            }
            sendPushBroadcast(mClassInfoBean.msgTotalNum);
            mAdapter.setData(mClassInfoBean);
        }
    }

    private void sendPushBroadcast(int num) {
        Intent intent = new Intent("YJY.ACTION.UPDATE.STUDENT.MSGNUM");
        intent.putExtra("msgTotalNum", num);
        sendBroadcast(intent);
    }

    public static void launch(Activity context) {
        Intent intent = new Intent(context, ClassesActivity.class);
        context.startActivity(intent);
    }

    private void executeRequest(final int code) {
        final Response.ErrorListener baseErrorListener = errorListener();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/yjymobile/class/get-class-list"),
                responseListener(code), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request also ends the refresh animation, as a failed reply does.
                        if (isRefreshHandle) {
                            xRecyclerView.refreshComplete();
                        }
                        baseErrorListener.onErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams().with("teacherId", mTeacherid);
            }
        };
        // Always shows the progress dialog, including for pull-to-refresh.
        executeRequest(mStringRequest, true, "A");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_add:
                Intent intent = new Intent(this, AddClassActivity.class);
                startActivity(intent);
                break;
        }
    }

    public int getIsBund() {
        return mIsBund;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first press event, and returning true consumes
        // the key so the activity is not finished.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(mHomeIntent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reloads with code 0, the same path as a flagged resume.
     */
    public void updateNum() {
        executeRequest(0);
    }
}
