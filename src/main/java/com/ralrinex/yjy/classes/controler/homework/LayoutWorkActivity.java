/*
 * Lets a teacher build one homework task in a PublishTaskBean and post it to the server. Input
 * arrives from launch extras, from server replies (the default class and subject ids), from picker
 * popups and from a broadcast that the paper-choosing and class/student-choosing screens send. All
 * of these write the shared m_publish_task, mReturnTargetItemBean, the class id and name builders
 * and gradeNameList. When a paper arrives, each target whose subject ids do not overlap the
 * paper's subject ids is dropped, and the target list and its summary label are rebuilt. onCreate
 * must build views before initParams writes into them; the receiver registered there is
 * unregistered in onDestroy.
 */
package com.ralrinex.yjy.classes.controler.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.Manifest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.classes.model.bean.BindClassItem;
import com.ralrinex.yjy.classes.model.bean.ClassInfoBean;
import com.ralrinex.yjy.classes.model.bean.IssueStudent;
import com.ralrinex.yjy.classes.model.bean.PaperDetailBean;
import com.ralrinex.yjy.classes.model.bean.PublishIssueBean;
import com.ralrinex.yjy.classes.model.bean.PublishTaskBean;
import com.ralrinex.yjy.classes.model.bean.TargetItemBean;
import com.ralrinex.yjy.classes.widget.pubLishSuccessView;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.mark.main.widget.TimePickerWindow;
import com.ralrinex.yjy.mark.work.control.WorkActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 布置作业主界面
 */
