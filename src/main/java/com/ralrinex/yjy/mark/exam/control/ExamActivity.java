/*
 * Shows one exam's marking screen: the launching intent's extras decide its mode, the exam info is
 * loaded, and the result is handed to an ExamUI that draws it. The lifecycle order is fixed: read
 * the extras, store the default view mode for history exams, set the initial button states, then
 * post the exam-info request. Every request's reply goes through one listener that switches on an
 * event code and feeds the parsed bean back to ExamUI. ExamUI calls the public request methods for
 * class, topic, status and publish actions. Taps are routed through onClick. The static isChanged
 * flag lets onResume rebuild the whole screen.
 */
package com.ralrinex.yjy.mark.exam.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonParseException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.mark.exam.control.exam_resultstatistic.ResultStatisticActivity;
import com.ralrinex.yjy.mark.exam.model.exam.ExamInfoBean;
import com.ralrinex.yjy.mark.exam.model.exam.ExamState;
import com.ralrinex.yjy.mark.exam.ui.ExamUI;
import com.ralrinex.yjy.mark.main.model.ExamClassStudentBean;
import com.ralrinex.yjy.mark.main.model.ExamItemStudentBean;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.work.util.MultiViewUtil;

import java.util.Map;

public class ExamActivity extends BaseActivity implements View.OnClickListener {

    private ExamUI examUI;

    /**
     * Event codes passed to responselistener so one listener can tell which request a reply
     * belongs to. The publish codes are public so callers of sendDeclareScore can pick the send or
     * cancel branch.
     */
    private final static int HTTP_GET_EXAM_INFO = 0;
    private final static int HTTP_GET_CLASS_STUDENT = 1;
    private final static int HTTP_GET_EXAM_TOPIC_STUDENT = 2;
    private final static int HTTP_GET_EXAM_STATUS = 3;
    public final static int HTTP_SET_PUBLISH_SCORE_EXAM_SEND = 4;
    public final static int HTTP_SET_PUBLISH_SCORE_EXAM_CANCEL = 5;

    private String teacherId;
    private String type;
    /**
     * Filled from the intent by getParams_2. Read by every request that sends examId and used as
     * the preferences key for the per-exam view mode.
     */
    public int examId;
    /**
     * Null until the get-exam-info reply is parsed. onClick reads attendClassNum from it.
     */
    public ExamInfoBean examInfoBean;
    public int classId;
    public boolean isHistory;
    public boolean isFromKaoShi;
    public boolean isOrganization;
    public int smallitemId;
    /**
     * Static, so any class can set it. When it is true at onResume, the screen is torn down and
     * rebuilt with fresh data. It is reset to false before the rebuild so the rebuild happens
     * once.
     */
    public static boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate");
        // Clears any flag left over from an earlier instance, because a static field outlives the
        // activity.
        isChanged = false;
        MultiViewUtil.isToKaoShi = true;
        examUI = new ExamUI(this, R.layout.activity_mark_exam);
        // Must run first: initMode, earlyInit and sendRequest all read the fields this fills from
        // the intent.
        getParams_2();
        initMode();
        earlyInit();
        sendRequest(examId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume");
        if (isChanged) {
            isChanged = false;
            // Stops the old ExamUI's animations and timers before a new ExamUI replaces it, so the
            // old one does not keep running. The steps that follow repeat onCreate's order.
            examUI.clearAnimation();
            examUI.clearTime();
            examUI.clearTime_sc();
            examUI.clear();
            MultiViewUtil.isToKaoShi = true;
            examUI = new ExamUI(this, R.layout.activity_mark_exam);
            getParams_2();
            initMode();
            earlyInit();
            sendRequest(examId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDestory");
        examUI.clearAnimation();
        examUI.clearTime();
        examUI.clearTime_sc();
        examUI.clear();
        // Reverses the true value that onCreate and onResume set.
        MultiViewUtil.isToKaoShi = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onStop");
    }

    public void sendBroadCastForUpdateHead() {
        Intent intents = new Intent();
        // The action string is the only payload; receivers registered for it decide what to
        // refresh. It is sent when publishing is cancelled.
        intents.setAction("YJY.ACTION.EXAM.PROCESS");
        sendBroadcast(intents);
    }

    private void initMode() {
        if (isHistory) {
            // History exams always open in the paper view: the exam id as text is the key, and
            // this overwrites any mode chosen earlier with btn_left or btn_right.
            SharedPreferencesUtil.setSetting(activity, examId + "", "accordingPaper");
        }
    }

    private void getParams_2() {
        // A missing int extra reads as 0 and a missing boolean as false, so the three-argument
        // launch opens a non-history, non-organization screen.
        this.examId = getIntent().getIntExtra("examId", 0);
        isFromKaoShi = getIntent().getBooleanExtra("isFromKaoShi", false);
        isHistory = getIntent().getBooleanExtra("isHistory", false);
        isOrganization = getIntent().getBooleanExtra("isOrganization", false);
        classId = getIntent().getIntExtra("classId", 0);
        smallitemId = getIntent().getIntExtra("smallitemId", 0);
        // The user id saved in preferences; sent as teacherId with the exam info, status and
        // publish requests.
        teacherId = SharedPreferencesUtil.getSetting(getApplication(), "s_user_id");
    }

    private void sendRequest(final int examId) {

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, addUrlCommonParams("https://api.markserver.example/yjymobile/mark/get-exam-info"),
                responselistener(HTTP_GET_EXAM_INFO), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", examId + "");
                return params;
            }
        };
        executeRequest(stringRequest, true);
    }

