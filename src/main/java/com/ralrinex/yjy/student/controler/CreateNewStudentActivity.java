/*
 * Collects a new student's name, gender, phone and student number, checks them and posts them to a
 * create endpoint. The launch helper passes an initial name, gender and phone plus school and
 * class ids as intent extras, which onCreate reads before it fills the labels. Tapping a row opens
 * the shared HasHeadEditText with a type code (1 name, 2 phone, 3 student number) and hides the
 * bottom button; the edited text comes back through dealInputInfo, which stores it and shows the
 * button again after 300 ms. Gender is chosen in a picker dialog instead. On a successful response
 * the returned studentId is written to static fields of DealBindingActivity and the screen closes.
 */
package com.ralrinex.yjy.student.controler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.widget.bookmanager.BookPickerDialog;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.common.widget.TopTitleView;
import com.ralrinex.yjy.student.interfaces.OnEditActionListener;
import com.ralrinex.yjy.student.model.CreateStudentBean;
import com.ralrinex.yjy.student.model.StudentConstant;
import com.ralrinex.yjy.student.widget.HasHeadEditText;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description: 新建学生 ;
 */

public class CreateNewStudentActivity extends BaseActivity implements TopTitleView.topbarClickListener,
        OnEditActionListener {
    private String studentName;
    /**
     * Gender codes used here are "0" for unknown, "1" for boy and "2" for girl; getParams_2
     * replaces this default with the intent extra.
     */
    private String studentGender = "0";
    private String studentPhone;
    private String schoolId;
    private String classId;
    /**
     * The student number is never passed in by the launcher, so it starts empty and the user must
     * enter it before the form can be sent.
     */
    private String studentNo = "";
    /**
     * Index in the gender picker: 0 is boy and 1 is girl. The dialog uses it to preselect the
     * current choice.
     */
    private int currentPosition;
    private CreateStudentBean mBean;
    private TextView tv_name;
    private TextView tv_telephone;
    private TextView tv_school_num;
    private HasHeadEditText rl_et;
    /**
     * The timer and its task re-show the bottom button after input ends; each dealInputInfo call
     * creates a new pair, and the task clears both fields once it has run.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_student);
        // The intent extras must be read before initView, because initView decides every label
        // from these fields.
        getParams_2();
        initView();
    }

    private void sendRequest() {
        // The body map is built by getParams when Volley sends the request, so it holds the field
        // values at that moment; the response is routed by the HTTP_STUDENT_CREATE code.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.schoolapp.example/yjymobile/class/student-create"), responseListener(StudentConstant.HTTP_STUDENT_CREATE), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("schoolId", schoolId)
                        .with("classId", classId)
                        .with("studentName", studentName)
                        .with("studentGender", studentGender)
                        .with("studentPhone", studentPhone)
                        .with("studentNo", studentNo);
            }
        }, true);
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_telephone = (TextView) findViewById(R.id.tv_telephone);
        tv_school_num = (TextView) findViewById(R.id.tv_school_num);
        rl_et = (HasHeadEditText) findViewById(R.id.rl_et);

        // An empty value shows the hint text in grey instead of the value itself; dealInputInfo
        // later switches the colour to the dark text colour.
        if (TextUtils.isEmpty(studentName)){
            UI.setText(this, R.id.tv_name, getText(R.string.str_student_qsrxm).toString());
            tv_name.setTextColor(getResources().getColor(R.color.color_d9dade));
        }else {
            UI.setText(this, R.id.tv_name, studentName);
        }
        // Only "2" changes currentPosition, because the default index 0 already matches boy; for
        // "0" the picker still opens on boy.
        if(studentGender.equals("1")){
            UI.setText(this, R.id.tv_sex, getText(R.string.str_student_boy).toString());
        }else if(studentGender.equals("2")){
            UI.setText(this, R.id.tv_sex, getText(R.string.str_student_girl).toString());
            currentPosition = 1;
        }else if(studentGender.equals("0")){
            UI.setText(this, R.id.tv_sex, getText(R.string.str_student_wz).toString());
        }
        if (TextUtils.isEmpty(studentPhone)){
            UI.setText(this, R.id.tv_telephone, getText(R.string.str_student_qsrsjh).toString());
            tv_telephone.setTextColor(getResources().getColor(R.color.color_d9dade));
        }else {
            UI.setText(this, R.id.tv_telephone, studentPhone);
        }
        // The student number row always starts as a grey hint, since there is no initial value for
        // it.
        UI.setText(this, R.id.tv_school_num, getText(R.string.str_student_qsrxh).toString());
        tv_school_num.setTextColor(getResources().getColor(R.color.color_d9dade));
    }

    private void getParams_2() {
        studentName = getIntent().getStringExtra("studentName");
        studentGender = getIntent().getStringExtra("studentGender");
        studentPhone = getIntent().getStringExtra("studentPhone");
        schoolId = getIntent().getStringExtra("schoolId");
        classId = getIntent().getStringExtra("classId");
    }

    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                // The progress dialog is closed before the result is checked, so it is also closed
                // when the response is not accepted.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only an accepted response goes further; a JSON parse failure just prints the
                // stack trace and leaves the screen open.
                if (responseIsTrue(s)) {
                    switch (httpEventCode) {
                        case StudentConstant.HTTP_STUDENT_CREATE:
                            try {
                                mBean = gson.fromJson(s, CreateStudentBean.class);
                                lateInitUI();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
        };
    }

    private void lateInitUI() {
        // The new id is handed back through static fields of DealBindingActivity rather than
        // through an activity result, and then this screen closes.
        DealBindingActivity.isBounded = true;
        DealBindingActivity.studentId = mBean.studentId;
        finish();
    }

    /**
     * Packs the arguments into the extras under the same keys that getParams_2 reads; the student
     * number is not among them.
     */
    public static void launch(Activity activity, String studentName, String studentGender, String studentPhone, String schoolId, String classId) {
        Intent i = new Intent(activity, CreateNewStudentActivity.class);
        i.putExtra("studentName", studentName);
        i.putExtra("studentGender", studentGender);
        i.putExtra("studentPhone", studentPhone);
        i.putExtra("schoolId", schoolId);
        i.putExtra("classId", classId);
        activity.startActivity(i);
    }

    @Override
    public void leftClick(View view) {
        finish();
    }

    @Override
    public void rightClick(View view) {

    }

    /**
     * Each edit row passes its current value and the type code that dealInputInfo switches on, and
     * hides the bottom button while the editor is open.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name:
                rl_et.show(studentName,1);
                findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                break;
            case R.id.rl_gender:
                showDialog();
                break;
            case R.id.rl_phone:
                rl_et.show(studentPhone,2);
                findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                break;
            case R.id.rl_school_num:
                rl_et.show(studentNo,3);
                findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                break;
            case R.id.rl_bottom:
                // Checks run in order (name, gender, phone, student number), and only the first
                // failing field shows a toast; a gender of "0" counts as not chosen. The request
                // is sent only when all four pass.
                if(TextUtils.isEmpty(studentName)){
                    ToastDialog.getInstance(activity.getApplicationContext()).show(R.string.str_student_xmbnwk);
                }else if ("0".equals(studentGender)){
                    ToastDialog.getInstance(activity.getApplicationContext()).show(R.string.str_student_xbbnwk);
                }else if (TextUtils.isEmpty(studentPhone)){
                    ToastDialog.getInstance(activity.getApplicationContext()).show(R.string.str_student_sjhbnwk);
                }else if (TextUtils.isEmpty(studentNo)){
                    ToastDialog.getInstance(activity.getApplicationContext()).show(R.string.str_student_xhbnwk);
                }else {
                    sendRequest();
                }
                break;
        }
    }

    private void showDialog() {
        // The dialog gets null for its first list and the gender names as its second list, so only
        // the second wheel is used here.
        BookPickerDialog dialog = new BookPickerDialog(this, null, getResources().getStringArray(R.array.array_student_gender));
        dialog.setOnStringSetListener(new BookPickerDialog.OnStringSetListener() {
            @Override
            public void OnStringSet(Dialog dialog, NumberPicker subjectPicker, int gradePosition, int subjectPosition) {
                // The stored index is updated only when a picker is supplied, but the gender is
                // always set from subjectPosition; for example, index 1 sets "2" and shows the
                // girl label.
                if (subjectPicker != null) {
                    currentPosition = subjectPosition;
                }
                if (subjectPosition == 0) {
                    studentGender = "1";
                    UI.setText(activity, R.id.tv_sex, getText(R.string.str_student_boy).toString());
                } else if (subjectPosition == 1) {
                    studentGender = "2";
                    UI.setText(activity, R.id.tv_sex, getText(R.string.str_student_girl).toString());
                }
            }
        });
        // Preselects the last chosen or initial gender before the dialog appears.
        dialog.bookPicker.np_subject.setValue(currentPosition);
        dialog.show();
    }

    @Override
    public void dealInputInfo(String string, int type) {
        // run executes on the Timer's own thread, so the view change is posted to the UI thread;
        // the timer is then cancelled so its thread ends after this single run.
        timerTask = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
                    }
                });

                timer.cancel();
                timerTask.cancel();
                timer = null;
                timerTask = null;
            }
        };
        timer = new Timer();

        //300毫秒后恢复显示底部按钮
        timer.schedule(timerTask, 300);
        // The type codes match those passed to rl_et.show in onClick.
        switch (type) {
            case 1:
                if (!TextUtils.isEmpty(string)) {
                    UI.setText(activity, R.id.tv_name, string);
                    tv_name.setTextColor(getResources().getColor(R.color.color_232642));
                }else {
                    UI.setText(activity, R.id.tv_name, getText(R.string.str_student_qsrxm).toString());
                    tv_name.setTextColor(getResources().getColor(R.color.color_d9dade));
                }
                // The name is stored even when empty, so clearing it makes the submit check reject
                // the form.
                studentName = string;
                break;
            case 2:
                // Empty phone input is ignored and the previous value kept; input that fails
                // isMobile shows a toast and also leaves the stored phone unchanged.
                if (!TextUtils.isEmpty(string)) {
                    if (UtilMethod.isMobile(string)){
                        UI.setText(activity, R.id.tv_telephone, string);
                        tv_telephone.setTextColor(getResources().getColor(R.color.color_232642));
                        studentPhone = string;
                    }else {
                        ToastDialog.getInstance(activity.getApplicationContext()).show(getString(R.string.str_student_sjhgsbzq));
                    }
                }
                break;
            case 3:
                // Like the phone, an empty or rejected student number keeps the earlier value, and
                // only input accepted by isNumber is stored and shown.
                if (!TextUtils.isEmpty(string)) {
                    if (UtilMethod.isNumber(string)){
                        UI.setText(activity, R.id.tv_school_num, string);
                        tv_school_num.setTextColor(getResources().getColor(R.color.color_232642));
                        studentNo = string;
                    }else {
                        ToastDialog.getInstance(activity.getApplicationContext()).show(getString(R.string.str_student_xhgsbzq));
                    }
                }
                break;
        }
    }
}
