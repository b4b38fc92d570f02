/*
 * Builds and drives the student report screen of an OTOStudentReportActivity. The constructor
 * inflates the layout, reads the report type and wires the header scroll effects, and lateInit
 * later fills the page from an OTOStudentReportBean once the activity has the data. The integer
 * report type, fixed at construction, decides which sections become visible, which header lines
 * show, whether bottom buttons exist and whether the shrinking-logo animation runs. Each subject
 * tab gets a StudentReportFragment, created on first tap and afterwards hidden or shown rather
 * than rebuilt. Scroll position drives a header animation through shared layout params and
 * precomputed pixel sizes, and a poll after the finger lifts snaps a half-collapsed header open or
 * closed.
 */
package com.ralrinex.yjy.student.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.bookmanager.BookManagerActivity;
import com.ralrinex.yjy.classes.controler.homework.LayoutWorkActivity;
import com.ralrinex.yjy.classes.model.report.StudentSubjectListBean;
import com.ralrinex.yjy.classes.ui.adapter.BookAdapter;
import com.ralrinex.yjy.classes.util.SpecificScrollView;
import com.ralrinex.yjy.classes.widget.ClassMainRecyclerView;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.ui.widget.BlurringView;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.util.SubjectIconDbUtil;
import com.ralrinex.yjy.me.widget.CircleImageView;
import com.ralrinex.yjy.student.controler.OTOStudentReportActivity;
import com.ralrinex.yjy.student.controler.StudentReportFragment;
import com.ralrinex.yjy.student.model.OTOStudentReportBean;
import com.ralrinex.yjy.student.model.StudentConstant;
import com.ralrinex.yjy.student.ui.adapter.OTOReportCLassItemAdapter;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 1对1学生报告UI类
 */

public class OTOStudentReportUI {
    private static final String TAG = "OTOStudentReportUI";
    /**
     * Read once from the activity in earLyInit and never reassigned. Values 1 to 9 pick the branch
     * in switchLayout, setDifferentTypeData and several view checks. Any other value leaves every
     * optional section as the layout defines it.
     */
    private int mReportType; //学生报告类型
    private OTOStudentReportActivity mActivity;

    private View mViewLoading; //加载
    /**
     * Stays null until lateInit runs. The bottom-button and book-list click handlers read it, so
     * they assume lateInit has already run when the user taps.
     */
    private OTOStudentReportBean mReportBean; //学习报告bean
    /**
     * The circular logo's layout params, fetched once in setListeners. The scroll listener and
     * scrollToTop resize the logo by editing this same object and setting it back.
     */
    private RelativeLayout.LayoutParams mLayoutParams;

    private RelativeLayout mLl_nameInfo; //姓名性别布局
    private ImageView mIv_gender; //性别
    private TextView mTv_name; //姓名
    private TextView mTvNumber; //手机号
    private RelativeLayout mRl_logo; //logo父容器
    private CircleImageView mStudentLogo; //学生logo
    private BlurringView mBlurringView; //logo blurring对象
    private ImageView mLogoBg; //logo容器背景图片
    private View mTitleBg;
    private View mViewbottomLine; //标题栏底部分割线

    /**
     * Half the combined width of the name text and the gender icon, refreshed on every global
     * layout of the name view. The scroll listener shifts the logo horizontally by up to this many
     * pixels.
     */
    private int mLogoXLength; //logo移动的x轴距离
    private SpecificScrollView mScrollView;  //滚动父Scrollview

    /**
     * Pixel values of dp sizes, computed once in setListeners. dp12 and dp166 bound the scroll
     * band in which the header animates, and dp122 is where the title background reaches full
     * alpha. dp84 is the full logo size, dp46 its vertical travel and dp16 the name row's shift.
     */
    private int dp12;
    private int dp14;
    private int dp16;
    private int dp46;
    private int dp84;
    private int dp166;
    private int dp122;

    private LinearLayout mLl_msxUserInfo; //管理员信息
    private LinearLayout mLl_msxBindInfo;
    private ImageView mIvMsxNotBind;   //未绑定
    private LinearLayout mLlClassInfo; //学校班级信息
    private boolean isFirstLogoTop;
    private boolean isFirstLogoDown;
    private LinearLayout mLl_teacherInfo;
    private LinearLayout mLl_learnManager;  //学管
    private TextView mTvIdentity; //任课老师，学管员等信息
    private LinearLayout mLl_familyInfo; //家庭成员信息
    private LinearLayout mLl_familyMember;
    private LinearLayout mLl_classListInfo;
    private ViewPager mVp_classList;
    private LinearLayout mLl_indicator;
    private LinearLayout mLl_classBookInfo;
    private TextView mTv_bookTotal;
    private ClassMainRecyclerView mBookRecyclerView;
    /**
     * Set only in earLyInit. setTeacherView reads it to decide whether teacher rows show a colored
     * subject tag.
     */
    private boolean mIsManager; //是否是管理员
    /**
     * True only for report type 7. For that type the scroll listener skips the logo and name
     * movement, and the release poll never snaps, so only the title background fade and the
     * divider change.
     */
    private boolean mIsPublicSchool; //是否是公立校 历史报告
    private TextView mTvStudyReport;
    private RelativeLayout student_report_middle_ll; // 学科切换ll
    private LinearLayout Student_Report_LL; // 学科切换内容容器
    /**
     * Tab positions that already have a fragment, checked before a new one is created so each tab
     * builds at most one fragment per load. The fragments map below holds those fragments keyed by
     * the same positions, and initFragment clears both.
     */
    private List<Integer> PositionList = new ArrayList<Integer>();
    // 暂存的学科报告Fragment
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
    /**
     * Position of the highlighted tab. A tap on this same position is ignored, and initFragment
     * resets it to 0 to match the first fragment it shows.
     */
    private int CurrentIndex; //当前选中的页面
    /**
     * The fragment currently visible in the report container. switchContent hides it before
     * showing the next one and then points this field at the new one.
     */
    private Fragment mContent;
    /**
     * One TextView per subject tab in display order, so its indices match the positions used by
     * ClickDiscolor and the fragment map. setSubjectListLayout clears and refills it.
     */
    private List<TextView> SubjectsViews = new ArrayList<TextView>(); // 学科切换item

    /**
     * Looked up only for report types 1 and 2, so it stays null for every other type.
     */
    private BlurView mBottomBlurringView;

