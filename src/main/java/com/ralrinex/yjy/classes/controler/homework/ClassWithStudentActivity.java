/*
 * Lets a teacher choose which classes, or which students in a class, receive a homework assignment
 * or a new exam; the intent decides the mode by carrying either a task bean or an exam bean.
 * onCreate reads the earlier selections from the intent into id lists and maps, then requests the
 * class list. Each returned class becomes an inflated row whose checkbox is wired to
 * MyCheckBoxCheckListener and whose title expands a student list that is fetched on first open and
 * sorted by stage or by pinyin. Checkbox changes update shared state: the IssueStudent list inside
 * targetItemBean for homework, the exam bean's targetItems and mExamStudentArray for exams, and
 * the per-class bind flags in mPublishStudentsBund. Confirming checks that something was chosen,
 * asks for confirmation if any chosen class is unbound, then either broadcasts the homework
 * targets or posts the create-exam request.
 */
package com.ralrinex.yjy.classes.controler.homework;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.classes.model.bean.ChineseToEnglish;
import com.ralrinex.yjy.classes.model.bean.ClassInfoBean;
import com.ralrinex.yjy.classes.model.bean.CreatExamBean;
import com.ralrinex.yjy.classes.model.bean.IssueStudent;
import com.ralrinex.yjy.classes.model.bean.PublishExamBean;
import com.ralrinex.yjy.classes.model.bean.PublishIssueBean;
import com.ralrinex.yjy.classes.model.bean.PublishTaskBean;
import com.ralrinex.yjy.classes.model.bean.SelStudentItem;
import com.ralrinex.yjy.classes.model.bean.SelectStudentBean;
import com.ralrinex.yjy.classes.model.bean.TargetItemBean;
import com.ralrinex.yjy.classes.ui.PinyinComparator;
import com.ralrinex.yjy.classes.ui.adapter.SortClassStudentAdapter;
import com.ralrinex.yjy.classes.widget.CheckBoxWithSome;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.controler.ScanCodeActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.control.CreatExamActivity;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.student.controler.CopyStudentBookActivity;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级选择页面
 * 发布作业时传入 publishTaskBean, 创建考试时传入 publishExamBean
 */

public class ClassWithStudentActivity extends BaseActivity  implements View.OnClickListener, StickyScrollView.ScrollViewListener {
    /**
     * Key under which publishHomeWork nests the bundle that holds targetItemBean in its broadcast
     * intent.
     */
    public static final String BUNDLE_CLASS_STUDENT = "homework.ClassWithStudentActivity";
    private LinearLayout m_layout_main;
    private StickyScrollView m_scrollView;
    private View rl_top;
    private CheckBoxWithSome iv_top_cc;
    private ImageButton btn_title_conform;
    private ImageButton btn_right_cancel;
    private ImageButton btn_title_cancel;
    /**
     * True while a class's student list is expanded; onScrollChanged only changes the sticky
     * header rl_top while this is set.
     */
    private boolean top_show_flag;
    /**
     * Earlier homework targets from the incoming PublishTaskBean; it stays null in exam mode, so
     * no earlier selection is rebuilt there.
     */
    private ArrayList<PublishIssueBean> m_targetItems;

    /**
     * Class ids, as strings, whose earlier target was the whole class (isAll == 1); loadClassItem
     * checks those rows.
     */
    private ArrayList<String> m_classIdAllList;
    /**
     * One holder per class row in server order, so an index here matches m_click_classItem, the
     * classItemIsSomeMap keys and the IssueStudents positions.
     */
    private ArrayList<StudentViewHolder> holderList;
    /**
     * The same list object as targetItemBean.targetItems (initParams assigns both), so rows added
     * here are what publishHomeWork sends.
     */
    private ArrayList<IssueStudent> IssueStudents;
    private TargetItemBean targetItemBean;
    /**
     * Keyed by classId; in exam mode entry 0 holds the students picked through the class-0 row's
     * picker screen.
     */
    private SparseArray<PublishIssueBean> mExamStudentArray; // 创建考试时 各班级学生信息
    
    /**
     * Only checked classes have an entry here; dealStudentsIsBund asks for confirmation when any
     * stored value is false.
     */
    private SparseArray<Boolean> mPublishStudentsBund; // 各班级是否 绑定开关标志

