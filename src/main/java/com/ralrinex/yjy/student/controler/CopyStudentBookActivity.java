/*
 * Shows a list of students and lets the user pick some, either to clone one student's books onto
 * the picked students or to hand the picked ids back to the caller. The boolean extra read in
 * onCreate picks the mode: book-manager mode loads the class list through get-solo-list, and the
 * other mode loads students with classId "0". Both responses are parsed into GetSoloListBean and
 * pass through lateInitUI, which sorts, counts and orders students into mList and binds the
 * adapter. Row taps toggle isChoice, and a tap on the blur view turns the current selection into a
 * comma-joined dstStudentId that is then sent or returned.
 */
package com.ralrinex.yjy.student.controler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.AnimUtil;
import com.ralrinex.yjy.common.widget.TopTitleView;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.student.interfaces.OnChildClickListener;
import com.ralrinex.yjy.student.interfaces.OnPopupWindowClickListener;
import com.ralrinex.yjy.student.model.GetSoloListBean;
import com.ralrinex.yjy.student.model.StudentConstant;
import com.ralrinex.yjy.student.model.baseBean.Student;
import com.ralrinex.yjy.student.ui.adapter.CopyStudentBookAdapter;
import com.ralrinex.yjy.student.widget.BookCopyPopupWindow;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CopyStudentBookActivity extends BaseActivity implements TopTitleView.topbarClickListener,OnChildClickListener,OnPopupWindowClickListener {

    private RecyclerView rv_list;
    private CopyStudentBookAdapter mAdapter;
    /**
     * Display order of students, filled by setData from mBean.studentList; the adapter and every
     * selection check read this list rather than the bean.
     */
    private List<Student> mList = new ArrayList<>();
    private GetSoloListBean mBean;
    private BlurView mBlurView;

    private String srcStudentId;
    /**
     * Starts as the ids passed by launch4Result, used to preselect rows, and is later overwritten
     * by setDstStudentId with the comma-joined current selection.
     */
    private String dstStudentId;
    /**
     * Sent as the "rule" parameter of the clone request; dealCopyBook sets "1" or "2" from the
     * popup choice, and showDialog resets it to "2" when no chosen student has a book.
     */
    private String rule = "2";
    private String stageId;
    private String subjectId;

    private BookCopyPopupWindow mWindow;
    private AnimUtil mAnimUtil;
    private TopTitleView top_title;
    private String classId;
    private boolean is_from_bookManager;
    private TextView tv_certain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coppy_student_book);
        // Extras must be read before the mode branch below, because is_from_bookManager is still
        // false until getParams_2 runs.
        getParams_2();
        initView();
        if (is_from_bookManager) {
            getRequest();
        }else {
            top_title.mTitleView.setText(getText(R.string.str_student_xzxs));
            getStudentListRequest();
        }
    }

    /**
     * Results arrive under HTTP_GET_STUDENT_LIST, which the response listener parses the same way
     * as the solo list.
     */
    private void getStudentListRequest() {
        StringRequest request = new StringRequest(
                Request.Method.POST,
                addUrlCommonParams("https://api.app.example/yjymobile/homework/get-student-list"),
                responseListener(StudentConstant.HTTP_GET_STUDENT_LIST),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("classId", "0");
            }
        };
        executeRequest(request,true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        top_title = (TopTitleView) findViewById(R.id.top_title);
        tv_certain = (TextView) findViewById(R.id.tv_certain);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setHasFixedSize(true);

        mBlurView = (BlurView)findViewById(R.id.blurView);
        setupBlurView();
        mWindow = new BookCopyPopupWindow(this);
        mAnimUtil = new AnimUtil();
        mWindow.setAnim(mAnimUtil);
        mWindow.setIsCopyBook();
    }

   /**
    * On KitKat exactly, the view gets a plain white background instead of a blur; on other
    * versions it blurs the content root with radius 12.
    */
   private void setupBlurView(){
       if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
           mBlurView.setBackgroundColor(Color.WHITE);
       } else {
           final View decorView = activity.getWindow().getDecorView();
           //Activity's root View. Can also be root View of your layout, preferably
           final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
           //set background, if your root layout doesn't have one
           final Drawable windowBackground = decorView.getBackground();

           mBlurView.setupWith(rootView)
                   .windowBackground(windowBackground)
                   .blurAlgorithm(new RenderScriptBlur(activity, true))
                   .blurRadius(12);
       }
   }


    private void getParams_2() {
        srcStudentId = getIntent().getStringExtra("srcStudentId");
        dstStudentId = getIntent().getStringExtra("dstStudentId");
        stageId = getIntent().getStringExtra("stageId");
        classId = getIntent().getStringExtra("classId");
        is_from_bookManager = getIntent().getBooleanExtra("is_from_bookManager",false);
        subjectId = getIntent().getStringExtra("subjectId");
    }

    /**
     * The adapter is created even when the bean or its list is empty, so the RecyclerView still
     * gets an adapter with no rows.
     */
    private void lateInitUI() {
        if (mBean != null && !UtilsMethods.IsNull(mBean.studentList)) {
            initData();
        }

        mAdapter = new CopyStudentBookAdapter(this, mList, is_from_bookManager);
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(mAdapter);
        rv_list.addItemDecoration(decoration);
        rv_list.setAdapter(mAdapter);
    }

    /**
     * Sorting with o2 minus o1 orders students by descending stageId, so stage 3 comes before 2
     * and 2 before 1. Counting and choosability are set on the sorted list before setData reorders
     * it into mList.
     */
    private void initData() {
        int[] stage;
        Collections.sort(mBean.studentList, new Comparator<Student>() {
            public int compare(Student o1, Student o2) {
                return o2.stageId - o1.stageId;
            }
        });
        setCount();
        setCanChoice();
        // The stage extra is parsed as one number or pipe-separated numbers: empty gives {1}, "2"
        // gives {2}, and "1|3" gives {1,3}. Each part goes through Integer.parseInt, so every part
        // must be an integer.
        if (TextUtils.isEmpty(stageId)) {
            stage = new int[]{1};
        } else if (!stageId.contains("|")) {
            stage = new int[]{Integer.parseInt(stageId)};
        } else {
            String[] array_stage = stageId.split("\\|");
            stage = new int[array_stage.length];
            for (int i = 0; i < array_stage.length; i++) {
                stage[i] = Integer.parseInt(array_stage[i]);
            }
        }
        setData(stage);
        // Only in selection mode are the ids passed in preselected, and the confirm view is
        // enabled only if at least one of them matched a listed student.
        if (!is_from_bookManager) {
            setStudentIsAdd();
            if (hasChoice()) {
                tv_certain.setEnabled(true);
            }else {
                tv_certain.setEnabled(false);
            }
        }
    }

    /**
     * A null homeworkSubjectIds leaves canChoice unchanged. "0" makes the student choosable
     * whatever subjectId is. A comma list such as "3,5" with subjectId "5" is choosable, and a
     * single value must equal subjectId exactly.
     */
    private void setCanChoice() {
        if (!is_from_bookManager) {
            for (int i = 0; i < mBean.studentList.size(); i++) {
                Student student = mBean.studentList.get(i);
                String homeworkSubjectIds = student.homeworkSubjectIds;
                if (homeworkSubjectIds == null) continue;
                if (homeworkSubjectIds.equals("0")) {
                    student.canChoice = true;
                }else if (homeworkSubjectIds.contains(",")) {
                    String[] array_subjects = homeworkSubjectIds.split(",");
                    if (isContainSubject(array_subjects)) {
                        student.canChoice = true;
                    }else {
                        student.canChoice = false;
                    }
                } else {
                    if (homeworkSubjectIds.equals(subjectId)) {
                        student.canChoice = true;
                    }else {
                        student.canChoice = false;
                    }
                }
            }
        }
    }

    /**
     * Compares with String.equals, so a null subjectId never matches and the method returns false.
     */
    private boolean isContainSubject(String[] array_subjects) {
        for (int j = 0; j < array_subjects.length; j++) {
            if (array_subjects[j].equals(subjectId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks isChoice on every mList entry whose studentId appears in dstStudentId; for example,
     * "12,15" selects both students, and ids that are not in the list are ignored.
     */
    private void setStudentIsAdd() {
        if (TextUtils.isEmpty(dstStudentId))
            return;
        String[] split;
        if (dstStudentId.contains(",")) {
            split = dstStudentId.split(",");
        }else {
            split = new String[]{dstStudentId};
        }

        for (int i = 0; i < split.length; i++) {
            for (int j = 0; j < mList.size(); j++) {
                if (split[i].equals(mList.get(j).studentId)) {
                    mList.get(j).isChoice = true;
                }
            }
        }

    }

    /**
     * Stores on each student the size of its stage group. With two stage-1 and three stage-3
     * students, the former get count 2 and the latter 3; stages outside 1 to 3 keep their existing
     * count.
     */
    private void setCount() {
        if (!is_from_bookManager) {
            int count_1 = 0;
            int count_2 = 0;
            int count_3 = 0;
            for (int i = 0; i < mBean.studentList.size(); i++) {
                Student student = mBean.studentList.get(i);
                if (student.stageId == 1) {
                    count_1++;
                } else if (student.stageId == 2) {
                    count_2++;
                } else if (student.stageId == 3) {
                    count_3++;
                }
            }
            for (int i = 0; i < mBean.studentList.size(); i++) {
                Student student = mBean.studentList.get(i);
                if (student.stageId == 1) {
                    student.count = count_1;
                } else if (student.stageId == 2) {
                    student.count = count_2;
                } else if (student.stageId == 3) {
                    student.count = count_3;
                }
            }
        }
    }

    /**
     * The first pass appends the students of each requested stage in the order of the stage array
     * and flags them isAdd. The second pass appends the rest in sorted order. With sorted stages
     * [3,3,2,1] and stage {1}, mList becomes the stage-1 student, then both stage-3 students, then
     * the stage-2 student.
     */
    private void setData(int[] stageId) {
        for (int j = 0; j < stageId.length; j++) {
            for (int i = 0; i < mBean.studentList.size(); i++) {
                if (mBean.studentList.get(i).stageId == stageId[j]) {
                    mBean.studentList.get(i).isAdd = true;
                    mList.add(mBean.studentList.get(i));
                }
            }
        }
        for (int i = 0; i < mBean.studentList.size(); i++) {
            if (!mBean.studentList.get(i).isAdd) {
                mList.add(mBean.studentList.get(i));
            }
        }
    }

    /**
     * Posts the classId extra, which only launch supplies.
     */
    private void getRequest() {
        StringRequest request = new StringRequest(
                Request.Method.POST,
                addUrlCommonParams("https://api.app.example/yjymobile/class-book/get-solo-list"),
                responseListener(StudentConstant.HTTP_GET_SOLO_LIST),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("classId", classId);
            }
        };
        executeRequest(request,true);
    }

    /**
     * Asks the server to clone books from srcStudentId to the comma-joined dstStudentId under the
     * current rule, and the reply is handled under HTTP_ORG_BOOK_CLONE.
     */
    private void sendCopyRequest() {
        StringRequest request = new StringRequest(
                Request.Method.POST,
                addUrlCommonParams("https://api.app.example/yjymobile/homework/org-book-clone"),
                responseListener(StudentConstant.HTTP_ORG_BOOK_CLONE),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("srcStudentId", srcStudentId)
                        .with("dstStudentId", dstStudentId)
                        .with("rule", rule);
            }
        };

        executeRequest(request,true);
    }



    /**
     * One listener serves all three requests, and the event code chooses the branch. The progress
     * dialog is dismissed before responseIsTrue is checked, so it closes even for a rejected
     * reply. A JSON syntax error is only printed, which leaves lateInitUI uncalled and the list
     * unbound.
     */
    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (!responseIsTrue(response))
                    return;
                switch (httpEventCode) {
                    case StudentConstant.HTTP_GET_SOLO_LIST :
                        try {
                            mBean = gson.fromJson(response, GetSoloListBean.class);
                            lateInitUI();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        break;
                    case StudentConstant.HTTP_ORG_BOOK_CLONE:
                        // A successful clone shows a toast through the application context and
                        // closes the screen.
                        ToastDialog.getInstance(activity.getApplicationContext())
                                .show(getResources().getString(R.string.str_student_sxxskysygxssjl));
                        finish();
                        break;

                    case StudentConstant.HTTP_GET_STUDENT_LIST:
                        try {
                            mBean = gson.fromJson(response, GetSoloListBean.class);
                            lateInitUI();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    /**
     * If any chosen student already has a book, the popup asks which rule to use. Otherwise the
     * copy goes straight out with rule "2", and nothing is sent when no student is chosen.
     */
    private void showDialog() {
        if (hasBook()) {
            mWindow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.CENTER_HORIZONTAL, 0, 0);
            mAnimUtil.toggleBright(this);
        }else{
            rule = "2";
            setDstStudentId();
            if (!TextUtils.isEmpty(dstStudentId)) {
                sendCopyRequest();
            }
        }
    }

    /**
     * True only when a chosen student has isHasBook equal to 1; a missing bean or an empty list
     * gives false.
     */
    private boolean hasBook() {
        if (mBean == null || UtilsMethods.IsNull(mList)) {
            return false;
        } else {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isChoice && mList.get(i).isHasBook == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The blur view serves as the confirm control: in book-manager mode it starts the copy
            // flow, and otherwise it returns the selection.
            case R.id.blurView:
                if (is_from_bookManager) {
                    showDialog();
                }else {
                    setResult();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns result code 1 with the comma-joined ids and finishes. With nothing selected, the
     * screen stays open and no result is set.
     */
    private void setResult() {
        setDstStudentId();
        if (!TextUtils.isEmpty(dstStudentId)) {
            Intent intent = new Intent();
            intent.putExtra("dstStudentId",dstStudentId);
            setResult(1,intent);
            finish();
        }
    }

    private boolean hasChoice() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isChoice) {
                return true;
            }
        }
        return false;
    }

    /**
     * Positions outside mList are ignored. A valid tap flips isChoice, refreshes the whole
     * adapter, and enables the confirm view only while at least one student is selected.
     */
    @Override
    public void onChildClick(int position) {
        if (position >= 0 && position < mList.size()) {
            Student student = mList.get(position);
            if (student.isChoice) {
                student.isChoice = false;
            } else {
                student.isChoice = true;
            }
            mAdapter.notifyDataSetChanged();
            if (hasChoice()) {
                tv_certain.setEnabled(true);
            } else {
                tv_certain.setEnabled(false);
            }
        }
    }

    @Override
    public void leftClick(View view) {
        finish();
    }

    @Override
    public void rightClick(View view) {

    }

    /**
     * Passes the student as the copy source and sets no dstStudentId, so no row starts
     * preselected.
     */
    public static void launch(Activity activity, String studentId,String stageId,String classId,boolean isFromBookManager){
        Intent intent = new Intent(activity, CopyStudentBookActivity.class);
        intent.putExtra("srcStudentId", studentId);
        intent.putExtra("stageId", stageId);
        intent.putExtra("classId", classId);
        intent.putExtra("is_from_bookManager", isFromBookManager);
        activity.startActivity(intent);
    }

    /**
     * Passes the student as dstStudentId so its row starts selected, and waits for the result
     * under request code 11; classId is not passed.
     */
    public static void launch4Result(Activity activity, String studentId, String stageId, boolean isFromBookManager, String subjectId){
        Intent intent = new Intent(activity, CopyStudentBookActivity.class);
        intent.putExtra("dstStudentId", studentId);
        intent.putExtra("stageId", stageId);
        intent.putExtra("is_from_bookManager", isFromBookManager);
        intent.putExtra("subjectId", subjectId);
        activity.startActivityForResult(intent, 11);
    }

    @Override
    public void click(int position) {
        dealCopyBook(position);
    }

    /**
     * Popup position 1 maps to rule "2" and position 2 to rule "1". Any other position only
     * rebuilds dstStudentId and sends nothing.
     */
    private void dealCopyBook(int position) {
        setDstStudentId();
        switch (position) {
            case 1:
                rule = "2";
                sendCopyRequest();
                break;
            case 2:
                rule = "1";
                sendCopyRequest();
                break;
        }
    }

    /**
     * Resets to an empty string first, so the ids passed in are always replaced by the current
     * selection. Chosen ids are joined as "a,b," and the trailing comma is removed to give "a,b";
     * with no selection the result stays empty.
     */
    private void setDstStudentId() {
        dstStudentId = "";
        if (mBean == null || UtilsMethods.IsNull(mList)) {
            return;
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mList.size(); i++) {
                Student s = mList.get(i);
                if (s.isChoice) {
                    sb.append(s.studentId + ",");
                }
            }
            if (sb.toString().endsWith(",")) {
                dstStudentId = sb.delete(sb.toString().length() - 1, sb.toString().length()).toString();
            } else {
                dstStudentId = sb.toString();
            }
        }
    }

}
