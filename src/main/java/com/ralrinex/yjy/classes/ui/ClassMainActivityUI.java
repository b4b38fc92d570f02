/*
 * Builds and updates the screen for one class, as seen by a teacher: a student list with a large
 * scrolling header, a blurred title bar, a letter side bar and a live homework countdown. The
 * constructor sets the content view, earLyInit finds views and wires listeners, and lateInit fills
 * everything from a ClassMainBean once it has loaded. Student rows, the list adapter and the book
 * adapter come from the shared ClassMainActivityModel; the class id, the selected student position
 * and teacher data come from the activity. Scrolling the list fades in the title background,
 * reveals the side bar and scrolls the header image at half speed. A Handler reposts a one-second
 * tick that counts the homework deadline down until stopCountDown removes it.
 */
package com.ralrinex.yjy.classes.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.ClassMainActivity;
import com.ralrinex.yjy.classes.controler.bookmanager.BookManagerActivity;
import com.ralrinex.yjy.classes.model.ClassMainActivityModel;
import com.ralrinex.yjy.classes.model.bean.ClassMainBean;
import com.ralrinex.yjy.classes.model.bean.RecentHomeworkItemsEntity;
import com.ralrinex.yjy.classes.model.bean.TeachersItemsEntity;
import com.ralrinex.yjy.classes.ui.adapter.BookAdapter;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.ui.widget.BlurringView;
import com.ralrinex.yjy.common.util.sys.AnimUtil;
import com.ralrinex.yjy.common.util.sys.DateUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.util.SubjectIconDbUtil;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.mark.main.widget.RoundProgressBar;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.me.widget.CircleImageView;
import com.ralrinex.yjy.message.util.ScreenUtil;
import com.ralrinex.yjy.student.controler.ActiveBindAccountActivity;
import com.ralrinex.yjy.student.controler.OTOStudentReportActivity;
import com.ralrinex.yjy.student.model.StudentConstant;
import com.ralrinex.yjy.student.utils.CharacterCompare;
import com.ralrinex.yjy.student.widget.BookCopyPopupWindow;
import com.ralrinex.yjy.student.widget.SideBar;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * C端老师班级主界面UI
 */
public class ClassMainActivityUI {
    private EditTextWindow editTextWindow;
    private CircleImageView iv_class_logo;
    private View iv_titleBg;
    private LinearLayout ll_subject;
    private ListView lv_student;
    /**
     * One dimming helper is shared by the bind popup (through setAnim) and by the phone-number
     * window's dismiss listener, so both toggle the same screen dim.
     */
    private AnimUtil mAnimUtil;
    private BookCopyPopupWindow mBindWindow;
    private BlurView mBlurringView;
    private View mBottom_line;
    private FrameLayout mFlStudentInfo;
    private View mFooter;
    private View mHeader;
    /**
     * Header height in pixels, refreshed on every layout pass of the header. It stays 0 until the
     * first layout, and the scroll listener compares it with the scrolled distance.
     */
    private int mHeaderHeight;
    private TextView mHomeworkTitle;
    private int mIsMaster;
    /**
     * Remembers whether the scroll listener last showed the side bar, so updateBg can restore that
     * state.
     */
    private boolean mIsSideBarShow;
    private ImageView mIvTitleBg;
    private LinearLayout mLl_HomeworkAll;
    private LinearLayout mLl_learnManager;
    private LinearLayout mLl_teacherInfo;
    /**
     * Top margin for the student list area when only the title row shows (44dp); set in earLyInit
     * and read in setApplyData.
     */
    private int mOneHeaderHeight;
    private RecyclerView mRecyclerView;
    /**
     * Pixel width left for a teacher's subject tag and name in a teacher row: screen width minus
     * 196dp. Set in setTeacherData and read by each row's layout listener.
     */
    private int mRlNameWidth;
    private LinearLayout mRl_book_info;
    private RelativeLayout mRl_finish_work;
    private RelativeLayout mRl_homework;
    private RelativeLayout mRl_submit_work;
    private RelativeLayout mRl_work;
    /**
     * Side bar letters in display order, as last built by setSideBarData; public so other code can
     * read them.
     */
    public String[] mStringsReport;
    /**
     * Cap on the subject tag width in a teacher row: 52dp in pixels.
     */
    private int mTeacherSectionMaxWidth;
    private BlurringView mTitleBlurringView;
    private TextView mTv_countDownTime;
    private TextView mTv_countDownTime_one;
    private TextView mTv_master_name;
    private TextView mTv_monitor_name;
    /**
     * Top margin for the student list area when the apply banner also shows (92dp).
     */
    private int mTwoHeaderHeight;
    private View mView_line_homework;
    private RelativeLayout rl_apply_head;
    private SideBar sideBar;
    private TextView tv_bookNumber;