    private TextView tv_top_class_name;
    /**
     * Class ids whose earlier target was only some students; classToStudentIdMap maps each of them
     * to its split student ids.
     */
    private ArrayList<String> m_classIdSomeList;
    private HashMap<String, ArrayList<String>> classToStudentIdMap;
    /**
     * Keyed by row index; true while that row shows the partial icon, which makes the checkbox
     * listener treat any change as a check.
     */
    private HashMap<Integer,Boolean> classItemIsSomeMap;
    private BlurView bluredView;
    /**
     * 小学
     */
    public final int STAGE_SMALL = 1;
    /**
     * 初中
     */
    public final int STAGE_MIDDLE = 2;
    /**
     * 高中
     */
    public final int STAGE_HIGH = 3;
    /**
     * The student list most recently handed to a SortClassStudentAdapter, rebuilt on each
     * student-list response.
     */
    private List<SelStudentItem> sourceDateList;
    private PinyinComparator pinyinComparator;
    /**
     * Class-0 students split by stageId; agencyStudentSort clears and refills these lists on each
     * response.
     */
    private ArrayList<SelStudentItem> arrayList_small;
    private ArrayList<SelStudentItem> arrayList_middle;
    private ArrayList<SelStudentItem> arrayList_high;
    /**
     * Stage ids separated by '|' and taken from the task or exam bean; they set the order of the
     * stage groups in the class-0 list.
     */
    private String mPaperStageIds;
    /**
     * Per-stage counts, reset to zero on every agencyStudentSort call.
     */
    public int num_small;
    public int num_middle;
    public int num_high;
    /**
     * Request flags passed to responseListener to pick the branch that parses each reply.
     */
    public final int RESPONSE_GET_CLASS_LIST = 100;
    public final int RESPONSE_GET_CLASS_STUDENT = 110;
    public final int RESPONSE_CREAT_EXAM = 120;
    private PublishExamBean mPublishExamBean;
    private boolean isCreatExam;
    /**
     * Set only by the exam launch method; it is finished together with this screen after the exam
     * is created or when the right cancel button is pressed.
     */
    public static BaseActivity preContext; // 创建试卷界面
    /**
     * Index of the row whose list is open or was opened last; it stays -1 until the first title
     * click. The header tap and setClassItemChecked index holderList with it, so a row must have
     * been opened first.
     */
    private int m_click_classItem = -1;
    /**
     * Holds the number of class-0 student ids picked earlier; while it is positive, checking any
     * class in homework mode is refused.
     */
    private int isAgencyChecked = 0; // 是否已选代办学生
    /**
     * Total pixel height of the spacer rows added after the class-0 row; onScrollChanged adds it
     * to the offset of every row below that one.
     */
    private int agencyItemEmptyHeight = 0;
    private String mHomeworkSubjectIds = "0"; // 将作业科目学科IDS 传过来，作用于班级条目 enable 的规则
    /**
     * Together with m_click_classItem, tells whether a click on the row that is already open
     * should collapse it.
     */
    private boolean listExpendFlag =true;
    /**
     * Class ids allowed for selection; null or empty means every class passes the bind check in
     * setClassItemEnable.
     */
    private ArrayList<Integer> mBindClassList;

    /**
     * Records whether a checked class is bound, replacing any earlier value for the same class id.
     */
    public void setPublishStudentsBund(int id, Boolean isBund, String subjectIds) {
        mPublishStudentsBund.put(id, isBund);
    }
    /**
     * Drops the flag once the class is unchecked, so dealStudentsIsBund stops considering it.
     */
    public void removePublishStudentsBund(int id) {
        if (mPublishStudentsBund.get(id) != null) {
            mPublishStudentsBund.remove(id);
        }
    }

