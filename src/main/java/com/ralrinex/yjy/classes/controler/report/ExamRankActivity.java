/*
 * Shows a class's ranking for one exam. It reads the class, subject, times and exam ids from the
 * launching Intent, posts them with the teacher id, and parses the reply into an ExamRankListBean
 * kept in a field. updateExamRank rebuilds the list from that cached bean for one sort type,
 * creating fresh adapters, re-attaching the header view and sticky group headers, and filling the
 * side letter bar from the group names. The order button re-sorts the cached bean without a new
 * request, while the more-exams button opens another screen whose returned examId triggers a fresh
 * request.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.ClassListPageActivity;
import com.ralrinex.yjy.classes.model.HomeWorkExamRankModel;
import com.ralrinex.yjy.classes.model.report.ExamRankItemBean;
import com.ralrinex.yjy.classes.model.report.ExamRankListBean;
import com.ralrinex.yjy.student.widget.SideBar;
import com.ralrinex.yjy.classes.ui.adapter.ExamRankAdapter;
import com.ralrinex.yjy.classes.ui.report.ExamRankHeaderRecyclerViewAdapter;
import com.ralrinex.yjy.classes.util.GradePicker;
import com.ralrinex.yjy.classes.util.GradePickerDialog;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.loadmore.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 班级报告->考试成绩->考试排名
 */
