/*
 * Drives the class settings screen: it shows and edits the class avatar, custom name, class
 * number, join-code switch with its validity in days, two permission toggles, and three member
 * grids (student officers, subject representatives, subject teachers). onCreate reads the intent
 * extras and posts the get-class-set request. responseListener then dispatches on an event code.
 * Code 0 builds or refreshes the grids and join settings, 1 re-fetches after a member change, 102
 * fills the class-number picker, and 103 updates the join switch. Grid edit mode is shared state
 * across adapters (isShowDelete, endFalg, m_click_gridPosition), and a broadcast receiver turns
 * duty changes made elsewhere into member-change requests.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.ClassBaseSetBean;
import com.ralrinex.yjy.classes.model.bean.LeaderItemBean;
import com.ralrinex.yjy.classes.model.bean.ValidClassBean;
import com.ralrinex.yjy.classes.model.report.SubjectItemsEntity;
import com.ralrinex.yjy.classes.util.GradePicker;
import com.ralrinex.yjy.classes.util.GradePickerDialog;
import com.ralrinex.yjy.classes.widget.bookmanager.BookPickerDialog;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.model.UploadBean;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.utils.gesture.utils.UtilsMethod;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.me.controler.simple.ChoosePhotoActivity;
import com.ralrinex.yjy.me.controler.simple.ClipPhotoActivity;
import com.ralrinex.yjy.student.controler.JoinApplyListActivity;
import com.ralrinex.yjy.student.controler.OTOStudentReportActivity;
import com.ralrinex.yjy.student.model.SetSoloSettingBean;
import com.ralrinex.yjy.student.model.StudentConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 班级设置
 *
 */
public class ClassBaseInfoActivity extends BaseActivity implements View.OnClickListener {
    /** ----------------------参数----------------------*/
    private final int RESPONSE_NONE = 120; // 无刷新

    // 页面传过来的
    private String m_teacherId;
    /**
     * Read from the intent extras in onCreate; Bundle.getInt yields 0 when a key is absent.
     */
    private int m_classId;
    private int m_schoolId;
    /**
     * Decides whether join settings and the officer grid are editable; onActivityResult overwrites
     * it from MyPowersActivity's result, and lateInitUI re-applies setNoMaster after each load.
     */
    private boolean m_isMaster;
    private int m_gradeId;

    // 网络请求得来
    private String m_customName;
    /**
     * Filled from each class-set response and also set directly when a number is picked in
     * showGradeDialog, before the server confirms.
     */
    private int m_classNum;
    /**
     * Taken from the class-set response and sent with gradeId in getClassNumber, so that request
     * is only issued after the first response.
     */
    private int m_enterYear;
    /**
     * Always holds three lists, in the order officers, representatives, teachers, rebuilt by
     * refreshView. MyGridAdapter keeps the same list object and appends an empty trailing bean for
     * the "+" cell, so after adapter setup a size of 1 means the server list was empty.
     */
    private ArrayList<ArrayList<LeaderItemBean>> adapterDatas;
    /**
     * Index (0, 1 or 2) of the grid last touched, set by item clicks, "+" and "-" taps and the
     * receiver. After the first load, refreshView refreshes only the grid at this index.
     */
    private int m_click_gridPosition;//点击是班长还是学科代表

    // 获取传过来的本人是哪几个科目的科代表
    private List<Integer> mListSubject;

    /**
     * Height in pixels of one grid row (112dp); each grid container is sized as rows times this
     * plus dp24.
     */
    private int dp112;
    private int dp24;
    private int screenWidth;

    /**
     * Text of the last entry chosen in the days picker, written into tv_time_lines when the
     * matching 103 response arrives with isFromDialog set.
     */
    private String days = "";

    /** ----------------------控件----------------------*/
    private LinearLayout ll_setmain;
    private ImageView iv_my_powers;// 我的权力
    private ImageView iv_titleback;// 返回
    private View rl_class_image;//班级图像
    private ImageView class_image;//班级图像
    private View rl_class_name;//班级圈名称
    private View rl_class_num;//班级班级号
    private TextView class_name;//班级圈名称
    private TextView tv_class_num;//显示班级号
    private ScrollView scrollView;//整体滚动条

    private View rl_allow_formulate;
    /**
     * Selected means joining is closed (etime "0") and unselected means a join code is active;
     * lateInitUI and the 103 response keep this mapping.
     */
    private ImageView btn_switch;//制定关闭，生成加入码
    private LinearLayout ll_layout_agency;// 代管 隐藏
    /**
     * Selected is sent as allowMatch 0 and unselected as 1 by requestOrgSetting;
     * btn_allow_formulate maps to allowSet the same way.
     */
    private ImageView btn_allow_mate_school;// 允许同校同学有申请权利 按钮
    private ImageView btn_allow_formulate;// 允许制定权 隐藏
    private View rl_time_lines;//设置时间
    private ImageView iv_time_lines_next;// 设置时间
    private View rl_apply_count;// 申请数量
    private View rl_allow_mate; // 同校同学权限
    private View rl_allow_attend;// 制定关闭，生成加入码

    /**
     * The three GridViews in moduleNames order; adapters look up their own entry by view_index to
     * resize the grid's parent.
     */
    private ArrayList<GridView> m_gridList;//班长管理
    /**
     * Single flag shared by every MyGridAdapter, because setIsShowDelete writes this activity
     * field. True is edit mode: "-" badges and the "+" cell are visible, and item taps open
     * SelectDutyActivity.
     */
    private boolean isShowDelete;
    /**
     * Views dimmed to 30% alpha and disabled while a grid is in edit mode; initData fills it with
     * the header rows and every inflated module.
     */
    private List<View> alphaViews; //透明度修改的view
    /**
     * Edit button of each module in module order. setEnabled compares against entries 0 and 1, so
     * it needs at least two entries before that walk runs.
     */
    private List<View> editbtnList;  //编辑按钮

    /**
     * Registered in initParams and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private StudentInfoReceiver m_studentReceiver;// 学生信息改变
    /**
     * Preview decoded from the chosen photo path; it is shown only after the upload returns a
     * non-empty server path.
     */
    private Bitmap mBitmap;
    /**
     * False until the first class-set response has inflated the grids. onActivityResult clears it
     * again to force a full rebuild through initData.
     */
    private boolean firstLoadFlag;

    public static final int REQUEST_TYPE_IMAGE = 0;// 调用更换头像接口
    public static final int REQUEST_TYPE_DUTY = 1;// 调用更换班长和学科代表接口
    public static final int REQUEST_TYPE_SUBJECT = 2;// 调用更换学科信息接口
    public static final int REQUESTCODE_CHOOSEPHOTO = 1;//选择图片的请求码
    /**
     * Request code for MyPowersActivity; its result can close this screen, change m_isMaster, or
     * request a rebuild.
     */
    public static final int REQUESTCODE_MYPOWER = 10086;
    private View fl_root;

    /**
     * Passed as isAdd by StudentInfoReceiver, which resets it to 1 after every broadcast, so a
     * value set through setIS_ADD applies to one broadcast only.
     */
    public static int IS_ADD = 1;
    public static final int IS_DELETE = 0;
    /**
     * True while one grid is in edit mode. setEditClick toggles it, and refreshView sets it from
     * the refreshed list size before calling setMask.
     */
    private boolean endFalg;
    /**
     * Intent action the receiver is registered for in initParams.
     */
    public static final String STUDENT_INFO_RECEIVER = "com.ralrinex.yjy.classes.controler.StudentInfoReceiver";

    private EditTextWindow editTextWindow;
    /**
     * Index into array_student_days. lateInitUI treats index i as i+1 days and the last index as
     * unlimited, and it is set to 2 whenever the switch opens joining with the 3-day default.
     */
    private int currentPosition; // 天数选择器当前位置
    /**
     * End time sent for an unlimited join period; lateInitUI recognises it by checking whether
     * etime contains the shorter date-only form below.
     */
    public static final String STRING_ETIME_UNLIMITED = "2099-12-31 00:00:00";
    public static final String STRING_ETIME_UNLIMITED_SIMPLIFY = "2099-12-31";
    /**
     * Overlay shown while the name popup is open; the editor action and the dismiss listener both
     * hide it again.
     */
    private View view_cover;
    private View copy_class_base;