    /**
     * Loads the students of one class in this exam. The reply is parsed as ExamClassStudentBean
     * and passed to examUI.lateInitChild.
     */
    public void sendRequest(final int classId, final int examId) {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, addUrlCommonParams("https://api.markserver.example/yjymobile/mark/get-exam-class-students"),
                responselistener(HTTP_GET_CLASS_STUDENT), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Logs the intent's examId, not the examId argument, so the two can differ in the
                // log.
                Log.e("===>" + getIntent().getIntExtra("examId", 0));
                Map<String, String> params = new ApiParams()
                        .with("classId", classId + "")
                        .with("examId", examId + "");
                return params;
            }
        };
        executeRequest(stringRequest, true);
    }

    public void sendRequest(final int examId, final int classId, final int smallitemId) {
        // Stored so the activity's smallitemId matches the last topic requested, not only the one
        // from the intent.
        this.smallitemId = smallitemId;
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, addUrlCommonParams("https://api.markserver.example/yjymobile/mark/get-exam-topic-students"),
                responselistener(HTTP_GET_EXAM_TOPIC_STUDENT), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.e("===>" + getIntent().getIntExtra("examId", 0));
                Map<String, String> params = new ApiParams()
                        .with("examId", examId + "")
                        .with("classId", classId + "")
                        .with("smallitemId", smallitemId + "");
                return params;
            }
        };
        executeRequest(stringRequest, true);
    }

    /**
     * Requests the exam's current status; the reply drives examUI.changeStateUI. Unlike the other
     * requests, it passes false as executeRequest's flag.
     */
    public void sendGetExamState() {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, addUrlCommonParams("https://api.markserver.example/yjymobile/mark/get-exam-status"),
                responselistener(HTTP_GET_EXAM_STATUS), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new ApiParams()
                        .with("examId", examId + "")
                        .with("teacherId", teacherId);
                return params;
            }
        };
        executeRequest(stringRequest, false);
    }

    /**
     * type is sent as the operate value. httpEventCode chooses the response branch, for example
     * HTTP_SET_PUBLISH_SCORE_EXAM_SEND (4) to show the statistics animation or
     * HTTP_SET_PUBLISH_SCORE_EXAM_CANCEL (5) to broadcast and reset.
     */
    public void sendDeclareScore(final int type, final int httpEventCode) {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, addUrlCommonParams("https://api.markserver.example/yjymobile/mark/set-publish-score"),
                responselistener(httpEventCode), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new ApiParams()
                        .with("examId", examId + "")
                        .with("teacherId", teacherId)
                        .with("operate", type + "");
                return params;
            }
        };
        executeRequest(stringRequest, true);
    }

    /**
     * The code arrives as a float and is cast back to int for the switch, so the whole-number
     * constants match exactly.
     */
    private Response.Listener<String> responselistener(final float httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 取消"正在加载"对话框
                if (progressDialog.isShowing() && !isFinishing()) {
                    // The isFinishing check avoids dismissing the dialog after the activity has
                    // begun to close.
                    progressDialog.dismiss();
                }
                // 判断服务器响应是否正确
                if (responseIsTrue(response)) {
                    // Replies that fail responseIsTrue are dropped here with no UI change. A reply
                    // whose JSON cannot be parsed is only logged, so the screen keeps its previous
                    // state.
                    switch ((int) httpEventCode) {
                        case HTTP_GET_EXAM_INFO:
                            ExamInfoBean bean = null;
                            try {
                                bean = gson.fromJson(response, ExamInfoBean.class);
                                // Stored before lateInit so onClick can read attendClassNum once
                                // the info has arrived.
                                examInfoBean = bean;
                                examUI.lateInit(bean);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case HTTP_GET_CLASS_STUDENT:
                            ExamClassStudentBean classStudentBean = null;
                            try {
                                classStudentBean = gson.fromJson(response, ExamClassStudentBean.class);
                                examUI.lateInitChild(classStudentBean);
                            } catch (JsonParseException e) {

                                e.printStackTrace();
                            }
                            break;
                        case HTTP_GET_EXAM_TOPIC_STUDENT:
                            ExamItemStudentBean studentBean = null;
                            try {
                                studentBean = gson.fromJson(response, ExamItemStudentBean.class);
                                examUI.lateInitChild1(studentBean);
                            } catch (JsonParseException e) {

                                e.printStackTrace();
                            }
                            break;
                        case HTTP_GET_EXAM_STATUS:
                            ExamState examState = null;
                            try {
                                examState = gson.fromJson(response, ExamState.class);
                                examUI.changeStateUI(examState);
                            } catch (JsonParseException e) {

                                e.printStackTrace();
                            }
                            break;
                        case HTTP_SET_PUBLISH_SCORE_EXAM_SEND:
                            examUI.showStaticsAnimation();
                            // After publishing succeeds, the UI switches to mode 1, the same mode
                            // btn_right selects.
                            examUI.changeUI(1);
                            break;
                        case HTTP_SET_PUBLISH_SCORE_EXAM_CANCEL:
                            //如果取消发布联考成绩则改变成绩发布状态
                            sendBroadCastForUpdateHead();
                            examUI.staticsFailure();
                            break;
                    }
                }
            }
        };
    }

    private void earlyInit() {

        // Must run before the mode-specific tweaks below, which change views that ExamUI sets up
        // here.
        examUI.earlyInit();

        Log.e("isFromKaoShi==>" + isFromKaoShi + "isHistory==>" + isHistory);
        // Both history branches give the same result: the state button and bottom text are hidden
        // and the bottom image becomes the score-statistics icon. Only the log text differs.
        if (isHistory) {
            if (isFromKaoShi) {
                Log.e("考试查看模式");
                examUI.btn_changeState.setVisibility(View.GONE);
                examUI.tv_bottom.setVisibility(View.GONE);
                examUI.iv_bottom.setImageResource(R.drawable.mark_py_exam_btn_chengjitj);
            } else {
                Log.e("联考查看模式");
                examUI.btn_changeState.setVisibility(View.GONE);
                examUI.iv_bottom.setImageResource(R.drawable.mark_py_exam_btn_chengjitj);
                examUI.tv_bottom.setVisibility(View.GONE);
            }
        } else {
            // The live mode shows the state-change button with its own background, plus the bottom
            // text.
            examUI.btn_changeState.setBackgroundResource(R.drawable.py_exam_btn_changepymodel);
            examUI.btn_changeState.setVisibility(View.VISIBLE);
            examUI.tv_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets only examId and markType, so the boolean extras that getParams_2 reads all default to
     * false.
     */
    public static void launch(Activity activity, int examId, int markType) {
        Intent intent = new Intent(activity, ExamActivity.class);
        intent.putExtra("examId", examId);
        intent.putExtra("markType", markType);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, int examId, boolean isFromKaoShi, boolean isHistory, boolean isOrganization) {
        Intent intent = new Intent(activity, ExamActivity.class);
        intent.putExtra("examId", examId);
        intent.putExtra("isFromKaoShi", isFromKaoShi);
        intent.putExtra("isHistory", isHistory);
        intent.putExtra("isOrganization", isOrganization);
        activity.startActivity(intent);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_title_back:
                finish();
                break;
            case R.id.blurView:

                // For exams opened from the exam list, examUI.isWhat picks the action: 1 or 2 open
                // PyUniteActivity with the same arguments, 3 opens result statistics, and 4 shows
                // a notice. Any other value does nothing.
                if (isFromKaoShi) {
                    switch (examUI.isWhat) {
                        case 1:
                            PyUniteActivity.launch(activity, examId, 0, 0, true, false, false, false);
                            break;
                        case 2:
                            PyUniteActivity.launch(activity, examId, 0, 0, true, false, false, false);
                            break;
                        case 3:
                            // Takes examId from the intent again. The value matches the field,
                            // because getParams_2 copied it with the same default of 0.
                            ResultStatisticActivity.launch(activity, this.getIntent().getIntExtra("examId", 0), examUI.list_classId, examInfoBean.attendClassNum);
                            break;
                        case 4:
                            examUI.showNotice();
                            break;
                    }

                } else {

                    // Outside the exam-list flow, a tap always opens the statistics screen.
                    ResultStatisticActivity.launch(activity, this.getIntent().getIntExtra("examId", 0), examUI.list_classId, examInfoBean.attendClassNum);
                }
                break;
            case R.id.ll_loadiv_paper:
                examUI.loadPicture();
                break;
            case R.id.iv_loadMore:
                examUI.loadPicture();
                break;
            case R.id.btn_left:
                examUI.showSelect(1);
                examUI.changeUI(2);
                examUI.dismissPopWindow();
                // The chosen mode is saved under the exam id, so btn_changeState can pre-select it
                // the next time the popup opens.
                SharedPreferencesUtil.setSetting(activity, examId + "", "accordingItem");
                Log.e(SharedPreferencesUtil.getSetting(activity, examId + ""));
                break;
            case R.id.btn_right:
                examUI.showSelect(2);
                examUI.changeUI(1);
                examUI.dismissPopWindow();
                SharedPreferencesUtil.setSetting(activity, examId + "", "accordingPaper");
                Log.e(SharedPreferencesUtil.getSetting(activity, examId + ""));
                break;

            case R.id.btn_changeState:
                // The exam state is read from a global preference, not from this activity. State 1
                // opens the mode popup and state 2 calls showCetrain. Other values, including an
                // unset one, do nothing.
                int kaoShi_State = SharedPreferencesUtil.getIntSetting(activity, "kaoShi_State");
                switch (kaoShi_State) {
                    case 1:
                        examUI.showPopWindow();
                        // An empty default leaves no option pre-selected when this exam has no
                        // saved mode.
                        type = SharedPreferencesUtil.getSetting(activity, examId + "", "");
                        if ("accordingItem".equals(type)) {
                            examUI.showDefSelect(1);
                        } else if ("accordingPaper".equals(type)) {
                            examUI.showDefSelect(2);
                        }
                        break;
                    case 2:
                        examUI.showCetrain();
                        break;
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // hideViewpager returns true when it consumed the press. Only otherwise does back close
        // the activity.
        if (!examUI.hideViewpager()) {
            super.onBackPressed();
        }
    }
}
