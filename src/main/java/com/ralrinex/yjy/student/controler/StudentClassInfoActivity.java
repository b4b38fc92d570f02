/*
 * Shows one class's students, books and shortcuts, with a filter that narrows the student list by
 * service. onCreate builds the ClassMainActivityModel, reads the class and teacher ids, hands the
 * model to StudentClassInfoUI and posts the class-info request. The shared responseListener sorts
 * replies by type: 0 fills the model and UI, and 1 replaces only the student list. The same
 * request is sent again on onNewIntent, on a RESULT_OK from a child screen, in onResume when the
 * book-list flag is set, and on two broadcasts. The receiver registered in onCreate is released in
 * onDestroy.
 */
package com.ralrinex.yjy.student.controler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.model.UmengMsgBean;
import com.ralrinex.yjy.classes.controler.ClassAddActivity;
import com.ralrinex.yjy.classes.controler.bookmanager.BookManagerActivity;
import com.ralrinex.yjy.classes.controler.homework.LayoutWorkActivity;
import com.ralrinex.yjy.classes.controler.report.ClassReportActivity;
import com.ralrinex.yjy.classes.model.ClassMainActivityModel;
import com.ralrinex.yjy.classes.model.bookmanager.BookInfoConstant;
import com.ralrinex.yjy.student.widget.SideBar;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.controler.SYSActivity;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.student.interfaces.OnPopupWindowClickListener;
import com.ralrinex.yjy.student.model.StudentClassInfoBean;
import com.ralrinex.yjy.student.ui.StudentClassInfoUI;
import com.ralrinex.yjy.student.ui.adapter.SortAdapter;

import java.util.Arrays;
import java.util.Map;

public class StudentClassInfoActivity extends BaseActivity implements View.OnClickListener, SortAdapter.SortAdapterInnerClickListener, OnPopupWindowClickListener {

    private static final String TAG = "StudentClassInfoActivity";
    public String mTeacherId;
    public String classID;

    /**
     * Last full class-info reply. It stays null until the first type-0 response, which is why most
     * click handlers check it first.
     */
    private StudentClassInfoBean mBean;
    public int mClassType;
    public boolean mIsStopClass;
    /**
     * Kept between getChooseStudent and its type-1 response, so the chosen service name can be
     * shown with the result count.
     */
    private String mServiceName;
    private ClassMainActivityModel model;
    private MessageNumReceiver mMainReceiver;//广播接收

    //UI控件处理类
    private StudentClassInfoUI mInfoUI;

    /**
     * classId, classType and status are read back by getParams_2; a status of 5 sets mIsStopClass.
     */
    public static void launch(Activity activity, String classId, int type, int status) {
        Intent intent = new Intent(activity, StudentClassInfoActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("classType", type);
        intent.putExtra("status", status);
        activity.startActivity(intent);
    }

    /**
     * Starts without extras, so classID is null and mClassType and the status both fall back to 0.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, StudentClassInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new ClassMainActivityModel(this);
        // getParams_2 must run before setClassStatus, which reads mIsStopClass, and before
        // sendRequest, which sends mTeacherId and classID.
        getParams_2();
        model.setSign(3);
        model.setClassStatus(mIsStopClass);
        mInfoUI = new StudentClassInfoUI(this, model, R.layout.activity_student_class_info);
        // Registered before the first request, so broadcasts that arrive while it loads still
        // trigger a reload.
        registerBroadcastReceiver();
        sendRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //编辑教辅列表
        if (BookInfoConstant.UPDATE_BOOK_LIST) {
            // The static flag is cleared before the request, so one edit triggers one reload
            // rather than one per resume.
            BookInfoConstant.UPDATE_BOOK_LIST = false;
            sendRequest();
        }
        if (mInfoUI.mStringsReport != null) {
            // Copies the UI's report strings into the static SideBar.b, but only when they are
            // present.
            SideBar.b = mInfoUI.mStringsReport;
        }
        mInfoUI.updateBg();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A relaunch that reaches this instance reloads with the ids it already holds; the new
        // intent's extras are not read.
        sendRequest();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerBroadcastReceiver in onCreate.
        unregisterReceiver(mMainReceiver);
        super.onDestroy();
    }

    /***
     * 请求班级信息,初始化列表
     */
    private void sendRequest() {
        StringRequest request = new StringRequest(
                Request.Method.POST,
                addUrlCommonParams("https://api.example/yjymobile/org-student/get-class-info"),
                responseListener(0),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", mTeacherId)
                        .with("classId",classID);
            }
        };
        executeRequest(request, true);

    }

