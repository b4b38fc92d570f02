/*
 * Shows one student's report to a teacher. onActivityCreated binds the views, attaches the pager
 * scroll listeners and then POSTs the teacher, class, student and subject ids. The response
 * listener parses the JSON into a report bean and passes it to setDetails, which fills the
 * latest-homework and latest-exam summaries. It then builds the homework and exam chart pages and
 * splits the exam's class id string into a list. Each pager has an underline cursor whose width is
 * the screen width divided by its page count and whose x position follows scrolling. Taps on the
 * summary blocks and record buttons open other screens using the constructor ids and the values
 * stored from the response.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.StudentListPageActivity;
import com.ralrinex.yjy.classes.model.report.StudentReportDetailInfoBean;
import com.ralrinex.yjy.classes.util.AdaptionViewPager;
import com.ralrinex.yjy.common.controler.BaseFragment;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.control.exam_resultstatistic.ResultStatisticActivity;
import com.ralrinex.yjy.mark.exam.control.exam_student.StudentPaperDeatilsActivity;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Holds the ids that identify whose report to load, the parsed report, and the per-pager cursor
 * state; the three adapters are inner classes that read this fragment's page lists directly.
 */
public class StudentReportDetailsFragment extends BaseFragment implements View.OnClickListener {

    //作业记录按钮
    private ImageView fragment_student_btn_homeworkjilu;
    //考试记录按钮
    private ImageView fragment_student_btn_kaoshijilu;
    //学生报告数据
    private StudentReportDetailInfoBean studentReportDetailInfoBean;
    //滑动位置
    private float knowledge_offset_from;
    /**
     * Each *_offset_from is the cursor's last x translation in pixels and is the start of the next
     * TranslateAnimation; each *_offset_to is the target computed from the scroll position.
     */
    private float examine_offset_from;
    private float homework_offset_from;
    private float knowledge_offset_to;
    private float examine_offset_to;
    private float homework_offset_to;
    private View rootView;
    /**
     * Screen width in pixels, read once in initView; it is divided by a pager's page count to size
     * that pager's cursor.
     */
    private int mScreenWidth;
    /**
     * One cursor's width, which is also the pixel distance the cursor moves per page, because the
     * scroll listeners multiply it by the fractional page position.
     */
    private int fragment_student_homework_cursor_Width;
    private int fragment_student_examine_cursor_Width;
    private int fragment_student_knowledge_cursor_Width;
    //viewpager
    private AdaptionViewPager fragment_student_homework_viewpager;
    private AdaptionViewPager fragment_examine_viewpager;
    private AdaptionViewPager fragment_knowledge_viewpager;
    //指针
    private ImageView fragment_student_homework_cursor;
    private ImageView fragment_student_examine_cursor;
    private ImageView fragment_student_knowledge_cursor;

    //各viewpager的页面
    private List<Fragment> homeworkViews = new ArrayList<>();
    /**
     * The adapters index these lists live; getHomeWorkData and getExamData clear and refill a list
     * before creating a fresh adapter, so getCount and getItem agree with the data.
     */
    private List<StudentReportExamFragment> examViews = new ArrayList<>();
    private List<Fragment> knowledgeViews = new ArrayList<>();

    //作业Adapter
    private HomeWorkAdapter homeWorkAdapter;
    //考试Adapter
    private ExamAdapter examAdapter;
    //知识点Adapter
    private KnowledgeAdapter knowledgeAdapter;

    //老师ID
    public String teacherId;
    //班级ID
    public String classId;
    //学生ID
    public String studentId;
    //学科ID
    public String subjectId;
    //作业ID
    public String homeworkId;
    //试卷ID
    public int examId;

    //作业类型
    public int homeWorkType;

    //这个学生在哪些班级考试过
    private ArrayList<String> classIds;

