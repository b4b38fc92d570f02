/*
 * Shows a teacher's profile and, for identity 1, lets the name, email, birthday and gender be
 * edited on the screen, then submits the changes when the user leaves. onCreate binds the views
 * and attaches the editing listeners, for identity 1 only. It then fills the screen from cached
 * JSON in shared preferences or from a POST request, parsing either into TeacherInfoDevelopBean
 * and passing it to lateInit. Edits change only the fields mName, mEmail, mBirthday and mGender;
 * on leaving, isInfoChange compares them with the loaded bean, and any difference is posted as
 * JSON. One overlay input box serves both name and email, and isName decides which one an editor
 * action writes. Phone changes go through a separate activity and trigger a refetch when it
 * returns.
 */
package com.ralrinex.yjy.me.controler.simple;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.util.GradePicker;
import com.ralrinex.yjy.classes.util.GradePickerDialog;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.me.model.TeacherInfoDevelopBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 个人信息修改界面
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "PersonInfoActivity";

    //TextView
    private TextViewForLanTingHei mTvemail;
    private TextViewForLanTingHei mTvphone;
    private TextViewForLanTingHei mTvbirthday;
    private TextViewForLanTingHei mTvsex;
    private TextViewForLanTingHei mTvName;
    //识别Email的string
    private String mEmail = "";
    //生日String
    private String mBirthday = "";

    private ImageButton mImgBtnlast; //返回按钮
    private String mTeacherId;           //老师id
    private List<String> mListSex;       //性别数据集合
    private DatePickerDialog mDialog;   //日期控件
    private String mName = "";           //老师名
    private TeacherInfoDevelopBean mDevelopBean;      //老师信息
    /**
     * Gender code as loaded or picked: 1 shows male, 2 female, anything else unknown.
     * showGradeDialog turns values outside 1..2 into 1 before using the value minus one as a
     * picker index.
     */
    private int mGender;
    private RelativeLayout rl_input; //输入框
    private FrameLayout mFrameLayout; //使点击无效
    private InputMethodManager mInputMethodManager; //隐藏与显示键盘
    private EditText et_name; //姓名输入框
    private TextViewForLanTingHei mTv_identity; //老师职位
    /**
     * Set by the tv_Name and tv_email clicks just before rl_input is shown, and read by the editor
     * action listener to route the typed text.
     */
    private boolean isName; //false:输入的是邮箱，true:为姓名
    /**
     * Raw JSON read from preferences. An empty or null value makes getData fetch from the server
     * instead.
     */
    private String mTeacherInfo; //个人信息缓存数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        initView();  //获初始化空件
        initListener();  //   监听器
        // Must run after initView, because lateInit writes into the views that initView looks up.
        getData();
    }

    /**
     * 获取老师信息
     */
    private void getData() {
        // Reads the cached profile JSON, with an empty string as the default when nothing is
        // stored.
        mTeacherInfo = SharedPreferencesUtil.getSetting(this, "https://api.campus-app.example/yjymobile/me/get-info", "");
        if (UtilMethod.isNull(mTeacherInfo)) {
            //去后台获取老师信息
            sendRequest();
        } else {
            // The cached JSON becomes the baseline that isInfoChange later compares edits against,
            // just like a freshly fetched response.
            mDevelopBean = gson.fromJson(mTeacherInfo, TeacherInfoDevelopBean.class);
            lateInit(mDevelopBean);
        }
    }

    //初始化空件
    private void initView() {
        //获取老师uuid
        mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        // Kept in a field so the editor action listener can hide the keyboard after input.
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //获取textView
        mTvemail = (TextViewForLanTingHei) findViewById(R.id.tv_email);
        mTvphone = (TextViewForLanTingHei) findViewById(R.id.tv_phone);
        mTvbirthday = (TextViewForLanTingHei) findViewById(R.id.tv_birthday);
        mTvsex = (TextViewForLanTingHei) findViewById(R.id.tv_sex);
        mTvName = (TextViewForLanTingHei) findViewById(R.id.tv_Name);
        mImgBtnlast = (ImageButton) findViewById(R.id.imgBtn_last);
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl_empty);
        et_name = (EditText) findViewById(R.id.et_name);
        //获取默认隐藏的控件，以更改
        RelativeLayout rl_subject = (RelativeLayout) findViewById(R.id.rl_subject);
        RelativeLayout rl_segment = (RelativeLayout) findViewById(R.id.rl_Segment);
        RelativeLayout rl_identity = (RelativeLayout) findViewById(R.id.rl_Identity);
        //基地老师更改文字
        TextViewForLanTingHei tv_schoolType = (TextViewForLanTingHei) findViewById(R.id.tv_schoolType);
        TextViewForLanTingHei tv_segment = (TextViewForLanTingHei) findViewById(R.id.tv_Segment);
        mTv_identity = (TextViewForLanTingHei) findViewById(R.id.tv_Identity);
        // Any identity other than 1 shows the identity row and relabels the school and segment
        // rows. Identity 3 also hides the subject and segment rows, while identity 1 hides the
        // identity row.
        if (getIdentity() != 1) {
            rl_identity.setVisibility(View.VISIBLE);
            tv_schoolType.setText("校区");
            tv_segment.setText("学段");
            if (getIdentity() == 3) {    //身份为3时不显示科目与学段
                rl_subject.setVisibility(View.GONE);
                rl_segment.setVisibility(View.GONE);
            }
        } else {
            rl_identity.setVisibility(View.GONE);
            tv_schoolType.setText("学校");
            tv_segment.setText("职称");
        }
    }

    //初始化监听器
    private void initListener() {
        //返回按钮
        mImgBtnlast.setOnClickListener(this);
        // Only identity 1 gets click handlers on the editable fields and the overlay. Every other
        // identity can only go back, so its values stay read-only.
        if (getIdentity() == 1) {
            mTvemail.setOnClickListener(this);
            mTvphone.setOnClickListener(this);
            mTvbirthday.setOnClickListener(this);
            mTvsex.setOnClickListener(this);
            mTvName.setOnClickListener(this);
            mFrameLayout.setOnClickListener(this);
            //自动填充事件
            et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Runs when the keyboard's action key is pressed. The text is trimmed, so
                    // input made only of spaces counts as empty.
                    String str = "" + v.getText().toString().trim();
                    if (isName) {   //自动填充姓名
                        // An empty name is rejected with a toast and the previous mName is kept.
                        if (TextUtils.isEmpty(str)) {
                            Toast.makeText(PersonInfoActivity.this.activity, "姓名不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            mName = str;
                            mTvName.setText(str);
                        }
                    } else {    //自动填充邮箱
                        // Allows word characters, dots and hyphens before the @, then a host label
                        // followed by one to three dot-separated labels. A host with no dot fails,
                        // and so does a host followed by four dot groups.
                        String regex = "[\\w.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+){1,3}";
                        // String.matches must match the whole string, so trailing junk after a
                        // valid address also fails.
                        boolean isValid = str.matches(regex);
                        if (isValid) {
                            mEmail = str;
                            mTvemail.setText(str);
                        } else {
                            Toast.makeText(PersonInfoActivity.this.activity, "邮箱格式有误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    //修改后应隐藏输入框
                    rl_input.setVisibility(View.GONE);
                    // The box and the overlay close whether or not the input was accepted, so
                    // rejected text is lost.
                    mFrameLayout.setVisibility(View.GONE);

                    // The keyboard is hidden only when a focused view with a window token exists,
                    // which avoids a null dereference on getWindowToken.
                    if (mInputMethodManager.isActive() && PersonInfoActivity.this.getCurrentFocus() != null) {
                        if (PersonInfoActivity.this.getCurrentFocus().getWindowToken() != null) {
                            mInputMethodManager.hideSoftInputFromWindow(PersonInfoActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    // Clears the field, although each open of the box fills it again from mName or
                    // mEmail.
                    v.setText("");
                    // Returning false leaves the event unconsumed, so the default handling for the
                    // editor action still runs.
                    return false;
                }
            });
        }
    }


    /**
     * 联网请求个人信息
     */
    private void sendRequest() {
        // Fetches the profile by POSTing teacherId. The result goes to responselistener(0), which
        // parses it and calls lateInit. This runs at startup when the cache is empty and again
        // after a phone change.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                addUrlCommonParams("https://api.teacher-app.example/yjymobile/me/get-info"),
                responselistener(0), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams().with("teacherId", mTeacherId);
            }
        };
        executeRequest(stringRequest, true);
    }

    /**
     * 处理请求结果，0:获取个人信息，其他:修改个人信息
     */
    private Response.Listener<String> responselistener(final int requestType) {
        // requestType 0 handles the profile fetch, and any other value handles the update
        // submission.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // responseIsTrue decides success. A fetch is parsed, while an update reports
                // success and closes the screen.
                if (responseIsTrue(response)) {
                    Log.e(TAG, response);
                    //返回老师信息
                    if (requestType == 0) {
                        // The whole response body is parsed as the bean and replaces mDevelopBean,
                        // which resets the baseline for isInfoChange.
                        mDevelopBean = gson.fromJson(response, TeacherInfoDevelopBean.class);
                        lateInit(mDevelopBean);
                    } else {
                        Toast.makeText(activity, "个人信息修改成功", Toast.LENGTH_SHORT).show();
                        //判断是否应该更新
                        MyActivity.isNeedUpdate = true;
                        // An empty intent with RESULT_OK tells the caller the save went through,
                        // and MyActivity.isNeedUpdate is set just before for the same purpose.
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // A failed fetch only logs, leaving the layout's default texts. A failed
                    // update closes the screen without saving.
                    if (requestType == 0) {
                        Log.d(TAG, "获取教师信息失败");
                    } else {
                        finish();
                    }
                }
            }
        };
    }


    //数据解析完成后执行
    private void lateInit(TeacherInfoDevelopBean developBean) {
        // Each value is applied only when UtilMethod.isNull rejects it. Otherwise the view keeps
        // its layout text and the matching field keeps its previous value, which starts as an
        // empty string.
        Log.d(TAG, "getIdentity():" + getIdentity());
        if (!UtilMethod.isNull(developBean.teacherTypeName)) {
            mTv_identity.setText(developBean.teacherTypeName);
        }
        //邮箱
        if (!UtilMethod.isNull(developBean.email)) {
            mEmail = developBean.email;
            mTvemail.setText(mEmail);
        }

        //电话
        if (!UtilMethod.isNull(developBean.phone)) {
            String phone = developBean.phone;
            mTvphone.setText(phone);
        }
        //生日
        if (!UtilMethod.isNull(developBean.birthday)) {
            mBirthday = developBean.birthday;
            mTvbirthday.setText(mBirthday);
        }
        //性别
        if (!UtilMethod.isNull("" + developBean.gender)) {
            mGender = developBean.gender;
            if (mGender == 1) {  //1:男,2:女,其他:未知
                mTvsex.setText("男");
            } else if (mGender == 2) {
                mTvsex.setText("女");
            } else {
                mTvsex.setText("未知");
            }
        }
        //姓名
        if (!UtilMethod.isNull(developBean.name)) {
            mName = developBean.name;
            mTvName.setText(mName);
        }
        //科目
        if (!UtilMethod.isNull(developBean.subjects)) {
            TextViewForLanTingHei tvSubject = (TextViewForLanTingHei) findViewById(R.id.tv_suject);
            // subjects is comma-separated. More than three entries show the first three plus an
            // ellipsis, so "a,b,c,d" becomes "a,b,c...", while three or fewer are shown as stored.
            String[] split = developBean.subjects.split(",");
            if (split.length > 3) {
                tvSubject.setText(String.format("%s,%s,%s...", split[0], split[1], split[2]));
            } else {
                tvSubject.setText(developBean.subjects);
            }
        }
        //职称
        TextViewForLanTingHei tvTitle = (TextViewForLanTingHei) findViewById(R.id.tv_title);
        // Identities other than 1 prefer stageName. If stageName is empty, or for identity 1,
        // professional is shown instead, and if both are empty the layout text stays.
        if (getIdentity() != 1 && !UtilMethod.isNull(developBean.stageName)) {
            tvTitle.setText(developBean.stageName);
        } else if (!UtilMethod.isNull(developBean.professional)) {
            tvTitle.setText(developBean.professional);
        }

        //学校名称
        if (!UtilMethod.isNull(developBean.schoolName)) {
            TextViewForLanTingHei tvschool = (TextViewForLanTingHei) findViewById(R.id.tv_school);
            tvschool.setText(developBean.schoolName);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //更新用户信息逻辑
            case R.id.imgBtn_last:
                // Only identity 1 can submit edits. The back button otherwise just finishes, as it
                // also does when nothing changed.
                if (getIdentity() == 1) {
                    if (isInfoChange()) {
                        String infos;
                        Log.d(TAG, mName);
                        Log.d(TAG, "mGender:" + mGender);
                        Log.d(TAG, mBirthday);
                        Log.d(TAG, mEmail);
                        //逻辑判断修改邮箱地址
                        if (nonNull(mDevelopBean.email).equals(mEmail)) {
                            // Gender is sent as a string, for example 2 becomes "2".
                            infos = gson.toJson(new MyInfoChangeBean(mName, "" + mGender, mBirthday));
                            Log.d(TAG, "不带邮箱");
                        } else {
                            infos = gson.toJson(new MyInfoChangeBean(mName, "" + mGender, mBirthday, mEmail));
                            Log.d(TAG, "带邮箱的");
                        }
                        Log.d(TAG, infos);
                        // Copies the JSON into a final local so the anonymous request subclass can
                        // capture it.
                        final String infos1 = infos;

                        StringRequest stringRequest = new StringRequest(
                                Request.Method.POST,
                                addUrlCommonParams("https://api.teacher-app.example/yjymobile/me/update-info"),
                                responselistener(1), errorListener()) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                return new ApiParams()
                                        .with("teacherId", mTeacherId)
                                        .with("infos", infos1);
                            }
                        };

                        executeRequest(stringRequest, true);
                        // A negative NetUtil.netIsAble result closes the screen right after the
                        // request is queued. Otherwise the screen stays until responselistener(1)
                        // handles the reply.
                        if (NetUtil.netIsAble(getApplication()) < 0) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            //修改生日
            case R.id.tv_birthday:
                pickData();
                break;
            // Tapping the overlay outside the box cancels the edit without writing mName or
            // mEmail.
            case R.id.fl_empty:
                rl_input.setVisibility(View.GONE);
                mFrameLayout.setVisibility(View.GONE);
                UtilMethod.hiddenKeyboard(et_name);
                break;
            case R.id.tv_sex:
                // Rebuilt on each click, with index 0 as male and 1 as female, which matches
                // gender codes 1 and 2 minus one.
                mListSex = new ArrayList<>();
                mListSex.add("男");
                mListSex.add("女");
                // Must come before showGradeDialog, because the picker reads its entries from the
                // static GradePicker.mGrade.
                setData(mListSex);
                showGradeDialog(0);
                break;
            case R.id.tv_Name:
                isName = true;  //输入框需要填入的是姓名
                rl_input.setVisibility(View.VISIBLE);
                et_name.setHint("请输入姓名");
                et_name.setText(mName);
                et_name.requestFocus();
                // Puts the cursor at the end of the prefilled text.
                CharSequence text = et_name.getText();
                if (text != null) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Opens the soft keyboard for the newly focused input box.
                mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // The overlay catches taps outside the box and routes them to the fl_empty case,
                // which closes it.
                mFrameLayout.setVisibility(View.VISIBLE);
                break;
            //替换电话，弹出另一界面
            case R.id.tv_phone:
                Intent intent = new Intent(this, ReplacePhoneActivity.class);
                intent.putExtra("teacherId", mTeacherId);
                // Request code 1 is what onActivityResult checks to pick up the new phone number.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_email:
                isName = false;  //输入框需要填入的是邮箱
                rl_input.setVisibility(View.VISIBLE);
                et_name.setHint("请输入邮箱");
                et_name.setText(mEmail);
                et_name.requestFocus();
                CharSequence textEmail = et_name.getText();
                if (textEmail != null) {
                    Spannable spanText = (Spannable) textEmail;
                    Selection.setSelection(spanText, textEmail.length());
                }
                mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mFrameLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    //弹出日期编辑器
    private void pickData() {
        //判断默认弹出时间
        if (TextUtils.isEmpty(mBirthday)) {
            // With no birthday, the picker starts at today's date.
            Calendar cal = Calendar.getInstance();
            mDialog = new DatePickerDialog(PersonInfoActivity.this, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        } else {
            String[] split = mBirthday.split("-");
            // Expects mBirthday as year-month-day separated by hyphens, and subtracts one from the
            // month because DatePicker months are zero-based. For example, "1990-05-07" opens at
            // 1990, month index 4, day 7.
            mDialog = new DatePickerDialog(PersonInfoActivity.this, null, Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
        }
        //确定事件
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog was built with a null date listener, so the chosen date is read
                // straight from its DatePicker when this button is pressed.
                DatePicker dp = mDialog.getDatePicker();
                int year = dp.getYear();
                int month = dp.getMonth();
                int day = dp.getDayOfMonth();
                String stringMonth;
                String stringDay;
                // Pads month and day to two digits. Month index 4 and day 7 give "1990-05-07", the
                // same format the opening branch parses.
                if ((month + 1) < 10) {
                    stringMonth = "0" + (month + 1);
                } else {
                    stringMonth = "" + (month + 1);
                }
                if (day < 10) {
                    stringDay = "0" + day;
                } else {
                    stringDay = "" + day;
                }
                mBirthday = year + "-" + stringMonth + "-" + stringDay;
                mTvbirthday.setText(mBirthday);
            }
        });
        //取消事件
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only logs, leaving mBirthday unchanged.
                Log.d(TAG, "取消");
            }
        });
        mDialog.show();
    }

    //设置数据列表
    private void setData(List<String> listSex) {
        // Writes a static array shared by every GradePicker, replacing whatever entries it held
        // before.
        GradePicker.mGrade = listSex.toArray(new String[listSex.size()]);
    }

    //弹出性别选择框
    private void showGradeDialog(int defaultGrade) {
        // Any code other than 1 or 2 is set to 1 here, so merely opening the picker changes, for
        // example, a loaded 0 into 1, which isInfoChange then reports as a change.
        if (1 == mGender || 2 == mGender) {
        } else {
            mGender = 1;
        }
        // The gender code minus one is both the initial index and the pick position, so 1 selects
        // male and 2 selects female.
        GradePickerDialog dialog = new GradePickerDialog(this, defaultGrade, mGender - 1);
        dialog.setPickPosition(mGender - 1);
        dialog.setOnDateTimeSetListener(new GradePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, int position) {
                mTvsex.setText(mListSex.get(position));
                // Converts the picked index back to a code: position 0 becomes 1 and position 1
                // becomes 2.
                mGender = position + 1;
            }
        });
        dialog.show();
    }

    //判断用户信息是否更改了
    private boolean isInfoChange() {
        // Stays false when no bean was loaded, so leaving never submits before a profile arrives.
        // The phone is not compared, because it is changed in its own activity.
        boolean isChange = false;
        if (mDevelopBean != null) {
            if (nonNull(mDevelopBean.name).equals(mName) && mDevelopBean.gender == mGender && nonNull(mDevelopBean.birthday).equals(mBirthday) && nonNull(mDevelopBean.email).equals(mEmail)) {
                Log.d(TAG, "没有修改数据");
            } else {
                isChange = true;
            }
        }
        return isChange;
    }

    /**
     * Lets loaded null strings compare equal to the empty-string defaults of the editable fields.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    //返回键逻辑
    @Override
    public void onBackPressed() {
        // Back first closes an open input box, without saving its text. Only when the box is
        // closed does it run the same submit-or-finish flow as the back button.
        if (rl_input.getVisibility() == View.VISIBLE) {
            rl_input.setVisibility(View.GONE);
            mFrameLayout.setVisibility(View.GONE);
            UtilMethod.hiddenKeyboard(et_name);
        } else if (getIdentity() == 1) {
            //普通老师才可以做判断
            //判断用户信息是否做过更改，更改了联网提交信息，其他返回上一界面
            if (isInfoChange()) {
                String infos;
                Log.d(TAG, mName);
                Log.d(TAG, "mGender:" + mGender);
                Log.d(TAG, mBirthday);
                Log.d(TAG, mEmail);
                //逻辑判断修改邮箱地址
                if (nonNull(mDevelopBean.email).equals(mEmail)) {
                    infos = gson.toJson(new MyInfoChangeBean(mName, "" + mGender, mBirthday));
                    Log.d(TAG, "不带邮箱");
                } else {
                    infos = gson.toJson(new MyInfoChangeBean(mName, "" + mGender, mBirthday, mEmail));
                    Log.d(TAG, "带邮箱的");
                }
                Log.d(TAG, infos);
                final String infos1 = infos;

                StringRequest stringRequest = new StringRequest(
                        Request.Method.POST,
                        addUrlCommonParams("https://api.teacher-app.example/yjymobile/me/update-info"),
                        responselistener(1), errorListener()) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return new ApiParams()
                                .with("teacherId", mTeacherId)
                                .with("infos", infos1);
                    }
                };

                executeRequest(stringRequest, true);
                // As with the back button, a negative network check closes the screen at once
                // instead of waiting for responselistener(1).
                if (NetUtil.netIsAble(getApplication()) < 0) {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 1 with result data. It shows the returned phone, then
        // refetches, and lateInit then overwrites unsaved name, email, birthday and gender edits
        // with the server's non-empty values.
        if (requestCode == 1 && data != null) {
            //判断是否应该更新，如果修改了数据就应该同步回上个界面
            MyActivity.isNeedUpdate = true;
            Log.d(TAG, "修改成功返回");
            String newPhone = data.getStringExtra("newPhone");
            mTvphone.setText(newPhone);
            //重新获取数据
            sendRequest();
        }
    }
}