    /**
     * Sends the filter query for one service. The reply comes back as type 1 and replaces the
     * student list, leaving the rest of the page as it was.
     */
    public void getChooseStudent(String serviceId, String serviceName) {
        this.mServiceName = serviceName;
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                addUrlCommonParams("https://api.example/yjymobile/org-student/get-students-byquery"),
                responseListener(1),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", mTeacherId)
                        .with("classId",classID)
                        .with("serviceId",serviceId);
            }
        };
        executeRequest(stringRequest,true);
    }

    private Response.Listener<String> responseListener(final int type) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A rejected response changes nothing. Only a JsonSyntaxException during parsing
                // is caught and logged; other exceptions pass through.
                if (responseIsTrue(response)) {
                    try {
                        if(type == 0){
                            //默认页面数据
                            mBean = gson.fromJson(response, StudentClassInfoBean.class);
                            if (mBean != null) {
                                // Students and books go to the model, then lateInit fills the rest
                                // of the page from the same bean.
                                model.setData(mBean.studentsItems, mBean.classBookItems);
                                mInfoUI.lateInit(mBean);
                            }
                        }else if(type == 1){
                            //筛选结果返回
                            StudentListInfoBean bean = gson.fromJson(response,StudentListInfoBean.class);
                            if (bean != null) {
                                // For example, three matching students for a service named "Math"
                                // show "Math" with 3, and the list is replaced by those three.
                                mInfoUI.updateChooseNumber(mServiceName, bean.studentsItems.size());
                                model.refreshStudentList(bean.studentsItems);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        String msg = e.getMessage();
                        Log.e(TAG, "json转model抛出异常: " + msg);
                        Log.e(TAG, "json转model抛出异常，堆栈调用: " + Arrays.toString(e.getStackTrace()));
                    }
                }
            }
        };
    }


    private void getParams_2() {
        // mTeacherId comes from saved preferences, not from the intent.
        mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        classID = getIntent().getStringExtra("classId");
        mClassType = getIntent().getIntExtra("classType", 0);
        // Any status other than 5, including a missing extra, leaves mIsStopClass false.
        mIsStopClass = getIntent().getIntExtra("status", 0) == 5;
    }

    /*************************************
     * 对外公开方法
     ***********************************
     */
    public int studentPosition;

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_back_up:
                finish();
                break;
            case R.id.btn_QRCode:
                Log.d("ClassMainActivity", "点击二维码");
                // Needs both mBean and a non-empty barCodeUrl. The join code, className+classNo
                // and gradeName+classNo are passed to ClassAddActivity.
                if(mBean == null || TextUtils.isEmpty(mBean.barCodeUrl)){
                    Toast.makeText(this,"二维码为空",Toast.LENGTH_SHORT).show();
                }else{
                    android.util.Log.d("StudentClassInfoActivity","mBean.joinCode:"+mBean.joinCode);
                    ClassAddActivity.launch(this,mBean.barCodeUrl,mBean.joinCode,mBean.className+mBean.classNo,classID,"",mBean.gradeName+mBean.classNo);
                }
                break;
            case R.id.btn_title_setting:
                Settings4OneToOneActivity.launch(this, classID, "0", false);
                break;
            case R.id.rl_apply_head:
                Log.d("ClassMainActivity", "跳转申请班级界面");
                if (mBean != null) {
                    JoinApplyListActivity.launch(this,""+classID,"");
                }
                break;
            case R.id.rl_bookManager:
                // The book manager is skipped entirely when getIdentity() returns 3.
                // Integer.parseInt here needs numeric classID and mTeacherId strings and throws on
                // null or anything else.
                if(getIdentity()!=3) {
                    // When subjects exist, the first subject's id and name are passed; otherwise
                    // empty strings are passed.
                    if (mBean != null && !UtilMethod.listIsEmpty(mBean.subjectItems)){
                        BookManagerActivity.launch(activity, Integer.parseInt(classID), Integer.parseInt(mTeacherId), false, mBean.subjectItems.get(0).subjectId + "", mBean.subjectItems.get(0).subjectName);
                    }else {
                        BookManagerActivity.launch(activity, Integer.parseInt(classID), Integer.parseInt(mTeacherId), false, "", "");
                    }
                }
                break;
            case R.id.rl_work_bottom:
                if (mBean != null) {
                    LayoutWorkActivity.launch(this, Integer.parseInt(mTeacherId), Integer.parseInt(classID), mBean.className+mBean.classNo,mBean.studentsNum);
                }
                break;
            case R.id.rl_report:
                // IsNull guards the report subjects; when there are none, only a toast is shown.
                if (mBean != null&&!UtilsMethods.IsNull(mBean.reportSubjectItems)) {
                    Log.d("ClassMainActivity", "mMainBean.subjectItems:" + mBean.reportSubjectItems.size());
                    // The title joins classNo and className with " | " only when both are
                    // non-empty: "3" and "Math" give "3 | Math", while "3" and an empty name give
                    // "3". A getIdentity() of 3 is passed on as true.
                    if(!TextUtils.isEmpty(mBean.classNo)&&!TextUtils.isEmpty(mBean.className)) {
                        ClassReportActivity.launch(this, Integer.parseInt(mTeacherId), Integer.parseInt(classID), mBean.reportSubjectItems,getIdentity()==3?true:false,mBean.classNo+" | "+mBean.className);
                    }else{
                        ClassReportActivity.launch(this, Integer.parseInt(mTeacherId), Integer.parseInt(classID), mBean.reportSubjectItems,getIdentity()==3?true:false,mBean.classNo+mBean.className);
                    }
                }else {
                    Toast.makeText(activity, "暂无学习报告内容", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_filter:
                // The arguments 0 and 1 open the filter dialog, whereas bind opens it with a row
                // position and 0.
                mInfoUI.showDialog(0, 1);
                break;
        }
    }

    //列表item操作
    @Override
    public void bind(int position) {
        // Stored so that click can later find the student chosen in this row.
        this.studentPosition = position;
        mInfoUI.showDialog(position, 0);
    }

    //dialog
    @Override
    public void click(int position) {
        // Only positions 1 and 2 act; any other value is ignored.
        switch (position) {
            //填写家校
            case 1:
               mInfoUI.popupSoft();
                break;

            //布置作业
            case 2:
                int _sign = 3;

                // Looks up the student at studentPosition in model.SourceDateList. The 3 is the
                // same sign that onCreate set on the model.
                SYSActivity.launch(activity, "", 100, model.SourceDateList.get(studentPosition).studentId + "", classID, _sign);
                break;
        }
    }

    /**
     * 解除或绑定账户后刷新数据
     */
    @Override
    @SuppressLint("LongLogTag")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        android.util.Log.d("StudentClassInfoActivity", "resultCode:" + resultCode);
        // Any other result code leaves the page as it was.
        if (resultCode == RESULT_OK) {
            Log.d(TAG, "解除或者绑定账户");
            sendRequest();
        }
    }

    /**
     * 功能: 注册广播
     */
    private void registerBroadcastReceiver() {
        mMainReceiver = new MessageNumReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // No case in MessageNumReceiver matches this action, so such an intent is received and
        // ignored.
        intentFilter.addAction("com.ralrinex.yjy.classes.controler.ClassMainActivity");
        //向首页发送未读消息的广播
        intentFilter.addAction("YJY.ACTION.NEWNUM");
        //修改班级信息发送广播,刷新数据更新数据
        intentFilter.addAction("CLASS_UPDATE_NUMBER");
        registerReceiver(mMainReceiver, intentFilter);
    }

    private class MessageNumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "YJY.ACTION.NEWNUM":
                    UmengMsgBean msgBean = (UmengMsgBean) intent.getExtras().getSerializable("CHECKNEW_KEY");
                    assert msgBean != null;
                    // Reloads when either count is zero or more: counts of -1 and 0 reload, while
                    // -1 and -1 do not.
                    if (msgBean.studentJoinNum >= 0 || msgBean.orgStudentJoinNum >= 0) {
                        //更新数据
                        sendRequest();
                    }
                    break;
                case "CLASS_UPDATE_NUMBER":
                    // A class-edit broadcast always reloads.
                    sendRequest();
                    break;
            }
        }
    }
}