    // 输入手机号后绑定账号
    private TextView.OnEditorActionListener editorLis = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Both IME_ACTION_UNSPECIFIED and DONE trigger the check. The method returns true in
            // every case, so the key is consumed and the window stays open when the number is
            // rejected.
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
                if (!UtilMethod.isMobile(v.getText().toString().trim())) {
                    Toast.makeText(mActivity, "手机号格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    // The student is chosen by mActivity.studentPosition as an index into
                    // SourceDateList, so that position must be set before this window is shown.
                    ActiveBindAccountActivity.launch(mActivity, true, v.getText().toString().trim(),
                            "" + mModel.SourceDateList.get(mActivity.studentPosition).studentId,
                            2, "" + mActivity.classID);
                    // Dismissing also runs wordDismisLis, which calls toggleBright, before the
                    // explicit toggle on the next line.
                    editTextWindow.dismiss();
                    mAnimUtil.toggleBright(mActivity);
                }
            }
            return true;
        }
    };

    /**
     * Toggles the dim every time the phone-number window closes, whether the user cancels it or a
     * valid number dismisses it.
     */
    private PopupWindow.OnDismissListener wordDismisLis = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            mAnimUtil.toggleBright(mActivity);
        }
    };

    private ClassMainActivity mActivity;
    private ClassMainActivityModel mModel;

    /**
     * setContentView runs here, so every findViewById in earLyInit depends on this object being
     * constructed first.
     */
    public ClassMainActivityUI(ClassMainActivity activity, ClassMainActivityModel model, int layoutId) {
        mActivity = activity;
        activity.setContentView(layoutId);
        mModel = model;
    }

    /**
     * initView must run before setListeners, because the listeners attach to views it finds. Both
     * header heights are converted to pixels here and used later by setApplyData during lateInit.
     */
    public void earLyInit(int isMaster) {
        mIsMaster = isMaster;
        initView(mActivity, isMaster);
        setListeners();
        mTwoHeaderHeight = UtilMethod.dp2px(mActivity, 92);
        mOneHeaderHeight = UtilMethod.dp2px(mActivity, 44);
    }

    @SuppressLint("InflateParams")
    private void initView(ClassMainActivity activity, int isMaster) {
        editTextWindow = new EditTextWindow(mActivity);
        editTextWindow.edit.setHint("请输入手机号");
        editTextWindow.setOnDismissListener(wordDismisLis);
        editTextWindow.setOnEditorActionListener(editorLis);
        mAnimUtil = new AnimUtil();
        mBindWindow = new BookCopyPopupWindow(mActivity);
        mBindWindow.setAnim(mAnimUtil);
        mBottom_line = activity.findViewById(R.id.bottom_line);
        // Inflated with no parent because ListView.addHeaderView attaches it below; the header's
        // own views are looked up with mHeader.findViewById, not through the activity.
        mHeader = mActivity.getLayoutInflater().inflate(R.layout.activity_class_main_header, null);
        iv_titleBg = activity.findViewById(R.id.iv_titleBg);
        // The title background and its bottom line start fully transparent; the scroll listener
        // raises their alpha as the header scrolls away.
        iv_titleBg.setAlpha(0);
        mBottom_line.setAlpha(0);
        rl_apply_head = (RelativeLayout) activity.findViewById(R.id.rl_apply_head);
        iv_class_logo = (CircleImageView) mHeader.findViewById(R.id.iv_class_logo);
        mTv_master_name = (TextView) mHeader.findViewById(R.id.tv_master_name);
        mTv_monitor_name = (TextView) mHeader.findViewById(R.id.tv_monitor_name);
        mLl_teacherInfo = (LinearLayout) mHeader.findViewById(R.id.ll_teacherInfo);
        mLl_learnManager = (LinearLayout) mHeader.findViewById(R.id.ll_learnManager);
        tv_bookNumber = (TextView) mHeader.findViewById(R.id.tv_bookNumber);
        mRl_book_info = (LinearLayout) mHeader.findViewById(R.id.rl_book_info);
        mRecyclerView = (RecyclerView) mHeader.findViewById(R.id.recyclerview_horizontal);
        // A horizontal LinearLayoutManager makes the book covers scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRl_work = (RelativeLayout) mHeader.findViewById(R.id.rl_work);
        mLl_HomeworkAll = (LinearLayout) mHeader.findViewById(R.id.ll_all);
        mRl_submit_work = (RelativeLayout) mHeader.findViewById(R.id.rl_submit_one);
        mRl_finish_work = (RelativeLayout) mHeader.findViewById(R.id.rl_finish_work);
        ll_subject = (LinearLayout) mHeader.findViewById(R.id.ll_subject);
        mRl_homework = (RelativeLayout) mHeader.findViewById(R.id.rl_homework);
        mHomeworkTitle = (TextView) mHeader.findViewById(R.id.tv_homeworkTitle);
        mView_line_homework = mHeader.findViewById(R.id.view_line_homework);
        // 非班主任不显示科目作业统计
        if (isMaster != 1) {
            ll_subject.setVisibility(View.GONE);
            mView_line_homework.setVisibility(View.GONE);
        }
        // The side bar shows the touched letter in the dialog TextView while the finger moves over
        // it.
        sideBar = (SideBar) activity.findViewById(R.id.sidrbar);
        TextView dialog = (TextView) activity.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        lv_student = (ListView) activity.findViewById(R.id.lv_student);
        mFlStudentInfo = (FrameLayout) activity.findViewById(R.id.rl_listview);
        // The header is added here, before setStudentListData sets the adapter. On older platform
        // versions ListView rejects a header added after setAdapter.
        lv_student.addHeaderView(mHeader);
        // With overscroll disabled, the header top should not move below 0, so the negated scroll
        // distance the scroll listener uses stays at or above 0.
        lv_student.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mTitleBlurringView = (BlurringView) activity.findViewById(R.id.blurring_title_top);
        mIvTitleBg = (ImageView) activity.findViewById(R.id.iv_titleLogoBg);
        // The title blur redraws from mIvTitleBg with radius 10; it must be invalidated whenever
        // that image changes.
        mTitleBlurringView.setBlurRadius(10);
        mTitleBlurringView.setBlurredView(mIvTitleBg);
        mBlurringView = (BlurView) activity.findViewById(R.id.blurring_view_top);
        setupBlurView();
        // This listener is never removed, so mHeaderHeight follows every change in header size,
        // for example when homework cards appear after lateInit.
        mHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHeaderHeight = mHeader.getHeight();
            }
        });
    }

    /**
     * These clicks go to the activity's own onClick; this class handles only list, scroll, side
     * bar and teacher-row events.
     */
    private void setListeners() {
        UI.setOnClickListener(mActivity, R.id.btn_title_setting, mActivity);
        UI.setOnClickListener(mActivity, R.id.rl_bookManager, mActivity);
        UI.setOnClickListener(mActivity, R.id.rl_work_bottom, mActivity);
        UI.setOnClickListener(mActivity, R.id.rl_report, mActivity);
        UI.setOnClickListener(mActivity, R.id.btn_QRCode, mActivity);
        UI.setOnClickListener(mActivity, R.id.btn_title_back_up, mActivity);
        UI.setOnClickListener(mActivity, R.id.rl_apply_head, mActivity);
        // Scroll thresholds are converted to pixels once. For example, at density 3, dp94 is 282,
        // dp40 is 120 and logoBgHeight is 894.
        final int dp94 = UtilMethod.dp2px(mActivity, 94);
        final int dp40 = UtilMethod.dp2px(mActivity, 40);
        final int logoBgHeight = UtilMethod.dp2px(mActivity, 298);
        lv_student.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 头部滑出后显示侧边栏
                if (-getScroll() <= mHeaderHeight - dp40) {
                    sideBar.setVisibility(View.GONE);
                    mIsSideBarShow = false;
                    if (firstVisibleItem >= 1) {
                        mIsSideBarShow = true;
                        sideBar.setVisibility(View.VISIBLE);
                    }
                } else if (getScroll() != 0) {
                    mIsSideBarShow = true;
                    sideBar.setVisibility(View.VISIBLE);
                }
                // 标题栏背景随滑动渐显
                if (Math.abs(getScroll()) <= dp94) {
                    float temp = (float) -getScroll() / dp94;
                    iv_titleBg.setAlpha(temp);
                    mBottom_line.setAlpha(temp);
                } else if (-getScroll() >= dp94) {
                    iv_titleBg.setAlpha(1);
                    mBottom_line.setAlpha(1);
                }
                // 背景图视差滚动
                if (-getScroll() / 2 <= logoBgHeight) {
                    ((View) mIvTitleBg.getParent()).scrollTo(0, -getScroll() / 2);
                }
            }
        });
        lv_student.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so student rows are offset by one; hence the
                // position - 1 lookups.
                switch (position) {
                    case 0:
                        break;
                    default:
                        // The size check stops a tap on the empty-list footer from reading
                        // SourceDateList when there are no students.
                        if (mModel.SourceDateList.size() > 0) {
                            int studentId = mModel.SourceDateList.get(position - 1).studentId;
                            // The student's name goes into a static field on StudentConstant, so
                            // it is set just before the report screen is launched.
                            StudentConstant.STUDENT_REPORT_NAME = mModel.SourceDateList.get(position - 1).name;
                            OTOStudentReportActivity.launch(mActivity, "" + mActivity.classID, "" + studentId, 7);
                        }
                        break;
                }
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mModel.adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_student.setSelection(position + 1);
                }
            }
        });
    }

    /**
     * The header's top relative to the list: 0 at rest and negative as it scrolls up. The value is
     * only meaningful while the header is still attached to the list.
     */
    private int getScroll() {
        return mHeader.getTop();
    }

    @SuppressLint({"DefaultLocale", "InflateParams"})
    public void lateInit(ClassMainBean mainBean) {
        if (mainBean != null) {
            UI.setText(mActivity, R.id.tv_class_name, mainBean.gradeName + mainBean.className);
            setApplyData(mainBean);
            setClassInfoData(mainBean);
            setTeacherData(mainBean.teachersItems);
            setClassBookData(mainBean);
            setHomeWorkData(mainBean);
            setSideBarData();
            setStudentListData(mainBean);
        }
    }

    /**
     * 设置申请人数
     *
     * @param mainBean 班级主界面数据实体类
     */
    @SuppressLint("SetTextI18n")
    private void setApplyData(ClassMainBean mainBean) {
        TextView applyCount = (TextView) mActivity.findViewById(R.id.tv_applyNum);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFlStudentInfo.getLayoutParams();
        // The apply banner shows only to the class master when there are pending applications. The
        // list's top margin switches between 92dp and 44dp so the list sits below whatever header
        // rows are showing.
        if (mainBean.applyNum != 0 && mIsMaster == 1) {
            rl_apply_head.setVisibility(View.VISIBLE);
            applyCount.setText("" + mainBean.applyNum);
            layoutParams.setMargins(0, mTwoHeaderHeight, 0, 0);
        } else {
            rl_apply_head.setVisibility(View.GONE);
            layoutParams.setMargins(0, mOneHeaderHeight, 0, 0);
        }
        // 按位数调整数字背景宽度
        ViewGroup.LayoutParams params = applyCount.getLayoutParams();
        // The count badge widens with the number of digits: under 10 gives 18dp, 10 to 99 gives
        // 24dp, and anything else gives 32dp. For example, 57 applications gives 24dp and 120
        // gives 32dp.
        if (mainBean.applyNum < 10) {
            params.width = UtilMethod.dip2pxForAppself(mActivity.getApplicationContext(), 18);
        } else if (mainBean.applyNum < 100 && mainBean.applyNum > 9) {
            params.width = UtilMethod.dip2pxForAppself(mActivity.getApplicationContext(), 24);
        } else {
            params.width = UtilMethod.dip2pxForAppself(mActivity.getApplicationContext(), 32);
        }
        applyCount.setLayoutParams(params);
    }

    /**
     * 设置学生列表
     *
     * @param mainBean 班级主界面数据实体类
     */
    @SuppressLint("InflateParams")
    private void setStudentListData(ClassMainBean mainBean) {
        // The empty-state footer is inflated and added only once, then reused on later calls. It
        // is shown for an empty class and hidden when students exist.
        if (mainBean.studentsItems.size() == 0) {
            if (mFooter == null) {
                mFooter = mActivity.getLayoutInflater().inflate(R.layout.activity_class_main_foot, null);
                lv_student.addFooterView(mFooter);
            }
            mFooter.setVisibility(View.VISIBLE);
        } else if (mFooter != null) {
            mFooter.setVisibility(View.GONE);
        }
        // Setting the adapter again on each lateInit rebinds the list to the model's current data.
        lv_student.setAdapter(mModel.adapter);
    }

    /**
     * 设置侧边栏字母
     */
    private void setSideBarData() {
        // Collects each distinct sortLetters value once, in first-seen order, before
        // CharacterCompare produces the final side bar order.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mModel.SourceDateList.size(); i++) {
            if (!list.contains(mModel.SourceDateList.get(i).sortLetters)) {
                list.add(mModel.SourceDateList.get(i).sortLetters);
            }
        }

        CharacterCompare compare = new CharacterCompare(list, true);
        List<String> listSideBar = compare.produceNew();
        String[] strings = new String[listSideBar.size()];
        for (int i = 0; i < listSideBar.size(); i++) {
            strings[i] = listSideBar.get(i);
        }

        // The bar height is 14dp per letter, so it shrinks to fit the letters present. For
        // example, 5 letters at density 3 gives 5 × 42 = 210px.
        final int sideBarItemHeight = UtilMethod.dipToPixel(mActivity, 14);
        ViewGroup.LayoutParams params = sideBar.getLayoutParams();
        params.height = sideBarItemHeight * listSideBar.size();
        Typeface typeFace = Typeface.createFromAsset(mActivity.getAssets(), "fonts/HelveticaNeueLTPro-Roman.otf");
        sideBar.setTypeface(typeFace);
        sideBar.setTextSize(UtilMethod.dipToPixel(mActivity, 10));
        // The same letter array is stored in mStringsReport and on SideBar's static field, so the
        // bar's labels match the list the letters were built from.
        mStringsReport = strings;
        SideBar.b = strings;
    }

    /**
     * 为头部列表添加数据
     *
     * @param mainBean 班级主界面数据实体类
     */
    private void setHomeWorkData(ClassMainBean mainBean) {

        // 设置班级动态模块的显示和隐藏
        if (mainBean.recentHomeworkDone == null && mainBean.recentHomeworkDoing == null && UtilsMethods.IsNull(mainBean.recentHomeworkItems)) {
            mRl_homework.setVisibility(View.GONE);
            mHomeworkTitle.setVisibility(View.GONE);

        } else {
            mRl_homework.setVisibility(View.VISIBLE);
            mHomeworkTitle.setVisibility(View.VISIBLE);
        }
        // 添加科目对应的作业数据
        if (mainBean.recentHomeworkItems != null) {
            // Only a non-null list is passed on; an empty list is handled inside, where the
            // subject area is hidden.
            addRecentHomeworkItemsView(mainBean.recentHomeworkItems);
        }
        // 添加最新作业状态
        addRecentHomeworkView(mainBean);
    }

    /**
     * 设置班级藏书数
     *
     * @param mainBean
     */
    @SuppressLint("DefaultLocale")
    private void setClassBookData(final ClassMainBean mainBean) {
        // The count text is always set, but the whole book row is hidden when the count is 0.
        tv_bookNumber.setText(String.format("%d本", mainBean.bookNum));

        // 设置班级藏书的隐藏与显示
        if (mainBean.bookNum == 0) {
            mRl_book_info.setVisibility(View.GONE);
        } else {
            mRl_book_info.setVisibility(View.VISIBLE);
        }
        // 添加点击监听
        mModel.mBookAdapter.setOnItemClickLitener(new BookAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                if (!UtilMethod.listIsEmpty(mainBean.subjectItems)) {
                    BookManagerActivity.launch(mActivity, mActivity.classID, Integer.parseInt(mActivity.mTeacherId), mIsMaster == 1, mActivity.mSubjectIds, mActivity.mSubjectNames);
                } else {
                    BookManagerActivity.launch(mActivity, mActivity.classID, Integer.parseInt(mActivity.mTeacherId), mIsMaster == 1, "", "");
                }
            }
        });
        mRecyclerView.setAdapter(mModel.mBookAdapter);
    }


    /**
     * 为头部列表添加数据
     *
     * @param mainBean 班级主界面数据实体类
     */
    private void setClassInfoData(ClassMainBean mainBean) {

        // 设置班主任姓名
        if (!UtilMethod.isNull(mainBean.masterName)) {
            mTv_master_name.setText(mainBean.masterName);
        } else {
            mTv_master_name.setText("未设定");
        }

        // 设置班长姓名
        if (!UtilMethod.isNull(mainBean.montiorName)) {
            mTv_monitor_name.setText(mainBean.montiorName);
        } else {
            mTv_monitor_name.setText("未设定");
        }

        // 设置班级icon
        if (!UtilMethod.isObjectNull(mainBean.avatar)) {
            mActivity.displayImg(iv_class_logo, mainBean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
            mActivity.displayImg(mIvTitleBg, mainBean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
            mTitleBlurringView.invalidate();

        } else {
            mIvTitleBg.setImageResource(R.drawable.photo01);
            mTitleBlurringView.invalidate();
            iv_class_logo.setImageResource(R.drawable.photo01);

        }
    }


    /**
     * 设置任课老师列表
     *
     * @param teacherItems 老师数据
     */
    private void setTeacherData(List<TeachersItemsEntity> teacherItems) {

        // 获取名字区域可用宽度
        mRlNameWidth = UtilMethod.getScreenWidth(mActivity) - UtilMethod.dp2px(mActivity, 48 + 58 + 90);

        // 获取控件最大宽度
        mTeacherSectionMaxWidth = UtilMethod.dp2px(mActivity, 52);
        // 设置老师列表前清空之前的数据
        mLl_learnManager.removeAllViews();

        // 设置老师列表的隐藏和显示
        if (UtilMethod.listIsEmpty(teacherItems)) {
            mLl_teacherInfo.setVisibility(View.GONE);
            return;
        }
        mLl_teacherInfo.setVisibility(View.VISIBLE);

        // Each teacher gets its own inflated row; only the last row is flagged, so its divider
        // line is hidden.
        for (int i = 0; i < teacherItems.size(); i++) {
            TeachersItemsEntity itemBean = teacherItems.get(i);
            if (i == teacherItems.size() - 1) {// 判断是否为最后一项
                setTeacherView(itemBean, true);
            } else {
                setTeacherView(itemBean, false);
            }
        }
    }

    /**
     * Widths are fixed after the first layout pass, since TextView sizes are unknown before then.
     * The one-element arrays let both anonymous listeners share values the enclosing method cannot
     * reassign. The subject tag is capped at 52dp. The name is capped at mRlNameWidth minus the
     * tag and 8dp; for example, 492 − 156 − 24 = 312px at density 3.
     */
    private void setTeacherView(TeachersItemsEntity itemBean, boolean isLastItem) {
        View teacherItem = mActivity.getLayoutInflater().inflate(R.layout.student_report_manager_item, null);
        View bottomline = teacherItem.findViewById(R.id.bottom_line);
        ImageButton ivmessage = (ImageButton) teacherItem.findViewById(R.id.iv_message);
        ImageButton ivtel = (ImageButton) teacherItem.findViewById(R.id.iv_tel);
        TextViewForHelveRo tvphone = (TextViewForHelveRo) teacherItem.findViewById(R.id.tv_phone);
        final TextViewForLanTingHei tvmanagerName = (TextViewForLanTingHei) teacherItem.findViewById(R.id.tv_managerName);
        final TextViewForLanTingHei teacherSection = (TextViewForLanTingHei) teacherItem.findViewById(R.id.tv_teacherSection);
        // 获取“学科”RelativeLayout.LayoutParams
        final RelativeLayout.LayoutParams sectionLayoutParams = (RelativeLayout.LayoutParams) teacherSection.getLayoutParams();
        final RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) tvmanagerName.getLayoutParams();

        CircleImageView ivlogo = (CircleImageView) teacherItem.findViewById(R.id.iv_logo);


        final int[] mTeacherSectionMeasureWidth = new int[1],  mTeacherSectionRealWidth = new int[1];
        // 获取“学科”宽度
        teacherSection.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取控件宽度
                mTeacherSectionMeasureWidth[0] = teacherSection.getWidth();
                // A tag wider than the cap is cut to the cap; a narrower tag keeps its measured
                // width, which is then recorded for the name listener.
                if (mTeacherSectionMeasureWidth[0] >= mTeacherSectionMaxWidth) {
                    sectionLayoutParams.width = mTeacherSectionMaxWidth;
                    mTeacherSectionRealWidth[0] = mTeacherSectionMaxWidth;
                } else {
                    sectionLayoutParams.width = mTeacherSectionMeasureWidth[0];
                    mTeacherSectionRealWidth[0] = mTeacherSectionMeasureWidth[0];
                }
                teacherSection.setLayoutParams(sectionLayoutParams);

                // removeOnGlobalLayoutListener exists only from API 16, so on older versions the
                // listener stays attached and runs on every layout.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    teacherSection.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // 获取“名字”宽度
        tvmanagerName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取“名字”宽度
                int width = tvmanagerName.getWidth();
                // The name waits until the subject listener has recorded a nonzero tag width;
                // until then this listener returns early and stays registered.
                if(mTeacherSectionRealWidth[0] == 0) return;
                if (width >= mRlNameWidth - mTeacherSectionRealWidth[0] - UtilMethod.dp2px(mActivity, 8) ) {
                    nameLayoutParams.width = mRlNameWidth - mTeacherSectionRealWidth[0] - UtilMethod.dp2px(mActivity, 8);
                } else {
                    nameLayoutParams.width = width;
                }

                tvmanagerName.setLayoutParams(nameLayoutParams);
                if(Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT)
                {
                    tvmanagerName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });


        if (isLastItem) {
            bottomline.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemBean.phone)) {
            tvphone.setText(itemBean.phone);
        }

        if (!TextUtils.isEmpty(itemBean.subject)) {
            teacherSection.setText(itemBean.subject);
            if (itemBean.subjectId != 0) {
                String color = SubjectIconDbUtil.getColor(mActivity.dbManager, itemBean.subjectId + "");
                // mutate() gives this row its own copy of the background, so recoloring it does
                // not recolor other rows that share the drawable. An empty color string sets color
                // 0, which is fully transparent. Color.parseColor throws on a malformed color.
                GradientDrawable myGrad = (GradientDrawable) teacherSection.getBackground().mutate();
                if (!TextUtils.isEmpty(color)) {
                    myGrad.setColor(Color.parseColor(color));
                } else {
                    myGrad.setColor(0);
                }
            }
        }

        if (!TextUtils.isEmpty(itemBean.name)) {
            tvmanagerName.setText(itemBean.name);
        }

        if (!UtilMethod.isObjectNull(itemBean.avatar)) {
            mActivity.displayImg(ivlogo, itemBean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
        }

        // The phone number is kept in each button's tag and read back on click, building sms: and
        // tel: URIs from it.
        ivmessage.setTag(itemBean.phone);
        ivtel.setTag(itemBean.phone);
        ivmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMessage = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + v.getTag()));
                mActivity.startActivity(intentMessage);
            }
        });

        ivtel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag()));
                intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intentPhone);
            }
        });

        mLl_learnManager.addView(teacherItem);
    }

    /**
     * Picks one of four layouts: the two-card view when both in-progress and finished homework
     * exist, a single in-progress card, a single finished card, or no homework block at all. Views
     * are looked up in the header on every call.
     */
    private void addRecentHomeworkView(ClassMainBean mainBean) {
        if (mainBean.recentHomeworkDoing != null && mainBean.recentHomeworkDone != null) {// 进行中和已结束的作业都存在
            mLl_HomeworkAll.setVisibility(View.VISIBLE);
            if (!UtilMethod.isNull(mainBean.recentHomeworkDoing.btime)) {
                TextView tv_submitTime = (TextView) mHeader.findViewById(R.id.tv_submitTime);
                tv_submitTime.setText(DateUtil.getTodayOrYesterday(mActivity, mainBean.recentHomeworkDoing.btime));
            }
            TextView tv_show_submit = (TextView) mHeader.findViewById(R.id.tv_show_submit);
            // Only homework type 1 with status 2 shows "正在批阅"; every other combination shows
            // "正在提交".
            if(mainBean.recentHomeworkDoing.homeworkType == 1 && mainBean.recentHomeworkDoing.homeworkStatus == 2){
                tv_show_submit.setText("正在批阅");
            }else {
                tv_show_submit.setText("正在提交");
            }

            TextView tv_submitName = (TextView) mHeader.findViewById(R.id.tv_submitName);
            if (!UtilMethod.isNull(mainBean.recentHomeworkDoing.name)) {
                tv_submitName.setText(mainBean.recentHomeworkDoing.name);
            }
            TextView tv_submitRate = (TextView) mHeader.findViewById(R.id.tv_submitRate);
            RoundProgressBar submit_progressBar = (RoundProgressBar) mHeader.findViewById(R.id.submit_progressBar);
            if (!UtilMethod.isNull("" + mainBean.recentHomeworkDoing.submitRate)) {
                // The rate is cast to int, which truncates rather than rounds: 87.9 shows as "87%"
                // and fills the ring to 87.
                tv_submitRate.setText(String.format("%s%%", String.valueOf((int) mainBean.recentHomeworkDoing.submitRate)));
                submit_progressBar.setProgress((int) mainBean.recentHomeworkDoing.submitRate);
            }
            mTv_countDownTime = (TextView) mHeader.findViewById(R.id.tv_countDownTime);
            if (!UtilMethod.isNull(mainBean.recentHomeworkDoing.etime)) {
                // Index 1 aims the countdown at the two-card view's TextView. Starting a countdown
                // cancels any pending tick first, so only one runs.
                formatDate(1, mainBean.recentHomeworkDoing.etime);
            }
            // 设置灰色数据
            TextView tv_finishTime = (TextView) mHeader.findViewById(R.id.tv_finishTime);
            TextView tv_finishsubmitRate = (TextView) mHeader.findViewById(R.id.tv_finishsubmitRate);
            TextView tv_finishErrorRate = (TextView) mHeader.findViewById(R.id.tv_finishErrorRate);
            RoundProgressBar finishSubmit_progressBar = (RoundProgressBar) mHeader.findViewById(R.id.finishSubmit_progressBar);
            RoundProgressBar finishWrong_progressBar = (RoundProgressBar) mHeader.findViewById(R.id.finishWrong_progressBar);
            TextView tv_finishWorkName = (TextView) mHeader.findViewById(R.id.tv_finishWorkName);
            if (!UtilMethod.isNull(mainBean.recentHomeworkDone.btime)) {
                tv_finishTime.setText(DateUtil.getTodayOrYesterday(mActivity, mainBean.recentHomeworkDone.btime));
            }
            if (!UtilMethod.isNull("" + mainBean.recentHomeworkDone.submitRate)) {
                tv_finishsubmitRate.setText(String.format("%s%%", String.valueOf((int) mainBean.recentHomeworkDone.submitRate)));
                finishSubmit_progressBar.setProgress((int) mainBean.recentHomeworkDone.submitRate);//设置灰色进度条
            }
            if (!UtilMethod.isNull("" + mainBean.recentHomeworkDone.rightRate)) {
                tv_finishErrorRate.setText(String.format("%s%%", String.valueOf((int) mainBean.recentHomeworkDone.rightRate)));
                finishWrong_progressBar.setProgress((int) mainBean.recentHomeworkDone.rightRate);  //设置灰色进度条
            }
            if (!UtilMethod.isNull(mainBean.recentHomeworkDone.name)) {
                tv_finishWorkName.setText(mainBean.recentHomeworkDone.name);
            }
        } else if (mainBean.recentHomeworkDoing != null) {// 只有进行中的作业
            mRl_submit_work.setVisibility(View.VISIBLE);
            TextView tv_submitTime_one = (TextView) mHeader.findViewById(R.id.tv_submitTime_one);
            TextView tv_submitName_one = (TextView) mHeader.findViewById(R.id.tv_submitName_one);
            TextView tv_submitRate_one = (TextView) mHeader.findViewById(R.id.tv_submitRate_one);
            mTv_countDownTime_one = (TextView) mHeader.findViewById(R.id.tv_countDownTime_one);
            RoundProgressBar submit_progressBar_one = (RoundProgressBar) mHeader.findViewById(R.id.submit_progressBar_one);
            if (!UtilMethod.isNull(mainBean.recentHomeworkDoing.etime)) {
                // Index 0 aims the countdown at the single-card TextView.
                formatDate(0, mainBean.recentHomeworkDoing.etime);
            }
            if (!UtilMethod.isNull(mainBean.recentHomeworkDoing.btime)) {
                tv_submitTime_one.setText(DateUtil.getTodayOrYesterday(mActivity, mainBean.recentHomeworkDoing.btime));
            }
            TextView tv_show_submit = (TextView) mHeader.findViewById(R.id.tv_show_submit_one);
            if(mainBean.recentHomeworkDoing.homeworkType == 1 && mainBean.recentHomeworkDoing.homeworkStatus == 2){
                tv_show_submit.setText("正在批阅");
            }else {
                tv_show_submit.setText("正在提交");
            }
            if (!UtilMethod.isNull(mainBean.recentHomeworkDoing.name)) {
                tv_submitName_one.setText(mainBean.recentHomeworkDoing.name);
            }
            if (!UtilMethod.isNull("" + mainBean.recentHomeworkDoing.submitRate)) {
                tv_submitRate_one.setText(String.format("%s%%", String.valueOf((int) mainBean.recentHomeworkDoing.submitRate)));
                submit_progressBar_one.setProgress((int) mainBean.recentHomeworkDoing.submitRate);
            }
        } else if (mainBean.recentHomeworkDone != null) {
            mRl_finish_work.setVisibility(View.VISIBLE);
            TextView tv_finishTime_one = (TextView) mHeader.findViewById(R.id.tv_finishTime_one);
            TextView tv_notSubmitNumber = (TextView) mHeader.findViewById(R.id.tv_notSubmitNumber);
            TextView tv_finishWorkName_one = (TextView) mHeader.findViewById(R.id.tv_finishWorkName_one);
            TextView tv_finishWorkStudent_one = (TextView) mHeader.findViewById(R.id.tv_finishWorkStudent_one);
            TextView tv_finishsubmitRate_one = (TextView) mHeader.findViewById(R.id.tv_finishsubmitRate_one);
            RoundProgressBar finishSubmit_progressBar_one = (RoundProgressBar) mHeader.findViewById(R.id.finishSubmit_progressBar_one);
            TextView tv_finishErrorRate_one = (TextView) mHeader.findViewById(R.id.tv_finishErrorRate_one);
            RoundProgressBar finishWrong_progressBar_one = (RoundProgressBar) mHeader.findViewById(R.id.finishWrong_progressBar_one);
            if (!UtilMethod.isNull(mainBean.recentHomeworkDone.btime)) {
                tv_finishTime_one.setText(DateUtil.getTodayOrYesterday(mActivity, mainBean.recentHomeworkDone.btime));
            }
            if (!UtilMethod.isNull(mainBean.recentHomeworkDone.unsubmitNames)) {
                tv_finishWorkStudent_one.setText(mainBean.recentHomeworkDone.unsubmitNames);
            }
            if (!UtilMethod.isNull("" + mainBean.recentHomeworkDone.unsubmitNum)) {
                // Zero unsubmitted students shows "全部提交" instead of a count, for example "未提交3人".
                if (mainBean.recentHomeworkDone.unsubmitNum == 0) {
                    tv_notSubmitNumber.setText("全部提交");
                } else {
                    tv_notSubmitNumber.setText(String.format("未提交%s人", String.valueOf(mainBean.recentHomeworkDone.unsubmitNum)));
                }
            }
            if (!UtilMethod.isNull("" + mainBean.recentHomeworkDone.rightRate)) {
                tv_finishErrorRate_one.setText(String.format("%s%%", String.valueOf((int) mainBean.recentHomeworkDone.rightRate)));
                finishWrong_progressBar_one.setProgress((int) mainBean.recentHomeworkDone.rightRate);
            }
            if (!UtilMethod.isNull("" + mainBean.recentHomeworkDone.submitRate)) {
                tv_finishsubmitRate_one.setText(String.format("%s%%", String.valueOf((int) mainBean.recentHomeworkDone.submitRate)));
                finishSubmit_progressBar_one.setProgress((int) mainBean.recentHomeworkDone.submitRate);
            }
            if (!UtilMethod.isNull(mainBean.recentHomeworkDone.name)) {
                tv_finishWorkName_one.setText(mainBean.recentHomeworkDone.name);
            }

        } else {
            mRl_work.setVisibility(View.GONE);
        }
    }

    private void addRecentHomeworkItemsView(List<RecentHomeworkItemsEntity> recentHomeworkItems) {
        // Subject rows are rebuilt from scratch each call. A non-master never sees them, because
        // visibility is raised only when mIsMaster is 1.
        if (recentHomeworkItems.size() > 0) {
            if (mIsMaster == 1) {
                ll_subject.setVisibility(View.VISIBLE);
            }
            if (ll_subject != null) {
                ll_subject.removeAllViews();
            }
            for (int i = 0; i < recentHomeworkItems.size(); i++) {
                RecentHomeworkItemsEntity recentHomeworkItemsEntity = recentHomeworkItems.get(i);
                setSubjectView(recentHomeworkItemsEntity);
            }
        } else {
            ll_subject.setVisibility(View.GONE);
            mView_line_homework.setVisibility(View.GONE);
        }
    }


    /**
     * Both bars scale to the width the row leaves free: (screen − 128dp) × rate / 100, with a 4dp
     * minimum when the rate is 0. Each percent label sits 72dp past its bar's end. For example, at
     * 1080px and density 3, 696 × 50 / 100 gives a 348px bar and a 564px label margin.
     */
    private void setSubjectView(RecentHomeworkItemsEntity recentHomeworkItemsEntity) {
        View subjectItem = mActivity.getLayoutInflater().inflate(R.layout.activity_class_main_header_subject_item, null);

        // The int cast truncates, so 66.7 becomes 66. Despite the variable's name, this holds
        // rightRate and drives the tv_wrong bar and label.
        int errorRate = (int) recentHomeworkItemsEntity.rightRate;//正确率
        int submitRate = (int) recentHomeworkItemsEntity.submitRate;//提交率
        int empty = UtilMethod.dipToPixel(mActivity, 128);//空出的宽度
        int minWidth = UtilMethod.dipToPixel(mActivity, 4);//进度条最小宽度
        int emptyLeft = UtilMethod.dipToPixel(mActivity, 72);//文字距离左边距离
        int screenWidth = ScreenUtil.getScreenWidth(mActivity);

        TextView tv_subject = (TextView) subjectItem.findViewById(R.id.tv_subject);
        tv_subject.setText(recentHomeworkItemsEntity.subject);


        TextView tv_wrong = (TextView) subjectItem.findViewById(R.id.tv_wrong);
        TextView tv_Submit = (TextView) subjectItem.findViewById(R.id.tv_Submit);

        ImageView iv_progress_wrong = (ImageView) subjectItem.findViewById(R.id.iv_progress_wrong);
        ImageView iv_submit_wrong = (ImageView) subjectItem.findViewById(R.id.iv_submit_wrong);

        RelativeLayout.LayoutParams iv_progress_wrongLayoutParams = (RelativeLayout.LayoutParams) iv_progress_wrong.getLayoutParams();
        int width_tv_wrong;
        if (errorRate == 0) {
            iv_progress_wrongLayoutParams.width = minWidth;
            width_tv_wrong = minWidth;
        } else {
            // Multiplying before dividing keeps the integer result precise; dividing the rate by
            // 100 first would give 0 for any rate below 100.
            iv_progress_wrongLayoutParams.width = (screenWidth - empty) * errorRate / 100;
            width_tv_wrong = (screenWidth - empty) * errorRate / 100;
        }


        RelativeLayout.LayoutParams iv_submit_wrongLayoutParams = (RelativeLayout.LayoutParams) iv_submit_wrong.getLayoutParams();
        int width_tv_Submit;
        if (submitRate == 0) {
            iv_submit_wrongLayoutParams.width = minWidth;
            width_tv_Submit = minWidth;
        } else {
            iv_submit_wrongLayoutParams.width = (screenWidth - empty) * submitRate / 100;
            width_tv_Submit = (screenWidth - empty) * submitRate / 100;
        }


        RelativeLayout.LayoutParams tv_wrongLayoutParams = (RelativeLayout.LayoutParams) tv_wrong.getLayoutParams();
        tv_wrongLayoutParams.setMargins(width_tv_wrong + emptyLeft, 0, 0, 0);
        tv_wrong.setLayoutParams(tv_wrongLayoutParams);
        tv_wrong.setText(String.format("%s%%", String.valueOf(errorRate)));

        RelativeLayout.LayoutParams tv_SubmitLayoutParams = (RelativeLayout.LayoutParams) tv_Submit.getLayoutParams();
        tv_SubmitLayoutParams.setMargins(width_tv_Submit + emptyLeft, 0, 0, 0);
        tv_Submit.setLayoutParams(tv_SubmitLayoutParams);
        tv_Submit.setText(String.format("%s%%", String.valueOf(submitRate)));


        ll_subject.addView(subjectItem);


    }

    private void setupBlurView() {
        // API 19 gets a plain white background instead of the RenderScript blur; every other
        // version blurs the activity's content view with radius 12.
        if (Build.VERSION.SDK_INT != 19) {
            View decorView = mActivity.getWindow().getDecorView();
            //Activity's root View. Can also be root View of your layout (preferably)
            ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);

            //optional: set background to RootView, if it's transparent or lacks BG.
            Drawable windowBackground = decorView.getBackground();

            mBlurringView.setupWith(rootView)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(mActivity, true))
                    .blurRadius(12);
        } else {
            mBlurringView.setBackgroundColor(Color.WHITE);
        }
    }


    /**
     * Redraws the title blur and reapplies the side bar state last chosen by the scroll listener;
     * both views are null-checked because this is public and may run before earLyInit.
     */
    public void updateBg() {
        if (mTitleBlurringView != null) {
            mTitleBlurringView.invalidate();
        }
        if (sideBar != null) {
            if (mIsSideBarShow) {
                sideBar.setVisibility(View.VISIBLE);
            } else {
                sideBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, and
     * every countdown tick runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Points at whichever countdown TextView formatDate last selected; the shared runnable writes
     * only to this view.
     */
    private TextView mShutDownTime;
    private long mHour, mMin, mSecond;// 小时，分钟，秒
    /**
     * Each run first takes one second off, then shows the remainder. Above 24 hours it shows days
     * and hours, for example 50 hours as "2天\n2小时". Otherwise it shows HH:MM:SS, with single
     * digits zero-padded. It reposts itself every second until removeCallbacks runs; after
     * reaching 0 it keeps showing 00:00:00.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            ComputeTime();
            if (mHour > 24) {
                long day = mHour / 24;
                mShutDownTime.setText(day + "天\n" + (mHour - day * 24) + "小时");

            } else if (mHour >= 10) {
                if (mMin < 10) {
                    if (mSecond < 10) {
                        mShutDownTime.setText(mHour + ":" + "0" + mMin + ":" + "0"
                                + mSecond);
                    } else {
                        mShutDownTime.setText(mHour + ":" + "0" + mMin + ":"
                                + mSecond);
                    }
                } else {
                    if (mSecond < 10) {
                        mShutDownTime.setText(mHour + ":" + mMin + ":" + "0" + mSecond);
                    } else {
                        mShutDownTime.setText(mHour + ":" + mMin + ":"
                                + mSecond);
                    }
                }
            } else {
                if (mMin < 10) {
                    if (mSecond < 10) {
                        mShutDownTime.setText("0" + mHour + ":" + "0" + mMin + ":"
                                + "0" + mSecond);
                    } else {
                        mShutDownTime.setText("0" + mHour + ":" + "0" + mMin + ":"
                                + mSecond);
                    }
                } else {
                    if (mSecond < 10) {
                        mShutDownTime.setText("0" + mHour + ":" + mMin + ":" + "0"
                                + mSecond);
                    } else {
                        mShutDownTime.setText("0" + mHour + ":" + mMin + ":"
                                + mSecond);
                    }
                }
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The deadline is parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone. An unparseable
     * etime falls back to the epoch, which makes the remaining time negative, so the end-time text
     * is shown instead of a countdown.
     */
    private void formatDate(int index, String etime) {

        if (index == 0) {
            mShutDownTime = mTv_countDownTime_one;
        } else {
            mShutDownTime = mTv_countDownTime;
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());// 设置日期格式

        Date endDate = null;
        try {
            endDate = df.parse(etime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (endDate == null) {
            try {
                endDate = df.parse("1970-01-01 00:00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // endDate is null only if both parses failed, and then 0 is used, which leads to the same
        // ended state.
        long endMillis = endDate != null ? endDate.getTime() : 0;

        long mCurrentTimeMillis = System.currentTimeMillis();
        long mShutdownTime = endMillis - mCurrentTimeMillis;
        getShutdownDate(mShutdownTime);
    }


    /**
     * Removes the pending tick. Without this call the runnable keeps reposting itself every second
     * and keeps its views referenced.
     */
    public void stopCountDown() {
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Splits the remaining milliseconds into hours, minutes and seconds. For example, 3,725,000 ms
     * is 1 hour, 2 minutes and 5 seconds. The first tick comes one second later; a zero or
     * negative value shows R.string.endTime and starts no tick.
     */
    private void getShutdownDate(long mShutdownTime) {
        // Any earlier countdown is cancelled first, so calling formatDate again never leaves two
        // ticks running.
        mHandler.removeCallbacks(runnable);
        if (mShutdownTime > 0) {
            mHour = mShutdownTime / (1000 * 60 * 60);
            mMin = (mShutdownTime - mHour * 60 * 60 * 1000) / (1000 * 60);
            mSecond = (mShutdownTime - mHour * 60 * 60 * 1000 - mMin * 60 * 1000) / 1000;
            if (mSecond >= 60) {
                mSecond = mSecond % 60;
                mMin += mSecond / 60;
            }

            if (mMin >= 60) {
                mMin = mMin % 60;
                mHour += mMin / 60;
            }
            mHandler.postDelayed(runnable, 1000);
        } else {
            mShutDownTime.setText(R.string.endTime);
        }
    }

    /**
     * Counts down one second, borrowing from minutes and hours. For example, 1:00:00 becomes
     * 0:59:59. Going below zero hours clamps everything to 0:00:00.
     */
    private void ComputeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour == -1) {
                    mSecond = 0;
                    mMin = 0;
                    mHour = 0;
                }

            }
        }
    }

    /**
     * Shows the bind popup horizontally centered over rl_all and dims the screen through the
     * shared helper.
     */
    public void showDialog() {
        mBindWindow.showAtLocation((View) mActivity.findViewById(R.id.rl_all), Gravity.CENTER_HORIZONTAL,
                0, 0);
        mAnimUtil.toggleBright(mActivity);
    }

    /**
     * Closes the bind popup, then 50 ms later on a new main-thread Handler shows the phone-number
     * window at the bottom. The cursor moves to the end of any existing text, and toggleSoftInput
     * raises the keyboard when it is hidden.
     */
    public void popupSoft() {
        mBindWindow.dismiss();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                editTextWindow.edit.setSelection(editTextWindow.getCommentText()
                        .length());
                editTextWindow.showAtLocation((View) mActivity.findViewById(R.id.rl_all),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 50);
    }
}
