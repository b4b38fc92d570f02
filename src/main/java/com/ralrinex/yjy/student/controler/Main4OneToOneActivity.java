/*
 * Shows the one-to-one student list for a class and keeps it current. onCreate reads the classId
 * extra, registers a receiver for the new-message broadcast and calls init, which rebuilds the UI
 * object and posts the student-info request. The response listener then either shows the empty
 * view or passes the parsed bean to the UI. init runs again on a new intent, on resume when the
 * static isUpDate flag is set, on any activity result that carries data, and on a broadcast whose
 * join counts are not both negative. Clicks on list rows, popup items and header buttons open
 * other screens with classId.
 */
package com.ralrinex.yjy.student.controler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.model.UmengMsgBean;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.controler.SYSActivity;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.student.interfaces.OnChildClickListener;
import com.ralrinex.yjy.student.interfaces.OnPopupWindowClickListener;
import com.ralrinex.yjy.student.interfaces.OnSearchTextListener;
import com.ralrinex.yjy.student.model.GetSoloStudentInfoBean;
import com.ralrinex.yjy.student.model.StudentConstant;
import com.ralrinex.yjy.student.model.baseBean.SortModel;
import com.ralrinex.yjy.student.ui.Main4OneToOneUI;
import com.ralrinex.yjy.student.ui.adapter.SortAdapter;

import java.util.Map;

/**
 * 一对一主界面
 */
