/*
 * Loads and shows one student's report and handles binding or unbinding of that student's linked
 * device account. onCreate reads the intent extras and the user identity, remaps the requested
 * report type into a manager or non-manager variant, builds the UI and posts the report request;
 * the endpoint depends on whether the type is 7. The response listener parses the report, caches
 * the binding id and phone numbers, and hands the bean to the UI. A result from the binding screen
 * updates these cached fields and IsBindMsxInfoSign, then reloads the report. That flag decides
 * what result is returned to the caller when the user leaves.
 */
package com.ralrinex.yjy.student.controler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.ClassMainActivity;
import com.ralrinex.yjy.classes.controler.PublicSchoolActivity;
import com.ralrinex.yjy.classes.model.bookmanager.BookInfoConstant;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.model.OTOStudentReportBean;
import com.ralrinex.yjy.student.model.StudentConstant;
import com.ralrinex.yjy.student.ui.OTOStudentReportUI;

import java.util.Arrays;
import java.util.Map;

/**
 * Description: 一对一学生报告
 */
public class OTOStudentReportActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = OTOStudentReportActivity.class.getSimpleName();
    private String classID;//班级id
    private String studentId;//学生id
    private String mTeacherId;//老师id
    private OTOStudentReportUI ui;
    private OTOStudentReportBean mReportBean;
    /**
     * After setReportType it holds 1 or 2 for the outside-school manager report, 3 or 4 for the
     * outside-school teacher report, and 8 or 9 for the in-school report. Any other value stays as
     * passed in; 7 selects the second endpoint and the head-teacher check for binding.
     */
    private int mReportType;
    /**
     * Copied from the intent's class id before setReportType runs. It and
     * StudentConstant.VIRTUAL_CLASS_ID therefore keep the caller's id even when classID is later
     * replaced with "0".
     */
    public String mBookId;
    /**
     * True only when getIdentity returns 3. Identity 2 or any other value leaves it false.
     */
    private boolean isManager;//是否是管理员或者班主任老师
    /**
     * 0 means no binding change on this screen, 1 means the last change was a bind and 2 an
     * unbind. Only the last change counts, so binding and then unbinding yields 2.
     */
    private int IsBindMsxInfoSign;//标记是否点击过绑定管通
    private String mStudentPhone;//学生手机号码
    private String mMsxUserPhone;//管通设备的手机号码
    /**
     * 0 means no account is bound, which makes the binding row open the bind flow instead of the
     * unbind flow.
     */
    private int mMsxUserId;//管通Id
    public boolean mIsMaster;//判断老师是否是班主任
    private boolean mIsStopClass;
    public String studentInfo;
    private String mSubjects;
    private boolean mIsOtoSchool;//是否是oto校内专栏

    public static void launch(Activity activity,
                              String classID,
                              String studentID,
                              int report_type) {
        Intent i = new Intent(activity, OTOStudentReportActivity.class);
        i.putExtra("classID", classID);
        i.putExtra("studentId", studentID);
        i.putExtra("reportType", report_type);
        // Started with request code 1 so the caller's onActivityResult receives the binding
        // result. The overload that takes subjects uses startActivity instead, so its caller gets
        // no result.
        activity.startActivityForResult(i, 1);
    }

    public static void launch(Activity activity,
                              String classID,
                              String studentID,
                              int report_type,
                              boolean isStopClass) {
        Intent i = new Intent(activity, OTOStudentReportActivity.class);
        i.putExtra("classID", classID);
        i.putExtra("studentId", studentID);
        i.putExtra("reportType", report_type);
        i.putExtra("isStopClass", isStopClass);
        activity.startActivityForResult(i, 1);
    }
    public static void launch(Activity activity,
                              String classID,
                              String studentID,
                              int report_type,
                              String subjects) {
        Intent i = new Intent(activity, OTOStudentReportActivity.class);
        i.putExtra("classID", classID);
        i.putExtra("studentId", studentID);
        i.putExtra("reportType", report_type);
        // getParams sends these subjects only when the report type is 8, the in-school report.
        i.putExtra("subjects", subjects);
        activity.startActivity(i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);// 报告的Fragment只在构造时拿到数据，系统重建时不恢复它们，按接口数据重新创建
        getArgument();
        // Must run after getArgument, because it reads the mReportType and isManager set there;
        // for example, type 3 opened by an identity-3 user becomes 4. The checks run in sequence,
        // but a remapped value never matches a later check because 2, 4 and 9 are not tested
        // again.
        setReportType();
        ui = new OTOStudentReportUI(this, R.layout.activity_student_oto_report);
        executeRequest();
    }

    private void setReportType() {
        if (mReportType == 1){//校外一对一管理员报告类型
            if (isManager){
                //如果是管理员或者班主任老师
                mReportType = 2;
            }else {
                //如果不是管理员或者班主任老师
                mReportType = 1;
            }
            // The outside-school manager report always queries with class id "0", whatever class
            // id the caller passed.
            classID = "0";
        }
        if (mReportType == 3){//校外一对一老师报告类型
            if (isManager){
                //如果是管理员或者班主任老师
                mReportType = 4;
            }else {
                //如果不是管理员或者班主任老师
                mReportType = 3;
            }
        }

        if (mReportType == 8){//校内一对一报告类型
            mIsOtoSchool = true;
            if (isManager){
                //如果是管理员或者班主任老师
                mReportType = 9;
            }else {
                //如果不是管理员或者班主任老师
                mReportType = 8;
            }
        }

    }

    @Override
    protected void onResume() {
        // The flag is cleared before reloading so that one change causes only one reload.
        if (BookInfoConstant.UPDATE_BOOK_LIST) {
            BookInfoConstant.UPDATE_BOOK_LIST = false;
            executeRequest();
        }
        // 更新背景
        ui.updateBg();
        super.onResume();
    }

    /**
     * 从Intent中获取参数
     */
    private void getArgument() {
        mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        // A missing extra defaults to type 1, which setReportType then treats as the
        // outside-school manager report.
        mReportType = getIntent().getIntExtra("reportType", 1);
        classID = getIntent().getStringExtra("classID");
        mBookId = classID;
        StudentConstant.VIRTUAL_CLASS_ID = classID;
        mIsStopClass = getIntent().getBooleanExtra("isStopClass", false);
        studentId = getIntent().getStringExtra("studentId");
        mSubjects= getIntent().getStringExtra("subjects");
        switch (getIdentity()){
            case 2:
                isManager = false;
                break;
            case 3:
                isManager = true;
                break;
        }
    }

    /**
     * 发送网络请求
     */
    private void executeRequest() {
        // Type 7 uses the student-report endpoint, and every other type uses the org-student
        // report endpoint.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,addUrlCommonParams(mReportType != 7 ?
                "https://api.tutor.example/yjymobile/org-student/get-report-index-base" : "https://api.tutor.example/yjymobile/student-report/index-base"),
                responselistener(), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", mTeacherId)
                        .with("classId", classID)
                        .with("studentId", studentId)
                        .with("isSchool",mIsOtoSchool?"1":"0")
                        .with("subjectIds",mIsOtoSchool?mSubjects:" ");
            }
        };
        executeRequest(stringRequest, true);
    }


    /**
     * 请求结果的处理
     */
    private Response.Listener<String> responselistener() {
        return new Response.Listener<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                // The progress dialog is dismissed before the body is checked, so it also closes
                // on rejected or malformed responses.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (responseIsTrue(response, false)) {
                    try {
                        Log.d("OTOStudentReportActivity", response);
                        mReportBean = gson.fromJson(response, OTOStudentReportBean.class);
                        mMsxUserId = mReportBean.msxUserId;
                        mStudentPhone = mReportBean.studentPhone;
                        mMsxUserPhone = mReportBean.msxPhone;
                        // Only the value 1 marks the teacher as head teacher; any other value
                        // gives false.
                        mIsMaster = mReportBean.isMaster == 1 ? true : false;
                        // studentInfo is the student name followed by the subject name the UI
                        // picks first. With no subjects it keeps its previous value, which is null
                        // on the first load.
                        if (!UtilMethod.listIsEmpty(mReportBean.subjectList)){
                            studentInfo = mReportBean.name+ui.firstShownSubject(mReportBean.subjectList).subjectName;
                        }
                        ui.lateInit(mReportBean);
                    } catch (JsonSyntaxException exception) {
                        String error = exception.getMessage();
                        Log.e(TAG, "json转model抛出异常: " + error);
                        Log.e(TAG, "json转model抛出异常，堆栈调用: " + Arrays.toString(exception.getStackTrace()));
                    }
                } else {
                    Log.e(TAG, "json字符串不合法");
                }
            }
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.student_report_back_top:
                // 开启了动态绑定，给上一页动态绑定标识
                if (IsBindMsxInfoSign != 0){
                    Log.d("OTOStudentReportActivit", "改变了");
                    Intent intent = new Intent();
                    if (IsBindMsxInfoSign == 1){
                        intent.putExtra("action",1);
                    }else if (IsBindMsxInfoSign == 2){
                        intent.putExtra("action",0);
                    }

                    setResult(RESULT_OK,intent);
                }
                finish();
                break;
            case R.id.ll_msxUserInfo:
                // For type 7 only the head teacher may bind; other report types skip this check.
                if (mReportType==7&&!mIsMaster){
                    Toast.makeText(activity,"只有班主任才能绑定学生",Toast.LENGTH_SHORT).show();
                }else {
                    // 该页面是否含有绑定手机号
                    boolean isBind = false;
                    // 判断是要进行解绑还是绑定
                    if (mMsxUserId == 0){
                        isBind = true;
                    }else {
                        isBind = false;
                    }
                    // A finished class blocks both binding and unbinding.
                    if (mIsStopClass) {
                        Toast.makeText(this, "班组已结课，不能进行操作", Toast.LENGTH_SHORT).show();
                    }else {
                        if (isBind){//绑定手机号页面(注意要传闪学生的手机号过去)
                            ActiveBindAccountActivity.launch(this,true,
                                    mStudentPhone,studentId,1,classID,mMsxUserId+"");
                        }else {//解绑手机号页面(注意要传闪家长的手机号过去)
                            ActiveBindAccountActivity.launch(this,false,
                                    mMsxUserPhone,studentId,1,classID,mMsxUserId+"");
                        }
                    }
                }

                break;
            case R.id.iv_schoolList:
                // With no report loaded or no subjects, an empty subject string is passed.
                // Integer.valueOf needs studentId to be a decimal integer string.
                if (mReportBean==null||UtilMethod.listIsEmpty(mReportBean.subjectList)){
                    PublicSchoolActivity.start(this,Integer.valueOf(studentId),"");
                }else {
                    StringBuilder stringBuffer=new StringBuilder();
                    // Joins subject ids with commas and no trailing separator; for example, ids 3
                    // and 7 give "3,7".
                    for(int i=0,length=mReportBean.subjectList.size();i<length;i++){
                        if(i==0){
                            stringBuffer.append(mReportBean.subjectList.get(i).subjectId);
                        }else{
                            stringBuffer.append(",").append(mReportBean.subjectList.get(i).subjectId);
                        }
                    }
                    PublicSchoolActivity.start(this,Integer.valueOf(studentId),stringBuffer.toString());
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button: action 1 after a bind, 0 after an unbind, and no result when
        // nothing changed.
        if (IsBindMsxInfoSign != 0){
            Intent intent = new Intent();
            intent.putExtra("action",IsBindMsxInfoSign == 1 ? 1 : 0);
            setResult(RESULT_OK,intent);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data changes state; a cancelled binding screen leaves everything
        // unchanged.
        if (resultCode == RESULT_OK){
            if (data != null){
                int type = data.getIntExtra("action",0);
                String phone = data.getStringExtra("phone");
                String name = data.getStringExtra("name");
                int userId = data.getIntExtra("userId",0);
                // Any action other than 1 is treated as an unbind, including a missing extra that
                // defaults to 0.
                if (type == 1){
                    IsBindMsxInfoSign = 1;
                    ui.getMsxUserData(true, name);
                    mMsxUserPhone = phone;
                    mMsxUserId = userId;
                    // The parsed report is kept in step with the new id until the reload below
                    // replaces it.
                    if (mReportBean != null) mReportBean.msxUserId = userId;
                }else {
                    ui.getMsxUserData(false, name);
                    mMsxUserId = 0;
                    if (mReportBean != null) mReportBean.msxUserId = mMsxUserId;
                    IsBindMsxInfoSign = 2;
                }
                // 更新ClassMainActivity页面
                ClassMainActivity.isNeedUpdate = true;
                // 更新本页面
                executeRequest();
            }
        }
    }

    public String getClassId() {
       // Returns the remapped id, which is "0" for the outside-school manager report, not the id
       // the caller passed.
       return classID;
    }
    public String getStudentId() {
        return studentId;
    }
    public String getTeacherId() {
        return mTeacherId;
    }

    public int getReportType() {
        // Returns the remapped type, for example 2 rather than 1 for a manager.
        return mReportType;
    }
}
