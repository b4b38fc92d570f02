/*
 * Runs the add-class screen. On creation it fetches the teacher's grade list, preselects the first
 * grade, then fetches that grade's subjects, preselects the first subject and enables Next.
 * Tapping the grade row opens a picker, and each pick fetches subjects again for the new grade.
 * The subject row opens ChooseSubjectActivity for a result that replaces the chosen subject ids
 * and names. The head-teacher toggle flips isMaster between 1 and 0. Next validates the choices
 * and passes the grade, isMaster, the subject ids and the grade's createClass value on to
 * ChooseClassActivity.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.AddClassGradeBean;
import com.ralrinex.yjy.classes.model.bean.AddClassSubjectBean;
import com.ralrinex.yjy.classes.util.GradePicker;
import com.ralrinex.yjy.classes.util.GradePickerDialog;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddClassActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "AddClassActivity";

    private ImageButton mCancle;
    private TextView mGrade;
    private RelativeLayout mChooseGrade;
    private ImageButton mChooseMaster;
    private TextView mSubject;
    private RelativeLayout mChooseSub;
    private Button mNext;

    /**
     * 1 while the toggle shows py_btn_on and 0 while it shows py_btn_off. It starts at 1, so by
     * default only a grade is needed to go on.
     */
    private int isMaster = 1;
    /**
     * 0 means no grade has been chosen yet, and the subject row and isButtonCanClick both check
     * for that value.
     */
    private int mGradeId;
    /**
     * Holds either the first subject's id from the server or the ids string returned by
     * ChooseSubjectActivity. An empty string counts as no subject chosen.
     */
    private String mSubjectIds = "";
    private String mSubjectIdName = "";
    /**
     * Built from gradeItems in the same order, so a picker position indexes both this list and
     * mGradeBean.gradeItems.
     */
    private List<String> mGrades;

    private AddClassGradeBean mGradeBean;
    private AddClassSubjectBean mSubjectBean;
    /**
     * Copied from the selected grade item and passed on to ChooseClassActivity unchanged.
     */
    private int mCreateClass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_add_class);
        initView();
        initListener();
        getGradeItems();
    }

    private void initView() {
        mCancle = (ImageButton) findViewById(R.id.btn_title_cancle);
        mGrade = (TextView) findViewById(R.id.tv_grade);
        mChooseGrade = (RelativeLayout) findViewById(R.id.rl_setLogo);
        mChooseMaster = (ImageButton) findViewById(R.id.imgBtn_isMaster);
        mSubject = (TextView) findViewById(R.id.tv_subject);
        mChooseSub = (RelativeLayout) findViewById(R.id.rl_Birthday);
        mNext = (Button) findViewById(R.id.rl_next);
        mNext.setEnabled(false);
    }

    private void initListener() {
        mCancle.setOnClickListener(this);
        mChooseGrade.setOnClickListener(this);
        mChooseMaster.setOnClickListener(this);
        mChooseSub.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    //后台获得当前年级
    public String mTeacherId;

    /**
     * Saves the teacher id in a field because getSubjectItems sends it later, so this request must
     * come first.
     */
    private void getGradeItems() {
        mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        executeRequest(new StringRequest(Request.Method.POST,
                        addUrlCommonParams("https://api.school-app.example/yjymobile/class/get-new-class-gradelist"),
                responselistener(0), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", mTeacherId);
            }
        }, true);
    }

    /**
     * Code 0 marks the grade-list response, and any other code does nothing after the dialog is
     * dismissed. An empty or unparsable grade list shows placeholders and keeps Next disabled.
     */
    private Response.Listener<String> responselistener(final int code) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    Log.e(TAG, response);
                    if (code == 0) {
                        mGradeBean = gson.fromJson(response, AddClassGradeBean.class);
                        /*判断是否为空*/
                        if (mGradeBean == null || UtilMethod.listIsEmpty(mGradeBean.gradeItems)) {
                            mGrade.setText("--");
                            mSubject.setText("--");
                            mNext.setEnabled(false);
                            return;
                        }
                        // The first grade is selected by default, and loading its subjects follows
                        // right after, so Next becomes usable without any tap.
                        mGradeId = mGradeBean.gradeItems.get(0).gradeId;
                        mCreateClass = mGradeBean.gradeItems.get(0).createClass;
                        mGrade.setText(mGradeBean.gradeItems.get(0).name);
                        getSubjectItems();
                    }
                }
            }
        };
    }

    /*将后台返回数据进行处理*/
    private void setGradeDatas(AddClassGradeBean bean) {
        // Rebuilt on every tap of the grade row and handed to GradePicker through its static
        // mGrade field before the dialog is created.
        if (bean.gradeItems != null) {
            mGrades = new ArrayList<String>();
            for (int i = 0; i < bean.gradeItems.size(); i++) {
                mGrades.add(bean.gradeItems.get(i).name);
            }
            String[] grades = mGrades.toArray(new String[mGrades.size()]);
            Log.d(TAG, "grades.length:" + grades.length);
            GradePicker.mGrade = grades;
        }
    }

    /**
     * Remembers the last picked position so the picker reopens there. It starts at 0, which
     * matches the first grade selected at load.
     */
    int defaultPosition;

    private void showGradeDialog(final int index) {
        GradePickerDialog dialog = new GradePickerDialog(this, index, defaultPosition);
        dialog.setPickPosition(defaultPosition);
        dialog.setOnDateTimeSetListener(new GradePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, int position) {
                Log.d(TAG, "position:" + position);
                // Only index 0, the grade picker, is handled. The position updates the label, the
                // grade id and createClass together, then subjects are fetched for the new grade.
                if (index == 0) {
                    defaultPosition = position;
                    mGrade.setText(mGrades.get(position));
                    mGradeId = mGradeBean.gradeItems.get(position).gradeId;
                    mCreateClass = mGradeBean.gradeItems.get(position).createClass;
                    getSubjectItems();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the current teacher id and grade id. It runs after the first grade loads and again
     * after every grade pick.
     */
    private void getSubjectItems() {
        executeRequest(new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.school-app.example/yjymobile/class/get-new-class-subjectlist"),
                responselistener(), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", mTeacherId)
                        .with("gradeId", "" + mGradeId);
            }
        }, false);
    }

    private Response.Listener<String> responselistener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    mSubjectBean = gson.fromJson(response, AddClassSubjectBean.class);
                    setSubjectInfo();
                }
            }
        };
    }

    /**
     * Preselects the first subject and enables Next. An empty list clears the subject ids and
     * disables Next, so a grade without subjects cannot go on.
     */
    private void setSubjectInfo() {
        if (mSubjectBean != null && !UtilMethod.listIsEmpty(mSubjectBean.subjectItems)) {
            mSubject.setText(mSubjectBean.subjectItems.get(0).subjectName);
            mSubjectIds = "" + mSubjectBean.subjectItems.get(0).subjectId;
            mNext.setEnabled(true);
        } else {
            mSubject.setText("-- --");
            mSubjectIds = "";
            mNext.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_title_cancle:
                finish();
                break;
            case R.id.rl_setLogo: //选择年级
                /*判断是否为空*/
                if (mGradeBean == null || UtilMethod.listIsEmpty(mGradeBean.gradeItems)) {
                    return;
                }
                setGradeDatas(mGradeBean);
                showGradeDialog(0);
                break;
            case R.id.imgBtn_isMaster:
                Log.d(TAG, "onclick");
                if (isMaster == 0) {
                    mChooseMaster.setBackgroundResource(R.drawable.py_btn_on);
                    isMaster = 1;
                } else {
                    mChooseMaster.setBackgroundResource(R.drawable.py_btn_off);
                    isMaster = 0;
                }
                break;
            case R.id.rl_Birthday: //选择科目
                // Opening subject choice needs a grade id, because the chooser receives mGradeId
                // along with the current ids and names.
                if (mGradeId == 0) {
                    Toast.makeText(activity, "请先选择年级", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(this, ChooseSubjectActivity.class);
                intent.putExtra("mSubjectIds", mSubjectIds);
                intent.putExtra("mSubjectIdName", mSubjectIdName);
                intent.putExtra("mGradeId", mGradeId);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_next:
                if (isButtonCanClick()) {
                    ChooseClassActivity.launch(this, mGradeId, isMaster, mSubjectIds, mCreateClass);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A head teacher (isMaster 1) only needs a grade. Any other teacher also needs subject ids.
     * For example, isMaster 0 with mGradeId 5 and mSubjectIds "" shows the choose-subject toast
     * and returns false.
     */
    private boolean isButtonCanClick() {
        if (isMaster == 1) { // 当当前老师为班主任的时候，只需验证是否选择年级
            if (mGradeId == 0) {
                Toast.makeText(activity, "请选择年级", Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }
        } else { // 当老师不是班主任的时候，需要先验证是否选择了年级
            if (mGradeId == 0) {
                Toast.makeText(activity, "请选择年级", Toast.LENGTH_SHORT).show();
            } else if (UtilMethod.isNull(mSubjectIds)) { // 本科目id为空，说明没有选择科目
                Toast.makeText(activity, "请选择科目", Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the choices unchanged. A result with empty ids or names clears
        // mSubjectIds, which blocks Next for a teacher who is not head teacher.
        if (resultCode == RESULT_OK) {
            String subjectNames = data.getStringExtra("subjectNames");
            String subjectIds = data.getStringExtra("subjectIds");
            Log.d(TAG, subjectNames);
            if (UtilMethod.isNull(subjectIds) || UtilMethod.isNull(subjectNames)) {
                mSubject.setText("--");
                mSubjectIds = "";
                return;
            }
            String[] split = subjectNames.split(",");
            // Long selections are shortened for display. For example, "A,B,C,D" shows as
            // "A,B,C...", while mSubjectIdName keeps the full string for the next chooser launch.
            if (split.length > 3) {
                mSubject.setText(String.format("%s,%s,%s...", split[0], split[1], split[2]));
            } else {
                mSubject.setText(subjectNames);
            }
            mSubjectIds = subjectIds;
            mSubjectIdName = subjectNames;
        }
    }
}