    private LinearLayout fragment_student_homework_ll;
    private RelativeLayout fragment_student_exam_rl;
    private View fragment_student_homework_pagerimg;
    private View fragment_student_exam_pagerimg;
    private LinearLayout fragment_student_homework_ll_button;
    private LinearLayout fragment_student_exam_ll_button;
    private RelativeLayout fragment_student_rl_homework_tijiaolv;
    private RelativeLayout fragment_student_rl_homework_zhengquelv;
    private RelativeLayout fragment_student_rl_exam_chengji;
    private RelativeLayout fragment_student_rl_class_paiming;
    private RelativeLayout fragment_student_rl_biandong;
    private TextViewForHelveLt fragment_student_zhengqulv;
    private TextViewForLanTingHei fragment_student_homework_name;
    private TextViewForHelveLt fragment_student_tijiaolv;
    private TextViewForHelveLt fragment_student_homeworklv;
    private TextViewForLanTingHei fragment_student_kaoshiname;
    private TextViewForHelveLt fragment_student_chengji;
    private TextViewForHelveLt fragment_student_paiming;
    private TextViewForHelveLt fragment_student_biandong;
    private TextViewForLanTingHei fragment_student_biandong_symbol;
    private LinearLayout fragment_student_knowledge_ll;
    private RelativeLayout fragment_student_rl_zhengquelv;
    //老师进来班级列表的时候要传过去的学生名字
    public String studentInfo;