    /**
     * Stays null until the 102 response arrives, and clicks on the class number are ignored until
     * then.
     */
    private ValidClassBean mValidClassBean;
    /**
     * Labels for the class-number picker, built in the same order as classNumList so a picker
     * position maps back to the numeric class number.
     */
    private ArrayList<String> mClassNums;
    /**
     * Titles of the three grids; their order fixes the index meaning used by adapterDatas,
     * m_gridList and editbtnList.
     */
    private String[] moduleNames = new String[]{"学生干部", "学科课代表", "各科目老师"};
    private int classNumber;

    /**
     * Set from MyPowersActivity's result. When true, refreshView removes the previously inflated
     * modules so initData can inflate them again; it is reset to false after that rebuild.
     */
    private boolean isNeedUpdate = false;
    /**
     * Tells the 103 response whether the request came from the days picker (true) or the join
     * switch (false); it is only assigned when isSetAllowJoin is true.
     */
    private boolean isFromDialog;
    /**
     * Values computed from the toggle states just before each join-setting request; 0 when the
     * toggle is selected, 1 when not.
     */
    int allow_match;
    int allow_set;
    private ClassBaseSetBean classBaseSetBean;
    /**
     * Runs whenever the name popup closes, so the cover is hidden even when the popup is dismissed
     * without pressing Done.
     */
    private PopupWindow.OnDismissListener wordDismisLis = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            editTextWindow.dismiss();
            view_cover.setVisibility(View.GONE);
        }
    };

    /**
     * Join end time sent with every join-setting request. "0" means closed; otherwise it holds the
     * server value or a date from UtilMethod.translateDate.
     */
    private String etime = "";//重置时间

    /**
     * --------------------------------初始化数据--------------------------
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_set);
        // initParams must run first because it creates adapterDatas and m_gridList and registers
        // the receiver; initView then binds the views used by everything that follows.
        initParams();
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            m_teacherId = bundle.getString("teacherId");
            m_classId = bundle.getInt("classId");
            m_schoolId = bundle.getInt("schoolId");
            m_isMaster = bundle.getBoolean("isMaster");
            m_gradeId = bundle.getInt("gradeId");
            // Only non-masters get a subject filter; for masters mListSubject stays null here.
            if (!m_isMaster) {// 非班长
                mListSubject = new ArrayList<>();
                // Keeps the subject ids from the optional extra; a missing or empty extra leaves
                // mListSubject empty, so the representative "+" later reports the quota as full.
                List<SubjectItemsEntity> listSubject = (List<SubjectItemsEntity>) getIntent().getSerializableExtra("subjectItems");
                if (listSubject != null && listSubject.size() > 0) {
                    for (SubjectItemsEntity item : listSubject) {
                        if (item.isSelfSubject == 1) {// 是否是自己是科代表的科目
                            mListSubject.add(item.subjectId); // subjectId
                        }
                    }
                }
            }
            // Sent only when extras exist; without a bundle nothing is requested and the screen
            // keeps its initial state.
            requestData();
        }
        // initData, reached from the class-set response, writes the current name into
        // editTextWindow, which is created here.
        setEditText();
        // Applies the master or read-only styling before any data arrives; lateInitUI applies it
        // again after each load.
        setNoMaster();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Builds the bottom name editor: single line, at most 10 characters, with a Done key that
     * commits the name.
     */
    private void setEditText() {
        editTextWindow = new EditTextWindow(this);
        editTextWindow.edit.setHint("");
        editTextWindow.edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});// 10个字
        editTextWindow.edit.setImeOptions(EditorInfo.IME_ACTION_DONE); // 保证弹出输入框时显示“完成”键
        editTextWindow.edit.setSingleLine(true);// 保证多字时文本只显示成一行的效果
        editTextWindow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers a hardware Enter key, and IME_ACTION_DONE covers the soft
                // keyboard's Done key.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    editTextWindow.dismiss();
                    view_cover.setVisibility(View.GONE);
                    // Trims the text, so a name of only spaces becomes empty, clears the label,
                    // and is still sent to the server.
                    m_customName = editTextWindow.getCommentText().trim();
                    if (!UtilMethod.isNull(m_customName)) {
                        class_name.setHint("");
                        class_name.setText( m_customName);
                    } else {
                        class_name.setText("");
                    }
                    // Uses requestModifyData, whose response type 3 skips the re-fetch and only
                    // marks ClassMainActivity for refresh.
                    requestModifyData("classCustomName", m_customName);
                }
                // Returning false lets the editor continue its default handling after the popup is
                // dismissed.
                return false;
            }
        });
        editTextWindow.setOnDismissListener(wordDismisLis);
    }
    /**
     * Precomputes pixel sizes for grid height calculations and prepares the shared lists and the
     * broadcast registration.
     */
    private void initParams() {
        dp112 = UtilMethod.dipToPixel(this, 112);
        dp24 = UtilMethod.dipToPixel(this, 24);
        screenWidth = UtilMethod.getScreenWidth(this);
        m_studentReceiver = new StudentInfoReceiver();
        IntentFilter intentFilter = new IntentFilter(STUDENT_INFO_RECEIVER);
        registerReceiver(m_studentReceiver, intentFilter);
        adapterDatas = new ArrayList<>();
        m_gridList = new ArrayList<>();
    }

    /**
     * Starts this screen with the extras onCreate reads. subjectItems is cast to Serializable and
     * only attached when non-null; when absent, a non-master gets an empty subject filter.
     */
    public static void launch(Activity activity, String teacherId, int classId, boolean isMaster,
                              int gradeId, int schoolId, List<SubjectItemsEntity> subjectItems) {
        Intent intent = new Intent(activity, ClassBaseInfoActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("classId", classId);
        intent.putExtra("isMaster", isMaster);
        intent.putExtra("gradeId", gradeId);
        intent.putExtra("schoolId", schoolId);
        if (subjectItems != null) {
            intent.putExtra("subjectItems", (Serializable) subjectItems);
        }
        activity.startActivity(intent);
    }


    /**
     * 初始化界面UI
     */
    private void initView() {
        // Binds every view and routes all header and join-setting clicks to onClick;
        // data-dependent content is filled later by initData and lateInitUI.
        alphaViews = new ArrayList<>();
        editbtnList = new ArrayList<>();
        ll_setmain = (LinearLayout) findViewById(R.id.ll_setmain);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        rl_class_image= findViewById(R.id.rl_class_image);
        class_image = (ImageView) findViewById(R.id.iv_class_image);
        iv_my_powers = (ImageView) findViewById(R.id.iv_class_my_powers);
        iv_titleback = (ImageView) findViewById(R.id.iv_class_set_titleback);
        rl_class_name = findViewById(R.id.rl_class_name);
        rl_class_num = findViewById(R.id.rl_class_num);
        class_name = (TextView) findViewById(R.id.tv_class_name);
        tv_class_num = (TextView) findViewById(R.id.tv_class_num);
        class_base_image_name = findViewById(R.id.class_base_image_name);
        copy_class_base = findViewById(R.id.copy_class_base);
        view_cover = findViewById(R.id.view_cover);
        fl_root = findViewById(R.id.fl_root);
        ll_layout_agency= (LinearLayout) findViewById(R.id.ll_layout_agency);
        rl_allow_attend= findViewById(R.id.rl_allow_attend);
        rl_allow_mate= findViewById(R.id.rl_allow_mate);
        rl_allow_formulate= findViewById(R.id.rl_allow_formulate_identity);
        btn_switch = (ImageView) findViewById(R.id.btn_switch);
        btn_allow_mate_school= (ImageView) findViewById(R.id.btn_allow_mate_school);
        btn_allow_formulate= (ImageView) findViewById(R.id.btn_allow_formulate);
        rl_time_lines= findViewById(R.id.rl_time_lines);
        iv_time_lines_next= (ImageView) findViewById(R.id.iv_time_lines_next);
        rl_apply_count= findViewById(R.id.rl_apply_count);

        // These start as closed or allowed and are overwritten from the server values in
        // lateInitUI.
        btn_switch.setSelected(true);// 初始化制定关闭，生成加入码
        btn_allow_mate_school.setSelected(true);// 初始化同校同学权限
        btn_allow_formulate.setSelected(true);// 初始化允许制定权

        rl_time_lines.setOnClickListener(this);
        rl_apply_count.setOnClickListener(this);
        btn_switch.setOnClickListener(this);
        btn_allow_mate_school.setOnClickListener(this);
        btn_allow_formulate.setOnClickListener(this);
        iv_my_powers.setOnClickListener(this);
        iv_titleback.setOnClickListener(this);
        rl_class_image.setOnClickListener(this);
        rl_class_name.setOnClickListener(this);
        rl_class_num.setOnClickListener(this);
        class_name.setOnClickListener(this);
        tv_class_num.setOnClickListener(this);
    }

    /**
     * Applies the join settings from a class-set response. An empty etime or one not in the future
     * is treated as closed ("0", picker index 2). Otherwise the remaining days are shown, and the
     * closed branch greys the labels and shrinks the right margin to 12dp because the arrow is
     * hidden.
     */
    private void lateInitUI(ClassBaseSetBean beans) {
        setNoMaster();
        // allowMatch and allowSet of 0 mean selected, mirroring how requestOrgSetting encodes
        // them.
        btn_allow_mate_school.setSelected(beans.allowMatch==0);
        btn_allow_formulate.setSelected(beans.allowSet== 0);
        //加入时间控件
        etime = beans.etime;
        if (TextUtils.isEmpty(etime) || UtilMethod.daysOfTwoDate(etime) <= 0) {// 过期
            etime = "0";
            currentPosition = 2;
        }

        if (!"0".equals(etime)) { // 非过期
            btn_switch.setSelected(false);
            // 时间有效天数
            if (etime.contains(STRING_ETIME_UNLIMITED_SIMPLIFY)) {// 日期包含2099-12-31显示不限
                // The last picker entry is the unlimited option, so the picker opens on it for an
                // unlimited end time.
                currentPosition = getResources().getStringArray(R.array.array_student_days).length - 1;
                UI.setText(activity, R.id.tv_time_lines, "不限");
            } else {
                int result = UtilMethod.daysOfTwoDate(etime);
                // Example: if daysOfTwoDate returns 5, currentPosition becomes 4 and the label
                // reads "5天", matching the index-to-days rule of the picker.
                currentPosition = result - 1;
                if (result > 0) {
                    UI.setText(activity, R.id.tv_time_lines, result + "天");
                } else {
                    UI.setText(activity, R.id.tv_time_lines, "0天");
                }
            }
            iv_time_lines_next.setVisibility(View.VISIBLE);
            UI.setText(activity, R.id.tv_attend_code, beans.joinCode + "");
        } else {// 过期
            iv_time_lines_next.setVisibility(View.GONE);
            btn_switch.setSelected(true);
            UI.setText(activity, R.id.tv_attend_code,  "关闭");
            UI.setText(activity, R.id.tv_time_lines,  "关闭");
            rl_time_lines.setClickable(false);
            // 12dp right margin replaces the 28dp used while the arrow is visible (see the 103
            // response).
            UtilsMethod.setRightMargin(findViewById(R.id.tv_time_lines), UtilMethod.dip2pxForAppself(activity.getApplicationContext(), 12.0f));
            UI.setTextColor(activity, R.id.tv_attend_code, R.color.color_d9dade);
            UI.setTextColor(activity, R.id.tv_time_lines, R.color.color_d9dade);
        }
        //申请数量
        UI.setText(activity, R.id.tv_apply_count, beans.applyNum+"人");
    }

    /**
     * Non-masters cannot open the days picker or the applicant list, lose the three join-setting
     * rows, and get grey text; masters get the opposite. It runs on create and after every load
     * because m_isMaster can change.
     */
    private void setNoMaster() {
        if (!m_isMaster) {
            rl_time_lines.setClickable(false);
            rl_apply_count.setClickable(false);
            rl_allow_attend.setVisibility(View.GONE);
            rl_allow_formulate.setVisibility(View.GONE);
            rl_allow_mate.setVisibility(View.GONE);

            // 非班长，显示灰色
            UI.setTextColor(activity, R.id.tv_apply_count, R.color.color_d9dade);
            UI.setTextColor(activity, R.id.tv_class_name, R.color.color_d9dade);
            UI.setTextColor(activity, R.id.tv_class_num, R.color.color_d9dade);
            UI.setTextColor(activity, R.id.tv_attend_code, R.color.color_d9dade);
            UI.setTextColor(activity, R.id.tv_time_lines, R.color.color_d9dade);
        } else {
            rl_time_lines.setClickable(true);
            rl_apply_count.setClickable(true);
            rl_allow_attend.setVisibility(View.VISIBLE);
            rl_allow_formulate.setVisibility(View.VISIBLE);
            rl_allow_mate.setVisibility(View.VISIBLE);

            UI.setTextColor(activity, R.id.tv_apply_count, R.color.color_232642);
            UI.setTextColor(activity, R.id.tv_class_name, R.color.color_232642);
            UI.setTextColor(activity, R.id.tv_class_num, R.color.color_232642);
            UI.setTextColor(activity, R.id.tv_attend_code, R.color.color_232642);
            UI.setTextColor(activity, R.id.tv_time_lines, R.color.color_232642);
        }

    }
    private View class_base_image_name;

    // 弹出画面的时候透明区域不能点击
    private void setClassBaseEnable(boolean flag) {
        copy_class_base.setEnabled(true);
        copy_class_base.setOnTouchListener(new EditStateOntouchListener(flag));
    }
    /**
     * Builds the grids from the first class-set response. refreshView fills adapterDatas first
     * because setGridViewAdapter and MGridViewItemClick read it, then each of the three modules is
     * inflated, registered in the tracking lists and appended to ll_setmain with a divider.
     */
    private void initData(ClassBaseSetBean beans) {
            refreshView(beans);
            setClassBaseEnable(!m_isMaster);
            if (!UtilMethod.isNull(beans.avatar)) {
                displayImg(class_image, beans.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
            }
            if (!UtilMethod.isNull(m_customName)) {
                class_name.setHint("");
                class_name.setText(m_customName.trim());
                editTextWindow.setEditText(m_customName.trim());
            } else {
                class_name.setText("");
            }
            tv_class_num.setText(m_classNum + "班");
            m_gridList.clear();
            alphaViews.clear();
            editbtnList.clear();
            // Header rows join the dim list so they fade along with the other modules when any
            // grid enters edit mode.
            alphaViews.add(class_base_image_name);
            alphaViews.add(copy_class_base);
            alphaViews.add(class_name);
            for (int i = 0; i < 3; i++) {
                View moduleView = View.inflate(this, R.layout.class_base_single_set, null);
                View view_divider = View.inflate(this, R.layout.view_divider, null);
                final  TextView title_name = (TextView) moduleView.findViewById(R.id.title_name);
                final ImageView btn_edit = (ImageView) moduleView.findViewById(R.id.btn_edit);
                title_name.setText(moduleNames[i]);// 设置界面显示名称
                GridView gridView = (GridView) moduleView.findViewById(R.id.gv_class_moudle);
                m_gridList.add(gridView);
                alphaViews.add( moduleView);
                editbtnList.add(btn_edit);
                ll_setmain.addView(moduleView);
                ll_setmain.addView(view_divider);
                setGridViewAdapter(gridView, btn_edit, moduleView, i);
                // Gets the same list object the adapter just extended with the "+" bean, so grid
                // positions and list indexes line up.
                MGridViewItemClick mGridViewItemClick = new MGridViewItemClick(i, adapterDatas.get(i));
                gridView.setOnItemClickListener(mGridViewItemClick);

            }
        }

    /**
     * Replaces the three lists from the response. On a rebuild (isNeedUpdate) it strips every
     * ll_setmain child after the first three, which are the static layout rows. Otherwise, once
     * the grids exist, it refreshes only the grid at m_click_gridPosition.
     */
    private void refreshView(ClassBaseSetBean beans) {
        adapterDatas.clear();
        adapterDatas.add(0, beans.leaderItems);//班长
        adapterDatas.add(1, beans.representatives);//科代表的列表
        adapterDatas.add(2, beans.teachers);//老师

        if (isNeedUpdate && ll_setmain.getChildCount() >= 3) {
            Log.e("main", "ll_setmain.getChildCount()    " + ll_setmain.getChildCount());
            // Removes the modules and dividers inflated by the previous initData; initData runs
            // right after and inflates them again.
            ll_setmain.removeViews(3, ll_setmain.getChildCount() - 3);
        }
        if (!isNeedUpdate &&
                m_gridList != null
                && m_gridList.size() > 0) {// 只更新 m_click_gridPosition
            // Other grids keep their old data; only the grid the user last acted on is refreshed
            // with the new list.
            MyGridAdapter myGridAdapter = (MyGridAdapter) m_gridList.get(m_click_gridPosition).getAdapter();
            myGridAdapter.refresh(adapterDatas.get(m_click_gridPosition), mListSubject);

            // A new listener is needed because refresh swapped the adapter's list, and the old
            // listener still points at the previous list.
            m_gridList.get(m_click_gridPosition).setOnItemClickListener(new MGridViewItemClick(m_click_gridPosition, adapterDatas.get(m_click_gridPosition)));

            if (editbtnList.size() != 0) {
                // After refresh the list includes the "+" bean, so size 1 means the grid is now
                // empty. Edit mode is then left and the edit button disabled; otherwise edit mode
                // stays on and the rest of the screen stays masked.
                if (adapterDatas.get(m_click_gridPosition).size() == 1) {
                    myGridAdapter.setIsShowDelete(false);
                    editbtnList.get(m_click_gridPosition).setBackgroundResource(R.drawable.bj_btn_edit);
                    editbtnList.get(m_click_gridPosition).setEnabled(false);
                    endFalg = false;
                    setMask(endFalg, editbtnList.get(m_click_gridPosition));
                    iv_my_powers.setEnabled(true);
                } else {
                    myGridAdapter.setIsShowDelete(true);
                    editbtnList.get(m_click_gridPosition).setBackgroundResource(R.drawable.bj_btn_end);
                    editbtnList.get(m_click_gridPosition).setEnabled(true);
                    endFalg = true;
                    setMask(endFalg, editbtnList.get(m_click_gridPosition));
                    iv_my_powers.setEnabled(false);
                }
            }
        }

    }

    /**
     * Attaches the adapter and edit-button handler for one module; a null list leaves that grid
     * without an adapter or edit listener.
     */
    private void setGridViewAdapter(GridView gridView, final ImageView btn_edit, final View moduleView, final int position) {
        if (adapterDatas.get(position) != null) {
            final MyGridAdapter myGridAdapter = setSelfAdapter(gridView, position);
            // Only the "+" bean is present, so there is nothing to delete and the edit button is
            // disabled.
            if (adapterDatas.get(position).size() == 1) { // 只有添加按钮，不可编辑
                btn_edit.setEnabled(false);
            } else {
                btn_edit.setEnabled(true);
            }
            // && binds tighter than ||, so the teachers grid never shows an edit button, and the
            // officers grid hides it only for non-masters.
            if (position == 2 || position == 0 && !m_isMaster) {// 班长非本班无编辑按钮
                btn_edit.setVisibility(View.GONE);
            }
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEditClick(btn_edit, myGridAdapter,moduleView);
                }
            });
        }
    }

    private MyGridAdapter setSelfAdapter(GridView gridView, int position) {
        MyGridAdapter myGridAdapter = new MyGridAdapter(adapterDatas.get(position), this, position, mListSubject, m_isMaster);
        gridView.setAdapter( myGridAdapter);
        // Every grid starts outside edit mode, which also sets the shared isShowDelete flag to
        // false.
        myGridAdapter.setIsShowDelete(false); // 初始化隐藏“－”
        return myGridAdapter;
    }

    /**
     * Toggles edit mode for one module. Entering shows "-" badges, swaps the button image,
     * disables My Powers and masks every other view; leaving reverses each step.
     */
    private void setEditClick(ImageView btn_edit, MyGridAdapter myGridAdapter, View moduleView) {
        if (!endFalg) {
            iv_my_powers.setEnabled( false);
            btn_edit.setBackgroundResource(R.drawable.bj_btn_end);
            myGridAdapter.setIsShowDelete( true);
            endFalg = true; // 代表可点击“-”
            setMask(moduleView, btn_edit, endFalg);
        } else {
            myGridAdapter.setIsShowDelete(false);
            iv_my_powers.setEnabled(true);
            btn_edit.setBackgroundResource(R.drawable.bj_btn_edit);
            endFalg = false;
            setMask(moduleView, btn_edit, endFalg);
        }
    }

    /**
     * Dims and disables every tracked view, then restores full alpha and enabled state on the
     * active module and its edit button. The restore must come after the loop because the module
     * itself is in alphaViews.
     */
    private void setMask(View moduleView, ImageView btn_edit, boolean endFalg) {
        for (int i = 0; i < alphaViews.size(); i++) {
            if (endFalg) {
                alphaViews.get(i).setAlpha(0.3f);
                alphaViews.get(i).setEnabled(false);
                setEnabled(alphaViews.get(i), false, btn_edit);
            } else {
                alphaViews.get(i).setAlpha(1.0f);
                alphaViews.get(i).setEnabled(true);
                setEnabled(alphaViews.get(i), true, btn_edit);

            }
        }
        // Edit mode always blocks the header rows; outside it, only non-masters keep them blocked.
        setClassBaseEnable(endFalg?true:!m_isMaster);// 班级名称截图等
        setAgencyMask(endFalg);
        moduleView.setAlpha(1.0f);
        btn_edit.setAlpha(1.0f);
        btn_edit.setEnabled(true);
        setEnabled(moduleView, true, btn_edit);
    }



    /**
     * Same masking as the other overload, but the module is found as the edit button's
     * grandparent, so the button must sit two levels below the module root.
     */
    private void setMask(boolean endFalg, View edit_View) {
        for (int i = 0; i < alphaViews.size(); i++) {
            if (endFalg) {
                alphaViews.get(i).setAlpha(0.3f);
                alphaViews.get(i).setEnabled(false);
                setEnabled(alphaViews.get(i), false, edit_View);
            } else {
                alphaViews.get(i).setAlpha(1.0f);
                alphaViews.get(i).setEnabled(true);
                setEnabled(alphaViews.get(i), true, edit_View);
            }
        }
        setAgencyMask(endFalg);
        setClassBaseEnable(endFalg?true:!m_isMaster);// 班级名称截图等
        View parentView = (View) edit_View.getParent().getParent();
        parentView.setAlpha(1.0f);
        setEnabled(parentView, true, edit_View);
    }


    /**
     * Walks the view tree breadth-first with a queue and sets enabled on each group and leaf.
     * Children that are the officer or representative edit buttons, and everything under them, are
     * skipped so those buttons keep their own state. A plain view is set directly.
     */
    public void setEnabled(View view, boolean enabled, View edit_view) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                LinkedList<ViewGroup> queue = new LinkedList<ViewGroup>();
                queue.add(viewGroup);
                while (!queue.isEmpty()) {
                    ViewGroup current = queue.removeFirst();
                    current.setEnabled(enabled);
                    for (int i = 0; i < current.getChildCount(); i++) {
                        if (editbtnList.get(0) != current.getChildAt(i) && editbtnList.get(1) != current.getChildAt(i)) {// 除了班长，学生代表的编辑按钮
                            if (current.getChildAt(i) instanceof ViewGroup) {
                                queue.addLast((ViewGroup) current.getChildAt(i));
                            } else {
                                current.getChildAt(i).setEnabled(enabled);
                            }
                        }
                    }
                }
            } else {
                view.setEnabled(enabled);
            }
        }
    }

    /**
     * True greys the join-setting block and disables its switch, toggles and rows; false restores
     * them.
     */
    private void setAgencyMask(Boolean enable) {
        if (enable) {
            ll_layout_agency.setAlpha(0.3f);
            ll_layout_agency.setEnabled(false);
            btn_switch.setEnabled(false);
            btn_allow_formulate.setEnabled(false);
            btn_allow_mate_school.setEnabled(false);
            rl_apply_count.setEnabled(false);
            rl_time_lines.setEnabled(false);
        } else {
            btn_switch.setEnabled(true);
            btn_allow_formulate.setEnabled(true);
            btn_allow_mate_school.setEnabled(true);
            rl_apply_count.setEnabled(true);
            rl_time_lines.setEnabled(true);
            ll_layout_agency.setAlpha(1.0f);
            ll_layout_agency.setEnabled(true);
        }
    }

    /**
     * -----------------------------------从网络上获取数据---------------------------
     */

    // 获取班级设置
    private void requestData() {
        // Event 0 with type -1: the response rebuilds or refreshes the screen and does not mark
        // ClassMainActivity for refresh.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.classapp.example/yjymobile/class/get-class-set"), responseListener(0, -1), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("teacherId", m_teacherId).with("classId", m_classId + "");
            }
        }, true);
    }

    /**
     * 获取同年级可用的班级号
     */
    private void getClassNumber() {
        // Event 102; needs m_enterYear from the first class-set response, which is why it is
        // called from that response.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.classapp.example/yjymobile/class/get-valid-classnums"), responseListener(102, -1), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", m_teacherId).with("gradeId", m_gradeId + "").with("enterYear", m_enterYear + "");
            }
        }, false);
    }

    /**
     * 修改班级设置
     */
    private void requestModifyData(final String key, final String params) {
        // Event 1 with type 3: the response skips the re-fetch because the caller has already
        // updated the label, and it flags ClassMainActivity for refresh.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.classapp.example/yjymobile/class/modify-class-set"), responseListener(1, 3), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("teacherId", m_teacherId).with("classId", m_classId + "").with(key, params);
            }
        }, true);
    }

    /**
     * 修改加入设置和权限
     */
    private void requestOrgSetting(boolean isFromDialog, boolean isSetAllowJoin) {
        // isFromDialog is stored only for join-switch or picker changes; permission toggles pass
        // false here and leave the stored value untouched.
        if (isSetAllowJoin) {
            this.isFromDialog = isFromDialog;
        }
        Log.e("btn_allow_mate", btn_allow_mate_school.isSelected() + "");
        Log.e("btn_allow_formulate", btn_allow_formulate.isSelected() + "");
        // Every request resends the current etime together with both permission flags, so toggling
        // a permission also re-submits the join period.
        allow_match = btn_allow_mate_school.isSelected() ? 0 : 1;
        allow_set = btn_allow_formulate.isSelected() ? 0 : 1;
        // Join changes use event 103, which updates the switch UI. Permission toggles use
        // RESPONSE_NONE (120), which reaches the default case and does nothing.
        executeRequest( new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.classapp.example/yjymobile/class/modify-class-set"), responseListener(isSetAllowJoin ? 103 : RESPONSE_NONE, -1), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("teacherId", m_teacherId).with("classId", m_classId + "").with("etime", etime).with("allowMatch", allow_match + "").with("allowSet", allow_set + "");
            }
        }, true);
    }

    /**
     * 修改班长和学科代表
     */
    private void requestModifyStudentData(final int isAdd, final int type, final int dutyId, final int subjectId, final int studentId, final int oldStudentId, final int oldDutyId, final int oldSubjectId) {
        // Event 1 with type 1 (officers) or 2 (representatives), so a success re-fetches the
        // settings and refreshes the grid at m_click_gridPosition.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.classapp.example/yjymobile/class/modify-class-student-act"), responseListener(1, type), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("teacherId", m_teacherId).with("classId", m_classId + "").with("type", type + "").with("isAdd", isAdd + "").with("dutyId", dutyId + "")
                        .with("subjectId", subjectId + "").with("studentId", studentId + "").with("oldStudentId", oldStudentId + "").with("oldDutyId", oldDutyId + "")
                        .with("oldSubjectId", oldSubjectId + "");
            }
        }, true);
    }

    /**
     * --------------------------------------------响应------------------------------
     */

    private Response.Listener<String> responseListener(final int httpEventCode, final int type) {
        // Shared success handler: it dismisses the progress dialog, ignores responses that fail
        // responseIsTrue, dispatches on httpEventCode, and after any successful type 3 change
        // marks ClassMainActivity for refresh.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    switch (httpEventCode) {
                        case 0://获取班级设置
                            classBaseSetBean = gson.fromJson(response, ClassBaseSetBean.class);
                            m_classNum = classBaseSetBean.classNum;
                            m_customName = classBaseSetBean.classCustomName;
                            m_enterYear = classBaseSetBean.enterYear;
                            // The first response inflates the grids and triggers the class-number
                            // request; later responses only refresh the last touched grid.
                            // lateInitUI runs in both cases.
                            if (!firstLoadFlag) {
                                initData(classBaseSetBean);
                                firstLoadFlag = true;
                                isNeedUpdate = false;
                                // 获取班级号
                                getClassNumber();
                            } else {
                                refreshView(classBaseSetBean);
                            }
                            lateInitUI(classBaseSetBean);
                            break;
                        case 1:// 修改设置或学生职位
                            // Member changes re-fetch so the grid shows the server state; name,
                            // avatar and class-number changes (type 3) were already applied
                            // locally.
                            if (type != 3) {
                                requestData();
                            }
                            break;
                        case 102:// 可用班级号
                            mValidClassBean = gson.fromJson(response, ValidClassBean.class);
                            if (mValidClassBean != null) {
                                mClassNums = new ArrayList<>();
                                // Example: a classNumList of 3 and 7 gives picker labels "3班" and
                                // "7班" at positions 0 and 1.
                                for ( int i=0; i<mValidClassBean.classNumList.size(); i++) {
                                    mClassNums.add(String.valueOf(mValidClassBean.classNumList.get( i)) + "班");
                                }
                                // Published through GradePicker's static field before
                                // showGradeDialog can run, since the click handler waits for
                                // mValidClassBean.
                                GradePicker.mGrade = mClassNums.toArray( new String[mClassNums.size()]);
                            }
                            break;
                        case 103:// 加入设置
                            SetSoloSettingBean bean = gson.fromJson(response, SetSoloSettingBean.class);
                            // For the days picker only the label changes; the switch state is
                            // unaffected.
                            if (isFromDialog) { // 时间设置
                                if (!TextUtils.isEmpty(days)) {
                                    UI.setText(activity, R.id.tv_time_lines, days);
                                }
                            } else {
                                // swith 点击
                                if(!btn_switch.isSelected()) { // 关闭
                                    btn_switch.setSelected(true);
                                    UI.setText(activity, R.id.tv_attend_code,  "关闭");
                                    UI.setText(activity, R.id.tv_time_lines,  "关闭");
                                    iv_time_lines_next.setVisibility(View.GONE);
                                    UI.setTextColor(activity, R.id.tv_attend_code, R.color.color_d9dade);
                                    UI.setTextColor(activity, R.id.tv_time_lines, R.color.color_d9dade);
                                    rl_time_lines.setClickable(false);
                                    UtilsMethod.setRightMargin(findViewById(R.id.tv_time_lines), UtilMethod.dip2pxForAppself(activity.getApplicationContext(), 12.0f));
                                 } else {
                                     Toast.makeText(ClassBaseInfoActivity.this, "加入码已重置", Toast.LENGTH_SHORT).show();
                                     btn_switch.setSelected(false);
                                     iv_time_lines_next.setVisibility(View.VISIBLE);
                                     UI.setText(activity, R.id.tv_attend_code,  bean.joinCode);
                                    // etime was just set by onClick to three days ahead, so this
                                    // normally shows the remaining days of that default.
                                    if (!"0".equals(etime)) {
                                        int result = UtilMethod.daysOfTwoDate(etime);
                                        if (result > 0) {
                                            UI.setText(activity, R.id.tv_time_lines, result + "天");
                                        } else {
                                            UI.setText(activity, R.id.tv_time_lines, "0天");
                                        }
                                    } else {
                                        UI.setText(activity, R.id.tv_time_lines, "0天");
                                    }

                                    rl_time_lines.setClickable( true);
                                    UI.setTextColor(activity, R.id.tv_attend_code, R.color.color_232642);
                                    UI.setTextColor(activity, R.id.tv_time_lines, R.color.color_232642);
                                    // Restores the 28dp right margin because the arrow beside the
                                    // label is visible again.
                                    UtilsMethod.setRightMargin(findViewById(R.id.tv_time_lines), UtilMethod.dip2pxForAppself(activity.getApplicationContext(), 28.0f));
                                 }
                            }
                            Log.e(StudentConstant.tag, "修改成功");

                            break;
                        default:
                            break;
                    }
                    // 是否需要刷新
                    if (type == 3) { // 3-班级设置修改
                        ClassMainActivity.isNeedUpdate = true;
                    }
                }
            }
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //编辑软件键盘弹出
            case R.id.tv_class_name:
            case R.id.rl_class_name:
                // Shows the cover, forces the soft keyboard, opens the editor at the bottom of
                // fl_root, and pre-fills it with the current name with the cursor at the end.
                view_cover.setVisibility(View.VISIBLE);
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                editTextWindow.showAtLocation(fl_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                if (!UtilMethod.isNull(class_name.getText().toString())) {
                    editTextWindow.edit.setText(class_name.getText().toString());
                    editTextWindow.edit.setSelection(class_name.getText().toString().length());
                }
                break;
            case R.id.iv_class_set_titleback:
                finish();
                break;
            case R.id.iv_class_my_powers:
                Intent power_intent  =new Intent( this, MyPowersActivity.class);
                power_intent.putExtra(  "classId", m_classId );
                power_intent.putExtra(  "position", 1 );
                // Result handled in onActivityResult under REQUESTCODE_MYPOWER.
                startActivityForResult( power_intent,REQUESTCODE_MYPOWER);
                break;
            case R.id.btn_switch:
                // 切换加入设置
                if (!btn_switch.isSelected()) {
                    etime = "0"; // 0代关闭
                } else {
                    etime = UtilMethod.translateDate(3);// 默认 3 天
                    currentPosition = 2;
                }
                requestOrgSetting(false, true);
                break;
            case R.id.rl_time_lines:
                // The days picker is only offered while joining is open.
                if(!etime.equals( "0")) {
                    showPicker();
                }
                break;
            case R.id.rl_apply_count:
                JoinApplyListActivity.launch(this, m_classId + "", m_schoolId + "");
                break;
            case R.id.rl_class_image: // 更换班级头像
                Intent intent = new Intent( this, ChoosePhotoActivity.class);
                startActivityForResult( intent, REQUESTCODE_CHOOSEPHOTO);
                break;
            case R.id.tv_class_num:
            case R.id.rl_class_num: // 班级号
                // Ignored until the 102 response has loaded the valid class numbers.
                if (mValidClassBean != null) {
                    showGradeDialog();
                }
                break;
            case R.id.btn_allow_formulate: //允许制定权
                // Toggles first, because requestOrgSetting reads both toggle states to build
                // allowMatch and allowSet.
                btn_allow_formulate.setSelected(btn_allow_formulate.isSelected() ? false:true);
                requestOrgSetting(isFromDialog,false);
                break;
            case R.id.btn_allow_mate_school: // 同校同学权限
                btn_allow_mate_school.setSelected(btn_allow_mate_school.isSelected() ? false:true);
                requestOrgSetting(isFromDialog,false);
                break;
        }

    }

    /**
     * 弹出班级号选择列表
     */
    private void showGradeDialog() {
        // Position indexes both mClassNums and classNumList, which share the same order. The label
        // and m_classNum update before the server replies, and the request uses the type 3 path,
        // so no re-fetch follows.
        GradePickerDialog dialog = new GradePickerDialog(this, 0);
        dialog.setOnDateTimeSetListener(new GradePickerDialog.OnDateTimeSetListener() {

            @Override
            public void OnDateTimeSet(AlertDialog dialog, int position) {
                String mClassNumberName = mClassNums.get(position);
                tv_class_num.setText( mClassNumberName);
                classNumber = mValidClassBean.classNumList.get(position);
                m_classNum = classNumber;
                // 向服务器发送班级号
                requestModifyData("classNum", classNumber+"" );
            }
        });
        dialog.show();
    }


    /**
     * Touch listener that returns the stored flag, so true consumes every event and false passes
     * them on.
     */
    class EditStateOntouchListener implements View.OnTouchListener {

        private boolean onTouch;

        public EditStateOntouchListener(boolean onTouch) {
            this.onTouch =  onTouch;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            return  onTouch;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances registerReceiver in initParams; skipping it would leak the receiver
        // registration.
        unregisterReceiver(m_studentReceiver);
        Log.e("main", "activity    onDestroy    22222222222222222222222222222222222");
    }

    /**
     * Sets the isAdd value for the next StudentInfoReceiver broadcast only; the receiver resets it
     * to 1 afterwards.
     */
    public static void setIS_ADD(int is_ADD) // 代表增加
    {
        IS_ADD = is_ADD;
    }

    /**
     * 接收学生职位改变的广播接收器
     */
    class StudentInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int dutyId = intent.getIntExtra("dutyId", -1); // 领导职位Id
            int preDutyId = intent.getIntExtra("preDutyId", -1); // 要改变后的领导Id
            int studentId = intent.getIntExtra("studentId", -1); // 要修改领导职位的学生Id
            boolean isSubject = intent.getBooleanExtra("isSubject", false); // 是否是学科代表
            m_click_gridPosition = isSubject ? 1 : 0;
            int type = m_click_gridPosition == 0 ? 1 : 2;// 修改领导职位的类型
            if(preDutyId  != -1){
                // preDutyId is sent as both dutyId and subjectId, studentId as both new and old
                // student, and dutyId as both old duty and old subject; a missing preDutyId (-1)
                // sends nothing.
                requestModifyStudentData(IS_ADD, type, preDutyId, preDutyId, studentId, studentId, dutyId, dutyId);
            }
            // Runs even when nothing was sent, so a pending IS_ADD value never carries over to the
            // next broadcast.
            IS_ADD = 1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data are ignored for both request codes.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUESTCODE_CHOOSEPHOTO: // 选择图片
                    // Only the preview bitmap comes from this extra; uploadPhoto reads the file to
                    // send from ClipPhotoActivity.mPath.
                    String mPath = data.getStringExtra("bitmap");
                    if (mPath != null) {
                        mBitmap = BitmapFactory.decodeFile(mPath);
                        uploadPhoto();
                    }
                    break;
                case REQUESTCODE_MYPOWER:
                        String subjectIds = data.getStringExtra("subjectIds");
                        boolean isClose = data.getBooleanExtra("isClose", false);
                        // Missing extras count as false, so a result without isMaster makes the
                        // screen read-only.
                        m_isMaster = data.getBooleanExtra("isMaster", false);
                        isNeedUpdate = data.getBooleanExtra("isNeedUpdate", false);
                        if(isClose){
                            finish();
                            return;
                        }
                        // Example: subjectIds "3,,5" yields [3, 5], with blank pieces skipped; a
                        // non-numeric piece makes Integer.valueOf throw NumberFormatException.
                        if (!m_isMaster && !UtilMethod.isNull( subjectIds)) {// 非班长
                                String ids[] = subjectIds.split(",");
                                if (mListSubject == null) {
                                    mListSubject = new ArrayList<>();
                                }
                                mListSubject.clear();
                                for ( int i=0; i< ids.length; i++) {
                                    if (!UtilMethod.isNull( ids[i])) {
                                        mListSubject.add(Integer.valueOf( ids[i]));
                                    }
                                }
                            }
                        // Clearing firstLoadFlag makes the next class-set response go through
                        // initData, which rebuilds all three modules.
                        if (isNeedUpdate) {
                            firstLoadFlag = false;
                            requestData();
                        }

                    break;


            }
        }
    }

    /**
     * 提交修改过headimg
     */
    private void uploadPhoto() {
        // Sends the clipped image as multipart with useType 1. A missing file returns before any
        // request is made and before the progress dialog is shown.
        String path = ClipPhotoActivity.mPath;
        RequestParams params = new RequestParams(addUrlCommonParams("https://api.classapp.example/public/upfile"));
        params.setMultipart(true);
        try {
            params.addBodyParameter("useType", 1 + "");
            params.addBodyParameter("file", new FileInputStream(new File(path)), null, "abc.png");
            progressDialogShow();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An empty server path shows a failure toast; otherwise the avatar is saved and
                // the preview shown.
                UploadBean uploadBean = gson.fromJson(result, UploadBean.class);
                String mServerPath = uploadBean.pic.pic;
                if (mServerPath.equals("")) {
                    Toast.makeText(activity, "设置头像失败,请重新设置", Toast.LENGTH_SHORT).show();
                } else {
                    requestModifyData("avatar",  mServerPath);
                    class_image.setImageBitmap(mBitmap);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                // Each callback checks isShowing first, so dismissing again after onSuccess or
                // onError has no further effect.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * viewClick gridPosition
     */
    private class MGridViewItemClick implements AdapterView.OnItemClickListener {

        private int view_index;
        private ArrayList<LeaderItemBean> mAdapterItems;

        public MGridViewItemClick(int position, ArrayList<LeaderItemBean> adapterItems) {
            view_index = position;
            mAdapterItems = adapterItems;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            m_click_gridPosition = view_index; // 学生干部
            String next_title_name = view_index == 0 ? "选择职位":"选择科目";
            // Officers are identified by dutyId, and representatives and teachers by subjectId.
            int duty_id = view_index == 0 ? mAdapterItems.get(position).dutyId : mAdapterItems.get(position).subjectId; // 职位Id
            // In edit mode a tap opens SelectDutyActivity to replace the tapped person, except on
            // the representatives grid for non-masters, where taps do nothing.
            if (isShowDelete) {// “完成” 状态时，代表跳转添加页面,
                    // 非班长时学科代表不可修改
                    if (!m_isMaster && view_index == 1) {
                    } else {
                        SelectDutyActivity.launch(ClassBaseInfoActivity.this, next_title_name, m_teacherId, m_classId, duty_id, mAdapterItems.get(position).studentId, null);
                    }
            } else { //“编辑” 状态时，点击头像查看个人信息
                if (m_click_gridPosition == 2) { //各科目老师
                    // A size of 1 means only the placeholder bean exists, so tapping "暂无" opens
                    // nothing.
                    if (mAdapterItems.size() > 1) {
                        SingleTeacherActivity.launch(activity, mAdapterItems.get(position).teacherId);
                    }
                } else {
                    // A non-master tapping an empty officer grid hits the "暂无" placeholder, so no
                    // report is opened.
                    if (!m_isMaster && view_index == 0 && mAdapterItems.size() == 1) {
                    } else {
                        // Stores the student name in a static field before opening the report
                        // screen.
                        StudentConstant.STUDENT_REPORT_NAME = mAdapterItems.get(position).name;
                        OTOStudentReportActivity.launch(activity, m_classId + "", mAdapterItems.get(position).studentId + "", 7);

                    }
                }
            }
        }
    }

    /**
     * GridView Adapter
     */

    private class MyGridAdapter extends BaseAdapter {
        private ArrayList<LeaderItemBean> beans = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;
        private int view_index;
        private boolean isMaster;
        private List<Integer> mListSubject = new ArrayList<>(); // 当前是自己教的科目
        private List<Integer> copy_mListSubject = new ArrayList<>();//当前是自己教的科目

        public MyGridAdapter(ArrayList<LeaderItemBean> beans, Context context, int position, List<Integer> listSubject, boolean isMaster) {
            this.beans.clear();
            // Uses the caller's list rather than a copy, so adding the "+" bean also changes the
            // matching adapterDatas entry.
            this.beans = beans;
            LeaderItemBean emptyBean = new LeaderItemBean();
            this.beans.add(emptyBean); // 最后一个放"+"
            this.context = context;
            this.isMaster = isMaster;
            if (listSubject != null) {
                this.mListSubject.addAll(listSubject);
                this.copy_mListSubject.addAll(listSubject);
            }
            view_index = position;
            inflater = LayoutInflater.from(context);
        }


        /**
         * Swaps in a new list and appends a fresh "+" bean. Unlike the constructor, it keeps the
         * given subject list by reference, and it resets the pending-subject copy for non-masters
         * before resizing the grid.
         */
        public void refresh(ArrayList<LeaderItemBean> beans, List<Integer> listSubject) {
            this.beans.clear();
            this.beans = beans;
            this.mListSubject = listSubject;
            if (!this.isMaster) {
                copy_mListSubject.clear();
                copy_mListSubject.addAll(mListSubject);
            }

            LeaderItemBean emptyBean = new LeaderItemBean();
            this.beans.add(emptyBean); // 最后一个放"+"
            notifyDataSetChanged();
            changeGridViewheight(beans);
        }

        /**
         * Sets edit mode for every grid, resets the pending-subject copy, and resizes this grid
         * when the person count is a positive multiple of 4. Example: 8 people (9 beans) take 2
         * rows, dp112*2+dp24, outside edit mode, and 3 rows in edit mode so the "+" cell fits.
         */
        public void setIsShowDelete(boolean isShowDelete) {
            ClassBaseInfoActivity.this.isShowDelete = isShowDelete;
            if (!this.isMaster) {
                copy_mListSubject.clear();
                copy_mListSubject.addAll(mListSubject);
            }
            notifyDataSetChanged();
            if (!isShowDelete && (beans.size() - 1) % 4 == 0 &&
                    (beans.size() - 1) / 4 > 0) {
                View parent = (View) m_gridList.get(view_index).getParent();
                parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (dp112 * ((beans.size() - 1) / 4) + dp24)));
            } else if (ClassBaseInfoActivity.this.isShowDelete && (beans.size() - 1) % 4 == 0 &&
                    (beans.size() - 1) / 4 > 0) {
                View parent = (View) m_gridList.get(view_index).getParent();
                parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (dp112 * ((beans.size() - 1) / 4 + 1) + dp24)));
            }
        }

        @Override
        public int getCount() {
            // Includes the trailing "+" bean.
            return beans != null ? beans.size() : 0; // 默认多余一个
        }


        @Override
        public LeaderItemBean getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class Viewholder {
            public ImageView image;
            public int type; // 0-image else 1
            public TextView postion;
            public ImageView iv_delete;
            public TextView name;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The last position becomes the "+" cell, freshly inflated each time. When it is also
            // position 0 (empty list), non-master officer grids and the teachers grid show "暂无"
            // instead, and the cell stays visible even outside edit mode.
            if (position == beans.size() - 1) { //最后填充“+”图片
                convertView = addSomeOne(convertView);
                if (position == 0) { //班长、学科代表没有报告
                    if (!isMaster && view_index == 0 || view_index == 2) {
                        convertView = noneDataShowView();
                    }
                    convertView.setVisibility(View.VISIBLE);
                }
                ClassBaseInfoActivity.MyGridAdapter.Viewholder holder = new ClassBaseInfoActivity.MyGridAdapter.Viewholder();
                holder.type = 1;
            } else { // 填充头像
                ClassBaseInfoActivity.MyGridAdapter.Viewholder holder;
                // "+" and "暂无" views carry no tag, so they are never reused as person cells; they
                // are inflated fresh instead.
                if ((convertView == null || convertView.getTag() == null)) {//当convertView为null,创建新布局，判断tag是否有无头像显示的item，creatview也创建
                    convertView = inflater.inflate(R.layout.class_base_person_info, null);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp112));
                    holder = new ClassBaseInfoActivity.MyGridAdapter.Viewholder();
                    holder.type = 0;
                    holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.image = (ImageView) convertView.findViewById(R.id.iv_person);
                    holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                    holder.postion = (TextView) convertView.findViewById(R.id.tv_postion);
                    convertView.setTag(holder);
                } else {
                    holder = (ClassBaseInfoActivity.MyGridAdapter.Viewholder) convertView.getTag();
                }
                if (holder.type == 0) {
                    if (!UtilMethod.isNull(beans.get(position).name)) {
                        holder.name.setText( beans.get(position).name);
                    }
                    if (!UtilMethod.isNull(beans.get(position).avatar)) {
                        displayImg(holder.image, beans.get(position).avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
                    }
                    if (!UtilMethod.isNull(beans.get(position).subject)) {
                        holder.postion.setText(beans.get(position).subject);
                    }
                    // Set after subject, so dutyName wins when both are present.
                    if (!UtilMethod.isNull(beans.get(position).dutyName)) {
                        holder.postion.setText(beans.get(position).dutyName);
                    }
                    holder.iv_delete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
                    // Stops the parent from intercepting touches so taps on the small "-" badge
                    // reach its listener.
                    holder.iv_delete.getParent().requestDisallowInterceptTouchEvent(true);
                    holder.iv_delete.setOnClickListener(new View.OnClickListener() { //点击－号
                        @Override
                        public void onClick(View v) {
                            // Removes the person locally and resizes at once, then sends a delete
                            // (isAdd 0) with zero old ids. The success response re-fetches and
                            // refreshes this grid through m_click_gridPosition.
                            m_click_gridPosition = view_index;
                            LeaderItemBean leaderItemBean = beans.get(position);
                            beans.remove(position);
                            notifyDataSetChanged();
                            int type = view_index == 0 ? 1 : 2;// 修改领导职位的类型
                            changeGridViewheight(beans);
                            requestModifyStudentData(ClassBaseInfoActivity.IS_DELETE, type, leaderItemBean.dutyId, leaderItemBean.subjectId, leaderItemBean.studentId, 0, 0, 0);
                        }
                    });
                    // In edit mode for non-masters, only representatives of their own subjects
                    // show "-". Each matched subject is removed from copy_mListSubject, so after
                    // all cells render it holds own subjects that still lack a representative.
                    if (ClassBaseInfoActivity.this.isShowDelete && view_index == 1 && !isMaster) {
                        if (mListSubject != null) {
                            for (int i = 0; i < mListSubject.size(); i++) {
                                if (mListSubject.get(i) == beans.get(position).subjectId) {
                                    ((ClassBaseInfoActivity.MyGridAdapter.Viewholder) convertView.getTag()).iv_delete.setVisibility(View.VISIBLE);
                                    if (copy_mListSubject.indexOf(mListSubject.get(i)) != -1) {
                                        copy_mListSubject.remove(copy_mListSubject.indexOf(mListSubject.get(i)));
                                    }
                                    break;
                                } else {
                                    ((ClassBaseInfoActivity.MyGridAdapter.Viewholder) convertView.getTag()).iv_delete.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }

            return convertView;
        }

        // 更改 gridview 高度
        private void changeGridViewheight(ArrayList<LeaderItemBean> beans) {
            View parent = (View) m_gridList.get(view_index).getParent();
            if (isShowDelete|| beans.size() ==1) {// “编辑”状态
                setHeight(parent,  beans.size());
            } else {// “完成”状态
                setHeight(parent,  (beans.size() - 1));// 因为最后一个是空
            }
        }
        /**
         * Rounds size/4 up to whole rows of four and adds dp24. Example: 4 gives 1 row, and 6
         * gives 2 rows.
         */
        private void setHeight(View view,int size) {
            if ( size % 4 == 0) { // 总数每行4个
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (dp112 * (size / 4) + dp24)));
            } else {
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (dp112 * (size / 4 + 1) + dp24)));

            }
        }

        /**
         * Builds the "+" cell. For non-masters on the representatives grid it refuses with a toast
         * when no own subject is left without a representative; otherwise it opens
         * SelectDutyActivity with -1 ids and, on that grid, the own subject ids as the allowed
         * choices.
         */
        private View addSomeOne(View convertView) {
            convertView = inflater.inflate(R.layout.class_base_add_someone, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp112));// 设置WrapContent
            View  iv_add = convertView.findViewById(R.id.iv_add);
            final String next_title_name = view_index == 0 ? "选择职位":"选择科目";
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (view_index == 1 && !isMaster && copy_mListSubject!=null&&copy_mListSubject.size() == 0) { // 学科代表每个科目已经选满科代表
                            ToastDialog.getInstance(ClassBaseInfoActivity.this).show("本人科目的科代表已满员");
                    } else {
                        m_click_gridPosition = view_index;
                        // 本科学科代表
                        int subjectArray[] = null;
                        if (view_index == 1 && mListSubject != null && mListSubject.size() > 0) {
                            subjectArray = new int[mListSubject.size()];
                            for ( int i=0; i<mListSubject.size(); i++) {
                                subjectArray[i] = mListSubject.get( i);
                            }
                        }
                        SelectDutyActivity.launch(ClassBaseInfoActivity.this, next_title_name, m_teacherId, m_classId, -1, -1, subjectArray);
                    }
                }
            });
            // Visible only in edit mode; getView overrides this for an empty grid.
            convertView.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
            return convertView;
        }

        /**
         * Placeholder cell reusing the person layout, showing "暂无" with no "-" badge; it carries
         * no tag, so it is never reused as a person cell.
         */
        private View noneDataShowView() {

            View noneView  = inflater.inflate(R.layout.class_base_person_info, null);
            noneView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp112));
            TextView tv_name = (TextView) noneView.findViewById(R.id.tv_name);
            ImageView iv_delete = (ImageView)noneView.findViewById(R.id.iv_delete);
            tv_name.setText("暂无");
            iv_delete.setVisibility(View.GONE);
            return noneView;
        }
    }

    /**
     * 底部 dialog
     *
     */
    private void showPicker() {
        // Opens the days picker at currentPosition. A confirmed choice converts the entry to etime
        // and sends it as a picker change, so the 103 response updates only the label.
        final String[] content = getResources().getStringArray(R.array.array_student_days);
        BookPickerDialog dialog = new BookPickerDialog(this, null, content);
        dialog.setOnStringSetListener(new BookPickerDialog.OnStringSetListener() {

            @Override
            public void OnStringSet(Dialog dialog, NumberPicker picker, int num1, int num2) {
                if (picker != null) {
                    currentPosition = num2;
                    days = content[currentPosition];
                    translateDate(days);
                    requestOrgSetting(true, true);
                }
            }
        });
        dialog.bookPicker.np_subject.setValue(currentPosition);
        dialog.show();
    }

    /**
     * 转换日期
     */
    private void translateDate(String days) {
        // The unlimited entry maps to the sentinel end time, which lateInitUI later recognises by
        // its date part.
        if (days.equals("不限")) { //选择不限永远加入有效
            etime = STRING_ETIME_UNLIMITED;// 2099-12-31 00:00:00
        } else {
            // Splits on the str_student_day text and parses what comes before it. Example: an
            // entry of "7" followed by that text gives change_day 7; a non-numeric prefix throws
            // NumberFormatException.
            int change_day = Integer.parseInt(days.split(getText(R.string.str_student_day).toString())[0]);// 将天数转化成int
            etime = UtilMethod.translateDate(change_day);
        }
    }
}