public class LayoutWorkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 根布局
     */
    private View ll_homework;
    /**
     * 作业班级
     */
    private View rl_homework_classstudent;
    /**
     * 标题的取消按钮
     */
    private ImageButton btn_title_cancel;
    /**
     * 标题的确认按钮
     */
    private ImageButton btn_title_conform;
    /**
     * 资源解锁
     */
    private ImageView cb_homework_unlock_resources;
    /**
     * 公布答案
     */
    private ImageView cb_homework_unlock_start;
    /**
     * 作业名称的修改按钮
     */
    private ImageButton btn_homework_name_choose;
    /**
     * 作业名称的选择
     */
    private View rl_homework_name_choose;
    /**
     * 练习册和试卷左侧的选择条
     */
    private View rl_homework_pager_choose;
    /**
     * 作业方式左侧
     */
    private View rl_homework_py_style_left;
    /**
     * 作业方式
     */
    private View rl_homework_setpy_main;
    /**
     * 试卷的选择
     */
    private ImageButton btn_homework_pager_choose;
    /**
     * 试卷作业名称
     */
    private TextView tv_homework_pager_name;
    /**
     * 试卷作业的编号
     */
    private TextView tv_homework_pager_num;
    /**
     * 作业名称
     */
    private TextView tv_homework_name;
    /**
     * 作业科目
     */
    private TextView tv_homework_subject;
    /**
     * 批阅方式
     */
    private TextView tv_homework_py_style;
    /**
     * 开始批阅时间
     */
    private TextView tv_homework_start_setpy;
    /**
     * 批阅完成时间
     */
    private TextView tv_homework_end_setpy;
    /**
     * 布置班级或个人
     */
    private TextView tv_homework_classstudent;
    /**
     * 开始批阅时间
     */
    private View rl_homework_setpy_start;
    /**
     * 资源自动解锁
     */
    private View rl_unlock_resources;
    /**
     * 背景阴影
     */
    private View view_cover;
    /**
     * Marker image that is shown only when the latest paper broadcast carried a non-empty
     * smallitemItems string, and hidden otherwise.
     */
    private ImageView iv_someofti;

    /**
     * 布置作业Receiver
     */
    private LayoutWorkReceiver m_layoutWorkReceiver;
    /**
     * Action string for the receiver's IntentFilter; a result broadcast reaches this screen only
     * if it uses exactly this action.
     */
    public static final String LAYOUT_WORK_RECEIVER = "com.ralrinex.yjy.classes.controler.homework.LayoutWorkActivity";

    /**
     * 编辑作业名弹出菜单
     */
    private EditTextWindow editTextWindow;
    /**
     * 时间选择
     */
    private TimePickerWindow timePickerWindow;
    /**
     * 选择作业类型
     */
    private PopupWindow pop_chooseWorkType;

    /**
     * Tag passed to responselistener so one listener knows which reply it is parsing; it is not an
     * activity result code. This one marks the default class list reply.
     */
    public final int REQUEST_CLASS_LIST = 100;

    /**
     * Tag for the publish reply; on a failed reply the listener also makes the confirm button
     * clickable again.
     */
    public final int REQUEST_PUBLISH_HOMEWORK = 110;

    /**
     * Tag for the subject-id reply; its listener stores the result under the id given to
     * responselistener.
     */
    public final int REQUEST_GET_SUBJECTIDS = 120;

    /**
     * Always the same object as this; it is set in onCreate and used inside the Runnable in
     * baseSubjectIdSetPerson.
     */
    private LayoutWorkActivity context;

    /**
     * 是否是用户改变作业名称
     */
    private boolean isUserChangeWorkName;
    /**
     * 作业科目ID
     */
    private String mHomeworkSubjectIds = YueApplication.homeworkSubjectIds;

    /**
     * Display-side mirror of m_publish_task.targetItems, with one IssueStudent per
     * PublishIssueBean. updateTargetItemBean pairs the two lists by index, so both must stay in
     * the same order. A class/student broadcast replaces the whole object.
     */
    private TargetItemBean mReturnTargetItemBean = new TargetItemBean();
    //用于对比作业科目和班级科目
    private SparseArray<String> mSelectedClassWithSubjectIds = new SparseArray<>();

    /**
     * 0:开始批阅时间
     **/
    private int start_click = 0;
    /**
     * 1:完成批阅时间
     **/
    private int end_click = 1;

    /**
     * Stays null until the first successful publish, so dismissSuccessPop neither dismisses nor
     * finishes before then.
     */
    private PopupWindow pop_success;
    /**
     * 发布任务BEan
     */
    private PublishTaskBean m_publish_task;

    /**
     * 发送时使用
     */
    private StringBuilder mClassIds, mClassNamestr;

    //从班级发布作业时使用，单独传过来的班级classid
    private String mSoloClassIds = "";

    /**
     * Class ids bound to the chosen workbook, passed on to ClassWithStudentActivity. It is null
     * until the first paper broadcast and is rebuilt empty on each one, so only workbook papers
     * (paperFrom 1) fill it.
     */
    private ArrayList<Integer> mBindClass;

    /**
     * Labels such as "1班(40人)" that list the targets; they feed the success popup and the summary
     * in getSelectStudentInfo.
     */
    private ArrayList<String> gradeNameList;

    /**
     * Null until the first paper broadcast; the name editor and clickPublishAnswer test it before
     * reading paper fields.
     */
    private PaperDetailBean paperBean;

    /**
     * -1 when the launch intent has no teacherId; the value is sent in every request.
     */
    private int m_teacherId;

    /**
     * Reads launch extras and seeds the task along one of three paths. With no classId, only
     * userType "1" asks the server for a default class. With a classId and studentNum > 0, one
     * target is built here. In any other case the task starts with no target. Example one-to-one
     * launch with classId 12 and studentId 7: mSoloClassIds becomes "12,", subject ids are stored
     * under key 7, and the target is PublishIssueBean(0, 0, "7,", n).
     */
    private void initParams() {

        mClassNamestr = new StringBuilder();
        gradeNameList = new ArrayList<>();

        m_layoutWorkReceiver = new LayoutWorkReceiver();
        IntentFilter intentFilter = new IntentFilter(LAYOUT_WORK_RECEIVER);
        // The action is app-internal: from API 33 the receiver is registered as not exported, and
        // before that only senders holding the app's signature permission reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(m_layoutWorkReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(m_layoutWorkReceiver, intentFilter, Manifest.permission.RECEIVE_MSG, null);
        }
        initUploadParams();
        m_teacherId = getIntent().getIntExtra("teacherId", -1);
        m_publish_task.teacherId = m_teacherId;
        int classId = getIntent().getIntExtra("classId", -1);
        String className = getIntent().getStringExtra("className");
        int studentNum = getIntent().getIntExtra("studentNum", -1);
        int studentId = getIntent().getIntExtra("studentId", -1);
        boolean isAll = getIntent().getBooleanExtra("isAll", true);
        boolean isOTO = getIntent().getBooleanExtra("isOTO", false);
        // -1 is the getIntExtra default, meaning the screen was opened by the one-argument launch.
        if (classId == -1) {
            if (YueApplication.userType.equals("1")) {
                executeDefaultClass();
            }
        } else if (studentNum > 0) {

            // Solo class ids are kept apart from mClassIds. The subject-id reply is keyed by
            // studentId, so keys in mSelectedClassWithSubjectIds can be class ids or student ids.
            if (isOTO) {
                mSoloClassIds = classId + ",";
                executeSubjectIds(classId, studentId);
                // Zeroing classId makes the target built below a student-style entry, which
                // updateTargetItemBean and setTargentItemData treat as a group of single students.
                classId = 0;
            } else {
                // For a whole-class launch the subject-id reply is keyed by the class id itself.
                mClassIds.append(classId + ",");
                executeSubjectIds(classId, classId);
            }
            // isAll 1 means the whole class with empty studentIds. Otherwise studentIds keeps a
            // trailing comma, such as "7,", which studentIdsClear strips just before publishing.
            if (isAll) {
                m_publish_task.targetItems.add(new PublishIssueBean(classId, 1, "", studentNum));
                IssueStudent issueStudent = new IssueStudent(classId, 1, "");
                issueStudent.setIssueStudentInfor("", className, "", studentNum, 0);
                mReturnTargetItemBean.targetItems.add(issueStudent);
            } else {
                m_publish_task.targetItems.add(new PublishIssueBean(classId, 0, studentId + ",", studentNum));
                IssueStudent issueStudent = new IssueStudent(classId, 0, studentId + ",");
                issueStudent.setIssueStudentInfor("", className, "", studentNum,0);
                mReturnTargetItemBean.targetItems.add(issueStudent);
            }
            // The label is set only for a non-empty className; the target is still added even when
            // the label stays blank.
            if (!UtilMethod.isNull(className)) {
                mClassNamestr.append(className + "、");
                gradeNameList.add(className + "(" + studentNum + "人)");
                tv_homework_classstudent.setText(className + "(" + studentNum + "人)");
            }
        }

        // Default deadline is 15 days ahead at 23:00, as "yyyy-MM-dd 23:00"; getDefaultDate adds
        // the day on the calendar, so month ends roll over.
        tv_homework_end_setpy.setText(getDefaultDate(15, "23:00"));
        m_publish_task.limitCompleteTime = getDefaultDate(15, "23:00");
        // userType "1" starts with student marking (markType 1) and shows the deadline section;
        // other users start with self marking (markType 2) and have it hidden.
        tv_homework_py_style.setText(YueApplication.userType.equals("1") ? "学生批阅" : "自己批阅");
        m_publish_task.markType = YueApplication.userType.equals("1") ? 1 : 2;

        rl_homework_setpy_main.setVisibility(YueApplication.userType.equals("1") ? View.VISIBLE : View.GONE);

    }

    /**
     * 初始化上传参数
     */
    private void initUploadParams() {
        m_publish_task = new PublishTaskBean();
        mClassIds = new StringBuilder();
        // Starts at 1 to match the selected state that initView gives
        // cb_homework_unlock_resources.
        m_publish_task.isAutoUnlock = 1;
        m_publish_task.targetItems = new ArrayList<>();
    }

    /**
     * 设置ID和对应的subjectId
     */
    public void setIdwithSubjectIds(int id, String subjectIds) {
        mSelectedClassWithSubjectIds.put(id, subjectIds);
        Log.e("setIdwithSubjectIds", id + "    " + subjectIds);
    }

    public void removeIdwithSubjectIds(int id) {
        mSelectedClassWithSubjectIds.remove(id);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView and initListener must run before initParams, which sets text on views and adds
        // targets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_homework);
        context = this;
        initView();
        initListener();
        initParams();
    }

    private void initView() {
        ll_homework = (View) findViewById(R.id.ll_homework);
        rl_homework_classstudent = (View) findViewById(R.id.rl_homework_classstudent);
        btn_title_cancel = (ImageButton) findViewById(R.id.btn_title_cancel);
        btn_title_conform = (ImageButton) findViewById(R.id.btn_title_conform);
        cb_homework_unlock_resources = (ImageView) findViewById(R.id.cb_homework_unlock_resources);
        // Selected means auto unlock is on, matching isAutoUnlock = 1.
        cb_homework_unlock_resources.setSelected(true);
        cb_homework_unlock_start = (ImageView) findViewById(R.id.cb_homework_unlock_start);
        // For this toggle, selected means no answer publish time; clickPublishAnswer deselects it
        // when it turns a time on.
        cb_homework_unlock_start.setSelected(true);
        btn_homework_name_choose = (ImageButton) findViewById(R.id.btn_homework_name_choose);
        rl_homework_name_choose = (View) findViewById(R.id.rl_homework_name_choose);
        rl_homework_pager_choose = (View) findViewById(R.id.rl_homework_pager_choose);
        //左侧选择条
        rl_homework_py_style_left = (View) findViewById(R.id.rl_homework_py_style_left);
        rl_homework_setpy_main = (View) findViewById(R.id.rl_homework_setpy_main);

        btn_homework_pager_choose = (ImageButton) findViewById(R.id.btn_homework_pager_choose);
        tv_homework_pager_name = (TextView) findViewById(R.id.tv_homework_pager_name);
        tv_homework_pager_num = (TextView) findViewById(R.id.tv_homework_pager_num);
        tv_homework_name = (TextView) findViewById(R.id.tv_homework_name);
        // The light colour marks a generated default name; a name typed by the user switches to
        // the darker colour.
        tv_homework_name.setTextColor(getResources().getColor(R.color.color_d9dade));
        // Gives "作业(MM-dd)" for today until a paper supplies a subject name.
        tv_homework_name.setText(getDefaultWorkName(""));
        tv_homework_subject = (TextView) findViewById(R.id.tv_homework_subject);
        tv_homework_py_style = (TextView) findViewById(R.id.tv_homework_py_style);
        tv_homework_start_setpy = (TextView) findViewById(R.id.tv_homework_start_setpy);
        tv_homework_end_setpy = (TextView) findViewById(R.id.tv_homework_end_setpy);
        tv_homework_classstudent = (TextView) findViewById(R.id.tv_homework_classstudent);
        rl_homework_setpy_start = (View) findViewById(R.id.rl_homework_setpy_start);
        rl_unlock_resources = (View) findViewById(R.id.rl_unlock_resources);

        view_cover = (View) findViewById(R.id.view_cover);
        iv_someofti = (ImageView) findViewById(R.id.iv_someofti);
        timePickerWindow = new TimePickerWindow(this);

        newEditWindow();
    }

    /**
     * 初始化编辑框
     */
    private void newEditWindow() {
        editTextWindow = new EditTextWindow(this);
        editTextWindow.edit.setHint("请输入作业名称");
        // Caps the task name at 32 characters.
        editTextWindow.edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        editTextWindow.edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editTextWindow.edit.setSingleLine(true);

        // A non-empty entry becomes the task name and sets isUserChangeWorkName, so later paper
        // broadcasts leave it alone. An empty entry goes back to a default name built from the
        // paper's subject if a paper is chosen. Returning false leaves the editor's own action
        // handling in place.
        editTextWindow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // 软键盘完成按钮点击
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {

                    editTextWindow.dismiss();
                    view_cover.setVisibility(View.GONE);
                    if (!UtilMethod.isNull(editTextWindow.getCommentText())) {
                        isUserChangeWorkName = true;
                        m_publish_task.taskName = editTextWindow.getCommentText();
                        tv_homework_name.setTextColor(getResources().getColor(R.color.color_7b7d8e));
                        tv_homework_name.setText(editTextWindow.getCommentText());
                    } else {
                        if (paperBean != null) {
                            isUserChangeWorkName = false;
                            m_publish_task.taskName = getDefaultWorkName(paperBean.paperSubjectName);
                            tv_homework_name.setTextColor(getResources().getColor(R.color.color_d9dade));
                            tv_homework_name.setText(getDefaultWorkName(paperBean.paperSubjectName));
                        } else {
                            isUserChangeWorkName = false;
                            m_publish_task.taskName = getDefaultWorkName("");
                            tv_homework_name.setTextColor(getResources().getColor(R.color.color_d9dade));
                            tv_homework_name.setText(getDefaultWorkName(""));
                        }
                    }
                }

                return false;
            }
        });
        // Closing the window any other way, such as by an outside tap, also hides the cover.
        editTextWindow.setOnDismissListener(wordDismisLis);
    }

    private void initListener() {
        btn_title_cancel.setOnClickListener(this);
        btn_title_conform.setOnClickListener(this);
        tv_homework_name.setOnClickListener(this);
        btn_homework_name_choose.setOnClickListener(this);
        rl_homework_name_choose.setOnClickListener(this);
        rl_homework_pager_choose.setOnClickListener(this);
        btn_homework_pager_choose.setOnClickListener(this);
        rl_homework_classstudent.setOnClickListener(this);
        tv_homework_start_setpy.setOnClickListener(this);
        tv_homework_end_setpy.setOnClickListener(this);
        cb_homework_unlock_start.setOnClickListener(this);

        //自动解锁
        cb_homework_unlock_resources.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_homework_unlock_resources.isSelected()) {
                    cb_homework_unlock_resources.setSelected(false);
                    m_publish_task.isAutoUnlock = 0;
                } else {
                    m_publish_task.isAutoUnlock = 1;
                    cb_homework_unlock_resources.setSelected(true);
                }
            }
        });

        //作业类型
        rl_homework_py_style_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseHomeworkType();
            }
        });
        // The whole rows route to onClick as well, so a tap on the row or on its label opens the
        // same picker.
        findViewById(R.id.rl_homework_setpy_end).setOnClickListener(this);
        findViewById(R.id.rl_homework_setpy_start).setOnClickListener(this);
    }

    /**
     * 点击答案公布
     */
    private void clickPublishAnswer(boolean isSelected) {

        if (isSelected) {
            // A paper made only of objective questions (isOnlyScan 1) cannot get an answer publish
            // time.
            if (paperBean != null && paperBean.isOnlyScan == 1 && cb_homework_unlock_start.isSelected()) {
                Toast.makeText(this, "全部为客观题无需设置公布答案时间", Toast.LENGTH_SHORT).show();
                return;
            }
            cb_homework_unlock_start.setSelected(false);
            m_publish_task.publishAnswerTime = getDefaultDate(0, "21:00:00");
            tv_homework_start_setpy.setText(getDefaultDate(0, "21:00"));
            rl_homework_setpy_start.setVisibility(View.VISIBLE);
        } else {
            cb_homework_unlock_start.setSelected(true);
            m_publish_task.publishAnswerTime = "";
            rl_homework_setpy_start.setVisibility(View.GONE);
            tv_homework_start_setpy.setText("");
        }
    }

    //发布作业
    private void requestPublishWork() {
        // Trailing commas in studentIds are stripped before getParams serializes targetItems.
        studentIdsClear();
        executeRequest(new StringRequest(
                Request.Method.POST,
                addUrlCommonParams("https://api.homework.example/yjymobile/homework/publish-task"),
                responselistener(REQUEST_PUBLISH_HOMEWORK, -1),
                publishErrorListener()) {
            // 获得请求参数
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it sends the request, so it reads the task fields as
                // they are at that moment. Prefixing with "" turns a null field into the text
                // "null". targetItems goes out as a JSON array built by gson.
                return new ApiParams()
                        .with("teacherId", "" + m_teacherId)
                        .with("paperFrom", "" + m_publish_task.paperFrom)
                        .with("paperId", "" + m_publish_task.paperId)
                        .with("taskName", "" + m_publish_task.taskName)
                        .with("bookId", "" + m_publish_task.bookId)
                        .with("resId", "" + m_publish_task.resId)
                        .with("isAutoUnlock", "" + m_publish_task.isAutoUnlock)
                        .with("markType", "" + m_publish_task.markType)
                        .with("smallitemItems", m_publish_task.smallitemItems)
                        .with("publishAnswerTime", "" + m_publish_task.publishAnswerTime)
                        .with("limitCompleteTime", "" + m_publish_task.limitCompleteTime)
                        .with("targetItems", gson.toJson(m_publish_task.targetItems));

            }
        }, true);
    }

    /**
     * Wraps the shared error listener so the confirm button, disabled in onClick, becomes
     * clickable again after a network failure; the shared handling still runs.
     */
    private Response.ErrorListener publishErrorListener() {
        final Response.ErrorListener baseListener = errorListener();
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                btn_title_conform.setClickable(true);
                baseListener.onErrorResponse(error);
            }
        };
    }

    //布置作业成功弹出窗口
    private void setSuccessPop() {

        /** 发布成功弹出窗口 ***/
        pubLishSuccessView pop_sucssess = new pubLishSuccessView(this);
        // Tapping this background only closes the popup; dismissSuccessPop is the method that also
        // closes the screen.
        View view_background = pop_sucssess.findViewById(R.id.view_background);
        pop_sucssess.setWorkName(tv_homework_name.getText().toString());
        LinearLayout ll_publish_content = (LinearLayout) pop_sucssess.findViewById(R.id.ll_publish_content);
        // Adds one row to the popup per gradeNameList label.
        setllConent(ll_publish_content);
        pop_success = new PopupWindow(pop_sucssess, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop_success.setFocusable(true);
        pop_success.showAtLocation(ll_homework, Gravity.BOTTOM, 0, 0);
        pop_success.update();
        view_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_success.dismiss();
            }
        });
    }

    //关闭成功弹窗并退出本页面
    public void dismissSuccessPop() {
        // Both the refresh flag and finish depend on a success popup having been created.
        if (pop_success != null) {
            pop_success.dismiss();
            //返回之后是否刷新
            WorkActivity.isPubHomeWork = true;
            finish();
        }
    }

    //选择作业类型popwindow
    private void chooseHomeworkType() {

        // A new popup is inflated on each open. Its options are wired to this activity's onClick,
        // which sets markType and dismisses pop_chooseWorkType.
        View successView = View.inflate(this, R.layout.layout_choose_homework_type, null);
        TextView tv_stu_py = (TextView) successView.findViewById(R.id.tv_stu_py);
        TextView tv_tea_py = (TextView) successView.findViewById(R.id.tv_tea_py);
        TextView tv_jigou_py = (TextView) successView.findViewById(R.id.tv_jigou_py);
        //监听
        tv_stu_py.setOnClickListener(this);
        tv_tea_py.setOnClickListener(this);
        tv_jigou_py.setOnClickListener(this);

        // The code makes student marking visible only for userType "1" and agency marking only for
        // other users; it does not change the self-marking option.
        if (YueApplication.userType.equals("1")) {
            //显示学生批阅
            tv_stu_py.setVisibility(View.VISIBLE);
        } else {
            //显示机构代阅
            tv_jigou_py.setVisibility(View.VISIBLE);
        }

        pop_chooseWorkType = new PopupWindow(successView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop_chooseWorkType.setFocusable(true);
        pop_chooseWorkType.showAtLocation(ll_homework, Gravity.BOTTOM, 0, 0);
        pop_chooseWorkType.update();

        successView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_chooseWorkType.dismiss();
            }
        });
    }

    /**
     * 选择公布答案时间或完成时间
     */
    private void setDatePicker(final int clickFlag) {

        String defaultTime;

        if (clickFlag == start_click) {
            defaultTime = m_publish_task.publishAnswerTime;
        } else {
            defaultTime = m_publish_task.limitCompleteTime;
        }
        timePickerWindow.initPicker(defaultTime);
        timePickerWindow.showAtLocation(ll_homework, Gravity.BOTTOM, 0, 0);
        timePickerWindow.update();

        //监听弹出的pop的确定按钮
        timePickerWindow.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取选择后的时间
                String dateTime = timePickerWindow.getPickerTimeFormat();
                // The answer time must pass the check against now and must also pass compareDate
                // against the deadline; otherwise a toast explains the rejection and nothing
                // changes.
                if (clickFlag == start_click) {//点击开始批阅时间

                    //选择的时间不能小于当前时间
                    if (UtilMethod.compareDate(timePickerWindow.getPickerTime(), Calendar.getInstance().getTime())) {
                        if (UtilMethod.compareDate(m_publish_task.limitCompleteTime, dateTime)) {
                            m_publish_task.publishAnswerTime = dateTime;
                            // The label drops the last three characters of the picker's formatted
                            // string, so it is shorter than the stored value.
                            tv_homework_start_setpy.setText(dateTime.substring(0, dateTime.length() - 3));
                        } else {
                            Toast.makeText(LayoutWorkActivity.this, "选择的时间不能大于完成时间", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LayoutWorkActivity.this, "选择的时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                    }
                } else {//点击完成批阅时间
                    // A non-empty answer-time label means the deadline is checked against
                    // publishAnswerTime; with no label it is only checked against now.
                    if (!UtilMethod.isNull(tv_homework_start_setpy.getText().toString())) {
                        if (UtilMethod.compareDate(dateTime, m_publish_task.publishAnswerTime)) {
                            m_publish_task.limitCompleteTime = dateTime;
                            tv_homework_end_setpy.setText(dateTime.substring(0, dateTime.length() - 3));
                        } else {
                            Toast.makeText(LayoutWorkActivity.this, "选择的时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (UtilMethod.compareDate(timePickerWindow.getPickerTime(), Calendar.getInstance().getTime())) {
                            m_publish_task.limitCompleteTime = dateTime;
                            tv_homework_end_setpy.setText(dateTime.substring(0, dateTime.length() - 3));
                        } else {
                            Toast.makeText(LayoutWorkActivity.this, "选择的时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                timePickerWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Both the activity's own views and the marking-type popup options send their clicks here.
        switch (v.getId()) {
            case R.id.btn_title_cancel:
                finish();
                break;
            case R.id.btn_title_conform:
                //判断是否为空
                if (UtilMethod.isFastClick()) return;
                // Only the first target's size is checked; an empty list or a first target with
                // size 0 blocks publishing.
                if (m_publish_task.targetItems.size() == 0 || m_publish_task.targetItems.get(0).size <= 0) {
                    Toast.makeText(this, "没有目标学生，无法布置作业", Toast.LENGTH_SHORT).show();
                    return;
                }
                // paperId is 0 until a paper broadcast sets it, so a task with no content is never
                // sent.
                if (m_publish_task.paperId != 0) {
                    requestPublishWork();
                    // The button is disabled only when a network is present; the response and
                    // error listeners turn it back on.
                    if (NetUtil.isNetworkConnected(this)) {
                        //联网的情况下设置按钮不可点击
                        btn_title_conform.setClickable(false);
                    } else {
                        btn_title_conform.setClickable(true);
                    }
                } else {
                    Toast.makeText(this, "请选择作业内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("main", m_publish_task.toString());
                break;
            case R.id.rl_homework_pager_choose:
            case R.id.btn_homework_pager_choose:

                // With no paper number shown, the paper picker opens. Once a paper is chosen, the
                // question editor opens with the current paper and smallitemItems. Class ids are
                // solo ids followed by class ids, such as "12," + "30,31," giving "12,30,31,".
                if (UtilMethod.isNull(tv_homework_pager_num.getText().toString())) {
                    SelectPaperActivity.launch(LayoutWorkActivity.this,
                            mSoloClassIds + mClassIds.toString(), mClassNamestr.toString(), "" + m_teacherId);
                } else {
                    ChoosePaperTopicsActivity.launch(LayoutWorkActivity.this, paperBean, m_publish_task.paperFrom, m_publish_task.smallitemItems, mSoloClassIds + mClassIds.toString(), mClassNamestr.toString());

                }
                break;
            case R.id.rl_homework_classstudent://班级
                // mBindClass is null until a paper broadcast, so the class screen gets null before
                // that.
                ClassWithStudentActivity.launch(this, m_publish_task, mHomeworkSubjectIds, mBindClass);
                break;
            case R.id.rl_homework_name_choose:
            case R.id.tv_homework_name:
            case R.id.btn_homework_name_choose:

                // The editor is prefilled with the current label and the cursor goes to the end,
                // so the default name can be edited in place.
                if (!UtilMethod.isNull(tv_homework_name.getText().toString())) {
                    editTextWindow.edit.setText(tv_homework_name.getText());
                }
                editTextWindow.edit.setSelection(editTextWindow.edit.getText().toString().length());
                view_cover.setVisibility(View.VISIBLE);
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                //强行显示或者强行隐藏键盘
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                editTextWindow.showAtLocation(ll_homework, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.cb_homework_unlock_start:
                clickPublishAnswer(cb_homework_unlock_start.isSelected());
                break;
            case R.id.rl_homework_setpy_start:
            case R.id.tv_homework_start_setpy:
                setDatePicker(start_click);
                break;
            case R.id.rl_homework_setpy_end:
            case R.id.tv_homework_end_setpy:
                setDatePicker(end_click);
                break;
            // markType 3 is agency marking, 1 is student marking and 2 is self marking. Only
            // student marking shows the deadline and answer-time section.
            case R.id.tv_jigou_py://机构批阅
                tv_homework_py_style.setText("机构代阅");
                m_publish_task.markType = 3;
                rl_homework_setpy_main.setVisibility(View.GONE);
                rl_homework_setpy_start.setVisibility(View.GONE);
                pop_chooseWorkType.dismiss();
                break;
            case R.id.tv_stu_py://学生批阅
                tv_homework_py_style.setText("学生批阅");
                m_publish_task.markType = 1;
                rl_homework_setpy_main.setVisibility(View.VISIBLE);
                //如果答案公布的开关是关的则显示，是开的则隐藏
                rl_homework_setpy_start.setVisibility(cb_homework_unlock_start.isSelected() ? View.GONE : View.VISIBLE);
                pop_chooseWorkType.dismiss();
                break;
            case R.id.tv_tea_py://自己批阅
                tv_homework_py_style.setText("自己批阅");
                m_publish_task.markType = 2;
                rl_homework_setpy_main.setVisibility(View.GONE);
                rl_homework_setpy_start.setVisibility(View.GONE);
                pop_chooseWorkType.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * 按下回车键时隐藏软键盘并保存作业名称
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//调用键盘
            if (inputMethodManager.isActive()) {
                /**
                 *让软键盘隐藏
                 */
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            if (!UtilMethod.isNull(editTextWindow.edit.getText().toString())) {

                m_publish_task.taskName = editTextWindow.getCommentText();
                tv_homework_name.setText(editTextWindow.getCommentText());
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Inflates one item view per label, in gradeNameList order; with an empty list the popup has
     * no class rows.
     */
    private void setllConent(LinearLayout llConent) {
        if (gradeNameList.size() > 0) {
            for (int i = 0; i < gradeNameList.size(); i++) {
                String name = gradeNameList.get(i);
                //循环实例化班级
                View view = View.inflate(this, R.layout.item_layout_work_class, null);
                TextView tv_class = (TextView) view.findViewById(R.id.tv_class);
                tv_class.setText(name);
                llConent.addView(view);
            }
        }

    }

    /**
     * 获取默认布置的班级
     */
    private void executeDefaultClass() {
        executeRequest(new StringRequest(
                Request.Method.POST,
                addUrlCommonParams("https://api.homework.example/yjymobile/homework/get-class-list"),
                responselistener(REQUEST_CLASS_LIST, -1),
                errorListener()) {

            // 获得请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return new ApiParams()
                        .with("teacherId", "" + m_teacherId)
                        .with("needBundStatus", "1");
            }
        }, true);

    }

    /**
     * 获取班级的作业科目ID
     */
    private void executeSubjectIds(final int classId, final int studentId) {
        executeRequest(new StringRequest(
                Request.Method.POST,
                addUrlCommonParams("https://api.homework.example/yjymobile/homework/get-subjectids"),
                responselistener(REQUEST_GET_SUBJECTIDS, studentId),
                errorListener()) {

            // 获得请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return new ApiParams()
                        .with("teacherId", "" + m_teacherId)
                        .with("classId", "" + classId);
            }

        }, true);
    }

    // 请求响应
    private Response.Listener<String> responselistener(final int code, final int studentOTOId) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (!responseIsTrue(response)) {
                    if (code == REQUEST_PUBLISH_HOMEWORK) {
                        btn_title_conform.setClickable(true);
                    }
                    return;
                }
                switch (code) {
                    case REQUEST_CLASS_LIST:
                        // The first class is used only if both its classId and studentsNum are
                        // non-zero. It is added to the task, to the display mirror and to the
                        // subject map together, so the three stay aligned.
                        ClassInfoBean mClassInfoBean = gson.fromJson(response, ClassInfoBean.class);
                        if (mClassInfoBean != null && mClassInfoBean.classItems != null && mClassInfoBean.classItems.size() != 0) {
                            ClassInfoBean.ClassItemsEntity entity = mClassInfoBean.classItems.get(0);
                            if (entity.classId != 0 && entity.studentsNum != 0) {
                                mClassIds.append(entity.classId + ",");
                                m_publish_task.targetItems.add(new PublishIssueBean(entity.classId, 1, "", entity.studentsNum));

                                IssueStudent issueStudent = new IssueStudent(entity.classId, 1, "");
                                issueStudent.setIssueStudentInfor(entity.gradeName, entity.name, entity.homeworkSubjectIds, entity.studentsNum, entity.isBund);
                                mReturnTargetItemBean.targetItems.add(issueStudent);
                                setIdwithSubjectIds(entity.classId, entity.homeworkSubjectIds);

                                if (!UtilMethod.isNull(entity.gradeName + entity.name)) {
                                    mClassNamestr.append(entity.gradeName + entity.name + ",");
                                    // Unlike the intent path, this label has no "(N人)" count,
                                    // while the summary text next to it does.
                                    gradeNameList.add(entity.gradeName + entity.name);
                                    tv_homework_classstudent.setText(entity.gradeName + entity.name + "(" + entity.studentsNum + "人)");
                                }


                            }
                        }
                        break;
                    case REQUEST_PUBLISH_HOMEWORK:
                        if (!responseIsTrue(response)) {
                            return;
                        }
                        // ok true shows the success popup; any other parsed result lets the user
                        // retry.
                        OkBean bean = gson.fromJson(response, OkBean.class);
                        if (bean != null && bean.ok) {
                            setSuccessPop();
                        } else {
                            btn_title_conform.setClickable(true);
                        }
                        break;
                    case REQUEST_GET_SUBJECTIDS:
                        if (!responseIsTrue(response)) {
                            return;
                        }
                        OkBean okBean = gson.fromJson(response, OkBean.class);
                        if (okBean != null) {
                            // Stored under the id passed to responselistener, so the subject
                            // filter can later match it against targets.
                            setIdwithSubjectIds(studentOTOId, okBean.homeworkSubjectIds);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 启动本页面
     */
    public static void launch(Context context, int teacherId) {
        final Intent intent = new Intent(context, LayoutWorkActivity.class);
        intent.putExtra("teacherId", teacherId);
        context.startActivity(intent);
    }

    /**
     * 启动本页面，布置给整个班级
     */
    public static void launch(Context context, int teacherId, int classId, String className, int studentNum) {
        final Intent intent = new Intent(context, LayoutWorkActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        intent.putExtra("studentNum", studentNum);

        context.startActivity(intent);
    }

    /**
     * 启动本页面，布置给单个学生
     */
    public static void launch(Context context, int teacherId, int classId, String className, int studentNum, int studentId) {
        final Intent intent = new Intent(context, LayoutWorkActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("isOTO", true);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        intent.putExtra("studentNum", studentNum);
        intent.putExtra("isAll", false);
        intent.putExtra("studentId", studentId);

        context.startActivity(intent);
    }

    /**
     * 编辑作业名窗口消失监听
     */
    private PopupWindow.OnDismissListener wordDismisLis = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            editTextWindow.dismiss();
            view_cover.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initParams; the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(m_layoutWorkReceiver);
    }

    /**
     * 获取ClassWithStudentActivity 返回的值
     */
    public void getSelectStudentInfo(TargetItemBean targetItemBean) {
        m_publish_task.targetItems = setTargentItemData(targetItemBean);
        //拿班级名称
        String showStr = "";
        for (int i = 0; i < gradeNameList.size(); i++) {
            showStr = showStr + gradeNameList.get(i) + "、";
            if(i>=1){
                break;
            }
        }
        if (!UtilMethod.isNull(showStr)) {
            String name = showStr.substring(0, showStr.length() - 1);
            if(gradeNameList.size() > 2){
                name = name + " ...";
            }
            if (!UtilMethod.isNull(firstGrade)) {
                // replaceAll treats firstGrade as a regular expression and removes every match
                // before the grade is put back once at the front.
                name = name.replaceAll(firstGrade, "");
                tv_homework_classstudent.setText(firstGrade + name);
            } else {
                tv_homework_classstudent.setText(name);
            }
        }else{
            tv_homework_classstudent.setText("");
        }
        Log.e("main",m_publish_task.targetItems.toString());
    }

    //布置作业默认作业名称
    private String getDefaultWorkName(String subjectName) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        Calendar cal = Calendar.getInstance();
        String dateStr = sdf.format(cal.getTime());
        String wotkName;
        if (TextUtils.isEmpty(subjectName)) {
            wotkName = "作业" + "(" + dateStr + ")";
        } else {
            wotkName = subjectName + "作业" + "(" + dateStr + ")";
        }
        return wotkName;
    }

    /**
     * Grade name of the first kept target in the latest setTargentItemData run; it stays null
     * until that method has run.
     */
    private String firstGrade;

    /**
     * Drops each target that cannot take the homework's subject. A target is kept when its ids and
     * the homework's ids share one id, when any of its ids is "0", or when the homework's first id
     * is "0". Example: homework "3" with target "2,5" is dropped, while target "0,7" is kept. The
     * receiver runs on the main thread, so runOnUiThread runs these bodies at once.
     */
    private void baseSubjectIdSetPerson() {
        if (mSelectedClassWithSubjectIds.size() == 0) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mSelectedClassWithSubjectIds.size(); i++) {
                    int id = mSelectedClassWithSubjectIds.keyAt(i);
                    List<String> mClassSubjectids = Arrays.asList(mSelectedClassWithSubjectIds.valueAt(i).split(","));
                    List<String> mDefaultSubjectids = Arrays.asList(mHomeworkSubjectIds.split(","));
                    boolean flag = false;
                    for (String classSubjectId : mClassSubjectids) {
                        if (mDefaultSubjectids.contains(classSubjectId) || classSubjectId.equals("0") || mDefaultSubjectids.get(0).equals("0")) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        removeIdwithSubjectIds(id);
                        // remove compacts the SparseArray, so the index steps back to avoid
                        // skipping the next key.
                        i--;
                        updateTargetItemBean(id);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rebuilds m_publish_task.targetItems and the label from the pruned
                        // display mirror, so both lists reflect the removals.
                        context.getSelectStudentInfo(mReturnTargetItemBean);
                    }
                });
            }
        });
    }

    //更新班级bean
    private void updateTargetItemBean(int id) {

        // Nothing to prune when no target exists yet.
        if (m_publish_task.targetItems == null || m_publish_task.targetItems.size() <= 0) {
            return;
        }

        for (int i = 0; i < m_publish_task.targetItems.size(); i++) {
            PublishIssueBean publishIssueBean = m_publish_task.targetItems.get(i);
            // Relies on both lists having the same order and length, with entry i of one matching
            // entry i of the other.
            IssueStudent issueStudent = mReturnTargetItemBean.targetItems.get(i);
            //表示单独学生 一个学生一个占位
            if (publishIssueBean.classId == 0) {
                // In a classId 0 entry the id is a student id; it is removed from both id strings
                // along with its subject/solo-class pair, which is taken at the same index.
                publishIssueBean.studentIds = removeStudentId(publishIssueBean.studentIds, id);
                issueStudent.studentIds = removeStudentId(issueStudent.studentIds, id);


                for (int j = 0; j < issueStudent.studentSubjectIds.size(); j++) {
                    IssueStudent.StudentIdWithSubjectId studentSubjectId = issueStudent.studentSubjectIds.get(j);
                    IssueStudent.StudentIdSoloClassId studentIdSoloClassId = issueStudent.studentSoloCalssIds.get(j);
                    if (studentSubjectId.studentId == id) {
                        issueStudent.studentSubjectIds.remove(studentSubjectId);
                        issueStudent.studentSoloCalssIds.remove(studentIdSoloClassId);
                        break;
                    }
                }
            } else {
                // For a class entry the id is a class id; the matching pair is removed from both
                // lists.
                if (publishIssueBean.classId == id) {
                    m_publish_task.targetItems.remove(publishIssueBean);
                    mReturnTargetItemBean.targetItems.remove(issueStudent);
                }
            }
        }

    }

    //获取day天后的日期加上指定时间
    private String getDefaultDate(int day, String hourWithMin) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, day);
        String dateStr = sdf.format(cal.getTime());

        return dateStr + hourWithMin;
    }

    //获取下一个工作日的时间,跳过周末
    private String getDefaultDate(String date) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        Log.e("day", "day   " + day);
        if (day == 7) {
            return getDefaultDate(2, date);
        } else if (day == 6) {
            return getDefaultDate(3, date);
        } else {
            return getDefaultDate(1, date);
        }
    }

    /**
     * 去掉studentId 最后的，符号
     */
    private void studentIdsClear() {
        for (PublishIssueBean targetItem : m_publish_task.targetItems) {
            if (targetItem.studentIds.contains(",") && targetItem.studentIds.endsWith(",")) {
                targetItem.studentIds = targetItem.studentIds.substring(0, targetItem.studentIds.length() - 1);
                Log.e("main", "issueStudent.studentIdss           " + targetItem.studentIds);
            }
        }
    }


    /**
     * Pads with commas so only whole ids match and a trailing comma is kept only if the input had
     * one. Example: "7,17," without 7 gives "17,"; "7,17" without 17 gives "7"; "7" without 7
     * gives "".
     */
    private String removeStudentId(String ids, int id) {
        boolean trailing = ids.endsWith(",");
        String padded = ("," + ids + (trailing ? "" : ",")).replace("," + id + ",", ",");
        String result = padded.substring(1);
        return trailing || result.isEmpty() ? result : result.substring(0, result.length() - 1);
    }

    /**
     * true until the first kept target of a setTargentItemData run sets firstGrade; reset at the
     * end so the next run takes the first grade again.
     */
    private boolean firstGradeTag = true;

    /**
     * 设置布置目标
     */
    private ArrayList<PublishIssueBean> setTargentItemData(TargetItemBean bean) {
        mSoloClassIds = "";
        gradeNameList = null;
        mClassIds = null;
        mClassNamestr = null;
        mClassIds = new StringBuilder();
        mClassNamestr = new StringBuilder();
        gradeNameList = new ArrayList<>();
        ArrayList<PublishIssueBean> newBeans = new ArrayList<>();
        for (int i = 0; i < bean.targetItems.size(); i++) {
            IssueStudent issueStudent = bean.targetItems.get(i);
            int length = 0;
            if (!UtilMethod.isNull(issueStudent.studentIds)) {
                // Java's split drops trailing empty strings, so "7,8," counts 2 students.
                length = issueStudent.studentIds.split(",").length;
            }
            if (issueStudent.isAll != 1 && (UtilMethod.isNull(issueStudent.studentIds) || length < 0)) {
                bean.targetItems.remove(issueStudent);
                i--;
            } else {
                if (firstGradeTag) {
                    firstGrade = issueStudent.gradeName;
                    firstGradeTag = false;
                }
                if (issueStudent.classId == 0) {
                    for (IssueStudent.StudentIdSoloClassId studentSoloCalssId : issueStudent.studentSoloCalssIds) {
                        mSoloClassIds += (studentSoloCalssId.soloclassId + ",");
                    }
                } else {
                    mClassIds.append(issueStudent.classId + ",");
                }

                // A grade already in the string is not repeated, so "三年级1班、" followed by 三年级2班
                // appends only "2班、".
                if (mClassNamestr.toString().contains(issueStudent.gradeName)) {
                    mClassNamestr.append(issueStudent.name + "、");
                } else {
                    mClassNamestr.append(issueStudent.gradeName + issueStudent.name + "、");
                }
                if (issueStudent.isAll == 1) {
                    gradeNameList.add(issueStudent.gradeName + issueStudent.name + "(" + issueStudent.size + "人)");
                    Log.e("main", issueStudent.name + "(" + issueStudent.size + "人)");
                } else {
                    gradeNameList.add(issueStudent.gradeName + issueStudent.name + "(" + length + "人)");
                    Log.e("main", issueStudent.name + "(" + length + "人)");

                }
                // The new list is built in the same order as bean.targetItems, which keeps it
                // aligned with mReturnTargetItemBean.
                PublishIssueBean issueBean = new PublishIssueBean(issueStudent.classId, issueStudent.isAll, issueStudent.studentIds, issueStudent.size);
                newBeans.add(issueBean);
                if (issueStudent.classId == 0) {
                    for (IssueStudent.StudentIdWithSubjectId studentSubjectId : issueStudent.studentSubjectIds) {
                        setIdwithSubjectIds(studentSubjectId.studentId, studentSubjectId.subjectIds);
                    }
                } else {
                    setIdwithSubjectIds(issueStudent.classId, issueStudent.subjectIds);
                }

            }
        }
        firstGradeTag = true;
        return newBeans;
    }

    /***
     * 安卓广播
     */
    class LayoutWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //从ChoosePaperTopicsActivity或ClassWithStudentActivity传递过来的数据
            Bundle bundle = intent.getBundleExtra("homework.ChoosePaperTopicsActivity");
            Bundle bundle_class_student = intent.getBundleExtra("homework.ClassWithStudentActivity");
            if (bundle_class_student != null) {
                mReturnTargetItemBean = (TargetItemBean) bundle_class_student.getSerializable("targetItemBean");
                getSelectStudentInfo(mReturnTargetItemBean);
            }
            if (bundle != null) {
                int paperFrom = bundle.getInt("paperFrom", 0);
                // paperFrom and smallitemItems are stored before getPaperTopicsInfo reads
                // paperFrom.
                m_publish_task.smallitemItems = bundle.getString("smallitemItems", "");
                m_publish_task.paperFrom = paperFrom;
                getPaperTopicsInfo(bundle, paperFrom);

                if (UtilMethod.isNull(m_publish_task.smallitemItems)) {
                    iv_someofti.setVisibility(View.GONE);
                } else {
                    iv_someofti.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Requires a paperBean in the bundle, since its fields are read with no null check. A new
         * subject id list reruns the subject filter on the current targets. For paperFrom 1, the
         * book and resource names set later replace the paper name and number shown just above.
         */
        private void getPaperTopicsInfo(Bundle bundle, int paperFrom) {
            mBindClass = new ArrayList<>();
            paperBean = (PaperDetailBean) bundle.getSerializable("paperBean");
            // A name typed by the user survives paper changes; a default name follows the new
            // paper's subject.
            if (!isUserChangeWorkName) {
                tv_homework_name.setTextColor(getResources().getColor(R.color.color_d9dade));
                tv_homework_name.setText(getDefaultWorkName(paperBean.paperSubjectName));
                m_publish_task.taskName = getDefaultWorkName(paperBean.paperSubjectName);
            }
            m_publish_task.paperId = paperBean.paperId;
            m_publish_task.paperStageIds = paperBean.paperStageIds;
            //科目
            mHomeworkSubjectIds = paperBean.paperSubjectId;
            Log.e("mHomeworkSubjectIds", "" + mHomeworkSubjectIds);
            baseSubjectIdSetPerson();
            if (!UtilMethod.isNull(paperBean.paperSubjectName)) {
                tv_homework_subject.setText(paperBean.paperSubjectName);
            }
            if (!UtilMethod.isNull(paperBean.paperName)) {
                tv_homework_pager_name.setText(paperBean.paperName);
            }
            if (!UtilMethod.isNull(paperBean.paperNo)) {
                tv_homework_pager_num.setText(paperBean.paperNo);
            }

            // Only-objective papers hide the marking-type chooser and force the answer time off.
            if (paperBean.isOnlyScan == 1) {
                rl_homework_py_style_left.setVisibility(View.GONE);
                clickPublishAnswer(false);
            } else {
                rl_homework_py_style_left.setVisibility(View.VISIBLE);
            }
            // paperFrom 1 sets bookId and resId, collects bound class ids and shows the
            // auto-unlock row; any other source hides that row.
            if (paperFrom == 1) {
                rl_unlock_resources.setVisibility(View.VISIBLE);
                ArrayList<BindClassItem> bindClassItems = paperBean.bindClassItems;
                m_publish_task.bookId = paperBean.bookId;
                m_publish_task.resId = paperBean.resId;
                if (bindClassItems != null && bindClassItems.size() > 0) {
                    for (int i = 0; i < bindClassItems.size(); i++) {
                        mBindClass.add(bindClassItems.get(i).classId);
                        Log.e("main", "选中图书绑定班级id   " + mBindClass.toString());
                    }
                }
                if (!UtilMethod.isNull(paperBean.bookName)) {
                    tv_homework_pager_name.setText(paperBean.bookName);
                }
                if (!UtilMethod.isNull(paperBean.resName)) {
                    tv_homework_pager_num.setText(paperBean.resName);
                }
            } else {
                rl_unlock_resources.setVisibility(View.GONE);
                if (!UtilMethod.isNull(paperBean.paperName)) {
                    tv_homework_pager_name.setText(paperBean.paperName);
                }
                if (!UtilMethod.isNull(paperBean.paperNo)) {
                    tv_homework_pager_num.setText(paperBean.paperNo);
                }
            }

        }
    }

    /**
     * Gson target shared by the publish reply, which uses ok, and the subject-id reply, which uses
     * homeworkSubjectIds.
     */
    class OkBean {
        public boolean ok;
        public String homeworkSubjectIds;
    }
}
