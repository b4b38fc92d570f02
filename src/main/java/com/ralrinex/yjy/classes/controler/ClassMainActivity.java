/*
 * Shows one class's detail screen for a teacher who is either a subject teacher (isMaster 0) or
 * the head teacher (isMaster 1), and sends taps on it to the related screens. onCreate reads the
 * launch extras, builds the model and UI, registers a broadcast receiver and posts the class-info
 * request. Every later refresh goes through the same executeRequest: resume flags, broadcasts, OK
 * activity results and new intents. The response listener parses the reply into mMainBean, may
 * switch isMaster when the head teacher name changes, rebuilds the comma-joined subject strings,
 * then pushes the data into the model and UI. Most click handlers do nothing until mMainBean has
 * arrived.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.model.UmengMsgBean;
import com.ralrinex.yjy.classes.controler.bookmanager.BookManagerActivity;
import com.ralrinex.yjy.classes.controler.homework.LayoutWorkActivity;
import com.ralrinex.yjy.classes.controler.report.ClassReportActivity;
import com.ralrinex.yjy.classes.model.ClassMainActivityModel;
import com.ralrinex.yjy.classes.model.bean.ClassMainBean;
import com.ralrinex.yjy.classes.model.bookmanager.BookInfoConstant;
import com.ralrinex.yjy.classes.ui.ClassMainActivityUI;
import com.ralrinex.yjy.student.widget.SideBar;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.controler.SYSActivity;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.student.controler.JoinApplyListActivity;
import com.ralrinex.yjy.student.interfaces.OnPopupWindowClickListener;
import com.ralrinex.yjy.student.ui.adapter.SortAdapter;

import java.util.Arrays;
import java.util.Map;

/**
 * 描述：班级右侧的界面，可以由两种身份进入：老师 或者 学生 ,区别在于可修改的信息不同
 */
public class ClassMainActivity extends BaseActivity implements View.OnClickListener, SortAdapter.SortAdapterInnerClickListener, OnPopupWindowClickListener {
    private String TAG = "ClassMainActivity";//log TAG
    private ClassMainActivityModel model;//类内部的数据模型
    private ClassMainActivityUI ui;//界面实体类
    private ClassMainBean mMainBean;//请求到实体数据

    //intent 过来的数据
    public  int classID;//班级ID
    /**
     * Can change after launch: judgeIsMaster rewrites it on refresh responses, and the model sign
     * and the subject filtering always follow the current value.
     */
    public int isMaster;//学生或者老师，0:代表科任老师，  1：班主任
    private int mGradeId;//年级Id
    /**
     * Starts as the launch extra and is overwritten after each response whose subject list is
     * non-empty.
     */
    public String mSubjectIds;//科任老师科目Id，用,隔开
        public String mSubjectNames;//科任老师科目Name，用,隔开
    public String mTeacherId;//老师Id

    /**
     * Head teacher name from the previous response, compared with the new one in judgeIsMaster;
     * empty means the class had no head teacher.
     */
    private String mOnCreateMasterName;//是否有班主任的标志
    public static final String CLASS_MAIN_RECEIVER = "com.ralrinex.yjy.classes.controler.ClassMainActivity";//receiver 的action
    private ClassMainReceiver mMainReceiver;//广播
    //报告右侧点击学生时，点击的是哪一个
    public int studentPosition;
    /**
     * Set only when a refresh was triggered by isNeedUpdate; on the back button it makes
     * ClassesActivity reload its list.
     */
    private boolean isModify;//在MainActivity界面，有没有修改过一些东西

