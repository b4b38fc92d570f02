/*
 * Lets the signed-in teacher view and edit their roles in one class: the head-teacher flag and the
 * subjects they teach. onCreate reads the teacher id from shared preferences and the class id and
 * position from the intent, binds the views, then posts a load request. responselistener(0) parses
 * MyPowersBean, sets mIsMaster and mIsBund, and builds the master row and subject rows, seeding
 * subjectList with the teacher's own subjects. Taps on subject rows and on the master row change
 * subjectList and mIsMaster. Confirm joins subjectList into comma-separated ids and posts them
 * through responselistener(1), which on success sets static update flags, may send a broadcast,
 * and returns result extras before finishing.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.MyPowersBean;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.BaseBean;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.message.util.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyPowersActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mBtnTitleBack;
    private ImageButton mBtnConform;
    private RelativeLayout mRlMasterClick;
    private CheckBox mChbMaster;
    private Space empty_not_click;
    private Space mEmpty_click;
    private RelativeLayout mRlMasterInfo;
    private TextViewForLanTingHei mTvMasterName;
    private CheckBox chb_class;
    private LinearLayout mLlClickSubject;
    private LinearLayout mLlShowSubject;
    private boolean mIsBund; // 是否已绑定班级
    private TextView mTv_post;
    private String TAG="MyPowersActivity";
    private String mTeacherId; // 老师id
    private int classId; // 班级id
    private int mIsMaster; // 是否是班主任
    /**
     * Subject ids, as strings, currently selected by this teacher; null until a load response with
     * subjectItems arrives.
     */
    private List<String> subjectList;
    private String mSubjectIds; // 选择的任课科目id
    private LinearLayout mLl_subject;
    private  boolean isNeedToast; // 是否需要toast
    /**
     * Position 0 makes the screen show its entry toast and changes which update flags are set
     * after a save.
     */
    public static void launch(Activity activity, int classId,int position) {
        Intent intent = new Intent(activity, MyPowersActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_my_powers);
        // Order matters: initView reads isNeedToast set here, initListener uses the views set in
        // initView, and the request comes last because its response writes to those views.
        getAgument();
        initView();
        initListener();
        executeRequest();
    }

    private void getAgument() {
        mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        classId = getIntent().getIntExtra("classId", 0);
       // A missing "position" extra also counts as 0, so isNeedToast is true then as well.
       if (getIntent().getIntExtra("position", 0)==0){
           isNeedToast=true;
       }

    }

    private void executeRequest() {
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.edu-platform.example/yjymobile/class/get-edit-relation-subjects"), responselistener(0), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                ApiParams apiParams = new ApiParams().with("teacherId", mTeacherId).with("classId", classId + "");
                return apiParams;
            }
        }, true);
    }

    /**
     * type 0 handles the load response and any other value handles the save response; both share
     * the dialog dismissal and the responseIsTrue check.
     */
    private Response.Listener<String> responselistener(int type) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG,response);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    // 解析
                    if (type == 0) {
                        MyPowersBean powersBean = gson.fromJson(response, MyPowersBean.class);
                        if (powersBean != null) {
                            // mIsMaster becomes 1 only when the head-teacher slot is bound to this
                            // teacher; otherwise it keeps its default 0.
                            if (powersBean.master.isBound == 1 && powersBean.master.isSelf == 1) {
                                mIsMaster = 1;
                            }
                            mIsBund=powersBean.bundClass==1?true:false; // 是否绑定过班级
                            // 设置班主任老师
                            setBaseBundInfo(powersBean);
                        }

                    } else {
                        // Success here is decided by the ok field holding the string "true".
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (baseBean.ok.equals("true")) {
                            Toast.makeText(activity, "我的权职修改成功", Toast.LENGTH_SHORT).show();
                            boolean isClose = false; // 是否关闭
                            // With neither the head-teacher flag nor any subject selected, a
                            // broadcast with this action string is sent and isClose is reported as
                            // true.
                            if (mIsMaster == 0 && TextUtils.isEmpty(mSubjectIds)) {
                                // 返回到班级列表
                                Intent intent = new Intent("com.ralrinex.yjy.classes.controler.ClassMainActivity");
                                MyPowersActivity.this.sendBroadcast(intent);
                                isClose = true;
                            } else {
                                //返回到班级主页
                                if (!isNeedToast){
                                    ClassMainActivity.isNeedUpdate = true;


                                }

                            }
                            // ClassesActivity is flagged for refresh in both branches.
                            ClassesActivity.isNeedUpdate = true; // 返回到之前页面更新数据

                            // The caller gets the joined subject ids, the close flag and the final
                            // head-teacher state as result extras.
                            Intent intent = new Intent();
                            intent.putExtra("subjectIds", mSubjectIds); //返回选择的科目
                            intent.putExtra("isNeedUpdate", true);
                            intent.putExtra("isClose", isClose);
                            intent.putExtra("isMaster", mIsMaster == 1);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(activity, "服务器错误，操作未成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        };
    }

    /**
     * When unbound, both checkboxes and the confirm button are hidden and the spacers shown, so
     * nothing can be submitted; the master row stays only when mIsMaster is 1. The subject list is
     * built in both cases.
     */
    private void setBaseBundInfo(MyPowersBean powersBean) {
        if (!mIsBund) {
            chb_class.setVisibility(View.GONE);
            mChbMaster.setVisibility(View.GONE);
            mEmpty_click.setVisibility(View.VISIBLE);
            empty_not_click.setVisibility(View.VISIBLE);
            mBtnConform.setVisibility(View.GONE);
            if (mIsMaster == 0) {
                mTv_post.setVisibility(View.GONE);
                mRlMasterClick.setVisibility(View.GONE);
            } else {
                mRlMasterClick.setVisibility(View.VISIBLE);
            }
        } else {
            // 已绑定
            getMasterInfo(powersBean);
        }
            // 任课老师
            getTeacherList(powersBean);
    }

    /**
     * Three cases: bound to this teacher shows the checked master row, bound to another shows that
     * teacher's name, and unbound shows the unchecked master row.
     */
    private void getMasterInfo(MyPowersBean powersBean) {
        if (powersBean.master.isBound == 1) {
            if (powersBean.master.isSelf == 1) {
                // 自己是班主任
                mRlMasterClick.setVisibility(View.VISIBLE);
                mChbMaster.setChecked(true);
            } else {
                mRlMasterInfo.setVisibility(View.VISIBLE);
                mTvMasterName.setText(powersBean.master.teacherName);
            }
        } else {
            mRlMasterClick.setVisibility(View.VISIBLE);
            mChbMaster.setChecked(false);
        }
    }

    /**
     * Sorts subjects into two lists. Those bound to this teacher are put at the front of listClick
     * and recorded in subjectList, those bound to others go to listShow, and unbound ones are
     * appended to listClick. For example, A unbound, B self and C other give listClick [B, A],
     * listShow [C] and subjectList [B's id]. Several self items end up in reverse order because
     * each is inserted at index 0.
     */
    private void getTeacherList(MyPowersBean powersBean) {
        if (powersBean.subjectItems != null) {
            subjectList = new ArrayList<>();
            List<MyPowersBean.SubjectItemsEntity> listShow = new ArrayList<>(); // 显示的集合
            List<MyPowersBean.SubjectItemsEntity> listClick = new ArrayList<>();// 可点击的集合
            for (int i = 0; i < powersBean.subjectItems.size(); i++) {
                if (powersBean.subjectItems.get(i).isBound == 1) { // 已经绑定
                    if (powersBean.subjectItems.get(i).isSelf == 1) {
                        listClick.add(0, powersBean.subjectItems.get(i));
                        subjectList.add(powersBean.subjectItems.get(i).subjectId + "");
                    } else {
                        listShow.add(powersBean.subjectItems.get(i));
                    }
                } else { // 未绑定
                    listClick.add(powersBean.subjectItems.get(i));
                }
            }
            Log.d("MyPowersActivity", "subjectList.size():" + subjectList.size());
            // The whole subject section is hidden only when unbound with nothing clickable;
            // read-only rows for other teachers are drawn only when bound.
            if (mIsBund || listClick.size() != 0) {
                addClickSubjectItem(listClick);
                if (mIsBund) {
                    addShowSubjectItem(listShow);
                }
            } else {
                mLl_subject.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        mBtnTitleBack.setOnClickListener(this);
        mBtnConform.setOnClickListener(this);
        mRlMasterClick.setOnClickListener(this);
    }

    private void initView() {
        mBtnTitleBack = (ImageButton) findViewById(R.id.btn_title_back);
        mBtnConform = (ImageButton) findViewById(R.id.btn_title_conform);
        mTv_post = (TextView) findViewById(R.id.tv_post);
        mEmpty_click = (Space) findViewById(R.id.empty_click);
        mRlMasterClick = (RelativeLayout) findViewById(R.id.rl_master_click);
        mChbMaster = (CheckBox) findViewById(R.id.chb_mastert);
        chb_class = (CheckBox) findViewById(R.id.chb_class);
        empty_not_click = (Space) findViewById(R.id.empty_not_click);
        mRlMasterInfo = (RelativeLayout) findViewById(R.id.rl_master_info);
        mTvMasterName =  (TextViewForLanTingHei) findViewById(R.id.tv_master_name);
        mLl_subject = (LinearLayout) findViewById(R.id.ll_subject);
        mLlShowSubject = (LinearLayout) findViewById(R.id.ll_show_subject);
        mLlClickSubject = (LinearLayout) findViewById(R.id.ll_click_subject);
         if (isNeedToast){
             MyToast.show(activity,"须添加任课或担任班主任，才可以进入班级",Toast.LENGTH_LONG);
         }
    }

    /**
     * Adds one read-only row per subject taught by another teacher, filling each text only when
     * the value is not null.
     */
    private void addShowSubjectItem(List<MyPowersBean.SubjectItemsEntity> listShow) {
        if (listShow.size() > 0) {
            for (int i = 0; i < listShow.size(); i++) {
                View inflate = getLayoutInflater().inflate(R.layout.activity_choose_subject_dis_item, null);
                TextViewForLanTingHei  subjectName = (TextViewForLanTingHei ) inflate.findViewById(R.id.tv_subject_name);
                TextViewForLanTingHei  teacherName = (TextViewForLanTingHei )inflate.findViewById(R.id.tv_teacher_name);
                if (!UtilMethod.isNull(listShow.get(i).subjectName)) {
                    subjectName.setText(listShow.get(i).subjectName);
                }
                if (!UtilMethod.isNull(listShow.get(i).teacherName)) {
                    teacherName.setText(listShow.get(i).teacherName);
                }
                mLlShowSubject.addView(inflate);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_conform:
                // Builds the id string without a leading comma; for example, ["3", "5"] gives
                // "3,5", and an empty list gives "".
                StringBuilder sb = new StringBuilder();
                if (subjectList != null) {
                    for (int i = 0; i < subjectList.size(); i++) {
                        if (i == 0) {
                            sb.append(subjectList.get(i));
                        } else {
                            sb.append(",").append(subjectList.get(i));
                        }
                    }
                    // mSubjectIds is kept because the save response reads it for the result intent
                    // and the close decision.
                    mSubjectIds = sb.toString();
                    // 设置数据，提交服务器
                    setDataToServer(mSubjectIds);
                }else {
                  // With no subject data loaded, confirm just closes without a request.
                  finish();
                }

                break;
            case R.id.btn_title_back:
                finish();
                break;
            case R.id.rl_master_click:
                // The checkbox and mIsMaster flip together, so the submitted isMaster value
                // matches what is shown.
                if (mChbMaster.isChecked()) {
                    mChbMaster.setChecked(false);
                    mIsMaster = 0;
                } else {
                    mChbMaster.setChecked(true);
                    mIsMaster = 1;
                }
                break;
        }
    }

    /**
     * Posts the teacher, class, head-teacher flag and subject ids; getParams reads mIsMaster when
     * the request builds its body.
     */
    private void setDataToServer(String subjectIds) {
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.edu-platform.example/yjymobile/class/edit-teacher-relation"), responselistener(1), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                ApiParams apiParams = new ApiParams().with("teacherId", mTeacherId).with("classId", classId + "").with("isMaster", mIsMaster + "").with("subjectIds", subjectIds);
                return apiParams;
            }
        }, true);
    }

    /**
     * Adds one tappable row per subject. Each tap flips the row's checkbox and adds or removes
     * that subject's id string in subjectList; removal drops the first matching entry.
     */
    private void addClickSubjectItem(List<MyPowersBean.SubjectItemsEntity> list) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View inflate = getLayoutInflater().inflate(R.layout.activity_choose_subject_click_item, null);
                TextViewForLanTingHei tvclassSubject = (TextViewForLanTingHei) inflate.findViewById(R.id.tv_classSubject);
                CheckBox chbSubject = (CheckBox) inflate.findViewById(R.id.chb_subject);
                Space empty = (Space) inflate.findViewById(R.id.empty);
                tvclassSubject.setText(list.get(i).subjectName);
                // Copies the loop index into a local that the click listener can capture.
                int finalI = i;
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chbSubject.isChecked()) {
                            chbSubject.setChecked(false);
                            subjectList.remove(list.get(finalI).subjectId + "");
                        } else {
                            chbSubject.setChecked(true);
                            subjectList.add(list.get(finalI).subjectId + "");
                        }
                    }
                });
                // When unbound, only the teacher's own subjects are added, with the checkbox
                // replaced by a spacer.
                if (!mIsBund) {
                    // 未绑定时只显示自己的科目
                    if (list.get(i).isSelf == 1) {
                        empty.setVisibility(View.VISIBLE);
                        chbSubject.setVisibility(View.GONE);
                        mLlClickSubject.addView(inflate);
                    }

                } else {
                    // Own subjects start checked, matching their ids already put in subjectList by
                    // getTeacherList.
                    if (list.get(i).isSelf == 1) {
                        chbSubject.setChecked(true);
                    }
                    mLlClickSubject.addView(inflate);
                }
            }
        }
    }
}
