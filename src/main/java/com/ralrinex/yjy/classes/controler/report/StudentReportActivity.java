/*
 * Shows one student's report: a header with profile details that collapses on scroll, an optional
 * row of subject tabs, and a frame holding one details fragment per subject. onCreate wires the
 * views, reads the intent extras and posts a request. Its response fills the header, builds the
 * tabs and adds the first subject's fragment. Tab clicks create fragments lazily and cache them by
 * tab index in fragments and PositionList. Switching hides the current fragment and adds or shows
 * the next. Scrolling shrinks the header between rLHeight and lLHeight, and regaining window focus
 * restores the scroll position after a new fragment is added.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.StudentReportInfoBean;
import com.ralrinex.yjy.classes.model.report.StudentReportViewBean;
import com.ralrinex.yjy.classes.model.report.StudentSubjectListBean;
import com.ralrinex.yjy.classes.util.SpecificScrollView;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生报告界面
 */
public class StudentReportActivity extends BaseActivity implements SpecificScrollView.OnScrollListener,View.OnClickListener{

    /**
     * Set when a tab click adds a new fragment; onWindowFocusChanged uses it to restore the scroll
     * position and then clears it.
     */
    private  boolean isChange = false;

    /**
     * Index of the tab whose fragment is shown. It starts at 0 because the first subject's
     * fragment is added on load, and clicks on this index are ignored.
     */
    private  int     CurrentIndex = 0;

    private LinearLayout    Student_Report_LL;
    private FrameLayout     student_report_framell;           //碎片替换布局
    private RelativeLayout  student_report_middle_ll;         //存放学生顶部目录栏
    private LinearLayout    student_report_mlinear;           //存放所有学生数据
    private ImageView       student_report_back_top;          //导航栏返回按钮
    private CircleImageView student_report_image;             //学生头像
    private TextViewForLanTingHei student_report_stuname;     //学生姓名
    private TextViewForLanTingHei student_report_stuzhiwei;   //职位
    private TextViewForLanTingHei student_report_classinfo;   //学生所在班级
    private TextViewForHelveRo student_report_num;            //学号
    private ImageView            student_report_stusex;       //学生性别

    private RelativeLayout      student_report_rl;            //学生头部布局
    /**
     * Layout params of the header, shared by setMain_LL and onScroll, which both rewrite its
     * height and apply it again.
     */
    private ViewGroup .LayoutParams rLParams;
    private SpecificScrollView myScrollView;

    /**
     * Last scroll offset reported by onScroll, reused when the position is restored after a
     * fragment switch.
     */
    private int mScrollY;
    private                    Fragment                          mContent;                                //当前显示的Fragment

    /**
     * One entry per tab in creation order, so the list index equals the tab position that
     * ClickDiscolor receives.
     */
    private List<StudentReportViewBean> SubjectsViews = new ArrayList<>();

    /**
     * Tab positions whose fragments already exist; together with fragments it decides whether a
     * click adds a new fragment or shows a cached one.
     */
    private List<Integer> PositionList   = new ArrayList<>();//记录位置
    private HashMap<Integer,StudentReportDetailsFragment> fragments = new HashMap<>(); //记录碎片
    public String  teacherId;  // 获取当前老师
    public String  classId;    // 当前班级
    public String  studentId;  // 当前需要获取信息的学生
    public boolean isMaster;   // 当前老师是否为班主任

    /**
     * Expanded header height in pixels: 188dp by default, 144dp when only one subject is shown.
     */
    private int rLHeight;
    /**
     * Collapsed header height in pixels (44dp), or 0 once setMain_LL hides the subject bar for a
     * single subject.
     */
    private int lLHeight;

    /**
     * True while the subject bar is in use; setMain_LL clears it for a single subject, so onScroll
     * then always picks the title back-button drawable.
     */
    private boolean isHide = true;

    public String studentName;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(null);// 科目的Fragment只在构造时拿到各ID，系统重建时不恢复它们，按接口数据重新创建
        setContentView(R.layout.activity_class_student_report);