    /**
     * Static so other screens can request a reload; onResume clears it before refreshing so the
     * reload runs once.
     */
    public static boolean isNeedUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgument();
        model = new ClassMainActivityModel(this);
        ui = new ClassMainActivityUI(this, model, R.layout.activity_class_main);
        earlyInit(isMaster);
        registerBroadcastReceiver();
        // Position 0 marks a first load: the response records the head teacher name without
        // comparing it.
        executeRequest(true, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isNeedUpdate){
            Log.d("ClassMainActivity", "isNeedUpdate:true");
            isNeedUpdate = false;
            isModify = true;
            // Position 1 makes the response compare head teacher names and possibly switch
            // isMaster.
            executeRequest(true, 1);
        }
        //刷新作业列表
        if (BookInfoConstant.UPDATE_BOOK_LIST) {
            BookInfoConstant.UPDATE_BOOK_LIST = false;
            executeRequest(true, 1);
        }
        if (null != ui.mStringsReport) {
            SideBar.b = ui.mStringsReport;
        }
        ui.updateBg();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration done in onCreate, so the receiver lives exactly as long as
        // the activity.
        unregisterReceiver(mMainReceiver);
        ui.stopCountDown();
        super.onDestroy();
    }

    /**
     * 需要注册的广播
     */
    private void registerBroadcastReceiver() {
        mMainReceiver = new ClassMainReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLASS_MAIN_RECEIVER);
        intentFilter.addAction("YJY.ACTION.NEWNUM");
        intentFilter.addAction("CLASS_UPDATE_NUMBER");
        registerReceiver(mMainReceiver, intentFilter);
    }

    private class ClassMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any action other than the two named ones closes the screen, which is how a
            // CLASS_MAIN_RECEIVER broadcast finishes it.
            switch (action) {
                case "YJY.ACTION.NEWNUM": // 有新人加入班级，刷新接口
                    UmengMsgBean bean = (UmengMsgBean) intent.getExtras().getSerializable("CHECKNEW_KEY");
                    assert bean != null;
                    // The refresh is skipped only when both counts are negative; a count of zero
                    // still triggers it.
                    if (bean.studentJoinNum < 0 && bean.orgStudentJoinNum < 0) {
                        return;
                    }
                    // false keeps background-triggered refreshes from showing the progress dialog.
                    executeRequest(false,0);
                    break;
                case "CLASS_UPDATE_NUMBER": // 收到推送后，刷新UI，更新班级更多和添加减号
                    executeRequest(false,0);
                    break;
                default: // 包括CLASS_MAIN_RECEIVER，关闭界面
                    finish();
                    break;
            }
        }
    }

    /**
     * @param context
     * @param ClassId 班级ID
     * @param isMaster 是老师还是学生
     * @param gradeId 年纪ID
     */
    public static void launch(Activity context, int ClassId, String subjectIds, int isMaster, int gradeId) {
        // The extra keys must match the ones read back in getArgument.
        Intent intent = new Intent(context, ClassMainActivity.class);
        intent.putExtra("classID", ClassId);
        intent.putExtra("isMaster", isMaster);
        intent.putExtra("gradeId", gradeId);
        intent.putExtra("subjectIds", subjectIds);
        context.startActivity(intent);
    }
    /**
     * Sends no extras, so getArgument falls back to classID 0, isMaster 0, gradeId 0 and a null
     * subjectIds.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, ClassMainActivity.class);
        context.startActivity(intent);
    }
    private void getArgument() {
        // The teacher id comes from stored settings, not the intent, and several click handlers
        // later parse it with Integer.parseInt.
        mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        classID = getIntent().getIntExtra("classID", 0);
        isMaster = getIntent().getIntExtra("isMaster", 0);
        mGradeId = getIntent().getIntExtra("gradeId",0);
        mSubjectIds = getIntent().getStringExtra("subjectIds");
    }

    /**
     * 需要提前初始化的数据
     */
    private void earlyInit(int isMaster) {
        ui.earLyInit(isMaster);
    }

    /**
     * 执行请求
     *
     */
    private void executeRequest(boolean isNeedDialog, final int position) {
        // The anonymous subclass overrides getParams so the POST body carries teacherId and
        // classId, the id sent as a decimal string.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/yjymobile/class/get-class-info"), responselistener(position), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams().with("teacherId", mTeacherId).with("classId", classID + "");
            }
        };
        // Hands off to the inherited overload, which is told whether to show the progress dialog.
        executeRequest(mStringRequest, isNeedDialog);
    }

    /**
     * 监听返回
     *
     */
    private Response.Listener<String> responselistener(final int position) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closes the dialog opened for requests sent with isNeedDialog true; the check
                // avoids dismissing one that is not showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response, false)) {
                    try {
                        mMainBean = gson.fromJson(response, ClassMainBean.class);
                        // Example: opened as subject teacher with an empty head teacher name;
                        // after this teacher is made head, a position 1 refresh returns a name,
                        // judgeIsMaster sets isMaster to 1, and the stored name is replaced so the
                        // next refresh compares against it.
                        if(position == 0){//初始化
                            mOnCreateMasterName = mMainBean.masterName;
                        } else {//更新数据
                            String mOnResumeMasterName = mMainBean.masterName;
                            judgeIsMaster(mOnResumeMasterName);
                            mOnCreateMasterName = mOnResumeMasterName;
                        }
                        // Runs after judgeIsMaster so the model sign reflects any switch: 2 for
                        // head teacher, 1 for subject teacher.
                        if (isMaster == 1) {
                            model.setSign(2);//修改完数据后，刷新model，isMaster状态提前修改好
                        } else {
                            model.setSign(1);//修改完数据后，刷新model，isMaster状态提前修改好
                        }

                        // Refreshes mSubjectIds and mSubjectNames, which the book manager click
                        // passes on.
                        updateBookManagerSubjectIds();//更新作业版式的参数
                        model.setData(mMainBean.studentsItems, mMainBean.classBookItems);
                        ui.lateInit(mMainBean);//刷新界面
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

    /**
     * 更新版式的Id字符串
     */
    private void updateBookManagerSubjectIds() {
        StringBuilder stringBufferIds = new StringBuilder();
        StringBuilder stringBufferNames = new StringBuilder();
        // With an empty subject list both strings keep their previous values: the launch extra for
        // ids, null for names on the first load.
        if(mMainBean.subjectItems.size()!=0){
            for (int i=0;i<mMainBean.subjectItems.size();i++){
                // A head teacher collects every subject; a subject teacher collects only those
                // with isSelfSubject 1.
                if(isMaster == 1){
                    stringBufferIds.append(mMainBean.subjectItems.get(i).subjectId).append(",");
                    stringBufferNames.append(mMainBean.subjectItems.get(i).subjectName).append(",");
                }else {
                    if(mMainBean.subjectItems.get(i).isSelfSubject == 1){
                        stringBufferIds.append(mMainBean.subjectItems.get(i).subjectId).append(",");
                        stringBufferNames.append(mMainBean.subjectItems.get(i).subjectName).append(",");
                    }
                }
            }
            mSubjectIds = stringBufferIds.toString();
            // 去掉末尾的逗号
            if (mSubjectIds.length() > 0) {
                mSubjectIds = mSubjectIds.substring(0,mSubjectIds.length()-1);
            }
            mSubjectNames = stringBufferNames.toString();
            if (mSubjectNames.length() > 0) {
                mSubjectNames = mSubjectNames.substring(0,mSubjectNames.length()-1);
            }
            Log.d(TAG,mSubjectIds);
            Log.d(TAG,mSubjectNames);
        }
    }

    /**
     * 判断是否为班主任
     *
     * @param mMasterName
     */
    private void judgeIsMaster(String mMasterName) {
        // An empty name always drops the state to subject teacher, even if it was head teacher
        // before.
        if (TextUtils.isEmpty(mMasterName)) {
            isMaster = 0; // 在onResume的时候发现无班主任,设回科任老师状态
        } else if (!TextUtils.isEmpty(mMasterName) && isMaster == 0 && TextUtils.isEmpty(mOnCreateMasterName)) {
            isMaster = 1;//在onResume的时候发现自己为班主任，设为主任状态
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_back_up://返回上一页
                // Tells the class list to reload on its next resume, only when a flagged refresh
                // happened here.
                if(isModify){
                    ClassesActivity.isNeedUpdate = true;
                }
                finish();
                break;
            case R.id.btn_QRCode://二维码
                if (mMainBean!=null && !TextUtils.isEmpty(mMainBean.barCodeUrl)) {
                    ClassAddActivity.launch(this, mMainBean.barCodeUrl, mMainBean.joinCode+"", mMainBean.className, classID+"", mMainBean.schoolName,mMainBean.gradeName);
                } else {
                    Toast.makeText(this, "二维码为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_title_setting://设置
                Log.d(TAG, "isMaster:" + isMaster);
                // Settings opens only once the subject list has arrived, since it is passed to the
                // next screen.
                if (mMainBean!=null&&mMainBean.subjectItems!=null) {
                    ClassBaseInfoActivity.launch(this, mTeacherId, classID, isMaster == 1, mGradeId, mMainBean.schoolId, mMainBean.subjectItems);
                }
                break;
            case R.id.rl_apply_head://申请入班界面
                Log.d(TAG,"跳转申请班级界面");
                if(mMainBean!=null){
                    JoinApplyListActivity.launch(this,classID+"",mMainBean.schoolId+"");
                }
                break;
            case R.id.rl_bookManager://版式设置
                if (mMainBean != null) {
                    // With an empty subject list, empty strings are passed instead of the stored
                    // subject strings.
                    if(!UtilMethod.listIsEmpty(mMainBean.subjectItems)){
                        BookManagerActivity.launch(activity, classID, Integer.parseInt(mTeacherId), isMaster == 1 ,mSubjectIds,mSubjectNames);
                    }else{
                        BookManagerActivity.launch(activity, classID, Integer.parseInt(mTeacherId), isMaster == 1 ,"","");
                    }
                }
                break;
            case R.id.rl_work_bottom://作业设置
                if (mMainBean != null) {
                    // The title joins grade name and class name with no separator.
                    LayoutWorkActivity.launch(this, Integer.parseInt(mTeacherId), classID, mMainBean.gradeName + mMainBean.className, mMainBean.studentsNum);
                }
                break;
            case R.id.rl_report://班级报告
                // The toast branch also runs when mMainBean is still null, so it can appear before
                // the first response.
                if (mMainBean != null && !UtilsMethods.IsNull(mMainBean.reportSubjectItems)) {
                    Log.d(TAG,"mMainBean.subjectItems:"+mMainBean.reportSubjectItems);
                    ClassReportActivity.launch(this, Integer.parseInt(mTeacherId), classID, mMainBean.reportSubjectItems, isMaster == 1?true:false,"");
                }else{
                    Toast.makeText(activity,"班级没有关联学科，报告无内容",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * 学生详情相关
     * @param position   对话框弹出的位置
     */
    @Override
    public void click(int position) {
        // Position 2 reads studentPosition, which bind sets, so bind must have run for the chosen
        // student first.
        switch (position) {
            case 1://解除绑定 或者 绑定家长账号
                ui.popupSoft();
                break;
            case 2://学情报告
                SYSActivity.launch(activity, "", 100, model.SourceDateList.get(studentPosition).studentId + "", classID + "", 1);
                break;
        }
    }

    /**
     * 点击“...”
     *
     * @param position
     */
    @Override
    public void bind(int position) {
        // Stored before the dialog opens so the later click callback acts on this student.
        studentPosition = position;
        ui.showDialog();
    }
    /**
     * onActivityResult处理返回
     * 解除或者绑定家长账户
     * @param requestCode 绑定
     * @param resultCode 绑定
     * @param data 不用
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "解除或者绑定账户");
        Log.d(TAG,"requestCode:"+requestCode);
        Log.d(TAG,"resultCode:"+resultCode);
        
        // Only RESULT_OK triggers a reload, whatever the requestCode, and it reloads as a first
        // load with position 0.
        switch (resultCode) {
            case RESULT_OK://解除或者绑定成功
                executeRequest(true, 0);
                break;
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads without re-reading the new intent's extras, so classID and isMaster keep their
        // current values.
        executeRequest(true, 0);
    }
}