    /**
     * Any value above zero makes the checkbox listener refuse class checks in homework mode.
     */
    public void setIsAgencyChecked(int isAgencyChecked){
        this.isAgencyChecked = isAgencyChecked;
    }
    public int getIsAgencyChecked(){
        return this.isAgencyChecked;
    }
    /**
     * Returns true at the first row whose checkbox carries a true ivcc_selected tag, which the
     * checkbox listener and setClassItemChecked set; untagged rows count as unselected. It reads
     * holderList, which exists only after the class list has loaded.
     */
    public boolean getIsPublicChecked(){
        boolean flag = false;
        for (int i = 0; i < holderList.size(); i++){
            if(holderList.get(i).iv_cc.getTag(R.id.ivcc_selected) != null){
                boolean tag = (boolean)holderList.get(i).iv_cc.getTag(R.id.ivcc_selected);
                if(tag){
                    return true;
                }
            }

        }
        return flag;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_witch_student);
        // getRootParams must run before initView, because initView chooses the visible buttons
        // from the isCreatExam flag that getRootParams reads.
        initParams();
        getRootParams();
        initView();
        initListener();
        requestClassData();
    }

    private void getRootParams() {
        m_classIdAllList = new ArrayList<>();
        m_classIdSomeList = new ArrayList<>();
        arrayList_small = new ArrayList<>();
        arrayList_middle = new ArrayList<>();
        arrayList_high = new ArrayList<>();
        classToStudentIdMap = new HashMap<>();
        classItemIsSomeMap = new HashMap<>();
        mExamStudentArray = new SparseArray<>();

        mPublishStudentsBund = new SparseArray<>();
        
        // Both launch methods put isCreatExam, so the extras exist when the screen is started
        // through them.
        Bundle bundle = getIntent().getExtras();

        isCreatExam = bundle.getBoolean("isCreatExam");
        Log.e("isCreatExam",isCreatExam + "");
        // Exam mode reads publishExamBean and homework mode reads publishTaskBean; only homework
        // mode fills m_targetItems.
        if (isCreatExam) {
            mPublishExamBean = (PublishExamBean) bundle.getSerializable("publishExamBean");
            mPaperStageIds = mPublishExamBean.paperStageIds;
        } else {
            PublishTaskBean publish = (PublishTaskBean) bundle.getSerializable("publishTaskBean");
            m_targetItems = publish.targetItems;
            mPaperStageIds = publish.paperStageIds;
        }
        // Defaults to "0", which setClassItemEnable treats as matching any subject.
        mHomeworkSubjectIds = bundle.getString("homeworkSubjectIds","0");
        // Only the homework launch puts bindClass; in exam mode this is null, which lifts the
        // class restriction.
        mBindClassList = bundle.getIntegerArrayList("bindClass");
        // Example: targets {classId 5, isAll 1} and {classId 7, isAll 0, studentIds "11,12"} give
        // all-list ["5"], some-list ["7"] and the map {"7": ["11","12"]}.
        if (m_targetItems != null && m_targetItems.size() > 0) {
            for (int i = 0; i < m_targetItems.size(); i++) {
                PublishIssueBean publishIssueBean = m_targetItems.get(i);
                if (publishIssueBean.isAll == 1) {
                    m_classIdAllList.add("" + publishIssueBean.classId);
                } else {
                    m_classIdSomeList.add("" + publishIssueBean.classId);
                    ArrayList<String> list = new ArrayList<>();
                    if (!UtilMethod.isNull(publishIssueBean.studentIds)) {
                        String[] studentIds = publishIssueBean.studentIds.split(",");
                        if (studentIds != null && studentIds.length > 0) {
                            for (int j = 0; j < studentIds.length; j++) {
                                list.add(studentIds[j]);
                            }
                        }
                    }
                    // For class 0 the number of earlier picked students becomes isAgencyChecked,
                    // which later blocks class checks.
                    if(publishIssueBean.classId == 0){
                        isAgencyChecked = list.size();
                    }
                    classToStudentIdMap.put("" + publishIssueBean.classId, list);
                }
            }
        }
    }

    private void initParams() {
        targetItemBean = new TargetItemBean();
        // The chained assignment makes IssueStudents and targetItems the same list.
        targetItemBean.targetItems = IssueStudents = new ArrayList<>();
    }

    private void initView() {
        rl_top = findViewById(R.id.rl_top);
        iv_top_cc = (CheckBoxWithSome) findViewById(R.id.iv_top_cc);
        btn_title_conform = (ImageButton) findViewById(R.id.btn_title_conform);
        btn_title_cancel = (ImageButton) findViewById(R.id.btn_title_cancel);
        bluredView = (BlurView) findViewById(R.id.blurView_main);
        btn_right_cancel = (ImageButton) findViewById(R.id.btn_right_cancel);
        tv_top_class_name = (TextView) findViewById(R.id.tv_top_class_name);
        m_layout_main = (LinearLayout) findViewById(R.id.ll_classwith_student);
        m_scrollView = (StickyScrollView) findViewById(R.id.scroll_classwith_student);
        // Exam mode shows the right cancel button and the blur overlay, which onClick also treats
        // as confirm; homework mode shows the title confirm button.
        if(isCreatExam){
            btn_right_cancel.setVisibility(View.VISIBLE);
            bluredView.setVisibility(View.VISIBLE);
            setupBlurView();
        }else{
            btn_title_conform.setVisibility(View.VISIBLE);
        }
    }

    private void setupBlurView() {//给activity的content添加模糊效果
        // On KitKat no blur is set up and the overlay is painted plain white; on other versions
        // the window content is blurred with radius 12.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            final float radius = 12f;

            final View decorView = activity.getWindow().getDecorView();
            final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
            final Drawable windowBackground = decorView.getBackground();

            bluredView.setupWith(rootView)//填入根view
                    .windowBackground(windowBackground)//window background drawable
                    .blurAlgorithm(new RenderScriptBlur(activity, true))//填入要模糊的算法
                    .blurRadius(radius);
        } else {
            bluredView.setBackgroundColor(Color.WHITE);
        }
    }

    private void initListener() {
        m_scrollView.setScrollViewListener(this);
        tv_top_class_name.setOnClickListener(this);
        bluredView.setOnClickListener(this);
        btn_title_conform.setOnClickListener(this);
        btn_right_cancel.setOnClickListener(this);
        btn_title_cancel.setOnClickListener(this);
    }

    /**
     * 获取班级列表
     */
    private void requestClassData() {
        // Sends needBundStatus=1; the reply is parsed into ClassInfoBean, whose items carry the
        // isBund value used for the bind flags.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/yjymobile/homework/get-class-list"),
                responseListener(RESPONSE_GET_CLASS_LIST, 0, null), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("needBundStatus", "1");
            }
        }, true);
    }

    /**
     * 获取学生列表
     */
    private void requestStudentData(final int classID, final ArrayList<String> finalSelectStudentIds) {
        // The class id and the earlier picked ids are captured in the listener, so the reply
        // builds the adapter with that selection.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/yjymobile/homework/get-student-list"),
                responseListener(RESPONSE_GET_CLASS_STUDENT, classID, finalSelectStudentIds), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("classId", "" + classID);
            }
        }, true);
    }

    /**
     * 创建考试
     */
    private void requestCreatExam() {
        // Does nothing when no exam target is chosen; the targets are sent as JSON produced by
        // gson.
        if (mPublishExamBean.targetItems.size() == 0) {
            return;
        }
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/yjymobile/mark/org-create-exam"),
                responseListener(RESPONSE_CREAT_EXAM, 0, null), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("examName", mPublishExamBean.examName)
                        .with("paperId", mPublishExamBean.paperId)
                        .with("subjectId", mPublishExamBean.subjectId)
                        .with("ctime", mPublishExamBean.ctime)
                        .with("examMarkType", mPublishExamBean.examMarkType + "")
                        .with("targetItems", gson.toJson(mPublishExamBean.targetItems))
                        ;
            }
        }, true);
    }

    /**
     * One factory serves all three requests; class_id and selectStudentIds matter only for the
     * student-list reply. Replies that fail responseIsTrue are ignored once the progress dialog is
     * dismissed.
     */
    private Response.Listener<String> responseListener(final int requestFlag, final int class_id, final ArrayList<String> selectStudentIds) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (responseIsTrue(response)) {
                    switch (requestFlag) {
                        case RESPONSE_GET_CLASS_LIST:
                            ClassInfoBean classBean = gson.fromJson(response, ClassInfoBean.class);
                            // An empty class list builds no rows, and holderList stays unset.
                            if( classBean != null && classBean.classItems.size() > 0){
                                loadClassItem(classBean.classItems);
                            }
                            break;
                        case RESPONSE_GET_CLASS_STUDENT:
                            SelectStudentBean studentBean = gson.fromJson(response, SelectStudentBean.class);
                          // Builds the adapter on the row at m_click_classItem as it is when the
                          // reply arrives.
                          if( studentBean != null && studentBean.studentList.size() > 0){
                              transformStudentData(studentBean.studentList,class_id,selectStudentIds);
                          }
                            break;
                        case RESPONSE_CREAT_EXAM:
                            CreatExamBean creatExamBean = gson.fromJson(response, CreatExamBean.class);
                            // When userType is "1" or examMarkType is 1, a broadcast with the
                            // exam-process action is sent; otherwise the scan screen opens with
                            // the returned scanCode. Both this screen and the create-exam screen
                            // are then finished.
                            if (YueApplication.userType.equals("1") || mPublishExamBean.examMarkType == 1) {
                                Intent intents = new Intent();
                                intents.setAction("YJY.ACTION.EXAM.PROCESS");
                                sendBroadcast(intents);
                            } else {
                                ScanCodeActivity.launch(ClassWithStudentActivity.this, creatExamBean.scanCode);
                            }
                            ClassWithStudentActivity.preContext.finish();
                            ClassWithStudentActivity.this.finish();
                            break;
                            
                        
                    }
                }
            }
        };
    }

    /**
     * Builds one row per class, in order, keeping row index i aligned across holderList,
     * IssueStudents and classItemIsSomeMap.
     */
    private void loadClassItem(List<ClassInfoBean.ClassItemsEntity> classItems) {
        holderList = new ArrayList<>();
        for(int i = 0;i < classItems.size();i++){
            // Seeded before setChecked below can fire the listener, which unboxes this entry and
            // would fail on a missing key.
            classItemIsSomeMap.put(i,false);
            final IssueStudent issueBean = new IssueStudent();
            issueBean.classId = classItems.get(i).classId;
            issueBean.gradeName = classItems.get(i).gradeName;
            issueBean.className = classItems.get(i).name;
            issueBean.name = classItems.get(i).name;
            issueBean.size = classItems.get(i).studentsNum;
            issueBean.isBund = classItems.get(i).isBund;
            issueBean.subjectIds = classItems.get(i).homeworkSubjectIds;
            IssueStudents.add(issueBean);
            final ClassInfoBean.ClassItemsEntity item = classItems.get(i);
            View classView = View.inflate(this,R.layout.item_classwith_student_single,null);
            final StudentViewHolder holder = new StudentViewHolder();
            holderList.add(holder);
            holder.lv_student = (ListView) classView.findViewById(R.id.lv_student);
            holder.lv_student.setFocusable(false);
            holder.iv_cc = (CheckBoxWithSome) classView.findViewById(R.id.iv_cc);
            holder.iv_close_flag = (ImageView) classView.findViewById(R.id.iv_close_flag);
            holder.tv_class_name = (TextView) classView.findViewById(R.id.tv_class_name);
            holder.tv_class_selected_num = (TextView) classView.findViewById(R.id.tv_class_selected_num);
            holder.titleLayout = (RelativeLayout) classView.findViewById(R.id.title_layout);
            holder.iv_next = (ImageView) classView.findViewById(R.id.iv_next);
            holder.iv_back_enable = classView.findViewById(R.id.iv_back_enable);
            holder.tv_class_name.setOnClickListener(this);
            if(isCreatExam){
                holder.iv_close_flag.setVisibility(View.GONE);
            }
            // Rows that fail the student-count or subject/bind rule get an overlay that swallows
            // touches.
            setClassItemEnable(item.studentsNum,item.homeworkSubjectIds,holder.iv_back_enable,item.classId);

            // Exam mode shows only grade and class name; homework adds the size, e.g. gradeName
            // "G3", name "C2", 40 students gives "G3C2(40人)".
            if (!UtilMethod.isNull(item.gradeName + item.name)) {
                if(isCreatExam){
                    holder.tv_class_name.setText(item.gradeName + item.name);
                } else {
                    holder.tv_class_name.setText(item.gradeName + item.name + "(" + item.studentsNum + "人)");
                }
            }
            // The listener copies holder.state (true) when it is built and has isTopView false, so
            // this row's checks also manage the bind flags.
            holder.iv_cc.setOnCheckedChangeListener(new MyCheckBoxCheckListener(issueBean,holder.state,i,false));
          // The class-0 checkbox is hidden; in exam mode a next arrow appears, and tapping the
          // title opens a student picker instead.
          if(classItems.get(i).classId == 0){
              if(isCreatExam){
                  holder.iv_cc.setVisibility(View.INVISIBLE);
                  holder.iv_next.setVisibility(View.VISIBLE);
              }else{
                  holder.iv_cc.setVisibility(View.INVISIBLE);
              }
          }
            // setChecked here can fire the listener registered above, which marks the class as
            // all-selected and records its bind flag.
            if(m_classIdAllList.contains("" + classItems.get(i).classId)){
                holder.iv_cc.setChecked(true);
            }
            // For a partial earlier selection, each id is appended with a trailing comma, e.g.
            // ["11","12"] adds "11,12,"; the validators strip one trailing comma later.
            if(m_classIdSomeList.contains("" + item.classId)){
                ArrayList<String> studentIdList = classToStudentIdMap.get("" + item.classId);
                if (studentIdList != null && studentIdList.size() > 0){
                    for (int j =0 ; j < studentIdList.size() ; j++){
                        issueBean.studentIds += studentIdList.get(j) + ",";
                    }
                }
                classItemIsSomeMap.put(i,true);
                iv_top_cc.setBackgroundResource(R.drawable.bj_ico_cc_some);
                holder.iv_cc.setBackgroundResource(R.drawable.bj_ico_cc_some);
            }else{
                classItemIsSomeMap.put(i,false);
            }

            // Copies the row index so the click handler can compare it with m_click_classItem.
            final int finalI = i;
            holder.tv_class_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only homework rows that have students expand; exam rows expand nothing here.
                    if(item.studentsNum > 0 && !isCreatExam){
                        if (!UtilMethod.isNull(holder.tv_class_name.getText().toString())) {
                            tv_top_class_name.setText(holder.tv_class_name.getText().toString());
                        }

                        // Collapses whichever row was open before, so only one list shows at a
                        // time.
                        if(m_click_classItem != -1){
                            holderList.get(m_click_classItem).iv_close_flag.setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
                            holderList.get(m_click_classItem).lv_student.setVisibility(View.GONE);
                        }
                        // A second click on the open row collapses it. Trace: click row 2 sets
                        // m_click_classItem 2 and the flag true; clicking row 2 again collapses it
                        // and sets the flag false; a third click reopens it.
                        if(m_click_classItem == finalI && listExpendFlag){
                            listExpendFlag = false;
                            top_show_flag = false;
                            holderList.get(m_click_classItem).iv_close_flag.setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
                            holderList.get(m_click_classItem).lv_student.setVisibility(View.GONE);
                        } else {
                            m_click_classItem = finalI;
                            holder.lv_student.setVisibility(View.VISIBLE);
                            // The student list is fetched only on the first open; later opens
                            // reuse the adapter that is already set.
                            if(holder.lv_student.getAdapter() == null){
                                requestStudentData(item.classId,classToStudentIdMap.get("" + item.classId));
                            }
                            top_show_flag = true;
                            listExpendFlag = true;
                            holder.iv_close_flag.setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
                        }

                        // The sticky header mirrors this row: it hides its checkbox for class 0,
                        // copies the row's icon, and gets a listener with isTopView true, so
                        // header toggles leave the bind flags alone.
                        if(item.classId == 0){
                            iv_top_cc.setVisibility(View.INVISIBLE);
                        }else{
                            iv_top_cc.setVisibility(View.VISIBLE);
                        }
                        iv_top_cc.setBackgroundDrawable(holder.iv_cc.getBackground());
                        iv_top_cc.setOnCheckedChangeListener(new MyCheckBoxCheckListener(issueBean,true,finalI,true));
                    } else if(isCreatExam && item.classId == 0){
                        String studentIds = "";
                         if(mExamStudentArray.get(0) != null){
                            studentIds = mExamStudentArray.get(0).studentIds;
                        }
                        CopyStudentBookActivity.launch4Result(activity, studentIds,mPaperStageIds,false,mHomeworkSubjectIds);
                    }
                }
            });

            m_layout_main.addView(classView);
            //增加间隔条目
            if(classItems.get(i).classId == 0 && classItems.size() > 1){
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(this, 24)));
                imageView.setBackgroundResource(R.color.color_ebeced);
                m_layout_main.addView(imageView);
                agencyItemEmptyHeight += UtilMethod.dp2px(this, 24);
            }
            // Exam mode adds a 44dp blank row after the last class.
            if(i == (classItems.size()-1) && isCreatExam){
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(this, 44)));
                m_layout_main.addView(imageView);
            }
        }
    }

    /**
     * A row stays enabled only if it has students and at least one of its subject ids passes both
     * checks: the class is in mBindClassList (or that list is null or empty), and the subject is
     * listed in mHomeworkSubjectIds, or is "0", or the first homework subject is "0". Example:
     * subjects "2,5", homework "5", no bind list gives enabled; with bind list [9] and classId 3
     * it is disabled.
     */
    private void setClassItemEnable(int studentsNum,String subjectIds,View iv_back_enable,int classId) {
        List<String> mClassSubjectids = Arrays.asList(subjectIds.split(","));
        List<String> mDefaultSubjectids = Arrays.asList(mHomeworkSubjectIds.split(","));
        boolean flag = false;
        for (String classSubjectId : mClassSubjectids){
            if ((mBindClassList == null || mBindClassList.size() == 0 || mBindClassList.contains(classId)) &&
                    (mDefaultSubjectids.contains(classSubjectId) || classSubjectId.equals("0") || mDefaultSubjectids.get(0).equals("0"))){ // 班级与学科均满足条件
                flag = true;
                break;
            }
        }
        if(studentsNum == 0 || !flag ){
            iv_back_enable.setVisibility(View.VISIBLE);
            // Returning true consumes every touch, so the row under the overlay cannot be tapped.
            iv_back_enable.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                   return true;
                }
            });
        }
    }

    /**
     * 学生排序
     */
    private void transformStudentData(ArrayList<SelStudentItem> studentList, int class_id, ArrayList<String> selectStudentIds) {
        // Class 0 is grouped by stage and ordered by the paper's stage ids; other classes are
        // sorted by the first letter of the pinyin.
        if(class_id == 0){
            sourceDateList = new ArrayList<>();
            agencyStudentSort(studentList);
            agencyListSort();
        } else {
            pinyinComparator = new PinyinComparator();
            sourceDateList = filledData(studentList);
            Collections.sort(sourceDateList, pinyinComparator);
        }
        // The adapter gets the IssueStudent of the open row, so m_click_classItem must still point
        // at the class that was requested.
        SortClassStudentAdapter adapter = new SortClassStudentAdapter(this,sourceDateList,IssueStudents.get(m_click_classItem), selectStudentIds,mHomeworkSubjectIds,mBindClassList);
        // Stops the parent scroll view from intercepting touches meant for the nested list.
        holderList.get(m_click_classItem).lv_student.requestDisallowInterceptTouchEvent(true);
        holderList.get(m_click_classItem).lv_student.setAdapter(adapter);

    }

    private void agencyStudentSort(ArrayList<SelStudentItem> studentList) {
        num_small = 0;
        num_middle = 0;
        num_high = 0;
        arrayList_small.clear();
        arrayList_middle.clear();
        arrayList_high.clear();
        for (int i = 0; i < studentList.size(); i++) {
            SelStudentItem selStudentItem = studentList.get(i);
            // Students whose stageId is not 1, 2 or 3 are left out of every group.
            switch (selStudentItem.stageId) {
                case STAGE_SMALL:
                    num_small++;
                    selStudentItem.sortLetters = "小学";
                    arrayList_small.add(selStudentItem);
                    break;
                case STAGE_MIDDLE:
                    num_middle++;
                    selStudentItem.sortLetters = "初中";
                    arrayList_middle.add(selStudentItem);
                    break;
                case STAGE_HIGH:
                    num_high++;
                    selStudentItem.sortLetters = "高中";
                    arrayList_high.add(selStudentItem);
                    break;
            }
        }
    }

    private void agencyListSort() {
        // When mPaperStageIds is empty no group is appended, so the class-0 list has no students.
        if (!TextUtils.isEmpty(mPaperStageIds)) {
            // The pipe is escaped because split takes a regular expression.
            String[] array_stage = mPaperStageIds.split("\\|");
            String[] stageSort = setStages(array_stage);
            // Reads exactly three entries, so it relies on setStages having padded the array to
            // three.
            for (int i = 0; i < 3; i++) {
                Integer id = Integer.valueOf(stageSort[i]);
                switch (id) {
                    case STAGE_SMALL:
                        sourceDateList.addAll(arrayList_small);
                        break;

                    case STAGE_MIDDLE:
                        sourceDateList.addAll(arrayList_middle);
                        break;

                    case STAGE_HIGH:
                        sourceDateList.addAll(arrayList_high);
                        break;

                }
            }
        }
    }
    /**
     * Pads one or two stage ids to three, filling from the order 3, 2, 1. Example: ["2"] gives
     * ["2","3","1"] and ["1","3"] gives ["1","3","2"]; arrays of length 3 are returned unchanged.
     * remove matches the strings by equals.
     */
    private String[] setStages(String[] arrayStage) {
        if (arrayStage.length != 3) {
            ArrayList<String> defaults = new ArrayList<>();
            String[] stageSorts = new String[3];
            defaults.add("3");
            defaults.add("2");
            defaults.add("1");
            if (arrayStage.length == 1) {
                defaults.remove(arrayStage[0]);
                stageSorts[0] = arrayStage[0];
                stageSorts[1] = defaults.get(0);
                stageSorts[2] = defaults.get(1);

            }
            if (arrayStage.length == 2) {
                defaults.remove(arrayStage[0]);
                defaults.remove(arrayStage[1]);
                stageSorts[0] = arrayStage[0];
                stageSorts[1] = arrayStage[1];
                stageSorts[2] = defaults.get(0);
            }
            arrayStage = stageSorts;
        }
        return arrayStage;
    }
    /**
     * 重新计算学生列表 拼音排序
     *
     * @param mStudentList 老数据
     * @return 重新计数后的新数据
     */
    private List<SelStudentItem> filledData(ArrayList<SelStudentItem> mStudentList) {
        // Items whose pinyin is empty are dropped; the first letter is uppercased and anything
        // outside A-Z becomes "#", e.g. "zhangsan" gives "Z".
        List<SelStudentItem> mSortList = new ArrayList<>();

        for (int i = 0; i < mStudentList.size(); i++) {
            SelStudentItem item = mStudentList.get(i);
            //汉字转换成拼音
            String pinyin = ChineseToEnglish.getPingYin(item.name);
            if (!UtilMethod.isNull(pinyin)) {
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    item.sortLetters = sortString.toUpperCase();
                } else {
                    item.sortLetters = "#";
                }
                mSortList.add(item);
            }
        }
        return mSortList;
    }

    /**
     * Homework entry point; it passes the subject and bind-class filters and does not set
     * preContext.
     */
    public static void launch(LayoutWorkActivity context, PublishTaskBean publishTaskBean, String mHomeworkSubjectIds, ArrayList<Integer> mBindClass) {
        Intent intent = new Intent(context, ClassWithStudentActivity.class);
        intent.putExtra("publishTaskBean", publishTaskBean);
        intent.putExtra("isCreatExam", false);
        intent.putExtra("homeworkSubjectIds", mHomeworkSubjectIds);
        intent.putExtra("bindClass", mBindClass);
        Log.e("publishTaskBean",publishTaskBean.toString());
        context.startActivity(intent);
    }

    /**
     * Exam entry point; it stores the caller in preContext, passes subjectId as the subject filter
     * and passes no bind-class list.
     */
    public static void launch(CreatExamActivity creatExamActivity, PublishExamBean examBean) {
        preContext = creatExamActivity;
        Intent intent = new Intent(creatExamActivity, ClassWithStudentActivity.class);
        intent.putExtra("publishExamBean", examBean);
        intent.putExtra("isCreatExam", true);
        intent.putExtra("homeworkSubjectIds", examBean.subjectId);
        creatExamActivity.startActivity(intent);
    }


    @Override
    public void onScrollChanged(StickyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Rows are taken as 64dp each, and rows after index 0 also add the spacer height. Example:
        // row 3, 64dp = 128px, spacer 48px gives a threshold of 432; at y ≤ 432 the header is
        // hidden, above that it shows.
        int height = m_click_classItem == 0 ? 0 : agencyItemEmptyHeight;
        if (top_show_flag) {
            if (y <= UtilMethod.dipToPixel(this, 64)*m_click_classItem + height){
                rl_top.setVisibility(View.INVISIBLE);
            } else if(y <= UtilMethod.dipToPixel(this, 64)*m_click_classItem + UtilMethod.dipToPixel(this, 64) + height){
                rl_top.setVisibility(View.VISIBLE);
            } else {
                rl_top.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_cancel:
                this.finish();
                break;
            // In exam mode the blur overlay acts as the confirm button.
            case R.id.btn_title_conform:
            case R.id.blurView_main:
                boolean flag = false;
                if(isCreatExam) {
                    flag = setIsNoParams_Exam();
                } else {
                    flag = setIsNoParams_Work();
                }
                if (!flag) {
                    ToastDialog.getInstance(this).show("请选择班级或学生");
                } else {
                    dealStudentsIsBund();
                }
                break;
            case R.id.btn_right_cancel:
                preContext.finish();
                ClassWithStudentActivity.this.finish();
                break;
            // Collapses the open row; rl_top only becomes visible after a row is opened, so
            // m_click_classItem is a valid index here.
            case R.id.tv_top_class_name:
                top_show_flag = false;
                listExpendFlag = false;
                rl_top.setVisibility(View.INVISIBLE);
                iv_top_cc.setBackgroundResource(R.drawable.bj_ico_cc);
                holderList.get(m_click_classItem).iv_close_flag.setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
                holderList.get(m_click_classItem).lv_student.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 判断发布作业时是否已选择班级或学生
     */
    private boolean setIsNoParams_Work() {
        // Strips one trailing comma from each target's studentIds in place, changing the data that
        // is sent. A class counts as chosen when it has students and isAll is 1, or when its
        // studentIds is not empty (&& binds tighter than ||).
        boolean conformFlag = false;
        if (targetItemBean.targetItems != null) {
            for (int i = 0; i < targetItemBean.targetItems.size(); i++) {
                IssueStudent issueStudent = targetItemBean.targetItems.get(i);
                if (issueStudent.studentIds.endsWith(",")) {
                    int length = issueStudent.studentIds.length();
                    issueStudent.studentIds = issueStudent.studentIds.substring(0, length - 1);
                }
                int length = issueStudent.studentIds.split(",").length;
                if (issueStudent.size > 0 && issueStudent.isAll == 1 || !UtilMethod.isNull(issueStudent.studentIds) && length >= 0) {
                    conformFlag = true;
                }
            }
        }
        return conformFlag;
    }

    /**
     * 判断创建考试时是否已选择班级或学生
     */
    private boolean setIsNoParams_Exam() {
        boolean conformFlag = false;
        // Same check for exam targets, except that isAll 1 alone is enough.
        if (mPublishExamBean.targetItems != null) {
            for (int i = 0; i < mPublishExamBean.targetItems.size(); i++) {
                PublishIssueBean publishIssueBean = mPublishExamBean.targetItems.get(i);
                if (publishIssueBean.studentIds.endsWith(",")) {
                    int length = publishIssueBean.studentIds.length();
                    publishIssueBean.studentIds = publishIssueBean.studentIds.substring(0, length - 1);
                }
                int length = publishIssueBean.studentIds.split(",").length;
                if (publishIssueBean.isAll == 1 || (!UtilMethod.isNull(publishIssueBean.studentIds) && length >= 0)) {
                    conformFlag = true;
                }
            }
        }
        return conformFlag;
    }
    /**
     * 处理是否绑定
     */
    private boolean dealStudentsIsBund() {
        // At the first unbound class, shows a dialog that cannot be cancelled and returns false at
        // once; publishing then happens only if the user confirms. If every flag is true or none
        // exist, it publishes right away and returns true.
        boolean result= false;
        for (int i = 0; i<mPublishStudentsBund.size();i++){
            Boolean isBund = mPublishStudentsBund.valueAt(i);
            if(!isBund){
               
                int titleResId = isCreatExam ? R.string.str_publish_exam : R.string.str_publish_work;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(titleResId))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (isCreatExam) {
                                publishExam();
                            } else {
                                publishHomeWork();
                            }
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
                return result;
              
            } 
        }
        if (isCreatExam) {
            publishExam();
        } else {
            publishHomeWork();
        }
        result = true;
        return  result;
    }

    /**
     * 创建考试
     */
    private void publishExam() {
        requestCreatExam();
    }

    /**
     * 发布作业
     */
    private void publishHomeWork() {
        // Sends targetItemBean in a nested bundle under BUNDLE_CLASS_STUDENT, with
        // LayoutWorkActivity's class name as the action string, then closes this screen.
        Intent intent = new Intent(LayoutWorkActivity.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("targetItemBean", targetItemBean);
        intent.putExtra(BUNDLE_CLASS_STUDENT, bundle);
        sendBroadcast(intent);
        this.finish();
    }

    /**
     * Syncs the open row and the header: a partial selection shows the partial icon and tags the
     * row as selected, otherwise the checked state and the plain icon are applied to both, which
     * can fire their listeners.
     */
    public void setClassItemChecked(boolean checked,boolean isSome){
        if(isSome){
            iv_top_cc.setBackgroundResource(R.drawable.bj_ico_cc_some);
            holderList.get(m_click_classItem).iv_cc.setBackgroundResource(R.drawable.bj_ico_cc_some);
            classItemIsSomeMap.put(m_click_classItem,true);
            holderList.get(m_click_classItem).iv_cc.setTag(R.id.ivcc_selected,true);
        }else {
            classItemIsSomeMap.put(m_click_classItem,false);
            holderList.get(m_click_classItem).iv_cc.setBackgroundResource(R.drawable.bj_ico_cc);
            holderList.get(m_click_classItem).iv_cc.setChecked(checked);
             holderList.get(m_click_classItem).iv_cc.setTag(R.id.ivcc_selected,checked);
            iv_top_cc.setBackgroundResource(R.drawable.bj_ico_cc);    
            iv_top_cc.setChecked(checked);
        }
        holderList.get(m_click_classItem).state = true;
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results from the picker by their data alone, whatever the request code;
        // dstStudentId is stored in entry 0 of mExamStudentArray, which is created and added to
        // the exam targets only once.
        if(data != null){
            Log.e("tag",data.getStringExtra("dstStudentId")+"==");
            String studentIds = data.getStringExtra("dstStudentId");
            if(mExamStudentArray.get(0) != null){
                mExamStudentArray.get(0).studentIds = studentIds;
            } else {
                PublishIssueBean publishIssueBean = new PublishIssueBean(0,0,studentIds);
                mExamStudentArray.put(0,publishIssueBean);
                mPublishExamBean.targetItems.add(publishIssueBean);

            }
            // Updates the first row from the comma list, e.g. "4,8,15" shows "3人"; an empty list
            // unchecks it and clears the label.
            if(!UtilMethod.isNull(studentIds)){
                holderList.get(0).iv_cc.setChecked(true);
                int num = studentIds.split(",").length;
                holderList.get(0).tv_class_selected_num.setText(num + "人");
            }else{
                holderList.get(0).iv_cc.setChecked(false);
                holderList.get(0).tv_class_selected_num.setText("");
            }
        }
    }

    /**
     * Views of one class row plus the flags the listeners read.
     */
    class StudentViewHolder{
        public CheckBoxWithSome iv_cc;
        public ImageView iv_close_flag;
        public TextView tv_class_name;
        public ListView lv_student;
        public TextView tv_class_selected_num;
        public boolean state = true;//解决全选操作造成的冲突  
        public RelativeLayout titleLayout;
        public ImageView iv_next;
        public View iv_back_enable;
    }

    /**
     * Shared by the row checkboxes and the header checkbox: position is the row index, isTopView
     * marks the header, and state decides whether the loaded adapter is told to select all or
     * none.
     */
    class MyCheckBoxCheckListener implements CompoundButton.OnCheckedChangeListener {
        IssueStudent issueBean;
        boolean state;
        int position;
        boolean isTopView;

        public MyCheckBoxCheckListener(IssueStudent issueBean,boolean state,int position, boolean isTopView) {
            this.issueBean = issueBean;
            this.state = state;
            this.position = position;
            this.isTopView = isTopView;
        }
        public void setState(boolean state){
            this.state = state;
        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int checkedBg = R.drawable.bj_ico_cc_slc;
            int allValue = 1;
            // A partial row is forced to checked, so tapping it selects the whole class rather
            // than clearing it; the map must hold an entry for the position.
            Boolean isSome = classItemIsSomeMap.get(position);
            if(isSome){
                isChecked = true;
            }
            if (!isCreatExam) {
                // In homework mode class checks are refused while class-0 students are picked: the
                // box is reset and the listener exits.
                if (isChecked && isAgencyChecked  > 0) {
                    ToastDialog.getInstance(ClassWithStudentActivity.this).show("已选一对一学生不能选择班组学生");
                    buttonView.setChecked(false);
                    return;
                }
                buttonView.setTag(R.id.ivcc_selected,isChecked); // 首页班级是否有选则相关
                if (!isTopView) { // 如果不是标题栏,则 管理绑定操作
                    if (!isChecked){
                        removePublishStudentsBund(issueBean.classId);
                    } else {
                        setPublishStudentsBund(issueBean.classId,issueBean.isBund == 1,issueBean.subjectIds);
                    }
                }
            } else {
                // The class-0 box in exam mode only reflects whether the first exam target has
                // student ids, and the listener exits.
                if (issueBean.classId == 0) {
                    if (mPublishExamBean.targetItems.size() > 0) {
                        buttonView.setChecked(mPublishExamBean.targetItems.get(0).studentIds.length() > 0);
                    } else {
                        buttonView.setChecked(false);
                    }
                    return;
                }
                if (isChecked) {
                    setPublishStudentsBund(issueBean.classId,issueBean.isBund == 1,issueBean.subjectIds);// 班级有选项时, 管理绑定操作
                    // A checked class becomes an all-selected target (isAll 1, no ids, its size),
                    // also kept in mExamStudentArray, and its label shows the size.
                    PublishIssueBean publishIssueBean = new PublishIssueBean(issueBean.classId, 1, "",issueBean.size);
                    mExamStudentArray.put(issueBean.classId, publishIssueBean); // 是 checked 状态 全选状态
                    mPublishExamBean.targetItems.add(publishIssueBean);
                    holderList.get(position).tv_class_selected_num.setText(issueBean.size + "人");
                } else {
                    removePublishStudentsBund(issueBean.classId); // 班级有选项时, 管理绑定操作
                    // Unchecking removes this class's targets and its array entry, and clears the
                    // count label.
                    for (int j = 0; j < mPublishExamBean.targetItems.size(); j++) {
                        PublishIssueBean publishIssueBean = mPublishExamBean.targetItems.get(j);
                        if (publishIssueBean.classId == issueBean.classId) {
                            mExamStudentArray.delete(issueBean.classId);
                            mPublishExamBean.targetItems.remove(j);
                        }
                    }
                    holderList.get(position).tv_class_selected_num.setText("");
                    
                }
            }
            // After any change the row is no longer partial.
            classItemIsSomeMap.put(position, false);
            if (m_click_classItem == position) {
                // The header icon follows only when this row is the open one.
                iv_top_cc.setBackgroundResource(isChecked ? checkedBg : R.drawable.bj_ico_cc_nor);
            }
            holderList.get(position).iv_cc.setBackgroundResource(!isChecked ? R.drawable.bj_ico_cc_nor : checkedBg);
            // isAll becomes 1 when checked and 0 when not; unchecking also clears the picked ids.
            issueBean.isAll = !isChecked ? 0 : allValue;
            SortClassStudentAdapter adapter = (SortClassStudentAdapter) holderList.get(position).lv_student.getAdapter();
            if( !isChecked) {
                issueBean.studentIds = "";
            }
            // Only a row whose list has loaded and whose listener has state true pushes the new
            // value to the adapter, e.g. checking sets allState 1 before setAllSelected.
            if(adapter != null && state) {
                //再判断此时当前的这个ListView中是点全选执行还是点全不选执行 
                //item的数据也要更新 
                adapter.allState = issueBean.isAll;
                adapter.setAllSelected();
            }
        }
    }


}