    /**
     * setContentView must run before earLyInit, because every view lookup in initView goes through
     * the activity's content.
     */
    public OTOStudentReportUI(OTOStudentReportActivity activity, int layoutId) {
        mActivity = activity;
        activity.setContentView(layoutId);
        earLyInit();
    }

    /**
     * 提前初始化：获取报告类型，初始化布局、监听和默认显示
     */
    private void earLyInit() {
        // The type must be known before initView, which uses it to show the school-list button,
        // shift the subject bar and build the bottom buttons.
        mReportType = mActivity.getReportType();
        Log.d(TAG, "mReportType:" + mReportType);
        // Identity 3 is the only value that sets the manager flag.
        mIsManager = mActivity.getIdentity() == 3;
        initView(mActivity);
        // Must follow initView, because it reads the logo's layout params and attaches listeners
        // to the scroll view and the name view.
        setListeners();
        initNoNetView();
    }


    /**
     * Shows a placeholder header until lateInit supplies real data. The name comes from a
     * StudentConstant value, and types 7, 2 and 4 reveal the number row that setTitleInfo fills
     * later.
     */
    private void initNoNetView() {
        //设置姓名
        mTv_name.setText(StudentConstant.STUDENT_REPORT_NAME);
        if (mReportType == 7 || mReportType == 2 || mReportType == 4) {
            //显示手机号
            mTvNumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换布局
     */
    private void switchLayout() {
        // Only makes sections visible. Sections a type does not name keep their layout visibility,
        // and types 8 and 9 share one branch.
        switch (mReportType) {
            case 1:
                setOTOTeacher();
                break;
            case 2:
                setOTOManager();
                break;
            case 3:
                setClassTeacher();
                break;
            case 4:
                setClassManager();
                break;
            case 5:
                setOTOExamineClass();
                break;
            case 6:
                setOTOHistory();
                break;
            case 7:
                setPublicSchool();
                break;
            case 8:
            case 9:
                //公立校应试班，报告
                setOtoPublicSchool();
                break;
        }
    }

    /**
     * 一对一教师布局
     */
    private void setOTOTeacher() {
        //身份
        mTvIdentity.setText("学管员");
        //学习报告
        mTvStudyReport.setVisibility(View.VISIBLE);
        //管理员信息
        mLl_msxUserInfo.setVisibility(View.VISIBLE);
        //老师布局
        mLl_teacherInfo.setVisibility(View.VISIBLE);
        //班级列表
        mLl_classListInfo.setVisibility(View.VISIBLE);
        //班级结束书籍
        mLl_classBookInfo.setVisibility(View.VISIBLE);
    }

    /**
     * 一对一管理员布局
     */
    private void setOTOManager() {
        //身份
        mTvIdentity.setText("任课教师");
        //学习报告
        mTvStudyReport.setVisibility(View.VISIBLE);
        //管理员信息
        mLl_msxUserInfo.setVisibility(View.VISIBLE);
        //老师布局
        mLl_teacherInfo.setVisibility(View.VISIBLE);
        //家庭信息布局
        mLl_familyInfo.setVisibility(View.VISIBLE);
        //班级列表
        mLl_classListInfo.setVisibility(View.VISIBLE);
        //班级结束书籍
        mLl_classBookInfo.setVisibility(View.VISIBLE);
    }

    /**
     * 班级老师布局
     */
    private void setClassTeacher() {
        //身份
        mTvIdentity.setText("学管员");
        //学习报告
        mTvStudyReport.setVisibility(View.VISIBLE);
        //管理员信息
        mLl_msxUserInfo.setVisibility(View.VISIBLE);
        //老师布局
        mLl_teacherInfo.setVisibility(View.VISIBLE);
        //班级列表
        mLl_classListInfo.setVisibility(View.VISIBLE);
    }

    /**
     * 班级管理员布局
     */
    private void setClassManager() {
        //身份
        mTvIdentity.setText("任课教师");
        //学习报告
        mTvStudyReport.setVisibility(View.VISIBLE);
        //管理员信息
        mLl_msxUserInfo.setVisibility(View.VISIBLE);
        //老师布局
        mLl_teacherInfo.setVisibility(View.VISIBLE);
        //家庭信息布局
        mLl_familyInfo.setVisibility(View.VISIBLE);
        //班级列表
        mLl_classListInfo.setVisibility(View.VISIBLE);
    }

    /**
     * 应试班布局
     */
    private void setOTOExamineClass() {
        // Types 5, 6, 8 and 9 all show only the class-info block. getClassInfoData fills its
        // school and class text later from setDifferentTypeData.
        mLlClassInfo.setVisibility(View.VISIBLE);
    }

    //历史报告
    private void setOTOHistory() {
        mLlClassInfo.setVisibility(View.VISIBLE);
    }

    /**
     * 公立校
     */
    private void setPublicSchool() {
        //显示手机号
        mTvNumber.setVisibility(View.VISIBLE);
        //管理员信息
        mLl_msxUserInfo.setVisibility(View.VISIBLE);
    }


    /**
     * 显示公立校应试班和报告
     */
    private void setOtoPublicSchool() {
        mLlClassInfo.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化初始布局
     *
     * @param activity
     */
    private void initView(OTOStudentReportActivity activity) {
        mViewLoading = activity.findViewById(R.id.viewLoading);
        mViewbottomLine = activity.findViewById(R.id.view_bottomLine);
        mTitleBg = activity.findViewById(R.id.titleBg);
        // The title background starts fully transparent, and the scroll listener raises its alpha
        // as the header collapses.
        mTitleBg.setAlpha(0.0f);
        mLl_nameInfo = (RelativeLayout) activity.findViewById(R.id.ll_nameInfo);
        ImageButton iv_schoolList = (ImageButton) activity.findViewById(R.id.iv_schoolList);
        // The school-list switch button appears only for types 1 and 2. setListeners routes its
        // click to the activity.
        if (mReportType == 1 || mReportType == 2) {
            //显示切换按钮
            iv_schoolList.setVisibility(View.VISIBLE);
        }
        mTv_name = (TextView) activity.findViewById(R.id.tv_name);
        mIv_gender = (ImageView) activity.findViewById(R.id.iv_gender);
        mTvNumber = (TextView) activity.findViewById(R.id.tv_number);
        mRl_logo = (RelativeLayout) activity.findViewById(R.id.rl_logo);
        mStudentLogo = (CircleImageView) activity.findViewById(R.id.circleImageView);
        mScrollView = (SpecificScrollView) activity.findViewById(R.id.myScrollView);
        mBlurringView = (BlurringView) activity.findViewById(R.id.blurring_view_top);
        mLogoBg = (ImageView) activity.findViewById(R.id.iv_topBg);
        // The blurring view draws a blurred copy of mLogoBg with radius 25. It must be invalidated
        // whenever that image changes, as setTitleInfo and updateBg do.
        mBlurringView.setBlurRadius(25); //高斯模糊程度
        mBlurringView.setBlurredView(mLogoBg); //设置模糊对象
        mLl_msxUserInfo = (LinearLayout) activity.findViewById(R.id.ll_msxUserInfo);
        mLl_msxBindInfo = (LinearLayout) activity.findViewById(R.id.ll_msxBindInfo);
        mIvMsxNotBind = (ImageView) activity.findViewById(R.id.iv_msxNotBind);
        mLlClassInfo = (LinearLayout) activity.findViewById(R.id.ll_classInfo);
        mLl_teacherInfo = (LinearLayout) activity.findViewById(R.id.ll_teacherInfo);
        mTvIdentity = (TextView) activity.findViewById(R.id.tvIdentity);
        mLl_learnManager = (LinearLayout) activity.findViewById(R.id.ll_learnManager);
        mLl_familyInfo = (LinearLayout) activity.findViewById(R.id.ll_familyInfo);
        mLl_familyMember = (LinearLayout) activity.findViewById(R.id.ll_familyMember);
        mLl_classListInfo = (LinearLayout) activity.findViewById(R.id.ll_classListInfo);
        mVp_classList = (ViewPager) activity.findViewById(R.id.vp_classList);
        mLl_indicator = (LinearLayout) activity.findViewById(R.id.ll_indicator);
        mLl_classBookInfo = (LinearLayout) activity.findViewById(R.id.ll_classBookInfo);
        mTv_bookTotal = (TextView) activity.findViewById(R.id.tv_bookTotal);
        mBookRecyclerView = (ClassMainRecyclerView) activity.findViewById(R.id.rlv_books);
        mTvStudyReport = (TextView) activity.findViewById(R.id.tv_studyReport);
        student_report_middle_ll = (RelativeLayout) activity.findViewById(R.id.student_report_middle_ll);
        // Type 7 pushes the subject bar down by 24dp, converted to pixels, by editing its existing
        // LinearLayout params before the first layout.
        if (mReportType == 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) student_report_middle_ll.getLayoutParams();
            params.setMargins(0, UtilMethod.dp2px(activity, 24), 0, 0);
        }
        Student_Report_LL = (LinearLayout) activity.findViewById(R.id.student_report_ll);
        // Which bottom buttons exist depends on mReportType, which earLyInit has already set.
        setBottomButton(activity);

    }

    /**
     * Builds the blurred bottom bar with homework and book-manager buttons, for types 1 and 2
     * only. Type 2 hides the book-manager button, so only type 1 can open the book manager from
     * here.
     */
    private void setBottomButton(OTOStudentReportActivity activity) {
        if (mReportType == 1 || mReportType == 2) {
            mBottomBlurringView = (BlurView) activity.findViewById(R.id.blurring_view_bottom);
            TextView tvHomework = (TextView) activity.findViewById(R.id.tv_homework);
            TextView tvBookManager = (TextView) activity.findViewById(R.id.tv_bookManager);
            if (mReportType == 2) {
                tvBookManager.setVisibility(View.GONE);
            }
            mBottomBlurringView.setVisibility(View.VISIBLE);
            setupBlurView();

            tvBookManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the book manager for the report's first subject when there is one.
                    // Otherwise it passes an empty subject id and name. The activity's book id and
                    // teacher id must both parse as integers.
                    if(!UtilMethod.listIsEmpty(mReportBean.subjectList)){
                        BookManagerActivity.launch(mActivity, Integer.parseInt(mActivity.mBookId), Integer.parseInt(mActivity.getTeacherId())
                                ,false,""+mReportBean.subjectList.get(0).subjectId,true, mActivity.getStudentId(),mReportBean.stageId
                                , ""+mReportBean.subjectList.get(0).subjectName);
                    }
                    else{
                        BookManagerActivity.launch(mActivity, Integer.parseInt(mActivity.mBookId), Integer.parseInt(mActivity.getTeacherId())
                                ,false,"",true, mActivity.getStudentId(),mReportBean.stageId, "");
                    }
                }
            });

            tvHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否绑定管理员账号，未绑定点击弹出提示
                    if(mReportBean.msxUserId == 0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(mActivity.getResources().getString(R.string.student_homework))
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Passes the teacher id, book id, class name, the constant
                                        // 1 and the student id. The ids are parsed from strings
                                        // the activity holds.
                                        LayoutWorkActivity.launch(mActivity, Integer.parseInt(mActivity.getTeacherId()), Integer.parseInt(mActivity.mBookId), mReportBean.className, 1, Integer.parseInt(mActivity.getStudentId()));
                                    }

                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }else{
                        //已绑定，点击进入布置作业
                        LayoutWorkActivity.launch(mActivity, Integer.parseInt(mActivity.getTeacherId()), Integer.parseInt(mActivity.mBookId), mReportBean.className, 1, Integer.parseInt(mActivity.getStudentId()));
                    }
                }
            });
        }
    }

    private void setupBlurView() {
        // Every SDK level except KitKat gets a live blur. KitKat falls back to a plain white
        // background.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            final float radius = 12f;
            final View decorView = mActivity.getWindow().getDecorView();
            final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
            final Drawable windowBackground = decorView.getBackground();

            // Blurs whatever lies behind the bar inside the activity's content view, using the
            // window background as backdrop, a RenderScript blur and radius 12.
            mBottomBlurringView.setupWith(rootView)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(mActivity, true))
                    .blurRadius(radius);
        } else {
            //兼容4.4，换可毛玻璃效果
            mBottomBlurringView.setBackgroundColor(Color.WHITE);
        }

    }

    /**
     * 学科栏的第一个学科：公立校的任课老师只显示自己任课的学科
     */
    public StudentSubjectListBean firstShownSubject(List<StudentSubjectListBean> subjectList) {
        // For reports other than type 7, or when mActivity.mIsMaster is true, returns the first
        // entry. For a type 7 viewer who is not master, returns the first entry with isSelfSubject
        // == 1. Example: a list holding math (flag 0) then english (flag 1) yields english for a
        // type 7 non-master viewer.
        for (StudentSubjectListBean bean : subjectList) {
            if (mReportType != 7 || mActivity.mIsMaster || bean.isSelfSubject == 1) {
                return bean;
            }
        }
        // Reached only when no entry qualifies. It falls back to the first entry, so callers must
        // pass a non-empty list.
        return subjectList.get(0);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // 重新加载时（解绑后等）替换之前的报告
        PositionList.clear();
        // Clearing both collections and the index lets a reload start with a fresh fragment set.
        fragments.clear();
        CurrentIndex = 0;
        if (mReportBean.subjectList != null && mReportBean.subjectList.size() > 0) {
            //判断是否有学科列表
            StudentReportFragment fragment = new StudentReportFragment(mReportType, "" + firstShownSubject(mReportBean.subjectList).subjectId, mScrollView);
            // The first fragment is stored at position 0. That matches the first tab built by
            // setSubjectListLayout, because firstShownSubject applies the same type 7 filter.
            PositionList.add(0);
            //按钮排序加
            fragments.put(0, fragment);
            mContent = fragment;
            //设置颜色改变
            ClickDiscolor(0);
            // replace rather than add, so fragments that switchContent added during a previous
            // load are removed from the container together with their views.
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.student_report, fragment);
            ft.commit();
        } else {
            // With no subjects, the fragment comes from the constructor that takes a boolean
            // instead of a subject id. It is still stored at position 0 and highlighted, though no
            // tab views exist.
            StudentReportFragment fragment = new StudentReportFragment(mReportType, true, mScrollView);
            PositionList.add(0);
            //按钮排序加
            fragments.put(0, fragment);
            mContent = fragment;
            //设置颜色改变
            ClickDiscolor(0);
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.student_report, fragment);
            ft.commit();
        }
    }

    /**
     * Order matters here. switchLayout reveals sections first, so the loaders in
     * setDifferentTypeData can hide the ones that turn out empty. setSubjectListLayout must fill
     * the tab views before initFragment highlights tab 0.
     */
    public void lateInit(OTOStudentReportBean reportBean) {
        mViewLoading.setVisibility(View.GONE);
        //滚动至最顶
        mScrollView.scrollTo(0, 0);
        //保存数据
        mReportBean = reportBean;
        //切换布局
        switchLayout();
        //添加数据
        setTitleInfo();
        //初始化学科列表item
        setSubjectListLayout();
        //初始化学科表Fragment
        initFragment();
        //切换数据
        setDifferentTypeData();

    }

    /**
     * 设置学科列表布局
     */
    private void setSubjectListLayout() {
        // The bar is rebuilt from scratch on each load, so tabs from an earlier report do not pile
        // up.
        Student_Report_LL.removeAllViews();
        SubjectsViews.clear();
        // Type 1 hides the whole subject bar, though its tabs are still built below.
        if (mReportType == 1) {
            android.util.Log.d(TAG, "不显示");
            student_report_middle_ll.setVisibility(View.GONE);
        } else {
            android.util.Log.d(TAG, "显示");
            student_report_middle_ll.setVisibility(View.VISIBLE);
        }
        // With no subjects, one item with its layout's default text stands in for the bar. No tab
        // views are registered, so ClickDiscolor has nothing to color.
        if (UtilMethod.listIsEmpty(mReportBean.subjectList)) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_student_report_subjects,
                    null);
            Student_Report_LL.addView(view);
        } else {
            //公立校
            final List<StudentSubjectListBean> mList = new ArrayList<StudentSubjectListBean>();

            // Type 7 viewers who are not master see only their own subjects (isSelfSubject == 1),
            // and everyone else sees the full list. Tab positions index into this filtered list,
            // not into the bean's list.
            if (mReportType == 7 && !mActivity.mIsMaster) {
                for (StudentSubjectListBean studentSubjectListBean : mReportBean.subjectList) {
                    if (studentSubjectListBean.isSelfSubject == 1) {
                        mList.add(studentSubjectListBean);
                    }
                }
            } else {
                mList.addAll(mReportBean.subjectList);
            }

            int size = mList.size();
            for (int i = 0; i < size; i++) {
                // Captured for each item so its click handler knows its own tab index.
                final int position = i;
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_student_report_subjects,
                        null);
                TextView itemTv = (TextView) view.findViewById(R.id.item_tv);
                itemTv.setText(mList.get(i).subjectName);
                SubjectsViews.add(itemTv);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the current tab does nothing. A tab that already has a fragment
                        // shows it again with its kept state. A new tab gets a fragment for its
                        // subject, stored under its position before the switch.
                        if (CurrentIndex != position) {
                            if (PositionList.contains(position)) {
                                switchContent(mContent, fragments.get(position));
                            } else {
                                StudentReportFragment fragment = new StudentReportFragment(mReportType, "" + mList.get(position).subjectId, mScrollView);
                                //按顺序顺加入所集合
                                PositionList.add(position);
                                fragments.put(position, fragment);
                                switchContent(mContent, fragment);
                            }
                            // Sets the activity's studentInfo to the student name followed
                            // directly by the chosen subject name.
                            if(!UtilMethod.listIsEmpty(mReportBean.subjectList)) {
                                mActivity.studentInfo = mReportBean.name + mList.get(position).subjectName;
                            }
                            // The highlight and the index are updated after the switch, so
                            // CurrentIndex always names the visible tab.
                            ClickDiscolor(position);
                            CurrentIndex = position;
                        }
                    }
                });
                Student_Report_LL.addView(view);
            }
        }
    }


    /**
     * 切换Fragment
     *
     * @param from 要隐藏的fragment
     * @param to   要显示的fragment
     */
    private void switchContent(Fragment from, Fragment to) {
        // Skipped when the target is already current. mContent is updated before the transaction,
        // so the next call hides the right fragment. A fragment never added is added into the
        // shared container, and one added before is only shown, so its view survives tab changes.
        if (mContent != to) {
            mContent = to;
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            //获取FragmentTransaction对象
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {// 先判断是否被add过
                transaction.hide(from).add(R.id.student_report, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit();// 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * 设置被选中的item颜色改变
     */
    private void ClickDiscolor(int position) {
        // The tab at position gets the first color and every other tab the second. A position past
        // the end of the list leaves every tab in the second color.
        if (SubjectsViews != null && SubjectsViews.size() > 0) {
            for (int i = 0; i < SubjectsViews.size(); i++) {
                if (i == position) {
                    SubjectsViews.get(i).setTextColor(Color.parseColor("#4f5168"));
                } else {
                    SubjectsViews.get(i).setTextColor(Color.parseColor("#d9dade"));
                }
            }
        }
    }

    /**
     * Fills the header: type 7 puts grade, class, duty and student number on one line, and types 2
     * and 4 show the phone number or a placeholder. Every type then gets the name, avatar and
     * gender icon.
     */
    private void setTitleInfo() {
        //设置班级
        if (mReportType == 7) {
            //公立校
            mTvNumber.setVisibility(View.VISIBLE);
            // Example: grade "G", class "C", duty "D" and number "N" give "GC D N". Grade and
            // class are joined with no space.
            mTvNumber.setText(mReportBean.gradeName + mReportBean.className + " " + mReportBean.dutyName + " " + mReportBean.studentNo);
        }
        //设置手机号码
        if (mReportType == 2 || mReportType == 4) {
            //显示手机号
            //顶部
            if (TextUtils.isEmpty(mReportBean.studentPhone)) {
                mTvNumber.setVisibility(View.VISIBLE);
                mTvNumber.setText("暂无手机号");
            } else {
                mTvNumber.setVisibility(View.VISIBLE);
                mTvNumber.setText(mReportBean.studentPhone);
            }
        }


        //姓名
        mTv_name.setText(mReportBean.name);

        // The avatar goes both to the background that feeds the blur and to the circular logo, and
        // the blur view is invalidated so it redraws. With no avatar, both places get the default
        // head image.
        if (!UtilMethod.isNull(mReportBean.avatar)) {
            mActivity.displayImg(mLogoBg, mReportBean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
            mBlurringView.invalidate();
            mActivity.displayImg(mStudentLogo, mReportBean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
        } else {
            //默认图
            mLogoBg.setImageResource(R.drawable.yjy_img_head_portrait);
            //模糊度变化
            mBlurringView.invalidate();
            mStudentLogo.setImageResource(R.drawable.yjy_img_head_portrait);
        }

        //设置性别
        if (mReportBean.gender == 1) {
            // Gender values 1 and 2 pick an icon. Any other value hides the icon.
            mIv_gender.setBackgroundResource(R.drawable.gr_btn_ico_boy);
        } else if (mReportBean.gender == 2) {
            mIv_gender.setBackgroundResource(R.drawable.gr_btn_co_gir);
        } else {
            mIv_gender.setVisibility(View.GONE);
        }
    }

    /**
     * 根据类型来加载不同的页面数据
     */
    private void setDifferentTypeData() {
        // Types 1 to 4 load admin, teacher and class-list data. Only 2 and 4 add family, and only
        // 1 and 2 add books. Types 5, 6, 8 and 9 load class info, and type 7 shows the static logo
        // and admin data. The teacher, family, class-list and book loaders hide their section when
        // their data is empty.
        switch (mReportType) {
            case 1:
                //管理员信息
                getMsxUserData(mReportBean.msxUserId == 0 ? false : true, mReportBean.msxUserName);
                //老师信息
                getTeacherData(mReportBean.teacherItesms);
                //班级列表数据
                getClassListData();
                //班级书籍
                getBookData();
                break;
            case 2:
                //管理员信息
                getMsxUserData(mReportBean.msxUserId == 0 ? false : true, mReportBean.msxUserName);
                //老师信息
                getTeacherData(mReportBean.teacherItesms);
                //家庭成员信息
                getFamilyInfoData(mReportBean.family);

                //班级列表数据
                getClassListData();
                //班级书籍
                getBookData();
                break;
            case 3:
                //管理员信息
                getMsxUserData(mReportBean.msxUserId == 0 ? false : true, mReportBean.msxUserName);
                //老师信息
                getTeacherData(mReportBean.teacherItesms);

                //班级列表数据
                getClassListData();
                break;
            case 4:
                //管理员信息
                getMsxUserData(mReportBean.msxUserId == 0 ? false : true, mReportBean.msxUserName);
                //老师信息
                getTeacherData(mReportBean.teacherItesms);
                //家庭成员信息
                getFamilyInfoData(mReportBean.family);

                //班级列表数据
                getClassListData();
                break;
            case 5:
                //应试班
                getClassInfoData();
                break;
            case 6:
                getClassInfoData();
                break;
            case 7:
                getLogoData();
                //管理员信息
                getMsxUserData(mReportBean.msxUserId == 0 ? false : true, mReportBean.msxUserName);
                break;
            case 8:
            case 9:
                //设置班级
                getClassInfoData();
                break;
        }
    }

    /**
     * Type 7 swaps the logo inside rl_logo for a static one in rl_logoShow. This matches the
     * scroll listener, which leaves the logo alone for that type.
     */
    private void getLogoData() {
        mRl_logo.setVisibility(View.GONE);
        mActivity.findViewById(R.id.viewEmpty).setVisibility(View.GONE);
        mActivity.findViewById(R.id.rl_logoShow).setVisibility(View.VISIBLE);
        CircleImageView logoShow = (CircleImageView) mActivity.findViewById(R.id.circleImageViewShow);
        mActivity.displayImg(logoShow, mReportBean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);

    }

    /**
     * 设置班级信息
     */
    @SuppressLint("SetTextI18n")
    private void getClassInfoData() {
        // The school name is written only when non-empty; otherwise the layout's text stays.
        TextView schoolName = (TextView) mActivity.findViewById(R.id.tv_SchoolName);
        if (!TextUtils.isEmpty(mReportBean.orgName)) {
            schoolName.setText(mReportBean.orgName);
        }
        TextView className = (TextView) mActivity.findViewById(R.id.tv_className);
        //区分公立校班级排版
        if (mReportType != 8 && mReportType != 9) {
            if (!TextUtils.isEmpty(mReportBean.classNo) && !TextUtils.isEmpty(mReportBean.className)) {
                className.setText(mReportBean.classNo + " | " + mReportBean.className);
            } else {
                className.setText(mReportBean.classNo + mReportBean.className);
            }
        } else {
            if (!TextUtils.isEmpty(mReportBean.gradeName) && !TextUtils.isEmpty(mReportBean.classNo)) {
                className.setText(mReportBean.gradeName + " | " + mReportBean.classNo);
            } else {
                className.setText(mReportBean.gradeName + mReportBean.classNo);
            }
        }
    }

    /**
     * 设置管理员信息
     */
    public void getMsxUserData(boolean isBind, String userName) {
        // Unbound shows the not-bound icon and hides the name row. Bound does the reverse and
        // writes the name. Callers pass msxUserId != 0 as the bound flag.
        if (!isBind) {
            mIvMsxNotBind.setVisibility(View.VISIBLE);
            mLl_msxBindInfo.setVisibility(View.GONE);
        } else {
            mIvMsxNotBind.setVisibility(View.GONE);
            mLl_msxBindInfo.setVisibility(View.VISIBLE);
            TextView msxName = (TextView) mActivity.findViewById(R.id.tv_msxName);
            msxName.setText(userName);
        }
    }

    /**
     * 设置老师信息
     */
    private void getTeacherData(List<OTOStudentReportBean.TeacherItesmsEntity> teacherItems) {
        //清空老师布局
        mLl_learnManager.removeAllViews();
        // Old rows are removed first, so a reload does not duplicate them. A null or empty list
        // hides the whole teacher section.
        if (teacherItems == null || teacherItems.size() == 0) {
            mLl_teacherInfo.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < teacherItems.size(); i++) {
                OTOStudentReportBean.TeacherItesmsEntity itemBean = teacherItems.get(i);
                // Only the last row is flagged, so that row alone hides its divider line.
                if (i == teacherItems.size() - 1) {
                    setTeacherView(itemBean, true);
                } else {
                    setTeacherView(itemBean, false);
                }
            }
        }
    }

    /**
     * 设置班级老师滚动子view
     */
    private void setTeacherView(OTOStudentReportBean.TeacherItesmsEntity itemBean, boolean isLastItem) {
        // Inflated with no parent, then appended to mLl_learnManager at the end of the method.
        View teacherItem = mActivity.getLayoutInflater().inflate(R.layout.student_report_manager_item, null);
        View bottomline = (View) teacherItem.findViewById(R.id.bottom_line);
        ImageButton ivmessage = (ImageButton) teacherItem.findViewById(R.id.iv_message);
        ImageButton ivtel = (ImageButton) teacherItem.findViewById(R.id.iv_tel);
        // 电话号码，老师姓名，属性按钮，logo
        TextViewForHelveRo tvphone = (TextViewForHelveRo) teacherItem.findViewById(R.id.tv_phone);
        TextViewForLanTingHei tvmanagerName = (TextViewForLanTingHei) teacherItem.findViewById(R.id.tv_managerName);
        TextViewForLanTingHei teacherSection = (TextViewForLanTingHei) teacherItem.findViewById(R.id.tv_teacherSection);
        CircleImageView ivlogo = (CircleImageView) teacherItem.findViewById(R.id.iv_logo);

        if (isLastItem) {
            bottomline.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemBean.phone)) {
            tvphone.setText(itemBean.phone);
        }
        if (!TextUtils.isEmpty(itemBean.name)) {
            tvmanagerName.setText(itemBean.name);
        }
        //设置老师属性
        if (mIsManager) {
            // The subject tag shows only for managers, and only when a subject name exists. Its
            // color comes from SubjectIconDbUtil keyed by the subject id as a string. An empty
            // color gives 0, which is fully transparent.
            if (!TextUtils.isEmpty(itemBean.subjectName)) {
                // 有学科名称
                teacherSection.setText(itemBean.subjectName);
                String color = SubjectIconDbUtil.getColor(mActivity.dbManager, itemBean.subjectId + "");
                // mutate() gives this row its own drawable state, so setting its color does not
                // change other views built from the same background resource.
                GradientDrawable myGrad = (GradientDrawable) teacherSection.getBackground().mutate();
                if (!TextUtils.isEmpty(color)) {
                    myGrad.setColor(Color.parseColor(color));
                } else {
                    myGrad.setColor(0);
                }
            } else {
                teacherSection.setVisibility(View.GONE);
            }
        } else {
            teacherSection.setVisibility(View.GONE);
        }
        //logo
        if (!UtilMethod.isObjectNull(itemBean.avatar)) {
            // Without an avatar, the image defined in the row layout stays.
            mActivity.displayImg(ivlogo, itemBean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
        }


        //设置打电话和发短信
        if (!TextUtils.isEmpty(itemBean.phone)) {
            // The phone number is stored as the button tag and read back in the click handler to
            // build the URI. With no phone, neither button gets a listener.
            ivmessage.setTag(itemBean.phone);
            ivtel.setTag(itemBean.phone);
            ivmessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发短信
                    Intent intentMessage = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + v.getTag()));
                    // ACTION_SENDTO with an sms: URI opens a messaging app addressed to that
                    // number.
                    mActivity.startActivity(intentMessage);
                }
            });
            ivtel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打电话
                    Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag()));
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intentPhone);
                }
            });
        }
        mLl_learnManager.addView(teacherItem);
    }

    /**
     * 设置家庭成员信息
     *
     * @param family
     */
    private void getFamilyInfoData(List<OTOStudentReportBean.FamilyEntity> family) {
        //清空家庭成员布局
        mLl_familyMember.removeAllViews();
        // Same pattern as the teacher rows: clear old rows, hide the section when the list is
        // empty, and flag the last row so it drops its divider.
        if (family == null || family.size() == 0) {
            mLl_familyInfo.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < family.size(); i++) {
                OTOStudentReportBean.FamilyEntity itemBean = family.get(i);
                if (i == family.size() - 1) {
                    setFamilyView(itemBean, true);
                } else {
                    setFamilyView(itemBean, false);
                }
            }
        }
    }

    /**
     * 设置班级列表数据
     */
    private void getClassListData() {
        // Three cases. With no history and no classes, the section is hidden. With no history,
        // there is one page and one indicator dot per class. With history, a null class list
        // becomes an empty one, one extra dot is added, and the adapter gets false instead of
        // true. Example: two classes plus history give three dots.
        if (mReportBean.hasClassHistory == 0 && UtilMethod.listIsEmpty(mReportBean.classItems)) {
            //没有历史班级 && 历史班级列表为空
            mLl_classListInfo.setVisibility(View.GONE);
        } else if (mReportBean.hasClassHistory == 0) {
            createIndicator(mReportBean.classItems.size());
            OTOReportCLassItemAdapter otoReportCLassItemAdapter = new OTOReportCLassItemAdapter(mActivity, mReportBean.classItems, true);
            mVp_classList.setAdapter(otoReportCLassItemAdapter);
            mVp_classList.setCurrentItem(0);
            mVp_classList.addOnPageChangeListener(mPageListener);
            // The first dot is selected to match page 0.
            switchIndicator(0);
        } else {
            //添加班级历史
            if (mReportBean.classItems == null){
                mReportBean.classItems = new ArrayList<>();
            }
            createIndicator(mReportBean.classItems.size() + 1); //增加历史班级
            OTOReportCLassItemAdapter otoReportCLassItemAdapter = new OTOReportCLassItemAdapter(mActivity, mReportBean.classItems,false);
            mVp_classList.setAdapter(otoReportCLassItemAdapter);
            mVp_classList.setCurrentItem(0);
            mVp_classList.addOnPageChangeListener(mPageListener);
            switchIndicator(0);
        }
    }

    /**
     * 切换指示器
     *
     * @param position
     */
    private void switchIndicator(int position) {

        // Marks only the dot at position as selected, and the selector background draws it
        // differently.
        for (int i = 0; i < mLl_indicator.getChildCount(); i++) {
            ImageView mImageView = (ImageView) mLl_indicator.getChildAt(i);
            if (position == i) {
                mImageView.setSelected(true);
            } else {
                mImageView.setSelected(false);
            }
        }

    }

    /**
     * Only page selection is handled, which keeps the dot strip in step with the visible class
     * page.
     */
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switchIndicator(position);
            mVp_classList.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 设置班级书籍
     */
    @SuppressLint("SetTextI18n")
    private void getBookData() {
        // Null or empty books hide the section. Otherwise the count is shown, such as "3本", and a
        // horizontal list shows the books.
        if (mReportBean.classBookItems == null || mReportBean.classBookItems.size() == 0) {
            //班级书籍：为空
            mLl_classBookInfo.setVisibility(View.GONE);
        } else {
            //显示班级书籍
            mLl_classBookInfo.setVisibility(View.VISIBLE);
            mTv_bookTotal.setText(mReportBean.classBookItems.size() + "本");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            //设置RecyclerView 布局
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mBookRecyclerView.setLayoutManager(linearLayoutManager);
            //设置Adapter
            final BookAdapter mBookAdapter = new BookAdapter(mActivity, mReportBean.classBookItems);
            mBookAdapter.setOnItemClickLitener(new BookAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    //点击书
                    if (mReportType == 1) {
                        // Only type 1 reacts to a book tap. It opens the book manager exactly as
                        // the bottom button does, whichever book was tapped.
                        if(!UtilMethod.listIsEmpty(mReportBean.subjectList)){
                            BookManagerActivity.launch(mActivity, Integer.parseInt(mActivity.mBookId), Integer.parseInt(mActivity.getTeacherId())
                                    ,false,""+mReportBean.subjectList.get(0).subjectId,true, mActivity.getStudentId(),mReportBean.stageId
                                    , ""+mReportBean.subjectList.get(0).subjectName);
                        }
                        else{
                            BookManagerActivity.launch(mActivity, Integer.parseInt(mActivity.mBookId), Integer.parseInt(mActivity.getTeacherId())
                                    ,false,"",true, mActivity.getStudentId(),mReportBean.stageId, "");
                        }

                    }

                }
            });
            mBookRecyclerView.setAdapter(mBookAdapter);
        }
    }


    /**
     * 创建指示器
     *
     * @param page 页数
     */
    private void createIndicator(int page) {
        // Each dot is 8dp square with 5dp margins on both sides. A count of 0 or 1 hides the
        // strip, though that many dots are still created.
        int margin = UtilMethod.dp2px(mActivity, 5);
        int circleWidth = UtilMethod.dp2px(mActivity, 8);
        if (page <= 1) {
            mLl_indicator.setVisibility(View.GONE);
        } else {
            mLl_indicator.setVisibility(View.VISIBLE);
        }
        // Old dots are removed first, so reloads do not accumulate them.
        mLl_indicator.removeAllViews();
        for (int i = 0; i < page; i++) {
            ImageView mImageView = new ImageView(mActivity);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.leftMargin = margin;
            param.rightMargin = margin;
            param.width = circleWidth;
            param.height = circleWidth;
            mImageView.setBackgroundResource(R.drawable.oto_report_circle_point_selector);
            mLl_indicator.addView(mImageView, param);
        }
    }

    /**
     * 设置家庭成员布局子view
     */
    private void setFamilyView(OTOStudentReportBean.FamilyEntity itemBean, boolean isLastItem) {

        View fimilyItem = mActivity.getLayoutInflater().inflate(R.layout.student_report_family_item, null);
        View bottomline = (View) fimilyItem.findViewById(R.id.bottom_line);
        ImageButton ivmessage = (ImageButton) fimilyItem.findViewById(R.id.iv_message);
        ImageButton ivtel = (ImageButton) fimilyItem.findViewById(R.id.iv_tel);
        // 电话号码，家长姓名，家长身份
        TextViewForHelveRo tvphone = (TextViewForHelveRo) fimilyItem.findViewById(R.id.tv_phone);
        TextViewForLanTingHei tv_ParentName = (TextViewForLanTingHei) fimilyItem.findViewById(R.id.tv_ParentName);
        TextViewForLanTingHei tv_parents = (TextViewForLanTingHei) fimilyItem.findViewById(R.id.tv_parents);

        if (isLastItem) {
            bottomline.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(itemBean.phoneNumber)) {
            tvphone.setText(itemBean.phoneNumber);
        }
        if (!TextUtils.isEmpty(itemBean.name)) {
            tv_ParentName.setText(itemBean.name);
        }
        // The role tag's background gets a fixed color only when a role name exists.
        if (!TextUtils.isEmpty(itemBean.roleName)) {
            tv_parents.setText(itemBean.roleName);
            //设置字体背景颜色
            GradientDrawable myGrad = (GradientDrawable) tv_parents.getBackground();
            myGrad.setColor(Color.parseColor("#7b7d8e"));
        }
        // The tags are set even when the number is empty, so both buttons still start their
        // activity, with an empty number after the URI scheme.
        ivmessage.setTag(itemBean.phoneNumber);
        ivtel.setTag(itemBean.phoneNumber);

        ivmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发短信
                Intent intentMessage = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + v.getTag()));
                mActivity.startActivity(intentMessage);
            }
        });
        ivtel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag()));
                intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intentPhone);
            }
        });

        mLl_familyMember.addView(fimilyItem);
    }

    /**
     * 设置监听事件
     */
    private void setListeners() {
        // Back-to-top, school-list and admin-info clicks all go to the activity itself as the
        // listener.
        UI.setOnClickListener(mActivity, R.id.student_report_back_top, mActivity);
        UI.setOnClickListener(mActivity, R.id.iv_schoolList, mActivity);
        UI.setOnClickListener(mActivity, R.id.ll_msxUserInfo, mActivity);

        // Sizes are converted once here, so the scroll listener does no conversion per event.
        dp12 = UtilMethod.dp2px(mActivity, 12);
        dp14 = UtilMethod.dp2px(mActivity, 14);
        dp16 = UtilMethod.dp2px(mActivity, 16);
        dp46 = UtilMethod.dp2px(mActivity, 46);
        dp84 = UtilMethod.dp2px(mActivity, 84);
        dp122 = UtilMethod.dp2px(mActivity, 122);
        dp166 = UtilMethod.dp2px(mActivity, 166);
        mIsPublicSchool = mReportType == 7;
        // Limit for the background parallax: the background's parent scrolls by half the scroll
        // offset while that half stays within 298dp.
        final int logoBgHeight = UtilMethod.dp2px(mActivity, 298);
        // Captured before any scrolling, so every later resize edits these same params.
        mLayoutParams = (RelativeLayout.LayoutParams) mStudentLogo.getLayoutParams();


        mScrollView.setOnScollChangedListener(new SpecificScrollView.MyOnScrollChangedListener() {
            @Override
            public void onScrollChanged(SpecificScrollView scrollView, int x, int y, int oldx, int oldy) {
                //背景只移动到一半的距离
                if (y/2 <= logoBgHeight) {
                    ((View)mLogoBg.getParent()).scrollTo(0, y/2);
                }
                // Inside the band dp12 to dp166, temp runs from 0 to 1 and drives the collapse.
                // The name row shifts by up to dp16, and the logo moves by up to mLogoXLength
                // sideways and dp46 vertically. The logo size follows (1 - temp*5/7)*84dp, going
                // from 84dp to 24dp; halfway, at temp 0.5, it is 54dp.
                if (dp12 <= y && y <= dp166) {
                    float temp = (float) (y - dp12) / (dp166 - dp12);
                    // Alpha uses the narrower span dp12 to dp122, so the title background reaches
                    // 1 at 122dp, before the logo finishes shrinking. Example: y = 67dp gives
                    // 55/110 = 0.5.
                    float bgAlphaTemp = (float) (y - dp12) / (dp122 - dp12);
                    if (!mIsPublicSchool) {
                        mLl_nameInfo.scrollTo((int) (-dp16 * temp), 0);
                        mRl_logo.scrollTo((int) (mLogoXLength * temp), (int) (dp46 * temp));
                        //logo从84dp缩小到24dp
                        mLayoutParams.width = (int) ((1 - temp * 5.0 / 7) * dp84);
                        mLayoutParams.height = (int) ((1 - temp * 5.0 / 7) * dp84);
                        mStudentLogo.setLayoutParams(mLayoutParams);
                    }
                    mTitleBg.setAlpha(bgAlphaTemp);
                    android.util.Log.d(TAG, "temp:" + temp);
                    android.util.Log.d(TAG, "bgAlphaTemp:" + bgAlphaTemp);
                } else {
                    // Outside the band, the header is pinned to one end state, so a fast fling
                    // that jumps past the band still ends fully expanded or fully collapsed. The
                    // divider under the title shows only in the collapsed state.
                    if(y <= dp12){
                        if (!mIsPublicSchool) {
                            mLl_nameInfo.scrollTo(0, 0);
                            mRl_logo.scrollTo(0, 0);
                            mLayoutParams.width = dp84;
                            mLayoutParams.height = dp84;
                            mStudentLogo.setLayoutParams(mLayoutParams);
                        }
                        mTitleBg.setAlpha(0);
                        mViewbottomLine.setVisibility(View.GONE);
                    }
                    else if(y >= dp166){
                        if (!mIsPublicSchool) {
                            mLl_nameInfo.scrollTo(-dp16, 0);
                            mRl_logo.scrollTo(mLogoXLength, dp46);
                            mLayoutParams.width = (int) (dp84 * 2.0 / 7);
                            mLayoutParams.height = (int) (dp84 * 2.0 / 7);
                            mStudentLogo.setLayoutParams(mLayoutParams);
                        }
                        mTitleBg.setAlpha(1);
                        mViewbottomLine.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // After the finger lifts, polls scrollY every 50 ms until two readings match, which means
        // scrolling has stopped. If it then rests inside the band and the type is not 7,
        // handleStop snaps the header. Example: scrolling settles at 100dp, one poll records 100
        // and the next matches, and since 100 is at least 83dp the view goes to 166dp.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            // Used only as the message's what value, so the handler recognises its own polls.
            private int touchEventId = -9983761;
            private int lastY = 0;
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        if (lastY == scroller.getScrollY()) {
                            if (dp12 <= lastY && lastY <= dp166 && !mIsPublicSchool) {
                                handleStop(scroller);
                            }
                        } else {
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(touchEventId, scroller), 50);
                            lastY = scroller.getScrollY();
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mHandler.sendMessageDelayed(mHandler
                            .obtainMessage(touchEventId, v), 50);
                }
                // Returning false leaves the touch to the scroll view's normal handling.
                return false;
            }

            // Snaps to the nearer end. Below half of dp166 it jumps to the top; otherwise it
            // smooth-scrolls to exactly dp166, the fully collapsed position.
            private void handleStop(Object view) {
                android.util.Log.d(TAG, "执行停止判断");
                SpecificScrollView scroller = (SpecificScrollView) view;
                int scrollY = scroller.getScrollY();
                if (scrollY < dp166 / 2) {
                    mScrollView.fullScroll(View.FOCUS_UP);
                } else {
                    mScrollView.smoothScrollTo(0, dp166);
                }
            }
        });

        mTv_name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Recomputed on every layout pass, so a change in name width also changes how far
                // the logo slides.
                mLogoXLength = (mTv_name.getWidth() + mIv_gender.getWidth()) / 2;
            }
        });


    }

    /**
     * Redraws the top blur from the current background image, and does nothing when the blur view
     * was not found.
     */
    public void updateBg() {
        if (mBlurringView != null) {
            mBlurringView.invalidate();
        }
    }

    /**
     * Immediately puts the name row and logo back in their expanded state for reports other than
     * type 7, then jumps the scroll view to the top.
     */
    public void scrollToTop() {
        if (!mIsPublicSchool) {
            mLl_nameInfo.scrollTo(0, 0);
            mRl_logo.scrollTo(0, 0);
            mLayoutParams.width = dp84;
            mLayoutParams.height = dp84;
            mStudentLogo.setLayoutParams(mLayoutParams);
        }
        mScrollView.fullScroll(SpecificScrollView.FOCUS_UP);

    }
}