    /**
     * Stores the ids used in the request body and the click targets; the lint suppression covers
     * Fragment's need for a public no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public StudentReportDetailsFragment(String teacherId, String classId, String studentId, String subjectId,String studentInfo) {
        this.teacherId = teacherId;
        this.classId = classId;
        this.studentId = studentId;
        this.subjectId = subjectId;
        this.studentInfo = studentInfo;
    }

    /**
     * Used when Android re-creates the fragment; in that case the id fields stay null, because
     * nothing here restores them from arguments.
     */
    public StudentReportDetailsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_student_report, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView fills the view fields and mScreenWidth that the scroll listeners
        // and the response handler read, so it must run before them.
        initView();
        viewpagerListener();
        getDetailInfo();
    }

    /**
     * 获取学生报告数据
     */

    public void getDetailInfo() {
        // The base class appends shared query parameters to the URL; the four ids travel in the
        // POST body built by getParams below.
        String url = addUrlCommonParams("https://api.school-report.example/yjymobile/student-report/index-detail");
        StringRequest sreenReq = new StringRequest(Request.Method.POST, url,
                responselistener(0), errorListener()) {
            // Volley calls this when it builds the request body, so the id fields are read at that
            // moment rather than when the request object is created.
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                ApiParams params = new ApiParams();
                params.with("teacherId", teacherId);
                params.with("classId", classId);
                params.with("studentId", studentId);
                params.with("subjectId", subjectId);
                return params;

            }

        };
        // Any response other than an error goes to responselistener(0), whose case 0 is the only
        // branch that handles this report.
        executeRequest(sreenReq, true);
    }

    /**
     * Builds the homework pager from the section counts: one page for each period with a count
     * above zero, in the order last one, last week, last month, term. Returns without touching the
     * pager when the report or its homework part is null.
     */
    public void getHomeWorkData() {
        if (studentReportDetailInfoBean != null && studentReportDetailInfoBean.homeworkData != null) {
            homeworkViews.clear();
            if (studentReportDetailInfoBean.homeworkData.sectionData.once > 0) {
                // The single-homework page gets the ids and mode 1 instead of a chart URL; the
                // period pages below get a URL and mode 2.
                StudentReportHomeWorkFragment exam_student_report_fragment = new StudentReportHomeWorkFragment("最近1次", subjectId, studentId, classId, teacherId, 1);
                homeworkViews.add(exam_student_report_fragment);
            }
            if (studentReportDetailInfoBean.homeworkData.sectionData.oneweek > 0) {
                // Flags 1, 2 and 3 map to periodType 2, 3 and 4, so the week, month and term pages
                // all share one base chart URL.
                String homeWorkUrl = ProcesHomeWorkUrl(studentReportDetailInfoBean.homeworkData.rightChartUrl, 1);
                StudentReportHomeWorkFragment exam_student_report_fragment = new StudentReportHomeWorkFragment("最近1周", homeWorkUrl, 2);
                homeworkViews.add(exam_student_report_fragment);
            }
            if (studentReportDetailInfoBean.homeworkData.sectionData.onemonth > 0) {
                String homeWorkUrl = ProcesHomeWorkUrl(studentReportDetailInfoBean.homeworkData.rightChartUrl, 2);
                StudentReportHomeWorkFragment exam_student_report_fragment = new StudentReportHomeWorkFragment("最近1月", homeWorkUrl, 2);
                homeworkViews.add(exam_student_report_fragment);
            }
            if (studentReportDetailInfoBean.homeworkData.sectionData.term > 0) {
                String homeWorkUrl = ProcesHomeWorkUrl(studentReportDetailInfoBean.homeworkData.rightChartUrl, 3);
                StudentReportHomeWorkFragment exam_student_report_fragment = new StudentReportHomeWorkFragment("本学期", homeWorkUrl, 2);
                homeworkViews.add(exam_student_report_fragment);
            }
            homeWorkAdapter = new HomeWorkAdapter(getChildFragmentManager());
            fragment_student_homework_viewpager.setAdapter(homeWorkAdapter);
            // With two or more pages the pager opens on index 1. For example, if once and oneweek
            // are both above zero, it opens on the week page. If once is zero, index 1 is the
            // month page, or the term page when the month count is also zero.
            if (homeworkViews.size()>1){
                fragment_student_homework_viewpager.setCurrentItem(1);
            }
            //设置指针Matrix
            if (homeworkViews.size() > 0) {
                RelativeLayout.LayoutParams homework_para = (RelativeLayout.LayoutParams) fragment_student_homework_cursor.getLayoutParams();
                // For example, a 1080-pixel screen with 4 pages gives a 270-pixel cursor. The
                // size() > 0 guard keeps this division from running with a zero divisor.
                fragment_student_homework_cursor_Width = mScreenWidth / homeworkViews.size();
                homework_para.width = fragment_student_homework_cursor_Width;
                fragment_student_homework_cursor.setLayoutParams(homework_para);
                // Resets the animation start point so the next scroll animates from the left edge.
                homework_offset_from = 0;
                Matrix homework_matrix = new Matrix();
                homework_matrix.postTranslate(homework_offset_from, 0);
                fragment_student_homework_cursor.setImageMatrix(homework_matrix);
            }

        }
    }

    /**
     * Appends a periodType parameter with a leading '&', so the given URL must already carry a
     * query string. Any flag other than 1 to 3 returns an empty string.
     */
    public String ProcesHomeWorkUrl(String url, int flag) {
        String urlNew = "";
        if (flag == 1) {
            urlNew = url + "&periodType=2";
        } else if (flag == 2) {
            urlNew = url + "&periodType=3";
        } else if (flag == 3) {
            urlNew = url + "&periodType=4";
        }
        return urlNew;
    }


    /**
     * Builds up to three exam pages from examCount. It adds a last-3 page when examCount is above
     * 3, a last-10 page when it is above 10, and a whole-term page when it is above 0. For
     * example, 5 exams give two pages (last 3, term), 12 give three, and 2 give only the term
     * page.
     */
    public void getExamData() {
        if (studentReportDetailInfoBean != null && studentReportDetailInfoBean.examData != null) {
            examViews.clear();
            if (studentReportDetailInfoBean.examData.examCount > 3) {
                String examGrowChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.examGrowChartUrl, 2);
                String questionTypeChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.questionTypeChartUrl, 2);
                String knowledgeChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.knowledgeChartUrl, 2);
                String abilityStructChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.abilityStructChartUrl, 2);
                // The first argument is the exam-count limit as text; "-1" on the term page below
                // matches the times=-1 URL parameter.
                StudentReportExamFragment oneweekExamFragment = new StudentReportExamFragment("3", examGrowChartUrl, questionTypeChartUrl, knowledgeChartUrl, abilityStructChartUrl, "最近3次", teacherId, classId, studentId, subjectId);
                examViews.add(oneweekExamFragment);
            }
            if (studentReportDetailInfoBean.examData.examCount > 10) {
                String examGrowChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.examGrowChartUrl, 3);
                String questionTypeChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.questionTypeChartUrl, 3);
                String knowledgeChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.knowledgeChartUrl, 3);
                String abilityStructChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.abilityStructChartUrl, 3);
                StudentReportExamFragment onemonthExamFragment = new StudentReportExamFragment("10", examGrowChartUrl, questionTypeChartUrl, knowledgeChartUrl, abilityStructChartUrl, "最近10次", teacherId, classId, studentId, subjectId);
                examViews.add(onemonthExamFragment);
            }
            if (studentReportDetailInfoBean.examData.examCount > 0) {
                String examGrowChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.examGrowChartUrl, 4);
                String questionTypeChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.questionTypeChartUrl, 4);
                String knowledgeChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.knowledgeChartUrl, 4);
                String abilityStructChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.abilityStructChartUrl, 4);
                StudentReportExamFragment onemonthExamFragment = new StudentReportExamFragment("-1", examGrowChartUrl, questionTypeChartUrl, knowledgeChartUrl, abilityStructChartUrl, "本学期", teacherId, classId, studentId, subjectId);
                examViews.add(onemonthExamFragment);
            }
            // Setting the off-screen limit to the page count keeps every exam page's view alive
            // while the user swipes.
            fragment_examine_viewpager.setOffscreenPageLimit(examViews.size());
            examAdapter = new ExamAdapter(getChildFragmentManager());
            fragment_examine_viewpager.setAdapter(examAdapter);
            // For 4 to 10 exams the pager is set to the first page, which is the last-3 page in
            // that range.
            if (studentReportDetailInfoBean.examData.examCount>3&&studentReportDetailInfoBean.examData.examCount<11){
                fragment_examine_viewpager.setCurrentItem(0);
            }
            //设置指针Matrix
            if (examViews.size() > 0) {
                RelativeLayout.LayoutParams examine_para = (RelativeLayout.LayoutParams) fragment_student_examine_cursor.getLayoutParams();
                // Same sizing as the homework cursor: for example, 1080 / 3 = 360 pixels per page.
                fragment_student_examine_cursor_Width = mScreenWidth / examViews.size();
                examine_para.width = fragment_student_examine_cursor_Width;
                fragment_student_examine_cursor.setLayoutParams(examine_para);
                examine_offset_from = 0;
                Matrix examine_matrix = new Matrix();
                examine_matrix.postTranslate(examine_offset_from, 0);
                fragment_student_examine_cursor.setImageMatrix(examine_matrix);
            }
        }
    }

    /**
     * Maps flags 1 to 4 to times=1, 3, 10 and -1 appended with '&'. Any other flag returns an
     * empty string.
     */
    public String ProcessExamUrl(String url, int flag) {
        String urlNew = "";
        if (flag == 1) {
            urlNew = url + "&times=1";
        } else if (flag == 2) {
            urlNew = url + "&times=3";
        } else if (flag == 3) {
            urlNew = url + "&times=10";
        } else if (flag == 4) {
            urlNew = url + "&times=-1";
        }
        return urlNew;
    }

    public void getKnowledgeData() {
    }

    /**
     * Uses a different flag mapping from ProcessExamUrl: 0, 1 and 2 give times=-1, 3 and 10. Other
     * flags return an empty string.
     */
    public String ProcessKnowledgeUrl(String url, int flag) {
        String urlNew = "";
        if (flag == 0) {
            urlNew = url + "&times=-1";
        } else if (flag == 1) {
            urlNew = url + "&times=3";
        } else if (flag == 2) {
            urlNew = url + "&times=10";
        }
        return urlNew;
    }


    /**
     * The type selects how a successful body is handled; only 0, the report request, has a branch.
     */
    private Response.Listener<String> responselistener(final int type) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed before the body is checked, so a response that fails
                // responseIsTrue still removes the progress dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    switch (type) {
                        case 0:
                            // The bean is stored in a field because onClick later reads
                            // recentExamDone.attendClassNum from it, and the page builders read it
                            // too.
                            studentReportDetailInfoBean = gson.fromJson(response, StudentReportDetailInfoBean.class);
                            // setDetails runs before the pagers are built, so the summary text
                            // appears even if a pager setup step later fails.
                            setDetails(studentReportDetailInfoBean);
                            getHomeWorkData();
                            getExamData();
                            getKnowledgeData();
                            // classIds is only set here; until a report arrives it is null and is
                            // passed to the statistics screen as such.
                            classIds = getClassIds(studentReportDetailInfoBean.recentExamDone.classIds);
                            break;
                    }
                }
            }
        };
    }

    /**
     * Splits a comma-separated id string into a new mutable list. For example, "12,15" gives
     * ["12", "15"]. A null input returns null instead of an empty list.
     */
    public ArrayList<String> getClassIds(String str) {
        if (str == null) {
            return null;
        }
        // String.split drops trailing empty strings, so "12,15," also gives two ids.
        String[] arr = str.split(",");
        List<String> strList = Arrays.asList(arr);
        ArrayList<String> stringList = new ArrayList<String>();
        for (String s : strList) {
            stringList.add(s);
        }
        return stringList;
    }

    /**
     * 获取手机屏幕的宽度
     */
    public int getScreenWidth() {
        // Needs an attached fragment because getContext() supplies the window service. The value
        // is the default display's full width in pixels.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    //viewpager滚动监听
    public void viewpagerListener() {
        // Moves the cursor on each scroll callback. The target x is cursor width × (page +
        // fraction), and the cursor animates from the previous target to the new one.
        fragment_student_homework_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For example, with a 360-pixel cursor, position 1 and offset 0.5 give 540 pixels,
                // halfway between the second and third slots.
                homework_offset_to = fragment_student_homework_cursor_Width * (position + positionOffset);
                Animation animation = new TranslateAnimation(homework_offset_from, homework_offset_to, 0, 0);
                // fillAfter keeps the view drawn at the animation's end position, which is needed
                // because a TranslateAnimation does not move the view's real layout position.
                animation.setFillAfter(true);
                animation.setDuration(100);
                fragment_student_homework_cursor.startAnimation(animation);
                // Storing the target makes it the start of the next short animation, so successive
                // callbacks form one continuous movement.
                homework_offset_from = homework_offset_to;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Same cursor tracking as the homework pager, using the exam width and offsets.
        fragment_examine_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                examine_offset_to = fragment_student_examine_cursor_Width * (position + positionOffset);
                Animation animation = new TranslateAnimation(examine_offset_from, examine_offset_to, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(100);
                fragment_student_examine_cursor.startAnimation(animation);
                examine_offset_from = examine_offset_to;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Same cursor tracking for the knowledge pager; its width field is not assigned here, so
        // it keeps its default of zero.
        fragment_knowledge_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                knowledge_offset_to = fragment_student_knowledge_cursor_Width * (position + positionOffset);
                Animation animation = new TranslateAnimation(knowledge_offset_from, knowledge_offset_to, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(100);
                fragment_student_knowledge_cursor.startAnimation(animation);
                knowledge_offset_from = knowledge_offset_to;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化控件
     */
    public void initView() {

        // Looks up every view once and registers this fragment as the click handler for the
        // summary blocks and record buttons. mScreenWidth is read here, so it is ready before any
        // pager is built.
        fragment_student_homework_viewpager = (AdaptionViewPager) rootView.findViewById(R.id.fragment_homework_viewpager);
        fragment_examine_viewpager = (AdaptionViewPager) rootView.findViewById(R.id.fragment_examine_viewpager);
        fragment_knowledge_viewpager = (AdaptionViewPager) rootView.findViewById(R.id.fragment_knowledge_viewpager);
        fragment_student_homework_cursor = (ImageView) rootView.findViewById(R.id.fragment_student_homework_cursor);
        fragment_student_examine_cursor = (ImageView) rootView.findViewById(R.id.fragment_student_examine_cursor);
        fragment_student_knowledge_cursor = (ImageView) rootView.findViewById(R.id.fragment_student_knowledge_cursor);
        fragment_student_zhengqulv = (TextViewForHelveLt) rootView.findViewById(R.id.fragment_student_zhengqulv);
        fragment_student_homework_name = (TextViewForLanTingHei) rootView.findViewById(R.id.fragment_student_homework_name);
        fragment_student_tijiaolv = (TextViewForHelveLt) rootView.findViewById(R.id.fragment_student_tijiaolv);
        fragment_student_homeworklv = (TextViewForHelveLt) rootView.findViewById(R.id.fragment_student_homeworklv);
        fragment_student_kaoshiname = (TextViewForLanTingHei) rootView.findViewById(R.id.fragment_student_kaoshiname);
        fragment_student_chengji = (TextViewForHelveLt) rootView.findViewById(R.id.fragment_student_chengji);
        fragment_student_paiming = (TextViewForHelveLt) rootView.findViewById(R.id.fragment_student_paiming);
        fragment_student_biandong = (TextViewForHelveLt) rootView.findViewById(R.id.fragment_student_biandong);
        fragment_student_biandong_symbol = (TextViewForLanTingHei) rootView.findViewById(R.id.fragment_student_biandong_symbol);
        fragment_student_rl_zhengquelv = (RelativeLayout) rootView.findViewById(R.id.fragment_student_rl_zhengquelv);
        fragment_student_rl_zhengquelv.setOnClickListener(this);
        fragment_student_rl_homework_tijiaolv = (RelativeLayout) rootView.findViewById(R.id.fragment_student_rl_homework_tijiaolv);
        fragment_student_rl_homework_tijiaolv.setOnClickListener(this);
        fragment_student_rl_homework_zhengquelv = (RelativeLayout) rootView.findViewById(R.id.fragment_student_rl_homework_zhengquelv);
        fragment_student_rl_homework_zhengquelv.setOnClickListener(this);
        fragment_student_rl_exam_chengji = (RelativeLayout) rootView.findViewById(R.id.fragment_student_rl_exam_chengji);
        fragment_student_rl_exam_chengji.setOnClickListener(this);
        fragment_student_rl_class_paiming = (RelativeLayout) rootView.findViewById(R.id.fragment_student_rl_class_paiming);
        fragment_student_rl_class_paiming.setOnClickListener(this);
        fragment_student_rl_biandong = (RelativeLayout) rootView.findViewById(R.id.fragment_student_rl_biandong);
        fragment_student_rl_biandong.setOnClickListener(this);
        fragment_student_btn_homeworkjilu = (ImageView) rootView.findViewById(R.id.fragment_student_btn_homeworkjilu);
        fragment_student_btn_homeworkjilu.setOnClickListener(this);
        fragment_student_btn_kaoshijilu = (ImageView) rootView.findViewById(R.id.fragment_student_btn_kaoshijilu);
        fragment_student_btn_kaoshijilu.setOnClickListener(this);
        mScreenWidth = getScreenWidth();
        // These lookups go through the base class's findViewById rather than rootView.
        fragment_student_homework_ll = (LinearLayout) findViewById(R.id.fragment_student_homework_ll);
        fragment_student_exam_rl = (RelativeLayout) findViewById(R.id.fragment_student_exam_rl);
        fragment_student_homework_pagerimg = findViewById(R.id.fragment_student_homework_pagerimg);
        fragment_student_exam_pagerimg = findViewById(R.id.fragment_student_exam_pagerimg);
        fragment_student_homework_ll_button = (LinearLayout) findViewById(R.id.fragment_student_homework_ll_button);
        fragment_student_exam_ll_button = (LinearLayout) findViewById(R.id.fragment_student_exam_ll_button);
        fragment_student_knowledge_ll = (LinearLayout) findViewById(R.id.fragment_student_knowledge_ll);
    }

    /**
     * Fills the two summary blocks from the report. A homework or exam id of 0 hides that block
     * and shows its placeholder image instead. The ids and type stored here are what onClick
     * passes on.
     */
    public void setDetails(StudentReportDetailInfoBean studentDetailTitleInfoBean) {
        if (studentDetailTitleInfoBean != null) {
            // A homework id of 0 means no recent homework, so the summary and its buttons are
            // swapped for the placeholder view.
            if (studentDetailTitleInfoBean.recentHomeworkDone.homeworkId == 0) {
                fragment_student_homework_ll.setVisibility(View.GONE);
                fragment_student_homework_pagerimg.setVisibility(View.VISIBLE);
                fragment_student_homework_ll_button.setVisibility(View.GONE);
            }
            // A missing recent exam also hides the knowledge section, besides the exam summary and
            // buttons.
            if (studentDetailTitleInfoBean.recentExamDone.examId == 0) {
                fragment_student_exam_rl.setVisibility(View.GONE);
                fragment_student_exam_pagerimg.setVisibility(View.VISIBLE);
                fragment_student_exam_ll_button.setVisibility(View.GONE);
                fragment_student_knowledge_ll.setVisibility(View.GONE);
            }
            // The fields are set even when the blocks are hidden, so a homework id of 0 is stored
            // as "0".
            homeworkId = String.valueOf(studentDetailTitleInfoBean.recentHomeworkDone.homeworkId);
            homeWorkType = studentDetailTitleInfoBean.recentHomeworkDone.homeworkType;
            examId = studentDetailTitleInfoBean.recentExamDone.examId;
            // The rate is shown truncated to an int, but the size is chosen from its full string.
            // If the rate is a floating value such as 95.0, "95.0" has four characters and gets
            // size 18 while "95" is displayed.
            fragment_student_zhengqulv.setText("" + (int) studentDetailTitleInfoBean.recentHomeworkDone.rightRate);
            fragment_student_zhengqulv.setTextSize(getTextSize("" + studentDetailTitleInfoBean.recentHomeworkDone.rightRate));
            fragment_student_homework_name.setText("" + studentDetailTitleInfoBean.recentHomeworkDone.name);
            fragment_student_tijiaolv.setText("" + (int) studentDetailTitleInfoBean.weekHwSubmitRate);
            fragment_student_tijiaolv.setTextSize(getTextSize("" + studentDetailTitleInfoBean.weekHwSubmitRate));
            fragment_student_homeworklv.setText("" + (int) studentDetailTitleInfoBean.weekHwRightRate);
            fragment_student_homeworklv.setTextSize(getTextSize("" + studentDetailTitleInfoBean.weekHwRightRate));
            fragment_student_kaoshiname.setText("" + studentDetailTitleInfoBean.recentExamDone.name);
            fragment_student_chengji.setText(UtilMethod.getScore(studentDetailTitleInfoBean.recentExamDone.score));
            fragment_student_chengji.setTextSize(getTextSize(UtilMethod.getScore(studentDetailTitleInfoBean.recentExamDone.score)));
            fragment_student_paiming.setText("" + studentDetailTitleInfoBean.recentExamDone.classRank);
            // The change is shown as an absolute value with its sign in a separate view: -3 shows
            // "3" with "-", and 0 shows "0" with "+".
            fragment_student_biandong.setText("" + Math.abs(studentDetailTitleInfoBean.recentExamDone.rateChange));
            fragment_student_biandong_symbol.setText(getSymbol(studentDetailTitleInfoBean.recentExamDone.rateChange));
        }
    }

    /**
     * Zero counts as non-negative and gets "+".
     */
    public String getSymbol(int rateChange) {
        return rateChange >= 0 ? "+" : "-";
    }

    /**
     * Picks a smaller text size for longer strings. Five or more characters gives 15, for example
     * "100.0". Exactly four gives 18, for example "87.5". For shorter strings, values of at least
     * 100 give 20 and the rest give 24: "100" gives 20 and "8" gives 24.
     */
    public int getTextSize(String num) {
        int textSize;
        if (num.length() >= 5) {
            textSize = 15;
        } else {
            if (num.length() == 4) {
                textSize = 18;
            } else {
                // Only strings of up to three characters reach this parse; Float.valueOf throws
                // NumberFormatException if the string is not a number.
                if (Float.valueOf(num) >= 100) {
                    textSize = 20;
                } else {
                    textSize = 24;
                }
            }
        }
        return textSize;
    }

    /**
     * Drops the decimal part when the score is whole: 90.0 becomes "90" and 85.5 stays "85.5", for
     * non-negative scores.
     */
    public String setScore(float score) {
        float num = score;
        int num2 = (int) num;
        if (num > num2) {
            return score + "";
        } else {
            return num2 + "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_student_rl_zhengquelv:
                // Passes homeworkId and homeWorkType as stored by setDetails; before a report
                // arrives, homeworkId is still null.
                WorkMarkActivity.launch(getActivity(), homeworkId, studentId, classId, homeWorkType, true);
                break;
            case R.id.fragment_student_rl_homework_tijiaolv:
                StudentListPageActivity.launch(getActivity(), studentId, subjectId,false, false,studentInfo + "作业");
                break;
            case R.id.fragment_student_rl_homework_zhengquelv:
                StudentListPageActivity.launch(getActivity(), studentId, subjectId,false, false,studentInfo + "作业");
                break;
            case R.id.fragment_student_rl_exam_chengji:
                // The ids are passed as strings; examId is 0 until setDetails has run.
                StudentPaperDeatilsActivity.launch(getActivity(), "" + studentId, "" + examId, 0, false);
                break;
            case R.id.fragment_student_rl_class_paiming:
                // Both the rank and change blocks open the class statistics. The null check is
                // needed because attendClassNum is read from the report bean, which exists only
                // after a successful response.
                if (studentReportDetailInfoBean != null) {
                    ResultStatisticActivity.launch(getActivity(), examId, classIds,studentReportDetailInfoBean.recentExamDone.attendClassNum);
                }
                break;
            case R.id.fragment_student_rl_biandong:
                if (studentReportDetailInfoBean != null) {
                    ResultStatisticActivity.launch(getActivity(), examId, classIds,studentReportDetailInfoBean.recentExamDone.attendClassNum);
                }
                break;
            case R.id.fragment_student_btn_homeworkjilu:
                StudentListPageActivity.launch(getActivity(), studentId, subjectId,false, false,studentInfo + "作业");
                break;
            case R.id.fragment_student_btn_kaoshijilu:
                // Same list screen as the homework record button, but the fourth argument is true
                // and the title suffix differs.
                StudentListPageActivity.launch(getActivity(), studentId, subjectId,true, false,studentInfo + "考试");
                break;
        }
    }


    /**
     * State adapter: pages scrolled far enough away are destroyed with their state saved.
     * getHomeWorkData creates a new adapter after each refill of homeworkViews.
     */
    class HomeWorkAdapter extends FragmentStatePagerAdapter {
        public HomeWorkAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return homeworkViews.get(position);
        }

        @Override
        public int getCount() {
            return homeworkViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Calling super keeps FragmentStatePagerAdapter's normal removal and state saving for
            // pages scrolled off screen.
            super.destroyItem(container, position, object);

        }
    }

    /**
     * Serves the exam pages from examViews, which getExamData refills before creating this
     * adapter.
     */
    class ExamAdapter extends FragmentPagerAdapter {
        public ExamAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return examViews.get(position);
        }

        @Override
        public int getCount() {
            return examViews.size();
        }

        /**
         * With an empty body, FragmentPagerAdapter's default detaching is skipped, so exam pages
         * stay attached together with the off-screen limit set in getExamData.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Reads knowledgeViews, which nothing in this class fills, so getCount returns 0 unless that
     * list gets pages.
     */
    class KnowledgeAdapter extends FragmentPagerAdapter {
        public KnowledgeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return knowledgeViews.get(position);
        }

        @Override
        public int getCount() {
            return knowledgeViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