        // Order matters: views and header params must exist before the response arrives, and
        // getParams reads the ids set by initDate when the request is sent.
        initView();
        initDate();
        getBasicInfo();

    }
    //控件初始化
    public void initView(){
        student_report_middle_ll = (RelativeLayout) findViewById(R.id.student_report_middle_ll);//储存顶部view
        Student_Report_LL = (LinearLayout) findViewById(R.id.student_report_ll);//顶部view
        student_report_framell = (FrameLayout) findViewById(R.id.student_report_framell);// 碎片替换
        myScrollView = (SpecificScrollView) findViewById(R.id.myScrollView);

        student_report_image = (CircleImageView) findViewById(R.id.student_report_image);
        student_report_stuname = (TextViewForLanTingHei) findViewById(R.id.student_report_stuname);
        student_report_stuzhiwei = (TextViewForLanTingHei) findViewById(R.id.student_report_stuzhiwei);
        student_report_classinfo = (TextViewForLanTingHei) findViewById(R.id.student_report_classinfo);
        student_report_num = (TextViewForHelveRo) findViewById(R.id.student_report_num);
        student_report_stusex = (ImageView) findViewById(R.id.student_report_stusex);

        student_report_back_top = (ImageView) findViewById(R.id.student_report_back_top);
        student_report_back_top.setOnClickListener(this);

        myScrollView.setOnScrollListener(this);

        student_report_mlinear = (LinearLayout) findViewById(R.id.student_report_mlinear);

        student_report_rl = (RelativeLayout) findViewById(R.id.student_report_rl);
        // Default heights are converted from dp with the screen density; setMain_LL may overwrite
        // both before any scroll happens.
        rLParams = student_report_rl.getLayoutParams();
        rLHeight = dp2px(this, 188);
        lLHeight = dp2px(this,44);
    }

    //获取数据
    public void initDate(){
        // Keys match those written by launch; the three-argument launch omits isMaster, so it
        // defaults to false here.
        teacherId = getIntent().getStringExtra("teacherId");
        classId = getIntent().getStringExtra("classId");
        studentId = getIntent().getStringExtra("studentId");
        isMaster = getIntent().getBooleanExtra("isMaster",false);
    }

    /**
     * 获取基本信息
     */
    public void getBasicInfo(){
        // Type 0 routes the body to the basic-info branch of responselistener; the ids are read in
        // getParams only when the request is built for sending.
        StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.school-report.example/yjymobile/student-report/index-base"),responselistener(0),errorListener()){
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId",teacherId)
                        .with("classId",classId)
                        .with("studentId",studentId);
            }
        };
        executeRequest(request,true);

    }

    /**
     * type selects how the body is parsed; only 0 is handled, and any other value just dismisses
     * the progress dialog.
     */
    private Response.Listener<String> responselistener(final int type){
        return new          Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                   // Nothing on screen changes unless responseIsTrue accepts the body.
                   if (responseIsTrue(response)){
                      switch (type) {
                               case 0:
                                   StudentReportInfoBean studentReportInfoBean = gson.fromJson(response, StudentReportInfoBean.class);
                                   if (studentReportInfoBean != null) {
                                       setStudentInfo(studentReportInfoBean);//头部刷新
                                       if (studentReportInfoBean.subjectList != null) {
                                           if (  studentReportInfoBean.subjectList .size() >0) { //学科的数目不为0
                                               // The first fragment is built from the first subject
                                               // shown in the bar and registered as position 0, matching
                                               // CurrentIndex, so later switches can hide it
                                               // through mContent.
                                               setMain_LL(      studentReportInfoBean.subjectList);//刷新学科栏
                                               studentName = studentReportInfoBean.name;
                                               StudentSubjectListBean firstSubject = firstShownSubject(studentReportInfoBean.subjectList);
                                               String studentInfo = studentName+ firstSubject.subjectName;
                                               StudentReportDetailsFragment srdf = new StudentReportDetailsFragment(teacherId, classId, studentId,    firstSubject.subjectId, studentInfo);//第一个碎片
                                               PositionList.add(0);
                                               fragments.put(0, srdf);
                                               mContent = srdf;//将当前需要显示的碎片给mContent
                                               //添加碎片
                                               FragmentManager fragmentManager = getSupportFragmentManager();
                                               // Added directly rather than through switchContent
                                               // because there is no current fragment to hide yet.
                                               FragmentTransaction ft = fragmentManager.beginTransaction();
                                               ft.add(R.id.student_report_framell, srdf);
                                               ft.commit();
                                           }else {
                                               //未关联学科
                                               if (isMaster) {
                                                   // Only the head teacher is told that no subjects are
                                                   // linked; other teachers just see no subject
                                                   // content.
                                                   ToastDialog.getInstance(StudentReportActivity.this).show("未关联学科，学生学习内容不存在");
                                               }
                                           }
                                       }
                                   }
                                   break;
                           }

        }
       }};
    }

    private StudentSubjectListBean firstShownSubject(List<StudentSubjectListBean> subjectList){
        for (StudentSubjectListBean bean : subjectList) {
            if (isMaster || bean.isSelfSubject == 1) {
                return bean;
            }
        }
        return subjectList.get(0);
    }

    public void setStudentInfo(  StudentReportInfoBean bean){
        if (bean!=null) {
            // A null avatar leaves the layout's default image; otherwise the head-portrait
            // drawable is passed for both fallback slots of displayImg.
            if (bean.avatar!=null){
                displayImg(student_report_image, bean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
            }
            //姓名
            student_report_stuname.setText(bean.name);

            //职位
            student_report_stuzhiwei.setText(bean.dutyName);
            //班级信息
            student_report_classinfo.setText(bean.gradeName+ bean.className);
            //学号
            student_report_num.setText(bean.studentNo);
            //性别
            if (bean.gender==1){
                // Gender 1 shows the boy icon and 2 the girl icon; any other value leaves the icon
                // as it was.
                student_report_stusex.setBackgroundResource(R.drawable.py_exam_ico_boy_small);
            }else if (bean.gender==2){
                student_report_stusex.setBackgroundResource(R.drawable.py_exam_ico_girl_small);
            }
        }
    }

    /**
     * Builds the subject bar from the subjects this teacher may see: head teachers get every
     * subject, other teachers only those with isSelfSubject == 1.
     */
    public void setMain_LL(final List<StudentSubjectListBean> subjectList ){
        if (subjectList!=null ) {
            final List<StudentSubjectListBean> mList = new ArrayList<>();
            if (isMaster) {
                mList.addAll(subjectList);
            } else {
                for (StudentSubjectListBean studentSubjectListBean : subjectList) {
                    if (studentSubjectListBean.isSelfSubject == 1) {     //班主任获取所有信息，任课老师只获取自己任课的信息
                        mList.add(studentSubjectListBean);
                    }
                }
            }
            // With exactly one visible subject, the bar is hidden, the divider is shown and the
            // header drops to 144dp with lLHeight 0, so scrolling can shrink it to zero height. An
            // empty filtered list falls into the else branch, which shows the bar without any
            // items.
            if (mList.size()==1){  //大于一门学科添加目录，否则直接加碎片
                findViewById(R.id.view_line).setVisibility(View.VISIBLE);
                student_report_middle_ll. setVisibility(View.GONE);
                isHide = false;
                lLHeight = 0;

                 rLHeight = dp2px(this, 144);
                rLParams.height = rLHeight;
                student_report_rl.setLayoutParams(rLParams);
                // Top padding equals the new header height, so the content starts where the header
                // ends.
                student_report_mlinear.setPadding(0,rLHeight,0,0);


            }else{
                student_report_middle_ll. setVisibility(View.VISIBLE);
                for (int i = 0; i < mList.size(); i++) {
                    // Final copy of i captured by the click listener below.
                    final int position = i;
                    View view = LayoutInflater.from(this).inflate(R.layout.item_student_report_subjects, null);
                    TextView itemTv = (TextView) view.findViewById(R.id.item_tv);
                    itemTv.setText(mList.get(i).subjectName);
                    ImageView itemIv = (ImageView) view.findViewById(R.id.item_iv);
                    ImageView item_tv_back = (ImageView) view.findViewById(R.id.item_tv_back);
                    // The background image takes the label's width once the label has been laid
                    // out.
                    setDian9Width(item_tv_back, itemTv);

                    // The highlight is shown only to head teachers, and only on the subjects they
                    // teach themselves.
                    if (mList.get(i).isSelfSubject == 1 && isMaster) {
                        item_tv_back.setVisibility(View.VISIBLE);
                    }
                    SubjectsViews.add(new StudentReportViewBean(itemTv, itemIv));
                    // Only the first tab starts with its marker visible, matching the fragment
                    // added on load.
                    if (i == 0) {
                        itemIv.setVisibility(View.VISIBLE);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CurrentIndex != position) {
                                // The fragment for this position already exists, so it is simply
                                // switched to.
                                if (PositionList.contains(position)) {
                                    switchContent(mContent, fragments.get(position));

                                } else {
                                    // A new fragment is built from the shown subject at this
                                    // position and cached under that position. The content list
                                    // stays invisible until onWindowFocusChanged restores the
                                    // scroll and shows it again.
                                    String studentInfo = studentName+ mList.get(position).subjectName;
                                    StudentReportDetailsFragment srdf = new StudentReportDetailsFragment(teacherId, classId, studentId,    mList.get(position).subjectId, studentInfo);
                                    isChange = true;
                                    student_report_mlinear.setVisibility(View.INVISIBLE);
                                    PositionList.add(position);
                                    fragments.put(position, srdf);
                                    switchContent(mContent, srdf);

                                }
                                // The marker and CurrentIndex are updated after the switch, so a
                                // repeat click on the same tab does nothing.
                                ClickDiscolor(position);
                                CurrentIndex = position;
                            }

                        }
                    });
                    Student_Report_LL.addView(view);
                }
            }
        }
    }

    /**
     * Sizes iv to tv's width. That width is only known after layout, so a global layout listener
     * waits for it and removes itself on the first call so that it runs only once.
     */
    private void setDian9Width(final ImageView iv, final TextView tv){
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto. addOnGlobalLayoutListener(new  ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout () {
                tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width  = tv.getWidth();
                ViewGroup .LayoutParams params = iv.getLayoutParams();
                params.width = width;
                iv.setLayoutParams(params);
            }});

    }

    /**
     * Hides from and then adds to on its first display or shows it if already added; passing the
     * current fragment does nothing. mContent is updated before the commit so the next switch
     * hides the right fragment.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mContent != to) {
            mContent = to;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(from).add(R.id.student_report_framell, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * 设置目录栏的点
     * @param position
     */
    public void ClickDiscolor(int position){
        // Shows the marker of the tab at position and hides all the others; a position outside the
        // list hides every marker.
        if (SubjectsViews != null && SubjectsViews.size() > 0) {
            for (int i = 0; i < SubjectsViews.size(); i++) {
                if (i == position) {
                    SubjectsViews.get(i).item_iv .setVisibility(View.VISIBLE);
                } else {
                    SubjectsViews.get(i).item_iv .setVisibility(View.GONE);
                }


            }
        }
    }

    /**
     * Starts the report without isMaster, so the screen behaves as it does for a subject teacher.
     */
    public static void launch(Activity activity,String  teacherId,String  classId,String  studentId){
        Intent intent = new Intent(activity,StudentReportActivity.class);
        intent.putExtra("teacherId",teacherId);
        intent.putExtra("classId",classId);
        intent.putExtra("studentId",studentId);
        activity.startActivity(intent);
    }

    /**
     * Also passes isMaster, which controls subject filtering, the own-subject highlight and the
     * no-subject notice.
     */
    public static void launch(Activity activity,String  teacherId,String  classId,String  studentId,boolean isMaster){
        Intent intent = new Intent(activity,StudentReportActivity.class);
        intent.putExtra("teacherId",teacherId);
        intent.putExtra("classId",classId);
        intent.putExtra("studentId",studentId);
        intent.putExtra("isMaster",isMaster);
        activity.startActivity(intent);
    }

    /**
     * SpecificScrollView reports each offset; the header is resized from it, and the plain
     * back-button drawable is used only when the header is fully collapsed and the subject bar is
     * in use.
     */
    @Override
    public void onScroll(int scrollY) {
        mScrollY = scrollY;
         int HTemp =getHeight(scrollY);
        rLParams.height = HTemp;
        student_report_rl.setLayoutParams(rLParams);
        if ( HTemp == lLHeight && isHide) {
            student_report_back_top.setBackgroundResource(R.drawable.class_student_back_button);
        } else {
            student_report_back_top.setBackgroundResource(R.drawable.class_student_back_button_title);
        }

    }

    /**
     * Header height is rLHeight minus the scroll offset, never below lLHeight. Example at density
     * 2 (rLHeight 376, lLHeight 88): y 100 gives 276, while y 300 gives 88 because 76 falls under
     * the floor.
     */
    public int getHeight(int y){
        int hetght ;
        if (  rLHeight - y <=  lLHeight){
            hetght =  lLHeight;
        }else if (y >=  rLHeight){
            hetght = rLHeight;
        }else {
            hetght = rLHeight - y;
        }
        return hetght;

    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 45dp at density 1.5 is
        // 67.5 and becomes 68.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (v.getId()){
            case R.id.student_report_back_top:
                finish();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i("hasFocus",hasFocus+"");
        // Posted so it runs after the pending layout pass. After a new fragment was added, gaining
        // focus restores the scroll, capped at rLHeight - lLHeight, the offset where the header is
        // fully collapsed. Every focus gain makes the content list visible again.
        myScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (hasFocus) {
                    if (isChange) {
                        if (mScrollY > rLHeight - lLHeight) {
                            myScrollView.scrollTo(0, rLHeight - lLHeight);
                        } else {
                            myScrollView.scrollTo(0, mScrollY);
                        }
                        isChange = false;
                    }
                    student_report_mlinear.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