public class Main4OneToOneActivity extends BaseActivity implements OnSearchTextListener,
        OnChildClickListener, SortAdapter.SortAdapterInnerClickListener, OnPopupWindowClickListener,
        View.OnClickListener,View.OnFocusChangeListener,TextView.OnEditorActionListener{

    private Main4OneToOneUI mUI;
    private int mPosition;
    /**
     * Static, so other code can set it to make the next onResume of this screen reload. onCreate
     * clears it so a true value left from an earlier instance does not cause a second load right
     * after creation.
     */
    public static boolean isUpDate;
    public boolean isFirstComeIn;
    /**
     * Holds the last parsed response, and init passes it to each new UI object. On a reload the UI
     * is first built with the previous data until the new response arrives; on first creation the
     * value is null.
     */
    public GetSoloStudentInfoBean mBean;
    /**
     * Null when the screen was opened through the launch overload without an id. In that case it
     * is passed on as null to the settings and join-request screens.
     */
    private String classId;// 我的一对一classId
    private MessageNumReceiver mReceiver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isUpDate=false;
        getParams_2();
        // The receiver is registered only here, once per instance, and released in onDestroy.
        // onNewIntent calls init without registering again.
        register();
        init();
    }
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        init();
    }
    private void init() {
        isFirstComeIn = true;
        // A fresh UI object is created on every call and replaces the previous one, so nothing
        // held by the old UI object is carried over to the reloaded screen.
        mUI = new Main4OneToOneUI(this, R.layout.activity_main4_one_to_one,mBean);
        mUI.initView();
        sendRequest();

    }
    /**
     * 注册广播
     */
    private void register() {
        mReceiver = new MessageNumReceiver();
        IntentFilter filter =new IntentFilter("YJY.ACTION.NEWNUM");
       registerReceiver(mReceiver,filter);
    }

    @Override
    protected void  onResume() {
        super.onResume();
        if (isUpDate){
            isUpDate=false;
            init();
        }

    }
    private void getParams_2() {
        classId=getIntent().getStringExtra("classId");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //一对一首页需要注销广播
        if(mReceiver!=null){
            unregisterReceiver(mReceiver);
            mReceiver=null;
        }
    }
    /**
     * 发送网络请求
     */
    public void sendRequest() {
        StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.tutor.example/yjymobile/org-student/get-solo-student-info"), responseListener(StudentConstant.HTTP_GET_SOLO_STUDENT_INFO),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("", "");
            }
        };
        executeRequest(request,true);
    }

    private Response.Listener<String> responseListener(final int responseCode) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Only responses accepted by responseIsTrue are parsed. Rejected ones leave the
                // current views as they are.
                if (responseIsTrue(response)) {
                    switch (responseCode) {
                        case StudentConstant.HTTP_GET_SOLO_STUDENT_INFO:
                            try {
                                mBean = gson.fromJson(response,
                                        GetSoloStudentInfoBean.class);
                                // The content area is shown when the bean exists and at least one
                                // of the studying or stopped lists is not flagged by
                                // UtilsMethods.IsNull. If both lists are flagged, the empty view
                                // is shown instead.
                                if (mBean!=null&&(!UtilsMethods.IsNull(mBean.studyingItems)|| !UtilsMethods.IsNull(mBean.stopItems))){
                                    findViewById(R.id.rl_empty).setVisibility(View.GONE);
                                    findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                                    lateInitUI();
                                }else {
                                    findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
                                    findViewById(R.id.ll_content).setVisibility(View.GONE);
                                }

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        };
    }
    private void lateInitUI() {
        if (mBean!=null) {
            mUI.lateInitUI(mBean);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_setting:
                Settings4OneToOneActivity.launch(this,classId,"0",true);
                break;
            case R.id.ibtn_cancel:
                mUI.clearSearch();
                break;

            case R.id.rl_yellow_head:
                JoinApplyListActivity.launch(activity,classId,"0");
                break;
            default:
                break;
        }
    }

    // 过滤数据
    public void filterData(String keyWord) {
        mUI.filterData(keyWord);
    }

    @Override
    public void onChildClick(int position) {
        mPosition = position;
        mUI.setModel(position);
        // Student id, class id and name are all read from the adapter item at the clicked
        // position. The class id passed on is therefore the row's own value, held in a local that
        // shadows the field.
        String studentId = ((SortModel) mUI.adapter.getItem(position)).studentId;
        String classId = ((SortModel) mUI.adapter.getItem(position)).classId;
        // Stored in a static field because launch below takes only ids, so this is the only way
        // the name is handed on from here.
        StudentConstant.STUDENT_REPORT_NAME = ((SortModel) mUI.adapter.getItem(position)).name;
        // With report type 1, the report screen picks its manager or non-manager variant and
        // replaces the class id with "0". That screen is started for a result, so after a bind or
        // unbind there, onActivityResult here receives data and reloads.
        OTOStudentReportActivity.launch(activity, classId,studentId,1);
    }

    public static void launch(Activity activity,String id) {
        Intent intent = new Intent(activity, Main4OneToOneActivity.class);
        intent.putExtra("classId",id);
        activity.startActivity(intent);
    }
    /**
     * Without the classId extra, getParams_2 stores null in classId.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, Main4OneToOneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void bind(int position) {
        mPosition = position;
        mUI.showDialog(position);
    }

    /**
     * 监听包含popupWindow里点击事件
     */
    @Override
    public void click(int position) {
        // Positions 1 and 2 are handled and any other value is ignored. Position 2 starts the
        // answer screen for the student held in the UI's current model.
        switch (position) {
            case 1://扫码绑定
                mUI.popupSoft();
                break;
            case 2://去答题
                SYSActivity.launch(activity, "", 100,mUI.model.studentId,"0",2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries an Intent triggers the reload, and the action value is only
        // logged. The report screen sets a result only after a bind or unbind, so a plain back
        // press from it causes no refresh.
        if (data != null)
        {
            int action = data.getIntExtra("action", 0);
            Log.e("tag","action="+action);
            init();

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mUI.setFocusChange(hasFocus);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        filterData(v.getText().toString());
        // Returning false leaves the editor action unconsumed, so the default handling still runs
        // after filtering.
        return false;
    }

    /**
     * 监听新消息数量的广播，有新的加入申请时刷新页面
     */
    private class MessageNumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle data = intent.getExtras();
            switch (action) {
                case "YJY.ACTION.NEWNUM":
                    UmengMsgBean bean = (UmengMsgBean) data.getSerializable("CHECKNEW_KEY");
                    // The refresh is skipped only when both counts are negative. For example,
                    // studentJoinNum -1 with orgStudentJoinNum 0 still reloads.
                    if(bean.studentJoinNum<0&&bean.orgStudentJoinNum<0){
                        break;
                    }
                    init();
                    break;
                default:
                    break;
            }
        }
    }
}