public class ExamRankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Teacher id read from shared settings under "s_user_id" and sent with every rank request.
     */
    private String mTeacherId;
    private int mClassId;
    private int mSubjectId;
    private int mTimes;
    private int mExamId;
    /**
     * Passed unchanged to ExamRankAdapter on each rebuild.
     */
    private boolean misUnionExam;

    // 年级排行榜列表
    private RecyclerView exRecyclerView;
    private ImageView iv_titleBack;
    private ImageView iv_examOrder;
    private ExamRankAdapter examRankAdapter;
    private ExamRankHeaderRecyclerViewAdapter mExamRankHeaderRecyclerViewAdapter = null;
    private ImageView iv_examOther;

    // 排序
    final String[] strSort = {"按进步降序", "按退步降序", "按成绩降序", "按成绩升序", "按名字排序"};
    /**
     * Index into strSort, not a sort type. It survives between dialog openings so the picker
     * reopens on the last choice. The default 2 is "按成绩降序", which matches the type 3 used after
     * loading.
     */
    int pickPos = 2; // 按成绩降序

    private SideBar mSideBar;

    private TextView mUserDialog;

    /**
     * Header holding the exam name and paper number. It is inflated once and re-attached to the
     * list on every rebuild.
     */
    private View mView;

    private TextViewForHelveRo tv_examName;
    private TextViewForHelveRo tv_examNumber;
    /**
     * Kept so the previous decoration can be removed before a new one is added, otherwise sticky
     * headers would stack.
     */
    private StickyRecyclerHeadersDecoration headersDecor;
    /**
     * Last parsed response, null until the first successful reply. Re-sorting works from this copy
     * without going back to the network.
     */
    private ExamRankListBean bean;


    /**
     * Dialog index passed to showGradeDialog. The constants after it are sort types for
     * updateExamRank and examHeadModule. DROP_REVERSE shares the value 2, but the two are never
     * compared with each other.
     */
    public static final int EXAM_REQUEST_CODE_ORDER = 2;
    public static final int EXAM_REQUEST_CODE_EXAM_SORT = 4;
    public static final int EXAM_REQUEST_CODE_RISE_REVERSE = 1;
    public static final int EXAM_REQUEST_CODE_DROP_REVERSE = 2;
    public static final int EXAM_REQUEST_CODE_EXAM_REVERSE = 3;
    public static final int EXAM_REQUEST_CODE_FIRST_SORT = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examrank);

        // Arguments and views must exist before the request, because the response handler writes
        // into tv_examName, tv_examNumber and the list.
        getArgument();
        initView();
        requestExamRankData(mClassId, mSubjectId, mTimes, mExamId);
        initListener();
    }

    /**
     * 获取接收传值
     */
    private void getArgument() {
        mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        // Each id falls back to 0 when the extra is absent.
        mClassId = getIntent().getIntExtra("classId", 0);
        mSubjectId = getIntent().getIntExtra("subjectId", 0);
        mTimes = getIntent().getIntExtra("times", 0);
        mExamId = getIntent().getIntExtra("examId", 0);
        misUnionExam = getIntent().getBooleanExtra("isUnionExam", false);
    }

    /**
     * 开启此页面
     * activity:         activity
     * classId:        班级ID
     * subjectId:      科目id（班级id为0时，不传）
     * times:           考试次数id（班级id不为0时，不传）
     * examId:         考试id
     * isUnionExam:    是否联考
     * examCount:      考试次数（班级id不为0时，不传）
     * btime:          开始时间
     * etime:          结束时间
     * subjectName     科目类别
     */
    public static void launch(Activity activity, int classId, int subjectId, int times, int examId,
                              boolean isUnionExam, int examCount, String btime, String etime,
                              String subjectName) {
        // examCount is not put into the Intent. btime, etime and subjectName are read later by the
        // request parameters and by the more-exams button.
        Intent intent = new Intent(activity, ExamRankActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("times", times);
        intent.putExtra("examId", examId);
        intent.putExtra("btime", btime);
        intent.putExtra("etime", etime);
        intent.putExtra("subjectName", subjectName);
        intent.putExtra("isUnionExam", isUnionExam);
        activity.startActivity(intent);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        iv_titleBack = (ImageView) findViewById(R.id.v_title_left_IV);
        iv_examOrder = (ImageView) findViewById(R.id.v_title_right_IV);

        exRecyclerView = (RecyclerView) findViewById(R.id.exam_list);
        mSideBar = (SideBar) findViewById(R.id.sidrbar);
        mUserDialog = (TextView) findViewById(R.id.contact_dialog);
        // Links the overlay TextView to the side bar so it can show the letter being touched.
        mSideBar.setTextView(mUserDialog);


        // Inflated with no parent; updateExamRank attaches it as the list header through
        // RecyclerViewUtils.
        mView = getLayoutInflater().inflate(R.layout.activity_examrank_head, null);
        tv_examNumber = (TextViewForHelveRo) mView.findViewById(R.id.exam_number_tv);
        tv_examName = (TextViewForHelveRo) mView.findViewById(R.id.exam_name_tv);
        iv_examOther = (ImageView) mView.findViewById(R.id.exam_other_iv);// 更多考试按钮
    }

    /**
     * 根据id添加监听
     */
    private void initListener() {
        iv_titleBack.setOnClickListener(this);
        iv_examOrder.setOnClickListener(this);
        iv_examOther.setOnClickListener(this); // 更多考试按钮

        // 侧边栏首字母响应事件
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置

                if (examRankAdapter != null) {
                    // Jumps to the first row whose group starts with the touched letter. -1 means
                    // no such row, so no scroll happens.
                    int position = examRankAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        exRecyclerView.scrollToPosition(position);
                    }
                }
            }
        });
    }

    /**
     * 请求班级年级排名
     */
    private void requestExamRankData(final int classId, final int subjectId, final int times, final int examId) {
        StringRequest request = new StringRequest(
                Request.Method.POST,
                addUrlCommonParams("https://api.school.example/mobile/class-report/exam-rank"),
                responseListener(),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                // The dates come from the Intent extras with "" as the default. launch always
                // writes them, though they may be null.
                ApiParams params = new ApiParams()
                        .with("teacherId", mTeacherId)
                        .with("classId", String.valueOf(classId))
                        .with("subjectId", String.valueOf(subjectId))
                        .with("times", String.valueOf(times))
                        .with("btime", getIntent().getExtras().getString("btime", ""))
                        .with("etime", getIntent().getExtras().getString("etime", ""))
                        .with("examId", String.valueOf(examId));
                return params;
            }
        };
        // The response handler dismisses progressDialog when it is showing.
        executeRequest(request, true);
    }

    /**
     * 获取网络请求返回的值、校验结果、并解析
     */
    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                try {
                    // Only replies accepted by responseIsTrue are parsed. A JsonSyntaxException is
                    // only logged, so the previous bean and list stay on screen.
                    if (responseIsTrue(response)) {
                        bean = gson.fromJson(response, ExamRankListBean.class);
                        if (bean != null) {
                            tv_examName.setText(bean.examName);
                            tv_examNumber.setText(bean.paperNo);
                            // 3 equals EXAM_REQUEST_CODE_EXAM_REVERSE, the same sort that pickPos
                            // 2 names in the picker.
                            updateExamRank(EXAM_REQUEST_CODE_EXAM_REVERSE); // 默认按成绩降序显示
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                finish();
                break;
            case R.id.v_title_right_IV:
                // Assigns the labels statically on GradePicker before the dialog is built, so the
                // dialog lists strSort.
                setData();
                showGradeDialog(EXAM_REQUEST_CODE_ORDER);
                break;
            case R.id.exam_other_iv: {
                Intent intent = new Intent(activity, ClassListPageActivity.class);
                // The ids go out as Strings, not ints, unlike the extras this screen reads.
                intent.putExtra("classId", String.valueOf(mClassId));
                intent.putExtra("subjectId", String.valueOf(mSubjectId));
                intent.putExtra("isExam", true);
                intent.putExtra("isBack", true);
                intent.putExtra("btime", getIntent().getStringExtra("btime"));
                intent.putExtra("etime", getIntent().getStringExtra("etime"));
                intent.putExtra("subjectName", getIntent().getStringExtra("subjectName"));

                // Request code 1. onActivityResult does not check it.
                startActivityForResult(intent, 1);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            //获取返回的examId ,重新请求网络数据
            int examId = Integer.valueOf(data.getStringExtra("examId"));
            mExamId = examId;
            requestExamRankData(mClassId, mSubjectId, mTimes, mExamId);
        }

    }

    private void setData() {
        GradePicker.mExamRank = strSort;
    }

    /**
     * 排序弹框
     */
    private void showGradeDialog(final int index) {
        GradePickerDialog dialog = new GradePickerDialog(this, index, pickPos);
        dialog.setPickPosition(pickPos);
        dialog.setOnDateTimeSetListener(new GradePickerDialog.OnDateTimeSetListener() {

            @Override
            public void OnDateTimeSet(AlertDialog dialog, int position) {
                // Stored before dispatch so the next dialog opens on this item.
                pickPos = position; // 点击item时记录位置
                if (index == EXAM_REQUEST_CODE_ORDER) {

                    // The choice is mapped by label text, not by index. For example, position 3
                    // gives "按成绩升序", which calls updateExamRank(4).
                    if (strSort[position].equals("按进步降序")) {
                        /**
                         * 按进步降序
                         */
                        updateExamRank(EXAM_REQUEST_CODE_RISE_REVERSE);
                    } else if (strSort[position].equals("按退步降序")) {
                        /**
                         * 按退步降序
                         */
                        updateExamRank(EXAM_REQUEST_CODE_DROP_REVERSE);
                    } else if (strSort[position].equals("按成绩降序")) {
                        /**
                         * 按成绩降序
                         */
                        updateExamRank(EXAM_REQUEST_CODE_EXAM_REVERSE);
                    } else if (strSort[position].equals("按成绩升序")) {
                        /**
                         * 按成绩升序
                         */
                        updateExamRank(EXAM_REQUEST_CODE_EXAM_SORT);
                    } else if (strSort[position].equals("按名字排序")) {
                        /**
                         * 按名字排序
                         */
                        updateExamRank(EXAM_REQUEST_CODE_FIRST_SORT);
                    }
                }
            }

        });
        dialog.show();
    }

    private void updateExamRank(int type) {
        if (bean == null) {
            return;
        }
        // The empty placeholder is toggled, but the list, side bar and headers are still rebuilt,
        // so an empty result clears the old rows.
        if (bean.students.size() == 0) {
            this.findViewById(R.id.rl_none).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.rl_none).setVisibility(View.GONE);
        }
        // Collects each distinct group name in first-appearance order from the sorted list; these
        // become the side bar letters.
        List<String> list = new ArrayList<>();
        // examHeadModule returns the students ordered for this type, with examHeadName set for
        // grouping. It also receives fullScore.
        List<ExamRankItemBean> sortList = HomeWorkExamRankModel.examHeadModule(bean.students, type, bean.fullScore);
        for (int i = 0; i < sortList.size(); i++) {
            if (!list.contains(sortList.get(i).examHeadName)) {
                list.add(sortList.get(i).examHeadName);
            }
        }
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i);
        }

        ViewGroup.LayoutParams lp = mSideBar.getLayoutParams();
        // The bar is sized at 14dp per entry, so 5 groups give 70dp converted to pixels.
        lp.height = UtilMethod.dipToPixel(this, 14) * list.size();
        //用typeface获取assets目录下的字体
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Roman.otf");
        mSideBar.setTypeface(typeFace);
        // SideBar.b is static, so every SideBar instance shares these letters.
        SideBar.b = strings;
        // 侧边栏只在按名字排序时显示
        mSideBar.setVisibility(type != EXAM_REQUEST_CODE_FIRST_SORT ? View.INVISIBLE : View.VISIBLE);


        // A new layout manager and new adapters on every call reset the scroll position to the top
        // after each re-sort.
        exRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // bean.first and the sort type are handed to the row adapter. The header adapter wraps it
        // with the same sortList.
        examRankAdapter = new ExamRankAdapter(activity, sortList, String.valueOf(mExamId), misUnionExam, type, bean.first);
        mExamRankHeaderRecyclerViewAdapter = new ExamRankHeaderRecyclerViewAdapter(examRankAdapter, sortList, activity, 0);
        exRecyclerView.setAdapter(mExamRankHeaderRecyclerViewAdapter); // 初始化adapter
        // The header view has to be attached before setRankHeaderMap, which builds the group
        // header mapping.
        RecyclerViewUtils.setRankHeaderView(exRecyclerView, mView);
        mExamRankHeaderRecyclerViewAdapter.setRankHeaderMap();

        // 重新添加吸顶分组头
        if (headersDecor != null) {
            exRecyclerView.removeItemDecoration(headersDecor);
        }
        headersDecor = new StickyRecyclerHeadersDecoration(mExamRankHeaderRecyclerViewAdapter);
        exRecyclerView.addItemDecoration(headersDecor);
        // Clears cached header views so headers are redrawn for the new order.
        headersDecor.invalidateHeaders();
        examRankAdapter.notifyDataSetChanged();
        mExamRankHeaderRecyclerViewAdapter.notifyDataSetChanged();
    }


}
