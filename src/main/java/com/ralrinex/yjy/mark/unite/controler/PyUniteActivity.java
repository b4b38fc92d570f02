/*
 * Runs a landscape marking screen in one of two flows, picked by the isFromKaoShi intent extra.
 * The KaoShi flow loads an exam data list and then single student items. The other flow loads a
 * group list for taskType 1, or one unbase task item for taskType 2, 3 and 4. Most requests are
 * Volley POSTs sent through executeRequest with a numeric response code: responselistener sends
 * successes into the switch in dealResponse, and errorListener handles failures for each code.
 * Scoring buttons post a delayed handler message that calls sendScore, which either adds up
 * per-step scores in map_score or submits at once. A successful submit moves the view pager and
 * requests the next item, and the static flags on HackyViewPager, PyUniteUI and
 * PyUniteBottomRelativLayout shared across this flow are reset in clear().
 */
package com.ralrinex.yjy.mark.unite.controler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonParseException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.model.UpLoadFileResultBean;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.utils.label.BiaoZhu;
import com.ralrinex.yjy.mark.exam.control.ExamActivity;
import com.ralrinex.yjy.mark.exam.control.exam_student.StudentPaperDeatilsActivity;
import com.ralrinex.yjy.mark.exam.model.exam.ExamDataList;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.ExamPyInfoBean;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.SingleExamPyInfoBean;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.main.widget.exam.ExamBiaoZhuMenu;
import com.ralrinex.yjy.mark.main.widget.exam.NoClickFrameLayout;
import com.ralrinex.yjy.mark.main.widget.pyunite.HackyViewPager;
import com.ralrinex.yjy.mark.unite.model.CommonSuccess;
import com.ralrinex.yjy.mark.unite.model.liankao.FilterSmallItemListBean;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteFilterInfoBean;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteGroupListInfo;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteJudgeSmallListBean;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteJudgeSmallTopicBean;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteUnbaseTaskListInfo;
import com.ralrinex.yjy.mark.unite.model.liankao.SmallItem;
import com.ralrinex.yjy.mark.unite.ui.PyUniteUI;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.unite.utils.recognize.recognizer;
import com.ralrinex.yjy.mark.unite.widget.FilterMenu;
import com.ralrinex.yjy.mark.unite.widget.PyUniteBottomRelativLayout;
import com.ralrinex.yjy.mark.unite.widget.RefreshListView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PyUniteActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, RefreshListView.RefreshListener, TextView.OnEditorActionListener,
        PhotoView.OnKeyBoardListener, PhotoView.DeleteListener, ExamBiaoZhuMenu.SetAnimViewListener,
        NoClickFrameLayout.MListener, FilterMenu.FilterMenuListener {
    private static final String TAG = "PyUniteActivity";
    /**
     * View helper built in init before any request goes out; nearly every response handler pushes
     * its parsed bean into it, so replacing it means re-running init.
     */
    public PyUniteUI ui;
    /**
     * Group list parsed by response codes 1 and 28; group-based requests index its groupItems with
     * groupPosition, so code 1 must have filled it before they run.
     */
    public PyUniteGroupListInfo pyUniteGroupListInfo;
    /**
     * Small list last parsed by codes 2, 26 or 30; its judgeSmallNum is read as the judged count
     * of the current group when deciding next-button visibility and the next request.
     */
    public PyUniteJudgeSmallListBean pyUniteJudgeSmallListBean;
    /**
     * Detail of the item on screen, set by code 3; its judgeLogId is what a score is submitted
     * against, and its isJudged value picks the branch taken after a submit.
     */
    public PyUniteJudgeSmallTopicBean pyUniteJudgeSmallTopicBean;
    /**
     * Unbase task data from codes 5 and 22; taskTotalNum and hasJudgedNum decide in
     * getNextUnBaseLianKao whether another item is requested or the end is shown.
     */
    private PyUniteUnbaseTaskListInfo pyUniteUnbaseTaskListInfo;
    /**
     * Single-item bean from codes 23 and 29; code 11 sets it to null, so answer, collect, voice
     * and save handlers use whichever of this and examPyInfoBean is non-null.
     */
    public SingleExamPyInfoBean singleExamPyInfoBean;
    private CommonSuccess commonSuccess;
    /**
     * Paged exam item bean from code 11; code 23 sets it to null, and only its first smallitems
     * entry is used as the current item.
     */
    public ExamPyInfoBean examPyInfoBean;
    public UpLoadFileResultBean upLoadResultBean;
    public FilterSmallItemListBean filterSmallItemListBean;
    /**
     * Judged items shown in the left list for taskType 1; lateInit appends each fetched page and
     * lateInitDown empties it and keeps only the refreshed first page.
     */
    public List<SmallItem> list_smallListBean;
    /**
     * Judged unbase items shown in the left list for taskType 2 to 4; it is created lazily by
     * lateInitUnBaseUp or lateInitUnBaseDown before lateInitUnBase appends to it.
     */
    private List<PyUniteUnbaseTaskListInfo.TaskItem> list_smallUnbaseBean;
    private ExamDataList examDataList;

    /**
     * Ceiling of judged count over page size, computed in lateInit and lateInitUnBase; onLoadMore
     * stops paging once currentPage reaches it.
     */
    private int totalPage = 0;
    /**
     * One-based page of the left list; onLoadMore increments it before sending, and a failed or
     * rejected page-load rolls it back so the same page is asked for again.
     */
    public int currentPage = 1;
    /**
     * Index of the task item that code 5 loads details for.
     */
    private int unBaseItem = 0;
    /**
     * mode is 1 when the stored setting under the examId key equals "accordingItem" and 2
     * otherwise; it is sent with every get-exam-data request.
     */
    public int examId, taskNum, manager, smallitemId, mode;
    public boolean isToLook;// 是否为查看
    /**
     * True from the moment a score is sent until the send is refused; while true the add/cut and
     * step drawers will not open.
     */
    public boolean isScoreButtonClick;
    private boolean isLianKaoLook;
    public boolean isNextNotJudged;
    public boolean isFromKaoShi;
    public boolean isFromLinaKao;
    /**
     * Set when a code 2 response reports notJudgeUnexpect 1; filter() then caches zero ids in
     * place of the current item's ids.
     */
    public boolean isAdjustTask = false;
    public boolean isYiYue;
    public boolean isUnBaseYiYue;
    /**
     * Set just before code 2 re-runs init, so that the same response skips its own lateInitUI call
     * once.
     */
    public boolean isRefresh = false;
    /**
     * Set by the left refresh button; the next code 2 response without notJudgeUnexpect 1 re-runs
     * init instead of loading an item.
     */
    private boolean isRefreshAdjusted;
    /**
     * True from a pull-to-refresh until its response or failure; codes 22, 26 and 30 use it to
     * choose between replacing and appending the left list.
     */
    private boolean isRefreshing;
    public boolean isFromLeftGroupName;
    public boolean isSetSingle;
    public boolean isNotBiaoZhu = true;
    public boolean isFromList;
    public boolean isFromSubStepClosed;
    public boolean isFromRightCancel;
    public boolean isFromException;
    public boolean isException;
    public boolean isFromLeft;
    public boolean isJudged;
    /**
     * True while a filter from FilterMenu is applied; submits then move through the filtered list
     * via getNextFilterLianKao instead of asking the server for the next item.
     */
    public boolean isFilterState;
    /**
     * True from the first sendRequest() until an item is loaded; code 2 and code 5 use it to tell
     * first entry from a later swipe.
     */
    public boolean isOnCreated;
    /**
     * 0 while the current item has no score, 1 once it has; sendScore only enters step-by-step
     * scoring when it is 0 and there are two or more steps.
     */
    public int isJudge = 0;
    int pyMode;
    public int position_item;
    /**
     * Index of the sub-step being scored; initStep takes it from the UI and the step list click
     * sets it to the clicked row.
     */
    public int count_step = 0;
    public int num_step;
    public int state;
    private int look_state;
    private int studentId;
    /**
     * Last score handed to a submit request, stored before the request is built.
     */
    public float score;
    /**
     * Running total of step scores; initStep adds each step and sendPyUnite submits the total once
     * every step has a score.
     */
    public float score_substep = 0;
    public boolean filterToLeft = false;
    /**
     * Gson JSON of the selected filter entries, built in filter() and sent by sendFilterRequest.
     */
    private String searchOption;

    /**
     * Set after a successful submit; clear() sends one broadcast from it so the calling screen
     * refreshes its progress header.
     */
    private boolean isChanged;
    private String teacherId;
    private boolean drawClosed;
    public boolean reStore;
    /**
     * Lets the add-step button skip the fast-click guard; the right cancel button clears it and
     * the next add sets it back to true.
     */
    private boolean isClickOwn = true;
    /**
     * Guards the annotation menu animation so a new one starts only after the previous one has
     * reported finishing.
     */
    public boolean animIsFinished = true;
    public boolean isBiaoZhuClick;

    public String et_inFo;
    /**
     * Page size used for the judged unbase list and for its page count.
     */
    private static final int LIST_ITME_SIZE = 20;

    /**
     * Static, so every reader of PyUniteActivity.taskType sees the value from the last initParams
     * call: 1 basic, 2 to 4 unbase.
     */
    public static int taskType;
    /**
     * 19 in add mode and 18 in cut mode; static so other classes read the mode without a reference
     * to this activity.
     */
    public static int yueJuanMode;
    /**
     * Set inside getParams when a collect request is built; collect success handlers only mark the
     * button selected when the request was an add.
     */
    boolean isAdded;

    /**
     * The Handler is bound to the thread that creates the activity, so startTask's timer thread
     * hands score work back to it through message 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The score text view is static and may not exist yet, so a queued message
                    // with no view does nothing.
                    if (PyUniteUI.pyunite_tv_score != null) {
                        String str_score = PyUniteUI.pyunite_tv_score.getText().toString().trim();
                        if (!TextUtils.isEmpty(str_score)) {
                            final float score = Float.parseFloat(str_score);
                            // The score overlay is hidden before submitting so the value is not
                            // shown again when the next item arrives.
                            ui.getPyunite_rl_score().setVisibility(View.GONE);
                            Log.e(TAG, "handler===>" + score);
                            sendScore(score);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Score per sub-step, keyed by one-based step number; its size compared with the step count
     * tells whether only the last step remains.
     */
    public Map<Integer, Float> map_score = new HashMap<Integer, Float>();
    /**
     * Index into the group list for the group being marked; it starts at 0 and code 1 moves it to
     * the first group with unjudged items.
     */
    private int groupPosition = 0;
    /**
     * Judge log id of the item last chosen, set from list entries before its detail is requested.
     */
    private int judgeLogId = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs in init so that code 2 can call it again to rebuild the screen when the
        // task has changed.
        init();
    }

    private void init() {
        // Intent extras must be read first, because getKaoShiParams uses examId as a preference
        // key and the UI and first request read the flow flags.
        initParams();
        getKaoShiParams();
        ui = new PyUniteUI(this, R.layout.activity_pyunite);
        ui.earlyInit();
        Log.e("tag", "onCreate!!!!" + isFromLinaKao);
        if (isFromKaoShi) {
            ui.earlyInitKaoShiUI();
            ui.initKaoshi();
            // look_state 1 or 2, or an isLianKaoLook launch, switches the KaoShi screen to its
            // read-only layout before data arrives.
            if (look_state == 2 || look_state == 1 || isLianKaoLook) {
                ui.initRealLook();
            }
            // state 2 comes from the launch overload that takes state; it loads just one item
            // through code 29, while other launches load the whole list through code 25.
            if (state == 2) {
                sendKaoShiSingle(29);
            } else {
                sendKaoShiInitData(25);
            }

        } else {
            ui.earlyInitLianKaoUI();
            sendRequest();
        }

        // Runs after the UI exists because it sets the checked state of both add/cut toggles from
        // the stored mode.
        initAddOrCut();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Landscape is requested on every start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ui.initPhotoViewScale();

        if (isFromKaoShi) {
            // The media manager is only used in the KaoShi flow, so resume and stop are limited to
            // it.
            ui.mMediaManager.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFromKaoShi) {
            ui.mMediaManager.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The photo views are told their data changed before clear() releases the UI.
        ui.notifyPhotoViewDateChagned();

        clear();
    }

    private synchronized void clear() {
        // These statics outlive the activity; left set, they would lock swiping in the next
        // marking screen that opens.
        HackyViewPager.forbidden_left = false;
        HackyViewPager.forbidden = false;
        HackyViewPager.toLeft = false;
        PyUniteBottomRelativLayout.isFirst = true;
        ui.clear();
        // Drops any pending message 1 so a score queued by startTask is not submitted after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);


        recognizer.recognizer_deInit();

        // The media manager and mp3 recorder are only used in the KaoShi flow, so they are
        // released only there and the recorder reference is set to null.
        if (isFromKaoShi) {
            ui.mMediaManager.release();
            ui.mp3Recorder.stop();
            ui.mp3Recorder = null;
        }
        // Only one broadcast is sent, and only when a submit succeeded; the flow decides which
        // action the caller receives.
        if (isChanged&&!isFromKaoShi) {

            isChanged = false;
            sendBroadCastForUpdateHead(false);
        }else if (isChanged&&isFromKaoShi){
            isChanged = false;
            sendBroadCastForUpdateHead(true);
        }
        if (ui.currentPhotoView != null && isFromKaoShi) {
            ui.currentPhotoView.destroy();
        }
        System.gc();
    }

    /**
     * 发送广播，通知刷新头部的任务态势
     */
    private void sendBroadCastForUpdateHead(boolean isFromKaoShi) {
        // The broadcast carries no extras; the action alone, exam or unite process, tells the
        // receiver which progress header to refresh.
        Intent intents = new Intent();
        if (isFromKaoShi) {
            intents.setAction("YJY.ACTION.EXAM.PROCESS");
        } else {
            intents.setAction("YJY.ACTION.UNITE.PROCESS");
        }
        sendBroadcast(intents);
    }

    private void sendRequest() {
        // Marks first entry so the code 2 and code 5 handlers can tell this first load from a
        // later swipe.
        isOnCreated = true;
        // Type 1 loads the group list with code 1; types 2, 3 and 4 load one unjudged unbase item,
        // dataRange 1, page 1, size 1, with code 5; any other value sends nothing.
        switch (taskType) {
            case 1://基本
                UI.setText(this, R.id.pyunite_tv_type, "基本任务");
                sendRequest(examId);
                break;
            case 2://多评
                UI.setText(this, R.id.pyunite_tv_type_unBase, "多评卷");
                // Unbase types show their label in the second title view and hide the basic one.
                findViewById(R.id.pyunite_tv_type_unBase).setVisibility(View.VISIBLE);
                findViewById(R.id.pyunite_tv_type).setVisibility(View.INVISIBLE);
                sendUnbaseRequest(taskType, 1, 1, 5, 1);
                break;
            case 3://终评
                UI.setText(this, R.id.pyunite_tv_type_unBase, "终评卷");
                findViewById(R.id.pyunite_tv_type_unBase).setVisibility(View.VISIBLE);
                findViewById(R.id.pyunite_tv_type).setVisibility(View.INVISIBLE);
                sendUnbaseRequest(taskType, 1, 1, 5, 1);
                break;
            case 4://异常
                UI.setText(this, R.id.pyunite_tv_type, "异常卷");
                sendUnbaseRequest(taskType, 1, 1, 5, 1);
                break;
        }
    }

    private void initParams() {
        Intent intent = getIntent();
        // examId defaults to 0 and taskType to 1 when the extras are missing.
        examId = getIntent().getIntExtra("examId", 0);
        taskType = intent.getIntExtra("taskType", 1);
        taskNum = intent.getIntExtra("taskNum", 0);
        manager = intent.getIntExtra("manager", 0);
        // Teacher id comes from stored settings and is sent with most requests.
        teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
    }

    private void initAddOrCut() {
        // Stored mode 1 selects add mode, 19, with both toggles checked; any other stored value,
        // including none, selects cut mode, 18.
        pyMode = SharedPreferencesUtil.getIntSetting(activity, "yueJuanMode");
        if (pyMode == 1) {
            yueJuanMode = 19;//++
            ui.getPyunite_right_tbtn_add().setChecked(true);
            ui.getPyunite_tbtn_switch_add().setChecked(true);
        } else {
            yueJuanMode = 18;//--
            ui.getPyunite_right_tbtn_add().setChecked(false);
            ui.getPyunite_tbtn_switch_add().setChecked(false);
        }
    }

    /**
     * 组列表请求
     */
    public void sendRequest(final int examId) {
        // Requests the group list with response code 1; that handler picks the group to mark and
        // then asks for its first unjudged item.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/union/get-union-base-grouplist"), responselistener(1),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when Volley builds the request body, so the teacherId field is
                // read at that moment.
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId);
            }
        }, true);
    }

    /**
     * 单个考试小题
     */
    public void sendKaoShiSingle(final int responseCode) {
        // Loads one item by the studentId and smallitemId fields, read when the body is built;
        // failures are handled like code 23.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/mark/get-exam-one-item"), responselistener(responseCode),
                errorListener(23)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.i(TAG, "sendrequest=examId===>" + examId);
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId)
                        .with("studentId", "" + studentId)
                        .with("smallitemId", "" + smallitemId);
            }
        }, true);
    }

    /**
     * 保存画图信息
     */
    public void sendSaveDragicon(final int responseCode, final String list_icon) {
        // Sends the marks string as given, with no checking; failures use the base class
        // errorListener() and not this class's per-code listener.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                        ("https://api.marking-service.example/yjymobile/mark/save-item-dragicon"), responselistener(responseCode),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.e(TAG, list_icon);
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId)
                        .with("studentId", "" + studentId)
                        .with("smallitemId", "" + smallitemId)
                        .with("marks", list_icon);
            }
        }, true);
    }

    /**
     * 重新获取组列表，检查各组进度
     */
    public void sendCheckGroup() {
        // Same endpoint as the code 1 group list but with code 28, so the reply only refreshes
        // group progress through ui.lateChecked and does not choose a group.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/union/get-union-base-grouplist"), responselistener(28),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId);
            }
        }, true);
    }

    /**
     * 小题列表请求
     */
    public void sendRequest(final int examId, final int groupId, final int hasNotJudge,
                            final int page, final int size, final int responseCode) {
        // At the call sites, hasNotJudge 1 with size 1 and code 2 fetches the next item, and
        // hasNotJudge 0 with a group page size fetches judged items for the left list, code 26 or
        // 30.
        boolean isSend = executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/union/get-union-base-smalllist"), responselistener(responseCode),
                errorListener(responseCode)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId)
                        .with("groupId", "" + groupId)
                        .with("hasNotJudge", "" + hasNotJudge)
                        .with("page", "" + page)
                        .with("size", "" + size);
            }
        }, true);
        // executeRequest returns false when nothing was queued; for a load-more, code 30, the page
        // onLoadMore already added is taken back and the refresh flag cleared.
        if (!isSend && responseCode == 30) {
            currentPage--;
            setIsRefreshing(false);
        }

    }

    /**
     * 小题详情请求
     */
    public void sendRequest(final int examId, final int judgeLogId, final int taskType) {
        // Item detail with code 3; its handler loads the images and, for taskType 1, decides
        // whether forward swiping and the next button are allowed.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams(
                "https://api.marking-service.example/yjymobile/union/get-union-mark-topic"), responselistener(3),
                errorListener(3)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId)
                        .with("judgeLogId", "" + judgeLogId)
                        .with("taskType", "" + taskType);
            }
        }, true);
    }

    /**
     * 提交分数
     */
    public void sendGoalRequest(final int judgeLogId, final int isAbnormal, final String
            abnormalReason, final float score) {
        // The score is stored first so it survives even when the request is not sent; a failed
        // send re-enables the score button and clears isScoreButtonClick.
        this.score = score;
        boolean isSend = executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/union/submit-union-base"), responselistener
                (4), errorListener(4)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", "" + teacherId)
                        .with("examId", "" + examId)
                        .with("judgeLogId", "" + judgeLogId)
                        .with("isAbnormal", "" + isAbnormal)
                        .with("abnormalReason", abnormalReason)
                        .with("score", "" + score);
            }
        }, true);
        if (!isSend) {
            isScoreButtonClick = false;
            ui.setRightPlayScore(true);
        }
    }

    public void sendUnbaseRequest(final int taskType, final int page, final int size, final int responseCode, final int dataRange) {
        // Unbase list request; dataRange is 1 or 2, and the call sites use code 5 for single items
        // and code 22 for judged list pages.
        boolean isSend = executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/union/get-union-unbase-data"), responselistener
                (responseCode), errorListener(responseCode)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", "" + teacherId)
                        .with("examId", "" + examId)
                        .with("taskType", "" + taskType)
                        .with("dataRange", "" + dataRange)//1未阅、2已阅
                        .with("page", "" + page)
                        .with("size", "" + size);
            }
        }, true);
        // The page is only taken back for a load-more past page 1; a refresh always restarts at
        // page 1, so there is nothing to undo.
        if (!isSend && responseCode == 22) {
            if (!isRefreshing() && currentPage > 1) {
                currentPage--;
            }
            setIsRefreshing(false);
        }
    }

    private void sendCollectRequest(final int isAdd, final int judgeLogId, final int studentId) {
        // Success is parsed as code 6 but failures are reported as code 14, the collect-failure
        // toast.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/union/collect-union-base"), responselistener
                (6), errorListener(14)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // isAdded is set when Volley builds the body, not when this method is called, so
                // the value is fixed just before sending.
                if (isAdd == 1) {
                    isAdded = true;
                } else {
                    isAdded = false;
                }
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId)
                        .with("studentId", "" + studentId)
                        .with("judgeLogId", "" + judgeLogId)
                        .with("isAdd", "" + isAdd);
            }
        }, true);
    }

    public void sendFilterRequest(final int examId, final int groupId, final int responseCode) {
        // searchOption must already hold the JSON built by filter(); the reply, code 32, replaces
        // the left list with the filtered items.
        boolean isSend = executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                        ("https://api.marking-service.example/yjymobile/union/get-union-base-smallllist-bysearch"), responselistener(responseCode),
                errorListener(responseCode)) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId)
                        .with("groupId", "" + groupId)
                        .with("searchOption", searchOption);
            }
        }, true);
        // Same rollback as the small list load-more, used only when this is called with code 30.
        if (!isSend && responseCode == 30) {
            currentPage--;
            setIsRefreshing(false);
        }
    }

    private Response.Listener<String> responselistener(final int responseCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is closed for every reply, whether the server accepts it or
                // not.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // responseIsTrue decides whether the body goes to dealResponse; a rejected reply
                // only undoes UI state for the codes listed below.
                if (responseIsTrue(response)) {
                    dealResponse(response, responseCode);
                } else {
                    switch (responseCode) {
                        case 3://小题详情
                        case 4://提交分数
                        case 11://考试详情
                        case 12://考试保存
                        case 23:
                            // Codes tied to loading or scoring an item re-enable the score button
                            // so the user can try again.
                            ui.setRightPlayScore(true);
                            break;
                        case 22://多评，终评，异常已阅
                        case 30://基本已阅
                            // A rejected page-load takes back the page number unless it was a
                            // refresh or the first page, then clears the refresh flag.
                            if (!isRefreshing() && currentPage > 1) {
                                currentPage--;
                            }
                            setIsRefreshing(false);
                            break;
                    }
                }
            }
        };
    }

    private void dealResponse(String response, int responseCode) {
        // Each case parses the body with Gson into the bean for that request code; only
        // JsonParseException is caught, so other runtime errors in a case are not caught here.
        switch (responseCode) {
            case 1://组列表
                try {
                    Log.e("PyUniteActivity", "组列表返回========>" + response);
                    // Parses the group list and lets the UI build the group panel before a group
                    // is chosen.
                    pyUniteGroupListInfo = gson.fromJson(response, PyUniteGroupListInfo.class);
                    if (pyUniteGroupListInfo.ok) {
                        ui.lateInitUI(pyUniteGroupListInfo, taskType);
                        if (!UtilsMethods.IsNull(pyUniteGroupListInfo)){
                            if (!UtilsMethods.IsNull(pyUniteGroupListInfo.groupItems)){
                                // Picks the first group whose smallNum differs from judgedNum;
                                // with groups 10/10, 8/3, 5/0 it stops at index 1, and if every
                                // group is finished groupPosition keeps its earlier value.
                                for (int i = 0; i < pyUniteGroupListInfo.groupItems.size(); i++) {
                                    if (pyUniteGroupListInfo.groupItems.get(i).smallNum != pyUniteGroupListInfo.groupItems.get(i).judgedNum) {
                                        setGroupPosition(i);
                                        Log.e("PyUniteActivity", "===position====>" + getGroupPosition());
                                        break;
                                    }
                                }
                                // Asks for one unjudged item (hasNotJudge 1, page 1, size 1) in
                                // the chosen group; the reply comes back as code 2.
                                sendRequest(examId, pyUniteGroupListInfo.groupItems.get(groupPosition).groupId, 1, 1, 1, 2);
                            }
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 2://小题列表
                try {
                    Log.e("PyUniteActivity", "小题列表返回========>" + response);
                    pyUniteJudgeSmallListBean = gson.fromJson(response, PyUniteJudgeSmallListBean.class);
                    // notJudgeUnexpect 1 puts the screen in adjust mode: swiping is locked both
                    // ways, clicks are turned off and the next button is hidden.
                    if (pyUniteJudgeSmallListBean.notJudgeUnexpect == 1) {
                        isRefreshAdjusted = false;
                        isAdjustTask = true;
                        isOnCreated = false;
                        HackyViewPager.forbidden = true;
                        HackyViewPager.forbidden_left = true;
                        ui.setClickable(false, true);
                        ui.setShowNext(false);
                    } else {
                        // A reply that follows the left refresh button restarts the whole screen
                        // through init instead of loading an item.
                        if (isRefreshAdjusted) {
                            isRefreshAdjusted = false;
                            init();
                            break;
                        }
                        isAdjustTask = false;
                        HackyViewPager.forbidden_left = false;
                        ui.setClickable(true, true);
                        if (!UtilsMethods.IsNull(pyUniteJudgeSmallListBean) && !UtilsMethods.IsNull(pyUniteJudgeSmallListBean.smallItems)) {
                            isOnCreated = false;
                            // Exactly one unjudged item: its detail is requested and forward
                            // swiping is locked until it is scored.
                            if (pyUniteJudgeSmallListBean.smallItems.size() == 1
                                    && pyUniteJudgeSmallListBean.smallItems.get(0).isJudged == 0) {//所有都没阅
                                sendRequest(examId, pyUniteJudgeSmallListBean.smallItems.get(0).judgeLogId, taskType);
                                setstudentId(pyUniteJudgeSmallListBean.smallItems.get(0).studentId);
                                setJudgeLogId(pyUniteJudgeSmallListBean.smallItems.get(0).judgeLogId);
                                HackyViewPager.forbidden = true;
                                Log.i(TAG, "未阅，只返回一个");
                            } else if (pyUniteJudgeSmallListBean.smallItems.size() == 1
                                    && pyUniteJudgeSmallListBean.smallItems.get(0).isJudged == 1) {//全部已阅，但只请求一个
                                Log.e(TAG, "已阅，返回一个！");
                                setstudentId(pyUniteJudgeSmallListBean.smallItems.get(0).studentId);
                                setJudgeLogId(pyUniteJudgeSmallListBean.smallItems.get(0).judgeLogId);
                                sendRequest(examId, pyUniteJudgeSmallListBean.smallItems.get(0).judgeLogId, taskType);
                                HackyViewPager.forbidden = false;
                            }
                        } else if (!UtilsMethods.IsNull(pyUniteJudgeSmallListBean) && UtilsMethods.IsNull(pyUniteJudgeSmallListBean.smallItems)) {//未阅为0时
                            Log.e(TAG, "由于没有未阅的，所以如果第一次进入，那就返回最近阅的那一个");
                            // No unjudged items left while the judged count is below the group
                            // size means the server's counts moved; a toast is shown and the
                            // screen is rebuilt, with isRefresh skipping lateInitUI for this
                            // reply.
                            if (pyUniteJudgeSmallListBean.judgeSmallNum < pyUniteGroupListInfo.groupItems.get(groupPosition).smallNum){
                                ToastDialog.getInstance(getApplicationContext()).show(getString(R.string.str_rwtzgxsj));
                                isRefresh = true;
                                init();
                            } else if (isOnCreated) {
                                setGroupPosition(pyUniteGroupListInfo.groupItems.size() - 1);
                                sendRequest(examId, pyUniteGroupListInfo.groupItems.get(groupPosition).groupId, 0, 1, 1, 2);
                                Log.e(TAG, "第一次进入，只能请求已阅的");
                                ui.current++;
                                ui.currentPostion = pyUniteJudgeSmallListBean.judgeSmallNum + 1;
                                HackyViewPager.forbidden = false;
                                HackyViewPager.forbidden_left = false;
                                isYiYue = true;
                            } else {
                                Log.e(TAG, "不是第一次进入,而是划过来的");
                                Log.e(TAG, "current===>" + ui.current);
                                sendRequest(examId, pyUniteGroupListInfo.groupItems.get(groupPosition).groupId, 0, 1, 1, 2);
                            }
                        }
                    }
                    // lateInitUI runs for this reply unless isRefresh asked to skip it once; that
                    // flag is cleared here.
                    if (!isRefresh) {
                        ui.lateInitUI(pyUniteJudgeSmallListBean, taskType);
                    } else {
                        isRefresh = false;
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 3://小题详情
                try {
                    // Left swiping is unlocked as soon as any detail arrives.
                    HackyViewPager.forbidden_left = false;
                    pyUniteJudgeSmallTopicBean = gson.fromJson(response, PyUniteJudgeSmallTopicBean.class);
                    // A detail with no scan images or with itemInfoId 0 leaves both click areas
                    // disabled, and nothing else is loaded.
                    if (pyUniteJudgeSmallTopicBean.scanImages == null || pyUniteJudgeSmallTopicBean.itemInfoId == 0) {
                        ui.setClickable(false, false);
                    } else {
                        isJudge = pyUniteJudgeSmallTopicBean.isJudged;
                        Log.i(TAG, "题目详情返回one========>" + response);
                        if (pyUniteJudgeSmallTopicBean != null) {
                            setSmallitemId(pyUniteJudgeSmallTopicBean.smallitemId);
                            ui.lateInitUI(pyUniteJudgeSmallTopicBean, taskType);
                            // In basic tasks an unjudged item locks forward swiping and hides
                            // next; a judged one shows next unless the group's judged count equals
                            // its size, for example 20 of 20.
                            if (taskType == 1) {
                                if (pyUniteJudgeSmallTopicBean.isJudged == 0) {
                                    HackyViewPager.forbidden = true;
                                    ui.setShowNext(false);
                                } else {
                                    try {
                                        if (pyUniteGroupListInfo.groupItems.get(groupPosition).smallNum==pyUniteJudgeSmallListBean.judgeSmallNum) {
                                            ui.setShowNext(false);
                                        } else {
                                            ui.setShowNext(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        ui.setClickable(true, false);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 4://提交信息
                try {
                    // A successful submit marks the data as changed for the broadcast in clear()
                    // and marks the item judged before anything moves on.
                    if (!isChanged){
                        isChanged = true;
                    }
                    isJudge = 1;
                    ui.pyunite_sslv.setVisibility(View.GONE);

                    Log.e(TAG, "提交信息返回========>" + response);
                    commonSuccess = gson.fromJson(response, CommonSuccess.class);
                    if (commonSuccess.ok) {
                        // Basic tasks move to the next item in the server order, or through the
                        // filtered list when a filter is on; unbase tasks use their own counters.
                        if (taskType == 1) {
                            if (!isFilterState){
                                if (drawClosed) {
                                    Log.e(TAG, "fromLeft");
                                    getNextLianKao(1);
                                } else {
                                    getNextLianKao(1);
                                }
                            }else {
                                getNextFilterLianKao();
                            }

                        } else {
                            getNextUnBaseLianKao();
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 5://多评，终评，异常单个
                try {
                    Log.i(TAG, "多评，终评，异常单个========>" + response);
                    pyUniteUnbaseTaskListInfo = gson.fromJson(response, PyUniteUnbaseTaskListInfo.class);
                    if (pyUniteUnbaseTaskListInfo != null) {
                        // The end time shown by the UI comes from this reply even when it has no
                        // task items.
                        ui.initTime(pyUniteUnbaseTaskListInfo.etime);
                    }
                    // The first task item supplies the student and log ids; an unjudged item locks
                    // forward swiping, a judged one on first entry moves ui.current forward once.
                    if (pyUniteUnbaseTaskListInfo != null && !UtilsMethods.IsNull(pyUniteUnbaseTaskListInfo.taskItems)) {
                        setstudentId(pyUniteUnbaseTaskListInfo.taskItems.get(0).studentId);
                        setJudgeLogId(pyUniteUnbaseTaskListInfo.taskItems.get(0).judgeLogId);
                        if (pyUniteUnbaseTaskListInfo.taskItems.get(0).isJudged == 0) {
                            isOnCreated = false;
                            HackyViewPager.forbidden = true;
                            sendRequest(examId, pyUniteUnbaseTaskListInfo.taskItems.get(unBaseItem).judgeLogId, taskType);
                            Log.e(TAG, "==>将返回未阅");
                        } else {
                            HackyViewPager.forbidden = false;
                            sendRequest(examId, pyUniteUnbaseTaskListInfo.taskItems.get(unBaseItem).judgeLogId, taskType);
                            isUnBaseYiYue = true;
                            Log.e(TAG, "==>将返回已阅");
                            if (isOnCreated) {
                                ui.current++;
                                isOnCreated = false;
                            }
                        }
                    } else {
                        // With no unjudged item left, the same request is sent again with
                        // dataRange 2 to load judged ones.
                        sendUnbaseRequest(taskType, 1, 1, 5, 2);
                    }
                    // The UI gets this reply even when parsing returned null.
                    ui.lateInitUnbase(pyUniteUnbaseTaskListInfo);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 6://多评，终评，其他基本异常，异常卷，收藏
                try {
                    commonSuccess = gson.fromJson(response, CommonSuccess.class);
                    // Both collect buttons are marked selected only when the request was an add
                    // and the server said ok.
                    if (commonSuccess.ok&&isAdded) {
                        findViewById(R.id.pyunite_btn_collect).setSelected(true);
                        findViewById(R.id.pyunite_btn_collect_hide).setSelected(true);
                        ui.collectAnimation(true);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 11://考试列表
                try {
                    // A new exam item starts unjudged; setting singleExamPyInfoBean to null makes
                    // later handlers read examPyInfoBean.
                    isJudge = 0;
                    Log.e(TAG, "考试列表返回" + response);
                    singleExamPyInfoBean = null;
                    examPyInfoBean = gson.fromJson(response, ExamPyInfoBean.class);
                    if (examPyInfoBean != null) {
                        // Only the first returned item is used; an empty page means nothing is
                        // left, so the total is set to 0 and the end view shown.
                        if (!UtilsMethods.IsNull(examPyInfoBean.smallitems)) {
                            setstudentId(examPyInfoBean.smallitems.get(0).studentId);
                            setSmallitemId(examPyInfoBean.smallitems.get(0).smallitemId);
                            ui.lateInitUI(examPyInfoBean, 0);
                        } else {
                            ui.totalTaskNum = 0;
                            ui.ShowNextGroup(-1);
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 12://考试保存
                try {
                    isJudge = 1;
                    ui.pyunite_sslv.setVisibility(View.GONE);
                    commonSuccess = gson.fromJson(response, CommonSuccess.class);
                    if (commonSuccess.ok) {
                        ExamActivity.isChanged = true;
                        isChanged = true;
                        // A single-item launch, state 2, only refreshes the saved item; otherwise
                        // the pager moves on and the next item is loaded.
                        if (state == 2) {
                            ui.lateInitUpdateSingleUI();
                        } else {
                            StudentPaperDeatilsActivity.isChange = true;
                            if (ui.totalTaskNum > 0) {
                                Log.e(TAG, "进入下个小题==>" + ui.currentPostion);
                                isNextNotJudged = true;
                                // currentPostion is increased before the pager moves, so the
                                // stored index and the visible page stay in step.
                                ui.mViewPager.setCurrentItem(++ui.currentPostion);
                                // A launch from a list reloads by the student ids from the launch
                                // intent through sendKaoShiRequest1; otherwise page 1 of the exam
                                // data is requested.
                                if (isFromList) {
                                    sendKaoShiRequest1(11);
                                } else {
                                    sendKaoShiRequest(1);
                                }
                            } else {
                                ui.ShowNextGroup(-1);
                            }
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 14://复批,评卷（联考）收藏
                try {
                    commonSuccess = gson.fromJson(response, CommonSuccess.class);
                    if (commonSuccess.ok&&isAdded) {
                        // Same rule as code 6 but for the exam collect buttons.
                        findViewById(R.id.pyunite_btn_collect_exam).setSelected(true);
                        findViewById(R.id.pyunite_btn_collect_exam_hide).setSelected(true);
                        ui.collectAnimation(true);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 15:
                // These comment saves mark the student paper screen as changed so it reloads when
                // shown again.
                StudentPaperDeatilsActivity.isChange = true;
                ui.initDeleteUI();
                break;
            case 16:
                StudentPaperDeatilsActivity.isChange = true;
                ui.onTextUpLoad();
                break;
            case 17://保存语音评语
                StudentPaperDeatilsActivity.isChange = true;
                ui.onVoiceUpLoad();
                break;
            case 22://多评，终评，异常已阅列表
                try {
                    Log.i(TAG, "多评，终评，异常已阅列表========>" + response);
                    pyUniteUnbaseTaskListInfo = gson.fromJson(response, PyUniteUnbaseTaskListInfo.class);
                    // The UI gets the list before the null check, like code 5.
                    ui.lateInitUnbase(pyUniteUnbaseTaskListInfo);
                    if (pyUniteUnbaseTaskListInfo != null) {
                        // A refresh replaces the left list and resets paging; a load-more appends
                        // to it.
                        if (isRefreshing()) {
                            setIsRefreshing(false);
                            lateInitUnBaseDown();
                            ui.getPyunite_left_lv_tiMu().onRefreshComplete(true);
                        } else {
                            lateInitUnBaseUp();
                            ui.getPyunite_left_lv_tiMu().onRefreshComplete(false);
                        }
                    }
                    if (pyUniteUnbaseTaskListInfo != null) {
                        // The judged count drives both the left list total and the page count.
                        PyUniteUI.unBase_totalNum = pyUniteUnbaseTaskListInfo.hasJudgedNum;
                        ui.lateInitUnbaseLeft(list_smallUnbaseBean, taskType);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 23://考试详情
                // A score of -1 in the reply means the item has not been scored yet.
                try {
                    Log.e(TAG, "单个题目==>" + response);
                    examPyInfoBean = null;
                    singleExamPyInfoBean = gson.fromJson(response, SingleExamPyInfoBean.class);
                    if (singleExamPyInfoBean != null && singleExamPyInfoBean.itemInfo != null) {
                        setstudentId(singleExamPyInfoBean.itemInfo.studentId);
                        setSmallitemId(singleExamPyInfoBean.itemInfo.smallitemId);
                        if (singleExamPyInfoBean.itemInfo.score == -1) {
                            isJudge = 0;
                        } else {
                            isJudge = 1;
                        }
                        ui.lateInitUI(singleExamPyInfoBean, 0);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }

                break;
            case 24://查看下的考试保存
                // Save while looking at one item: the UI manager walks its topic list; with 5
                // topics and position 3 it moves to 4 and loads that item, and at position 4 it
                // shows the last-item view.
                try {
                    isJudge = 1;
                    ui.pyunite_sslv.setVisibility(View.GONE);
                    StudentPaperDeatilsActivity.isChange = true;
                    ExamActivity.isChanged = true;

                    if (ui.currentPostion < ui.manager.getTopicCnt() - 1) {
                        ui.markData = ui.manager.getNext();
                        Log.e(TAG, "step4==>MarkData==>Pre" + ui.markData);
                        Log.e(TAG, "step4==>currentPos===>" + ui.currentPostion + "total==>" +
                                ui.manager.getTopicCnt());
                        isSetSingle = true;
                        ui.mViewPager.setCurrentItem(++ui.currentPostion);
                        sendSingleItemRequest(ui.markData.studentId, ui.markData.topicId, 23);
                    } else {
                        ui.showLastItemKaoShi();
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }

                break;
            case 25://考试列表，复批列表
                try {
                    Log.e(TAG, "所有信息：==>" + response);
                    // The list only feeds the UI; which item opens first depends on the launch
                    // extras.
                    examDataList = gson.fromJson(response, ExamDataList.class);
                    if (examDataList != null) {
                        ui.lateInitUI(examDataList, -1);
                        // Missing extras default to -1 in getKaoShiParams, so this branch runs
                        // only when the launcher passed 0 for both ids and did not ask to look.
                        if (smallitemId == 0 && studentId == 0 && !isToLook) {
                            sendKaoShiRequest(ui.current_kaoShi);
                        } else if (isToLook) {
                            ui.earlyInitLookUI();
                            sendSingleItemRequest(studentId, smallitemId, 23);
                        } else {
                            Log.e(TAG, "单个学生" + studentId + "==>" + smallitemId);
                            sendKaoShiRequest(studentId, smallitemId, 11);
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 26://已阅小题列表
                try {
                    Log.i(TAG, "小题列表返回left========》" + response);
                    pyUniteJudgeSmallListBean = gson.fromJson(response, PyUniteJudgeSmallListBean.class);
                    // Used for drawer opening, group picks and pull-to-refresh; a refresh replaces
                    // the list, other replies append.
                    if (isRefreshing()) {
                        setIsRefreshing(false);
                        lateInitDown();
                        ui.getPyunite_left_lv_tiMu().onRefreshComplete(true);

                    } else {
                        lateInitUp();
                        ui.getPyunite_left_lv_tiMu().onRefreshComplete(false);
                    }
                    // Both the UI and the static total take the judged count from this reply.
                    ui.judgeSmallNum = pyUniteJudgeSmallListBean.judgeSmallNum;//已阅数量
                    PyUniteUI.base_totalNum = pyUniteJudgeSmallListBean.judgeSmallNum;//已阅数量
                    ui.lateInitLeft(list_smallListBean, ui.judgeSmallNum, false);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 27:
                StudentPaperDeatilsActivity.isChange = true;
                ui.onTextUpLoad();
                break;
            case 28:
                try {
                    Log.e(TAG, "check===>" + response);
                    // Group progress check after the last item of a group; the UI decides what to
                    // show next from the fresh counts.
                    pyUniteGroupListInfo = gson.fromJson(response, PyUniteGroupListInfo.class);
                    ui.lateChecked(pyUniteGroupListInfo);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 29://查看单个
                try {
                    Log.e(TAG, "单个已阅==>" + response);
                    singleExamPyInfoBean = gson.fromJson(response, SingleExamPyInfoBean.class);
                    if (singleExamPyInfoBean != null && singleExamPyInfoBean.itemInfo != null) {
                        // Loads one item for a state 2 launch; score -1 again means not scored.
                        if (singleExamPyInfoBean.itemInfo.score == -1) {
                            isJudge = 0;
                        } else {
                            isJudge = 1;
                        }
                        setstudentId(singleExamPyInfoBean.itemInfo.studentId);
                        setSmallitemId(singleExamPyInfoBean.itemInfo.smallitemId);
                        ui.lateInitUI(singleExamPyInfoBean, 0);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }

                break;
            case 30:
                try {
                    // Load-more page; handled the same way as code 26.
                    pyUniteJudgeSmallListBean = gson.fromJson(response, PyUniteJudgeSmallListBean.class);

                    if (isRefreshing()) {
                        setIsRefreshing(false);
                        lateInitDown();
                        ui.getPyunite_left_lv_tiMu().onRefreshComplete(true);
                    } else {
                        lateInitUp();
                        ui.getPyunite_left_lv_tiMu().onRefreshComplete(false);
                    }
                    ui.judgeSmallNum = pyUniteJudgeSmallListBean.judgeSmallNum;//已阅数量
                    PyUniteUI.base_totalNum = pyUniteJudgeSmallListBean.judgeSmallNum;//已阅数量
                    ui.lateInitLeft(list_smallListBean, ui.judgeSmallNum, false);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                break;
            case 32://筛选
                filterSmallItemListBean = gson.fromJson(response,FilterSmallItemListBean.class);
                // A null item list is replaced with an empty one, so the count becomes 0 instead
                // of throwing.
                if (filterSmallItemListBean.smallItems == null) {
                    filterSmallItemListBean.smallItems = new ArrayList<>();
                }
                ui.judgeSmallNum = filterSmallItemListBean.smallItems.size();
                PyUniteUI.base_totalNum = filterSmallItemListBean.smallItems.size();
                ui.lateInitFilterData(filterSmallItemListBean);
                break;
        }
    }

    /**
     * 多评，终评，异常：提交信息后
     */
    private void getNextUnBaseLianKao() {
        // A submit in an unbase task moves on only while the pager position is below the task
        // total; remaining items are taskTotalNum minus hasJudgedNum.
        if (ui.currentPostion < pyUniteUnbaseTaskListInfo.taskTotalNum) {
            // One or no item remaining: with total 10 and judged 9, rescoring an already judged
            // item moves on, while scoring the last unjudged item shows the end view and resets
            // the counters.
            if (pyUniteUnbaseTaskListInfo.taskTotalNum - pyUniteUnbaseTaskListInfo.hasJudgedNum <= 1) {
                if (pyUniteUnbaseTaskListInfo.taskTotalNum - pyUniteUnbaseTaskListInfo.hasJudgedNum == 1 &&
                        pyUniteJudgeSmallTopicBean.isJudged == 1) {
                    Log.e(TAG, "==>已阅，修改分数！");
                    isJudged = true;
                    ui.currentPostion++;
                    ui.current--;
                    ui.mViewPager.setCurrentItem(ui.currentPostion);
                    // After moving forward, positions still below hasJudgedNum fetch a judged
                    // item, dataRange 2, at page ui.current; later positions fetch an unjudged
                    // one.
                    if (ui.currentPostion < pyUniteUnbaseTaskListInfo.hasJudgedNum) {
                        Log.e(TAG, "==>请求已阅！");
                        sendUnbaseRequest(taskType, ui.current, 1, 5, 2);
                    } else {
                        Log.e(TAG, "==>请求未阅！");
                        sendUnbaseRequest(taskType, ui.current, 1, 5, 1);
                    }
                } else {
                    ui.ShowNextGroup(-1);
                    ui.current = 1;
                    Log.e(TAG, "current==>" + ui.current);
                    UI.setText(activity, R.id.pyunite_tv_paperNum_exception, "还有0道");
                    UI.setText(activity, R.id.pyunite_tv_paperNum, "还有0道");
                }
            } else {
                // More than one remaining: a fresh score fetches the next unjudged item using
                // ui.current before it is reset to 0.
                if (pyUniteJudgeSmallTopicBean.isJudged == 0) {
                    Log.e(TAG, "==>未阅，提交分数！");
                    Log.e(TAG, "current_kaoShi===>" + ui.current_kaoShi);
                    sendUnbaseRequest(taskType, ui.current, 1, 5, 1);
                    ui.currentPostion++;
                    ui.current = 0;
                    isJudged = true;
                    ui.mViewPager.setCurrentItem(ui.currentPostion);
                } else if (pyUniteJudgeSmallTopicBean.isJudged == 1) {
                    Log.e(TAG, "==>已阅，修改分数！");
                    isJudged = true;
                    ui.currentPostion++;
                    ui.current--;
                    ui.mViewPager.setCurrentItem(ui.currentPostion);
                    if (ui.currentPostion < pyUniteUnbaseTaskListInfo.hasJudgedNum) {
                        Log.e(TAG, "==>请求已阅！");
                        sendUnbaseRequest(taskType, ui.current, 1, 5, 2);
                    } else {
                        Log.e(TAG, "==>请求未阅！");
                        sendUnbaseRequest(taskType, ui.current, 1, 5, 1);
                    }
                }
            }
        } else {
            ui.ShowNextGroup(-1);
            ui.current = 1;
        }
    }

    private void getNextFilterLianKao() {
        // Filtered marking moves the pager one step and lets the UI pick the next filtered item;
        // no server list request is made here.
        isJudged = true;
        ui.currentPostion++;
        Log.e("tag", "viewpaer_pos=" + ui.currentPostion);
        ui.mViewPager.setCurrentItem(ui.currentPostion);
        ui.getNextFilterLianKao();
    }

    /**
     * 基本：提交信息后
     */
    private void getNextLianKao(int index) {
        // index is subtracted from the group size; with 20 items and index 1 positions 0 to 18
        // move on, and position 19 runs a group progress check instead.
        if (ui.currentPostion < ui.getList_group().get(groupPosition).smallNum - index) {
            if (pyUniteJudgeSmallTopicBean!=null) {
                // After scoring an unjudged item, the next unjudged item is requested and
                // ui.current reset to 0.
                if (pyUniteJudgeSmallTopicBean.isJudged == 0) {
                    Log.e(TAG, "==>未阅，提交分数！");
                    sendRequest(examId, pyUniteGroupListInfo.groupItems.get(groupPosition).groupId, 1, 1, 1, 2);
                    ui.currentPostion++;
                    ui.current = 0;
                    isJudged = true;
                    ui.mViewPager.setCurrentItem(ui.currentPostion);
                    Log.e(TAG, "currentPosition==>" + ui.currentPostion);
                } else if (pyUniteJudgeSmallTopicBean.isJudged == 1) {
                    Log.e(TAG, "==>已阅，修改分数！");
                    isJudged = true;
                    ui.currentPostion++;
                    // Rescoring a judged item steps ui.current back and uses it as the page number
                    // for the judged list while the position is still inside the judged range.
                    ui.current--;
                    ui.mViewPager.setCurrentItem(ui.currentPostion);
                    if (ui.currentPostion < ui.judgeSmallNum) {
                        sendRequest(examId, ui.list_group.get(groupPosition).groupId, 0, ui.current, 1, 2);
                        Log.e(TAG, "==>请求已阅！");
                    } else {
                        Log.e(TAG, "==>请求未阅！");
                        sendRequest(examId, pyUniteGroupListInfo.groupItems.get(groupPosition).groupId, 1, 1, 1, 2);
                    }
                }
            }
        } else {
            sendCheckGroup();
        }
    }

    private void lateInitUnBaseUp() {
        // Load-more path: the list is only created when missing, and then the new page is
        // appended.
        if (list_smallUnbaseBean == null) {
            list_smallUnbaseBean = new ArrayList<>();
        }
        lateInitUnBase();
    }

    private void lateInitUnBaseDown() {
        // Refresh path: the list is emptied and paging restarts at 1 before the reply's items are
        // added.
        if (list_smallUnbaseBean == null) {
            list_smallUnbaseBean = new ArrayList<>();
        } else {
            list_smallUnbaseBean.clear();
            currentPage = 1;
        }
        lateInitUnBase();

    }

    private void lateInitUnBase() {
        // Page count is the ceiling of hasJudgedNum over 20: 45 gives 3 and 40 gives 2; items are
        // appended to the list the caller created.
        if ((pyUniteUnbaseTaskListInfo != null) && (pyUniteUnbaseTaskListInfo.taskItems != null) && pyUniteUnbaseTaskListInfo.taskItems.size() > 0) {
            int taskTotalNum = pyUniteUnbaseTaskListInfo.hasJudgedNum;
            if (taskTotalNum % LIST_ITME_SIZE == 0) {
                totalPage = taskTotalNum / LIST_ITME_SIZE;
            } else {
                totalPage = ((taskTotalNum / LIST_ITME_SIZE)) + 1;
            }
            for (int i = 0; i < pyUniteUnbaseTaskListInfo.taskItems.size(); i++) {
                list_smallUnbaseBean.add(pyUniteUnbaseTaskListInfo.taskItems.get(i));
            }
        }
        Log.e(TAG, "list3==>" + list_smallUnbaseBean.size());

    }

    /**
     * 已阅上滑拉取数据
     */
    private void lateInitUp() {
        // Load-more path for basic tasks; new items are appended by lateInit.
        if (list_smallListBean == null) {
            list_smallListBean = new ArrayList<>();
        }
        lateInit();
    }

    /**
     * 最近阅刷新数据
     */
    private void lateInitDown() {
        // Refresh path for basic tasks: the list is replaced by the reply's items and paging goes
        // back to 1, while totalPage keeps its earlier value.
        if (list_smallListBean == null) {
            list_smallListBean = new ArrayList<>();
        } else {
            list_smallListBean.clear();
            currentPage = 1;
        }
        if (pyUniteJudgeSmallListBean != null && pyUniteJudgeSmallListBean.smallItems != null) {
            for (int i = 0; i < pyUniteJudgeSmallListBean.smallItems.size(); i++) {
                list_smallListBean.add(pyUniteJudgeSmallListBean.smallItems.get(i));
            }
        }
    }

    private void lateInit() {
        // The page size comes from the UI's size controller for the current group, so 25 judged
        // items with size 10 give 3 pages.
        if ((pyUniteJudgeSmallListBean != null) && (pyUniteJudgeSmallListBean.smallItems != null) && pyUniteJudgeSmallListBean.smallItems.size() > 0) {
            int taskTotalNum = pyUniteJudgeSmallListBean.judgeSmallNum;//已阅基本
            int size = ui.sizeController.getSize(groupPosition);
            if (taskTotalNum % size == 0) {
                totalPage = taskTotalNum / size;
            } else {
                totalPage = ((taskTotalNum / size)) + 1;
            }
            for (int i = 0; i < pyUniteJudgeSmallListBean.smallItems.size(); i++) {
                list_smallListBean.add(pyUniteJudgeSmallListBean.smallItems.get(i));
            }
        }
    }

    /**
     * The same builder is used for every request code; each code gets its own UI rollback or
     * toast, and all of them end with the shared cleanup below.
     */
    private Response.ErrorListener errorListener(final int resposeCode) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                switch (resposeCode) {
                    case 3://小题详情
                    case 11://考试列表
                    case 23://单个题目
                        ui.setRightPlayScore(true);
                        break;
                    case 4://提交分数
                    case 12://考试保存
                        ui.setRightPlayScore(true);
                        ToastDialog.getInstance(getApplicationContext()).show(R.string.str_submitscore_failure);
                        break;
                    case 14://收藏
                        ToastDialog.getInstance(getApplicationContext()).show(R.string.str_collect_failure);
                        break;
                    case 15:
                        ToastDialog.getInstance(getApplicationContext()).show(R.string.str_deletevoice_failure);
                        break;
                    case 16:
                        ToastDialog.getInstance(getApplicationContext()).show(R.string.str_savetext_failure);
                        break;
                    case 17://保存语音评语
                        ToastDialog.getInstance(getApplicationContext()).show(R.string.str_savevoice_failure);
                        break;
                    case 22://多评，终评，异常已阅列表
                    case 30://拉取数据
                        // Same page rollback as a rejected reply, plus a connection-failure toast.
                        if (!isRefreshing() && currentPage > 1) {
                            currentPage--;
                        }
                        setIsRefreshing(false);
                        ToastDialog.getInstance(getApplicationContext()).show(R.string.str_connect_servier_fail);
                        break;
                    case 27:
                        ToastDialog.getInstance(getApplicationContext()).show(R.string.str_deletetext_failure);
                        break;
                }
                Log.e("request", "volley通信异常：" + VolleyErrorHelper.getMessage(error, activity));
                Log.e("request", "异常信息：" + error.getMessage());
                // The progress dialog is closed after any network error.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // If RequestManager.cancelAll throws, the manager is initialised and the cancel
                // tried once more; the left list refresh indicator is stopped in every case.
                try {
                    RequestManager.cancelAll(getApplication());
                } catch (Exception e) {
                    RequestManager.init(getApplication());
                    RequestManager.cancelAll(getApplication());
                } finally {
                    ui.getPyunite_left_lv_tiMu().onRefreshComplete(false);
                }
            }
        };
    }

    /////////////////事件点击
    @Override
    public void onClick(View v) {
        // One listener serves every button on the screen, including the hidden duplicates of the
        // title buttons, so paired ids share a case.
        switch (v.getId()) {
            case R.id.rl_next:
            case R.id.btn_next:
                // Acts only when NetUtil.netIsAble returns 0 or more.
                if(NetUtil.netIsAble(activity.getApplication()) >= 0) {
                    // Pressing next while filtered leaves filter mode: the full judged list and
                    // its count are restored, and the filter controller returns to its cached
                    // position.
                    if (isFilterState) {
                        isFilterState = false;
                        ui.menu_filter.clearFilter();
                        ui.setShowFilterButtonState(1);
                        ui.getPyunite_left_lv_tiMu().openPullMode();
                        ui.judgeSmallNum = pyUniteJudgeSmallListBean.judgeSmallNum;
                        PyUniteUI.base_totalNum = pyUniteJudgeSmallListBean.judgeSmallNum;
                        ui.lateInitLeft(list_smallListBean, ui.judgeSmallNum, false);
                        if (ui.mFilController != null) {
                            reStore = true;
                            ui.current = 0;
                            ui.mFilController.revertCache();
                        }
                        ui.reserve();

                    } else {
                        isFromLeftGroupName = true;
                    }
                    // The next unjudged item of the current group is requested, whether or not a
                    // filter was active.
                    sendRequest(examId, pyUniteGroupListInfo.groupItems.get(groupPosition).groupId, 1, 1, 1, 2);
                    if (v.getId() == R.id.rl_next) {
                        ui.getPyunite_drawLayout().closeDrawers();
                    }
                }
                break;
            case R.id.btn_right:
                ui.setBiaoZhuBtn(R.id.btn_right, BiaoZhu.RIGHT);
                break;

            case R.id.ll_voice_top:
                ui.startAnim();
                ui.stop();
                break;

            case R.id.pyunite_btn_back_hide:
            case R.id.pyunite_btn_back_exam://试卷列表
            case R.id.pyunite_btn_back_exception://试卷列表
            case R.id.pyunite_btn_back_exception_hide://试卷列表
            case R.id.pyunite_btn_back://批阅列表
            case R.id.pyunite_btn_back_exam_hide://批阅列表
                // Leaving returns RESULT_OK with an empty intent, so the caller started with
                // request code 1 can reload.
                if (!UtilMethod.isFastClick()) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
                break;

            case R.id.pyunite_btn_setmodel_hide:
            case R.id.pyunite_btn_setmodel://加减分
                // The add/cut drawer only opens while no score is being submitted; it shows the
                // mode menu, hides the step panel and sets a 200 dp blur strip.
                if (!UtilMethod.isFastClick() && !isScoreButtonClick) {
                    ui.getPyunite_drawLayout().openDrawer(Gravity.RIGHT);
                    if (findViewById(R.id.blurring_view_right).getVisibility() == View.GONE) {
                        findViewById(R.id.blurring_view_right).setVisibility(View.VISIBLE);
                    }
                    if (findViewById(R.id.pyunite_right_rl_menu).getVisibility() == View.GONE) {
                        findViewById(R.id.pyunite_right_rl_menu).setVisibility(View.VISIBLE);
                    }
                    if (findViewById(R.id.pyunite_rightsubStep_rl_all).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.pyunite_rightsubStep_rl_all).setVisibility(View.GONE);
                    }
                    ui.getBlurringView_right().setBlurredView(ui.getPyunite_rl_all());
                    ui.getBlurringView_lp().width = UtilMethod.dip2pxForAppself(this, 200);
                    ui.getBlurringView_right().setLayoutParams(ui.getBlurringView_lp());
                }
                break;

            case R.id.pyunite_btn_answer_hide:
            case R.id.pyunite_btn_answer://答案
            case R.id.pyunite_btn_answer_exception://答案
            case R.id.pyunite_btn_answer_exception_hide://答案
                // The answer screen opens only when the detail has answer HTML; the slide
                // transition is applied either way.
                if (pyUniteJudgeSmallTopicBean != null && pyUniteJudgeSmallTopicBean.answer_html !=
                        null) {
                    PyUniteAnswerActivity.launch(this, pyUniteJudgeSmallTopicBean.answer_html, ui.getAudio_Pyunite(pyUniteJudgeSmallTopicBean.audioItemList), "" + examId, "" + pyUniteJudgeSmallTopicBean.bigitemId);
                }
                activity.overridePendingTransition(R.anim.pyunite_in_from_right, R.anim
                        .pyunite_out_from_left);
                break;

            case R.id.pyunite_btn_collect_hide:
            case R.id.pyunite_btn_collect://收藏
                // Collecting is one way here: a request is sent only when the button is not
                // already selected, always with isAdd 1.
                if (pyUniteJudgeSmallTopicBean != null && !findViewById(R.id.pyunite_btn_collect).isSelected()) {
                    sendCollectRequest(1, pyUniteJudgeSmallTopicBean.judgeLogId, getstudentId());
                }
                break;

            case R.id.pyunite_btn_setmodel_exam_hide:
            case R.id.pyunite_btn_setmodel_exam://步骤
                // The step drawer swaps the right panel to the sub-step view and builds the step
                // list; isFromSubStepClosed records that it was opened from here.
                if (!UtilMethod.isFastClick() && !isScoreButtonClick) {
                    if (findViewById(R.id.blurring_view_right).getVisibility() != View.GONE) {
                        findViewById(R.id.blurring_view_right).setVisibility(View.GONE);
                    }
                    if (findViewById(R.id.blurring_view_right_2).getVisibility() == View.GONE) {
                        findViewById(R.id.blurring_view_right_2).setVisibility(View.VISIBLE);
                    }
                    if (findViewById(R.id.pyunite_right_rl_menu).getVisibility() != View.GONE) {
                        findViewById(R.id.pyunite_right_rl_menu).setVisibility(View.GONE);
                    }
                    if (findViewById(R.id.pyunite_rightsubStep_rl_all).getVisibility() == View.GONE) {
                        findViewById(R.id.pyunite_rightsubStep_rl_all).setVisibility(View.VISIBLE);
                    }
                    ui.getPyunite_drawLayout().openDrawer(Gravity.RIGHT);
                    ui.getBlurring_view_right_2().setBlurredView(ui.getPyunite_rl_all());
                    ui.subStepInit();
                    isFromSubStepClosed = true;
                }

                break;

            case R.id.pyunite_btn_answer_exam_hide:
            case R.id.pyunite_btn_answer_exam://答案
                // Look mode reads the single-item bean; otherwise the paged exam bean is tried
                // first and the single-item bean second.
                if (isToLook) {
                    if (singleExamPyInfoBean != null && singleExamPyInfoBean.itemInfo != null) {
                        PyUniteAnswerActivity.launch(this, singleExamPyInfoBean.itemInfo
                                .anwserUrl, ui.getAudio_SingleExam(singleExamPyInfoBean.itemInfo
                                .audioItemList), "" + examId, "" + singleExamPyInfoBean.itemInfo
                                .topicId);
                    }
                } else if (examPyInfoBean != null && !UtilsMethods.IsNull(examPyInfoBean.smallitems)) {
                    PyUniteAnswerActivity.launch(this, examPyInfoBean.smallitems.get(0)
                            .anwserUrl, ui.getAudio_exam(examPyInfoBean.smallitems.get(0)
                            .audioItemList), "" + examId, "" + examPyInfoBean.smallitems.get(0)
                            .topicId);
                } else if (singleExamPyInfoBean != null && singleExamPyInfoBean.itemInfo != null) {
                    PyUniteAnswerActivity.launch(this, singleExamPyInfoBean.itemInfo
                            .anwserUrl, ui.getAudio_SingleExam(singleExamPyInfoBean.itemInfo
                            .audioItemList), "" + examId, "" + singleExamPyInfoBean.itemInfo
                            .topicId);
                }
                activity.overridePendingTransition(R.anim.pyunite_in_from_right, R.anim
                        .pyunite_out_from_left);
                break;

            case R.id.pyunite_btn_collect_exam_hide:
            case R.id.pyunite_btn_collect_exam://收藏
                // Same bean order as the answer button, and again only adds when the button is not
                // selected.
                if (isToLook) {
                    if (singleExamPyInfoBean != null && singleExamPyInfoBean.itemInfo != null&&
                            !findViewById(R.id.pyunite_btn_collect_exam).isSelected()) {
                        sendKSCollect(singleExamPyInfoBean.itemInfo.studentId, singleExamPyInfoBean
                                .itemInfo.smallitemId, 1);
                    }
                } else {
                    if (examPyInfoBean != null && !UtilsMethods.IsNull(examPyInfoBean.smallitems)) {
                        if (!findViewById(R.id.pyunite_btn_collect_exam).isSelected()){
                            sendKSCollect(examPyInfoBean.smallitems.get(0).studentId, examPyInfoBean
                                    .smallitems.get(0).smallitemId, 1);
                        }
                    } else {
                        if (singleExamPyInfoBean != null && singleExamPyInfoBean.itemInfo != null&&
                                !findViewById(R.id.pyunite_btn_collect_exam).isSelected()) {
                            sendKSCollect(singleExamPyInfoBean.itemInfo.studentId,
                                    singleExamPyInfoBean.itemInfo.smallitemId, 1);
                        }
                    }
                }
                break;

            case R.id.pyunite_btn_score_zero://分数0
                if (!UtilMethod.isFastClick()) {
                    // The play-score button is disabled when there is one step or when all but one
                    // step already have scores, for example 2 of 3 filled, and enabled again while
                    // the step being scored is not the last.
                    if (ui.list_subStep.size() == 1 || map_score.size() == ui.list_subStep.size
                            () - 1) {
                        ui.setRightPlayScore(false);
                    }
                    if (ui.list_subStep.size() > 1 && count_step != ui.list_subStep.size() - 1) {
                        ui.setRightPlayScore(true);
                    }
                    // Zero is shown at once, and the submit follows through startTask after half a
                    // second.
                    changedScoreUI(0);
                    startTask(1);
                }
                break;

            case R.id.pyunite_btn_score_half: {//半分
                String score_str = ui.getPyunite_tv_score_all().getText().toString();
                if (!TextUtils.isEmpty(score_str)) {
                    float score_float = Float.parseFloat(score_str);
                    // Half of the step's full score is shown, except when the full score is
                    // already 0.5.
                    if (score_float != 0.5f && !UtilMethod.isFastClick()) {

                        if (ui.list_subStep.size() == 1 || map_score.size() == ui.list_subStep
                                .size() - 1) {
                            ui.setRightPlayScore(false);
                        }
                        if (ui.list_subStep.size() > 1 && count_step != ui.list_subStep.size() - 1) {
                            ui.setRightPlayScore(true);
                        }
                        ui.getPyunite_rl_score().setVisibility(View.VISIBLE);
                        int score_int = (int) score_float;
                        String score;
                        // A whole full score is halved, so 5 gives 2.5; a non-whole one has 0.5
                        // added before halving, so 3.5 gives 2.
                        if (score_int == score_float) {
                            score = UtilMethod.fromFloatToInt(score_float / (float) 2);
                            PyUniteUI.pyunite_tv_score.setText("" + score);
                            setTextSize("" + score);
                            Log.e("ooo", "1==>" + score);
                        } else {
                            score = UtilMethod.fromFloatToInt((score_float + (float) 0.5) / (float)
                                    2);
                            PyUniteUI.pyunite_tv_score.setText("" + score);
                            setTextSize("" + score);
                            Log.e("ooo", "2==>" + score);

                        }

                        startTask(1);
                    }
                }
                break;
            }
            case R.id.pyunite_btn_score_all://满分
                if (!UtilMethod.isFastClick()) {
                    Log.e(TAG, "map_score===>" + map_score.size() + "==>" + ui.list_subStep.size
                            ());
                    if (ui.list_subStep.size() == 1 || map_score.size() == ui.list_subStep.size()
                            - 1) {
                        Log.e(TAG, "diy      map_score===>" + map_score.size() + "==>" + ui
                                .list_subStep.size());
                        ui.setRightPlayScore(false);
                    }
                    if (ui.list_subStep.size() > 1 && count_step != ui.list_subStep.size() - 1) {
                        ui.setRightPlayScore(true);
                    }
                    // changedScoreUI caps the shown value at the item's full score, and the submit
                    // follows after the startTask delay.
                    if (!TextUtils.isEmpty(ui.getPyunite_tv_score_all().getText().toString())) {
                        float score_all = Float.parseFloat(ui.getPyunite_tv_score_all().getText()
                                .toString());
                        changedScoreUI(score_all);
                        startTask(1);
                    }
                }
                break;
            case R.id.pyunite_btn_score_wrong://打x
                if (!UtilMethod.isFastClick()) {

                    // Marking wrong clears the entered score, marks the item unjudged, and shows
                    // the step list again when there are two or more steps.
                    isJudge = 0;
                    if (!UtilsMethods.IsNull(ui.list_subStep) && ui.list_subStep.size() >= 2) {
                        ui.pyunite_sslv.setVisibility(View.VISIBLE);
                    }
                    ui.getPyunite_tv_score().setText("");
                    if (ui.getPyunite_rl_score().getVisibility() == View.VISIBLE) {
                        ui.getPyunite_rl_score().setVisibility(View.GONE);
                    }
                    if (ui.getPyunite_right_rl_score().getVisibility() == View.GONE) {
                        ui.getPyunite_right_rl_score().setVisibility(View.VISIBLE);
                    }
                    if (ui.getPyunite_right_rl_certain().getVisibility() == View.VISIBLE) {
                        ui.getPyunite_right_rl_certain().setVisibility(View.GONE);
                    }
                    // The bottom score counters are reset and updateScore takes the first valid
                    // step's recorded score back out of the running total.
                    initScore();
                    updateScore();
                    ui.setRightPlayScore(true);
                }
                break;

            case R.id.pyunite_btn_score_right://打√
                if (!UtilMethod.isFastClick()) {
                    if (ui.getPyunite_rl_score().getVisibility() == View.VISIBLE) {
                        ui.getPyunite_rl_score().setVisibility(View.GONE);
                    }
                    if (ui.getPyunite_right_rl_score().getVisibility() == View.GONE) {
                        ui.getPyunite_right_rl_score().setVisibility(View.VISIBLE);
                    }
                    if (ui.getPyunite_right_rl_certain().getVisibility() == View.VISIBLE) {
                        ui.getPyunite_right_rl_certain().setVisibility(View.GONE);
                    }
                    Log.e(TAG, "size=" + ui.list_subStep.size());
                    if (ui.list_subStep.size() == 1 || map_score.size() == ui.list_subStep.size()
                            - 1) {
                        ui.setRightPlayScore(false);
                    }
                    if (ui.list_subStep.size() > 1 && count_step != ui.list_subStep.size() - 1) {
                        ui.setRightPlayScore(true);
                    }
                    String str_score = ui.getPyunite_tv_score().getText().toString().trim();
                    Log.e(TAG, "str_score==>" + str_score);
                    // Unlike the score buttons, the tick submits the shown score at once without
                    // the timer; an empty score text sends nothing.
                    if (!TextUtils.isEmpty(str_score)) {
                        final float score = Float.parseFloat(str_score);
                        updateScore();
                        sendScore(score);
                    }
                }
                break;
            case R.id.pyunite_rightsubStep_addView:
                // A fast repeat click is ignored only when isClickOwn is false, that is right
                // after the cancel button.
                if (UtilMethod.isFastClick()) {
                    if (!isClickOwn) {
                        break;
                    }
                }
                // A new step always starts with a full score of 1 and the list scrolls to show it.
                ui.getList_subStep().add((float) 1);
                ui.getPyunite_rightsubStep_lv().setTranscriptMode(AbsListView
                        .TRANSCRIPT_MODE_ALWAYS_SCROLL);
                ui.getRightSubStepAdapter().notifyDataSetChanged();
                ui.lateInitSubStep();
                isClickOwn = true;
                break;

            case R.id.btn_refresh://左侧刷新
                // Sets isRefreshAdjusted so the coming code 2 reply rebuilds the screen.
                if (NetUtil.netIsAble(getApplicationContext()) > 0) {
                    isRefreshAdjusted = true;
                    sendRequest(examId, pyUniteGroupListInfo.groupItems.get(groupPosition).groupId, 1, 1, 1, 2);
                }
                break;
            case R.id.pyunite_rl_title_character_exception://多评，终评，异常图标
            case R.id.pyunite_rl_title_character://多评，终评，异常
            case R.id.pyunite_rl_title_empty://基本
                if(NetUtil.netIsAble(activity.getApplication()) >= 0) {
                    // Opening the left drawer always restarts the list at page 1 and clears the
                    // old items before the first page arrives.
                    currentPage = 1;
                    if (taskType == 1) {
                        if (!isFilterState){
                            if (list_smallListBean != null) {
                                Log.i(TAG, "init clear");
                                list_smallListBean.clear();
                            }
                            if (!UtilsMethods.IsNull(pyUniteGroupListInfo)) {
                                if (!UtilsMethods.IsNull(pyUniteGroupListInfo.groupItems)) {
                                    // Unfiltered basic tasks load judged items page 1 with the
                                    // group's page size as code 26; filtered ones reload the
                                    // filter result as code 32.
                                    int size = ui.sizeController.getSize(groupPosition);
                                    sendRequest(examId, pyUniteGroupListInfo.groupItems.get(getGroupPosition()).groupId, 0, 1, size, 26);
                                }
                            }
                        }else {
                            isFromLeftGroupName = true;
                            filterToLeft = true;
                            sendFilterRequest(examId, ui.list_groupItems.get(groupPosition).groupId, 32);
                        }

                    } else {
                        if (list_smallUnbaseBean != null) {
                            list_smallUnbaseBean.clear();
                        }
                        // Unbase tasks load judged items, dataRange 2, page 1, 20 per page, as
                        // code 22.
                        sendUnbaseRequest(taskType, currentPage, LIST_ITME_SIZE, 22, 2);
                    }
                    ui.getPyunite_drawLayout().openDrawer(Gravity.LEFT);
                    ui.getBlurringView_left().setBlurredView(ui.getPyunite_rl_all());
                }
                break;
            case R.id.pyunite_btn_submit_exception:
            case R.id.pyunite_btn_submit_exception_hide:
                if (!UtilMethod.isFastClick()) {
                    ui.skipDealError();
                }
                break;

            case R.id.btn_circle:
                ui.setBiaoZhuBtn(R.id.btn_circle, BiaoZhu.OVAL);
                break;
            case R.id.btn_box:
                ui.setBiaoZhuBtn(R.id.btn_box, BiaoZhu.RECTANGLE);
                break;
            case R.id.btn_arrow:
                ui.setBiaoZhuBtn(R.id.btn_arrow, BiaoZhu.ARROW);
                break;
            case R.id.btn_halfRight:
                ui.setBiaoZhuBtn(R.id.btn_halfRight, BiaoZhu.HALF_RIGHT);
                break;
            case R.id.btn_wrong:
                ui.setBiaoZhuBtn(R.id.btn_wrong, BiaoZhu.WRONG);
                break;
            case R.id.btn_delete:
                // Delete only acts while the delete button is selected, which the photo view
                // controls through deleteState and deleteThis.
                if (ui.btn_delete.isSelected()) {
                    ui.currentPhotoView.delete();
                }
                break;
            case R.id.btn_pagesign:
                if (!UtilMethod.isFastClick()) {
                    // Starting page annotation locks swiping both ways and puts the photo view in
                    // mode 0 with touch width 0 before the menu animation.
                    isBiaoZhuClick = true;
                    HackyViewPager.forbidden = true;
                    HackyViewPager.forbidden_left = true;
                    isNotBiaoZhu = false;
                    if (ui.currentPhotoView != null) {
                        ui.currentPhotoView.setMode(0);
                        ui.currentPhotoView.setTouchWidth(0);
                    }
                    ui.startAim();
                }
                break;
            case R.id.btn_wordpinyu:
                ui.startAnim();
                ui.showCommentDialog();
                break;
            case R.id.btn_micropinyu:
                ui.startAnim();
                // The voice dialog is told whether a recording already exists: a positive audio
                // duration on the loaded bean passes false, anything else passes true.
                if (examPyInfoBean == null && singleExamPyInfoBean != null) {
                    if (singleExamPyInfoBean.itemInfo != null&&singleExamPyInfoBean.itemInfo.audioDuration > 0) {
                        ui.showVoiceDialog(false);
                    } else {
                        ui.showVoiceDialog(true);
                    }
                } else if (singleExamPyInfoBean == null && examPyInfoBean != null) {
                    if (!UtilsMethods.IsNull(examPyInfoBean.smallitems)) {
                        if (examPyInfoBean.smallitems.get(0).audioDuration > 0) {
                            ui.showVoiceDialog(false);
                        } else {
                            ui.showVoiceDialog(true);
                        }
                    } else {
                        ui.showVoiceDialog(true);
                    }
                } else {
                    ui.showVoiceDialog(true);
                }
                break;
            case R.id.btn_more_or_close:
                Log.e("btn_more_or_close", "animIsFinished="+animIsFinished);
                // The annotation menu toggle only runs when the previous animation finished, and
                // it unlocks swiping in both directions.
                if (animIsFinished) {
                    animIsFinished = false;
                    HackyViewPager.forbidden = false;
                    HackyViewPager.forbidden_left = false;
                    ui.startBiaoZhuRotation();
                }
                break;
            case R.id.pyunite_left_rl_groupName://组名点击
                currentPage = 1;
                // The group picker only opens for basic tasks that have at least one group, and
                // the left list is redrawn in group mode.
                if (taskType == 1) {
                    if (pyUniteGroupListInfo != null && pyUniteGroupListInfo.groupItems != null && pyUniteGroupListInfo.groupItems.size() >= 1) {
                        ui.getPyunite_left_fl_group().setVisibility(View.VISIBLE);
                        ui.getBlurring_view_left_second().setBlurredView(ui.getPyunite_left_rl_group());
                        findViewById(R.id.fl_top_click).setVisibility(View.VISIBLE);
                    }
                    if (pyUniteJudgeSmallListBean != null) {
                        Log.e(TAG, "==>==>来自左侧的组");
                        ui.lateInitLeft(null, pyUniteJudgeSmallListBean.judgeSmallNum, true);
                    }
                }
                break;
            case R.id.btn_filter:
                // The filter menu gets the current small item info before its dialog is built and
                // shown.
                ui.menu_filter.getParams(ui.getSmallItemInfo());
                ui.menu_filter.initDialog();
                ui.skipFilterMenu();
                break;
            case R.id.fl_top_click:
                findViewById(R.id.pyunite_left_fl_group).setVisibility(View.GONE);
                findViewById(R.id.blurring_view_left_second).setVisibility(View.GONE);
                findViewById(R.id.fl_top_click).setVisibility(View.GONE);
                break;
            case R.id.pyunite_right_iv_error:
                // The error panel closes only when an item detail is loaded.
                if (pyUniteJudgeSmallTopicBean != null){
                    ui.getPyunite_drawLayout().closeDrawer(Gravity.RIGHT);
                    ui.setIsRightClosed(true);
                }
                break;
            case R.id.pyunite_right_iv_subStep://折叠步骤
                ui.showSubStep();
                isFromSubStepClosed = true;
                break;
            case R.id.pyunite_right_btn_cancel:
                // isClickOwn is cleared before the fast-click check, so the next fast add-step
                // click is ignored.
                isClickOwn = false;
                if (!UtilMethod.isFastClick()) {
                    isFromSubStepClosed = false;
                    isFromRightCancel = true;
                    ui.initSubstep();
                    // Cancel drops the stored steps for this item, restores the item's full score
                    // text and clears all step scoring state.
                    deleteSubStep();

                    String score_full = UtilMethod.fromFloatToInt(PyUniteUI.score_float);
                    UI.setText(activity, R.id.pyunite_tv_score_all, score_full);
                    ui.initTextScoreSize(score_full);
                    initScore();
                    initStepAnalyse();
                    ui.getPyunite_drawLayout().closeDrawers();
                }
                break;
            case R.id.iv_delete:
                ui.deleteRecord();

                break;
            case R.id.iv_play:
                ui.playRecord();
                break;
            case R.id.iv_record:
                ui.startRecord();
                break;
        }
    }

    @Override
    public void clearFilter(boolean hasFilter) {
        isFromLeftGroupName = false;
        ui.reserve();
        ui.backFilterMenu(false);
    }

    @Override
    public void filter(List<PyUniteFilterInfoBean> list, boolean isFilter) {
        // Button state 2 when any filter entry is chosen, 1 otherwise.
        ui.setShowFilterButtonState(list.size()> 0? 2: 1);
        HackyViewPager.forbidden = false;
        isFromLeftGroupName = true;
        isFilterState = isFilter;
        // Before the first filtered request the current item's log id, position and student are
        // cached so next can return to them; in adjust mode zeros are cached.
        if (isFilterState) {
            if (ui.mFilController != null) {
                if (!isAdjustTask) {
                    ui.mFilController.saveCache(pyUniteJudgeSmallTopicBean.judgeLogId, ui.currentPostion, studentId);
                } else {
                    ui.mFilController.saveCache(0,  ui.currentPostion, 0);
                }
            }
            // Pull paging is turned off because the filtered result arrives in one reply.
            ui.getPyunite_left_lv_tiMu().forbiddenPullMode();
            searchOption = gson.toJson(list);
            sendFilterRequest(examId, ui.list_groupItems.get(groupPosition).groupId, 32);
        }
        ui.backFilterMenu(true);
    }

    @Override
    public void closed() {
        ui.backFilterMenu(true);
    }

    public void deleteSubStep() {
        // The key is the numeric sum of the two ids, so examId 7 and smallitemId 30 clear key
        // "37"; the value is set to an empty string.
        SharedPreferencesUtil.setSetting(activity, "" + (examId + smallitemId), "");
    }

    private void updateScore() {
        // Needs at least two step tags; it removes the score of the first step whose tag is 0 and
        // that has a recorded score, then stops.
        if (ui.list_tag.size() >= 2) {
            for (int i = 0; i < ui.list_tag.size(); i++) {
                if (ui.list_tag.get(i) == 0) {//有效值
                    Log.e(TAG, "当前pos==>" + i);
                    if (map_score.get(i + 1) != null) {
                        score_substep = score_substep - map_score.get(i + 1);
                        map_score.put(i + 1, (float) 0);
                        Log.e(TAG, "==>" + score_substep + "==" + map_score.size());
                        break;
                    }
                }
            }
        }
    }

    private void sendScore(final float score) {
        // The bottom score counters are reset before any submit.
        initScore();
        if (isFromKaoShi) {
            // With two or more steps and no score yet, the value is only recorded for the current
            // step by initStep; otherwise the whole score is submitted at once.
            if (ui.list_subStep.size() >= 2) {
                if (isJudge == 0) {
                    initStep(score, false);
                } else {
                    this.score = score;
                    sendKaoShiScore(score);
                }
            } else {
                Log.e(TAG, "sendScore==>" + score);
                sendKaoShiScore(score);
            }
        } else {
            if (ui.list_subStep.size() >= 2) {
                if (isJudge == 0) {
                    initStep(score, true);
                } else {
                    this.score = score;
                    sendLianKaoScore(score);
                }
            } else {
                sendLianKaoScore(score);
            }
        }
    }

    private void sendLianKaoScore(final float score) {
        // The score button is locked before sending; sendGoalRequest unlocks it if the request is
        // not queued.
        isScoreButtonClick = true;
        if (pyUniteJudgeSmallTopicBean!=null) {
            sendGoalRequest(pyUniteJudgeSmallTopicBean.judgeLogId, 0, "", score);
        }
    }

    private void sendKaoShiScore(final float score) {
        isScoreButtonClick = true;
        // Look mode saves with code 24 so the next topic comes from the UI manager; other KaoShi
        // saves use code 12.
        if (isToLook) {
            Log.e(TAG, "lastOne===>" + score);
            if (singleExamPyInfoBean != null && singleExamPyInfoBean.itemInfo != null) {
                sendKSSaveRequest(studentId, smallitemId, score, 24);
            }
        } else {
            if (examPyInfoBean != null) {
                if (ui.totalTaskNum <= 0) {
                    Log.e(TAG, "show==>" + ui.currentPostion + "==>" + ui.totalTaskNum);
                    sendKSSaveRequest(studentId, smallitemId, score, 12);
                } else {
                    Log.e(TAG, "show==>" + ui.currentPostion + "==>" + ui.totalTaskNum);
                    sendKSSaveRequest(studentId, smallitemId, score, 12);
                }
            } else {
                // A single-item bean is saved only while the position is below the manager's
                // total, or for a state 2 launch.
                if (singleExamPyInfoBean != null && !UtilsMethods.IsNull(singleExamPyInfoBean.itemInfo) && (ui.currentPostion < ui.manager.totalNum || state == 2)) {
                    sendKSSaveRequest(studentId, smallitemId, score, 12);
                }
            }
        }
    }


    private void startTask(final int clickTime) {
        // Each call makes a new Timer that fires once after 500 ms, posts message 1 to the handler
        // and then cancels itself.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
                timer.cancel();
            }
        };
        timer.schedule(task, 500);
    }

    private void initStep(final float score, final boolean isUnite) {
        num_step++;
        // The step index from the UI is the one-based key under which this step's score is stored.
        count_step = ui.getCurrentGoalIndex();
        score_substep += score;
        Log.e(TAG, "score_substep==>" + score_substep);
        map_score.put(count_step, score);
        Log.e(TAG, "next===>" + getNext() + "==>" + count_step);
        // getNext finds the first step without a score; with 3 steps and keys 1 and 2 filled it
        // returns index 2.
        int current = getNext();

        // While steps remain, the next step is selected and its full score shown; the list scrolls
        // so row current-2 is on top from the fourth step on, for example step index 5 shows row
        // 3.
        if (current >= 0) {
            ui.updateTag(current);
            String score_step = UtilMethod.fromFloatToInt(ui.list_subStep.get(current));
            ui.getPyunite_tv_score_all().setText(score_step);
            ui.initTextScoreSize(score_step);
            if (current >= 3) {
                ui.pyunite_sslv.setSelection(current - 2);
            } else {
                ui.pyunite_sslv.setSelection(0);
            }
        } else {
            Log.e(TAG, "NextOne==>" + count_step);
            count_step = 0;
            // When every step has a score the summed total is submitted and all step state is
            // reset for the next item.
            sendPyUnite(isUnite);
            score_substep = (float) 0;
            num_step = 0;
            map_score.clear();
        }
    }

    public void initStepAnalyse() {
        count_step = 0;
        score_substep = (float) 0;
        num_step = 0;
        map_score.clear();
    }

    private int getNext() {
        // Returns the zero-based index of the first one-based key missing from map_score, or -1
        // when every step is filled.
        int current = -1;
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i <= ui.list_subStep.size(); i++) {
            if (!map_score.containsKey(i)) {
                list.add(i);
            }
        }
        if (!UtilsMethods.IsNull(list)) {
            current = list.get(0) - 1;
        }
        Log.e(TAG, "list.size()===>" + list.size());
        return current;
    }

    public void initScore() {
        // Resets the static counters used by the bottom score layout and marks its next input as
        // the first.
        PyUniteBottomRelativLayout.score_total = (float) 0;
        PyUniteBottomRelativLayout.score_twoNum = (float) 0;
        PyUniteBottomRelativLayout.score_oneNum = (float) 0;
        PyUniteBottomRelativLayout.score_pointFive = (float) 0;
        PyUniteBottomRelativLayout.isFirst = true;
    }

    private void sendPyUnite(boolean isUnite) {
        // LianKao submits the step total against the current log id; KaoShi picks code 24 in look
        // mode and code 12 otherwise.
        if (isUnite) {
            if (pyUniteJudgeSmallTopicBean!=null) {
                sendGoalRequest(pyUniteJudgeSmallTopicBean.judgeLogId, 0, "", score_substep);
                Log.e(TAG, "score_substep==>" + score_substep);
            }
        } else {
            if (isToLook) {
                if (singleExamPyInfoBean != null && singleExamPyInfoBean.itemInfo != null) {
                    sendKSSaveRequest(studentId, smallitemId, score_substep, 24);
                }
            } else {
                if (examPyInfoBean != null) {
                    if (ui.totalTaskNum <= 0) {
                        Log.e(TAG, "show==>" + ui.currentPostion + "==>" + ui.totalTaskNum);
                        sendKSSaveRequest(studentId, smallitemId, score_substep, 12);
                    } else {
                        Log.e(TAG, "show==>" + ui.currentPostion + "==>" + ui.totalTaskNum);
                        sendKSSaveRequest(studentId, smallitemId, score_substep, 12);
                    }
                } else {
                    if (singleExamPyInfoBean != null && singleExamPyInfoBean.itemInfo != null) {
                        sendKSSaveRequest(studentId, smallitemId, score_substep, 12);
                    }
                }
            }
        }
    }


    /**
     * 显示所给分数，超过满分时显示满分
     */
    private void changedScoreUI(float score_total) {
        // The shown score never exceeds the item's full score: with full 5, 7 shows "5"; with full
        // 4.5, 6 shows "4.5"; whole values below the cap show without a decimal, so 3.0 shows "3".
        ui.getPyunite_rl_score().setVisibility(View.VISIBLE);
        int score_int = (int) score_total;
        int score_int_temp = score_int;
        if (score_int_temp == score_total) {
            if (score_int_temp >= PyUniteUI.score_float) {
                int score = (int) PyUniteUI.score_float;
                if (score == PyUniteUI.score_float) {
                    PyUniteUI.pyunite_tv_score.setText("" + score);
                    setTextSize("" + score);
                } else {
                    PyUniteUI.pyunite_tv_score.setText("" + PyUniteUI.score_float);
                    setTextSize("" + PyUniteUI.score_float);
                }
            } else {
                PyUniteUI.pyunite_tv_score.setText("" + score_int_temp);
                setTextSize("" + score_int_temp);
            }
        } else {
            if (score_total >= PyUniteUI.score_float) {
                int score = (int) PyUniteUI.score_float;
                if (score == PyUniteUI.score_float) {
                    PyUniteUI.pyunite_tv_score.setText("" + score);
                    setTextSize("" + score);
                } else {
                    PyUniteUI.pyunite_tv_score.setText("" + PyUniteUI.score_float);
                    setTextSize("" + PyUniteUI.score_float);
                }
            } else {
                PyUniteUI.pyunite_tv_score.setText("" + score_total);
                setTextSize("" + score_total);
            }
        }
    }

    /**
     * 根据字数调节字体大小
     */
    public void setTextSize(String score) {
        // Font size shrinks with the character count: normal view uses 54, 44 and 32 for 1, 2 and
        // longer texts, and the read-only view uses 28, 22, 20 and 16 for lengths up to 4.
        int length = String.valueOf(score).trim().length();
        if (PyUniteUI.pyunite_tv_score != null) {
            if (PyUniteUI.isRealLook) {
                if (length == 1) {
                    PyUniteUI.pyunite_tv_score.setTextSize(28);
                } else if (length == 2) {
                    PyUniteUI.pyunite_tv_score.setTextSize(22);
                } else if (length == 3) {
                    PyUniteUI.pyunite_tv_score.setTextSize(20);
                } else {
                    PyUniteUI.pyunite_tv_score.setTextSize(16);
                }
            } else {
                if (length == 1) {
                    PyUniteUI.pyunite_tv_score.setTextSize(54);
                } else if (length == 2) {
                    PyUniteUI.pyunite_tv_score.setTextSize(44);
                } else {
                    PyUniteUI.pyunite_tv_score.setTextSize(32);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult========>" + requestCode + resultCode);
        // Result code 2 from request 1 carries an error reason; basic tasks move on in server or
        // filter order, unbase types through their own counters.
        if (requestCode == 1 && resultCode == 2) {
            et_inFo = data.getStringExtra("str_errInfo");
            isFromException = data.getBooleanExtra("isException", false);
            if (taskType == 1) {
                if (!isFilterState) {
                    sendFromException();
                } else {
                    getNextFilterLianKao();
                }
            } else if (taskType == 2 || taskType == 3 || taskType == 4) {
                getNextUnBaseLianKao();
            }
        } else if (requestCode == 11 && resultCode == 2) {
            isFromException = data.getBooleanExtra("isException", false);
            et_inFo = data.getStringExtra("str_errInfo");
            Log.e(TAG, "reason==" + et_inFo);
            if (pyUniteJudgeSmallTopicBean!=null){
                getNextUnBaseLianKao();
            }
        }
    }

    private void sendFromException() {
        // Same walk as getNextLianKao(1), except an unjudged item also sets isException.
        if (ui.currentPostion < ui.getList_group().get(groupPosition).smallNum - 1) {
            if (pyUniteJudgeSmallTopicBean!=null){
                if (pyUniteJudgeSmallTopicBean.isJudged == 0) {
                    Log.e(TAG, "==>未阅，提交分数！");
                    sendRequest(examId, pyUniteGroupListInfo.groupItems.get(groupPosition).groupId, 1, 1, 1, 2);
                    ui.currentPostion++;
                    isException = true;
                    ui.current = 0;
                    ui.mViewPager.setCurrentItem(ui.currentPostion);
                } else if (pyUniteJudgeSmallTopicBean.isJudged == 1) {
                    Log.e(TAG, "==>已阅，修改分数！");
                    isJudged = true;
                    ui.currentPostion++;
                    ui.current--;
                    ui.mViewPager.setCurrentItem(ui.currentPostion);
                    if (ui.currentPostion < ui.judgeSmallNum) {
                        sendRequest(examId, ui.list_group.get(groupPosition).groupId, 0, ui.current, 1, 2);
                        Log.e(TAG, "==>请求已阅！");
                    } else {
                        Log.e(TAG, "==>请求未阅！");
                        sendRequest(examId, pyUniteGroupListInfo.groupItems.get(groupPosition).groupId, 1, 1, 1, 2);
                    }
                }
            }
        } else {
            sendCheckGroup();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changing mode resets the bottom score counters and keeps both toggles in the same state.
        initScore();
        ui.getPyunite_tbtn_switch_add().setChecked(isChecked);
        // The top toggle's background only changes while the right drawer is closed.
        if (!ui.getPyunite_drawLayout().isDrawerOpen(Gravity.RIGHT)) {
            ui.getPyunite_tbtn_switch_add().setBackgroundResource(isChecked ? R.drawable
                    .py_unite_btn_cutmodel1 : R.drawable.py_unite_btn_addmodel);
        }
        ui.getPyunite_right_tbtn_add().setChecked(isChecked);
        ui.getPyunite_right_tbtn_add().setBackgroundResource(isChecked ? R.drawable
                .py_unite_btn_cuttoadd : R.drawable.py_unite_btn_addtocut);

        // Both toggles now match isChecked, so unchecked stores 2 and selects 18, checked stores 1
        // and selects 19.
        if (!ui.getPyunite_tbtn_switch_add().isChecked() && !ui
                .getPyunite_right_tbtn_add().isChecked()) {
            SharedPreferencesUtil.setSetting(activity, "yueJuanMode", 2);
            yueJuanMode = 18;
        } else {
            SharedPreferencesUtil.setSetting(activity, "yueJuanMode", 1);
            yueJuanMode = 19;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        switch (parent.getId()) {
            // Clicking a step selects it and shows its full score; the half button is shown
            // disabled when that full score is 0.5.
            case R.id.pyunite_sslv://步骤
                Log.e("PyUniteActivity", "===>" + position + "==>" + ui.pyunite_sslv
                        .getChildCount());
                Log.e("PyUniteActivity", "==>" + ui.pyunite_sslv.getAdapter().getCount());
                count_step = position;
                ui.updateTag(position);
                String score = UtilMethod.fromFloatToInt(ui.list_subStep.get(position));
                UI.setText(activity, R.id.pyunite_tv_score_all, score);
                ui.initTextScoreSize(score);

                if (!UtilsMethods.IsNull(ui.list_subStep)) {
                    if (ui.list_subStep.get(position) == 0.5f) {
                        ui.getPyunite_btn_score_half().setBackgroundResource(R.drawable
                                .py_unite_btn_helf_dis);
                    } else {
                        ui.getPyunite_btn_score_half().setBackgroundResource(R.drawable
                                .py_unite_btn_helf);
                    }
                }
                // A step that already has a score shows it with the confirm panel; an unscored
                // step shows the score buttons.
                if (map_score.get(position + 1) != null) {
                    final String score_step = UtilMethod.fromFloatToInt(map_score.get(position + 1));
                    setTextSize(score_step);
                    ui.getPyunite_rl_score().setVisibility(View.VISIBLE);
                    UI.setText(activity, R.id.pyunite_tv_score, score_step);
                    ui.getPyunite_right_rl_score().setVisibility(View.GONE);
                    ui.getPyunite_right_rl_certain().setVisibility(View.VISIBLE);
                } else {
                    ui.getPyunite_rl_score().setVisibility(View.GONE);
                    ui.getPyunite_right_rl_score().setVisibility(View.VISIBLE);
                    ui.getPyunite_right_rl_certain().setVisibility(View.GONE);
                }
                break;
            case R.id.pyunite_left_lv://左侧
                // Picking a judged item resets annotation state and loads its detail; basic tasks
                // index the filtered or full list by position, unbase tasks by the row id.
                if(NetUtil.netIsAble(activity.getApplication()) >= 0) {
                    ui.isFirstCome = true;
                    drawClosed = true;
                    ui.partController.clearController();
                    Log.i(TAG, "题目列表==>" + position + "id===>" + id);
                    isYiYue = false;
                    isUnBaseYiYue = false;
                    isFromLeft = true;
                    position_item = position;
                    // Rows with a negative id are ignored.
                    if (id >= 0) {
                        if (taskType == 1) {
                            ui.lateInitViewpager();
                            HackyViewPager.forbidden = false;
                            if (isFilterState) {
                                int judgeLogId = filterSmallItemListBean.smallItems.get(position).judgeLogId;
                                int studentId = filterSmallItemListBean.smallItems.get(position).studentId;
                                setstudentId(studentId);
                                setJudgeLogId(judgeLogId);
                                sendRequest(examId, judgeLogId, taskType);
                            } else {
                                setstudentId(list_smallListBean.get(position).studentId);
                                setJudgeLogId(list_smallListBean.get(position).judgeLogId);
                                sendRequest(examId, list_smallListBean.get(position).judgeLogId, taskType);
                            }

                        } else {
                            HackyViewPager.forbidden = false;
                            setstudentId(list_smallUnbaseBean.get((int) id).studentId);
                            setJudgeLogId(list_smallUnbaseBean.get((int) id).judgeLogId);
                            sendRequest(examId, list_smallUnbaseBean.get((int) id).judgeLogId, taskType);
                        }
                        ui.getPyunite_drawLayout().closeDrawer(Gravity.LEFT);
                    }
                }
                break;
            case R.id.pyunite_left_lv_group://组
                // Picking a group resets filter and list state, loads its judged items as code 26
                // and, for basic tasks, its next unjudged item as code 2.
                if(NetUtil.netIsAble(activity.getApplication()) >= 0) {
                    ui.isFirstCome = true;
                    if (ui.menu_filter != null) {
                        ui.menu_filter.setIsFirst(true);
                    }
                    ui.reserve();
                    ui.getPyunite_left_lv_tiMu().openPullMode();
                    isFilterState = false;
                    drawClosed = true;
                    isYiYue = false;
                    ui.partController.clearController();
                    activity.findViewById(R.id.fl_top_click).setVisibility(View.GONE);
                    if (list_smallListBean != null) {
                        list_smallListBean.clear();
                    }
                    setGroupPosition(position);
                    UI.setText(this, R.id.pyunite_left_tv_groupName, ui.getList_group().get(position)
                            .groupName);
                    ui.getPyunite_left_fl_group().setVisibility(View.GONE);
                    isFromLeftGroupName = true;
                    int size = ui.sizeController.getSize(groupPosition);
                    sendRequest(examId, pyUniteGroupListInfo.groupItems.get(position).groupId, 0, 1, size, 26);
                    if (taskType == 1) {
                        ui.lateInitViewpager();
                        sendRequest(examId, pyUniteGroupListInfo.groupItems.get(groupPosition).groupId, 1, 1, 1, 2);
                    }
                }
                break;
        }
    }


    public PyUniteJudgeSmallTopicBean getPyUniteJudgeSmallTopicBean() {
        return pyUniteJudgeSmallTopicBean;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getstudentId() {
        return studentId;
    }

    public void setstudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getteacherId() {
        return teacherId;
    }

    public int getExamId() {
        return examId;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setIsRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getJudgeLogId() {
        return judgeLogId;
    }

    public void setJudgeLogId(int judgeLogId) {
        this.judgeLogId = judgeLogId;
    }

    public static String getTAG() {
        return TAG;
    }

    public boolean isFromKaoShi() {
        return isFromKaoShi;
    }

    public void setSmallitemId(int smallitemId) {
        this.smallitemId = smallitemId;
    }
    public static void launch(Activity activity, int examId, int taskType, int taskNum, int
            manager) {
        // Entry for the task flow; it starts for result with request code 1, which the back paths
        // answer with RESULT_OK.
        if(NetUtil.netIsAble(activity.getApplication()) >= 0) {
            Intent intent = new Intent(activity, PyUniteActivity.class);
            intent.putExtra("examId", examId);
            intent.putExtra("taskType", taskType);
            intent.putExtra("taskNum", taskNum);
            intent.putExtra("manager", manager);
            activity.startActivityForResult(intent, 1);
        }
    }

    public static void launch(Activity activity, int examId, int studentId, int smallitemId,
                              boolean isFromKaoShi, boolean isToLook, boolean isFromList, boolean
                                      isLianKaoLook) {
        // Entry for the KaoShi flow; the extras decide look mode, list origin and the read-only
        // layout.
        if(NetUtil.netIsAble(activity.getApplication()) >= 0) {
            Intent intent = new Intent(activity, PyUniteActivity.class);
            intent.putExtra("examId", examId);
            intent.putExtra("studentId", studentId);
            intent.putExtra("smallitemId", smallitemId);
            intent.putExtra("isFromKaoShi", isFromKaoShi);
            intent.putExtra("isToLook", isToLook);
            intent.putExtra("isFromList", isFromList);
            intent.putExtra("isLianKaoLook", isLianKaoLook);
            activity.startActivity(intent);
        }
    }

    public static void launch(Activity activity, int examId, int studentId, int smallitemId,
                              boolean isFromKaoShi, boolean isToLook, boolean isFromList, boolean
                                      isLianKaoLook, int look_state) {
        // Same as the previous overload plus look_state, which getKaoShiParams uses only when the
        // stored kaoShi_State is not 2.
        if(NetUtil.netIsAble(activity.getApplication()) >= 0) {
            Intent intent = new Intent(activity, PyUniteActivity.class);
            intent.putExtra("examId", examId);
            intent.putExtra("studentId", studentId);
            intent.putExtra("smallitemId", smallitemId);
            intent.putExtra("isFromKaoShi", isFromKaoShi);
            intent.putExtra("isToLook", isToLook);
            intent.putExtra("isFromList", isFromList);
            intent.putExtra("isLianKaoLook", isLianKaoLook);
            intent.putExtra("look_state", look_state);
            activity.startActivity(intent);
        }
    }

    public static void launch(Activity activity, int examId, int studentId, int smallitemId,
                              boolean isFromKaoShi, boolean isToLook, boolean isFromList, int
                                      state) {
        // Adds state; state 2 makes init load just this one item through code 29.
        if(NetUtil.netIsAble(activity.getApplication()) >= 0) {
            Intent intent = new Intent(activity, PyUniteActivity.class);
            intent.putExtra("examId", examId);
            intent.putExtra("studentId", studentId);
            intent.putExtra("smallitemId", smallitemId);
            intent.putExtra("isFromKaoShi", isFromKaoShi);
            intent.putExtra("isToLook", isToLook);
            intent.putExtra("isFromList", isFromList);
            intent.putExtra("state", state);
            activity.startActivity(intent);
        }
    }

    private void getKaoShiParams() {
        // The stored setting under the examId key picks mode 1 or 2 for exam data requests.
        String type = SharedPreferencesUtil.getSetting(activity, "" + examId, "");
        if ("accordingItem".equals(type)) {
            mode = 1;
        } else {
            mode = 2;
        }
        // Missing ids default to -1, so later checks for 0 only match ids the launcher passed as
        // 0.
        studentId = getIntent().getIntExtra("studentId", -1);
        smallitemId = getIntent().getIntExtra("smallitemId", -1);
        isFromKaoShi = getIntent().getBooleanExtra("isFromKaoShi", false);
        isFromLinaKao = !isFromKaoShi;
        isToLook = getIntent().getBooleanExtra("isToLook", false);
        isFromList = getIntent().getBooleanExtra("isFromList", false);
        isLianKaoLook = getIntent().getBooleanExtra("isLianKaoLook", false);
        state = getIntent().getIntExtra("state", -1);
        // A stored kaoShi_State of 2 takes precedence; otherwise the intent's look_state is used,
        // default 0.
        look_state = SharedPreferencesUtil.getIntSetting(activity, "kaoShi_State");
        if (look_state != 2) {
            look_state = getIntent().getIntExtra("look_state", 0);
        }

    }

    private void sendKaoShiRequest(final int page) {
        // Requests one exam item per page, pageSize 1, at the given page with the stored mode;
        // replies come as code 11.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/mark/get-exam-data"), responselistener
                (11), errorListener(11)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.i(TAG, "sendrequest=examId===>" + examId);
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId)
                        .with("mode", "" + mode)
                        .with("page", "" + page)
                        .with("pageSize", "1");
            }
        }, true);
    }

    public void sendKaoShiRequest(final int studentId, final int smallitemId, final int
            responseCode) {
        // Loads page 1 for a given student and item; failures are always handled as code 11.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/mark/get-exam-data"), responselistener
                (responseCode), errorListener(11)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.i(TAG, "sendrequest=examId===>" + examId);
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId)
                        .with("mode", "" + mode)
                        .with("page", "1")
                        .with("pageSize", "1")
                        .with("studentId", "" + studentId)
                        .with("smallitemId", "" + smallitemId);
            }
        }, true);
    }

    private void sendKaoShiRequest1(final int responseCode) {
        // Reads the ids from the launch intent, not from the fields, so it reloads the item the
        // screen was opened for; mode 1 also sends smallitemId.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/mark/get-exam-data"), responselistener
                (responseCode), errorListener(11)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.i(TAG, "sendrequest=examId===>" + examId);
                if (mode == 1) {
                    return new ApiParams()
                            .with("teacherId", teacherId)
                            .with("examId", "" + examId)
                            .with("mode", "" + mode)
                            .with("page", "1")
                            .with("pageSize", "1")
                            .with("studentId", "" + getIntent().getIntExtra("studentId", -1))
                            .with("smallitemId", "" + getIntent().getIntExtra("smallitemId", -1));
                } else {
                    return new ApiParams()
                            .with("teacherId", teacherId)
                            .with("examId", "" + examId)
                            .with("mode", "" + mode)
                            .with("page", "1")
                            .with("pageSize", "1")
                            .with("studentId", "" + getIntent().getIntExtra("studentId", -1));
                }
            }
        }, true);
    }
    public void sendKaoShiInitData(final int responseCode) {
        // Loads the exam data list; the reply, code 25, decides which item opens first.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/mark/get-exam-data-list"), responselistener
                (responseCode), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId);
            }
        }, true);
    }

    public void sendSingleItemRequest(final int studentId, final int smallitemId, final int
            responseCode) {
        // Loads one item by ids passed in; failures are handled as code 23.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/mark/get-exam-one-item"), responselistener
                (responseCode), errorListener(23)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId)
                        .with("studentId", "" + studentId)
                        .with("smallitemId", "" + smallitemId);
            }
        }, true);
    }

    /**
     * 保存考试
     */
    private void sendKSSaveRequest(final int studentId, final int smallitemId, final float score, final int responseCode) {
        // The score is stored before sending; failures always use code 12, which re-enables the
        // score button and shows the submit-failure toast.
        this.score = score;
        boolean isSend = executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/mark/save-item-score"), responselistener
                (responseCode), errorListener(12)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId)
                        .with("studentId", "" + studentId)
                        .with("smallitemId", "" + smallitemId)
                        .with("score", "" + score);
            }
        }, true);
        if (!isSend) {
            isScoreButtonClick = false;
            ui.setRightPlayScore(true);
        }
    }

    /**
     * 收藏考试
     */
    private void sendKSCollect(final int studentId, final int smallitemId, final int isAdd) {
        // Exam collect; success and failure both use code 14.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/mark/exam-collect-topic"), responselistener
                (14), errorListener(14)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (isAdd == 1) {
                    isAdded = true;
                } else {
                    isAdded = false;
                }
                return new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", "" + examId)
                        .with("studentId", "" + studentId)
                        .with("smallitemId", "" + smallitemId)
                        .with("isAdd", "" + isAdd);
            }
        }, true);
    }


    /**
     * 上传录音
     */
    public void upLoadRecord() {
        // A missing recording file is only logged; the upload is still attempted.
        if (!ui.mp3Recorder.recorderFile.exists()) {
            Log.e("main", "no exists!");
        }

        upLoadFile(ui.mp3Recorder.recorderFile, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (PyUniteActivity.this.responseIsTrue(result)) {
                    upLoadResultBean = gson.fromJson(result, UpLoadFileResultBean.class);
                    if (upLoadResultBean != null) {

                        // The uploaded path and duration are copied onto whichever bean is loaded,
                        // so the voice button knows a recording exists.
                        if (examPyInfoBean == null && singleExamPyInfoBean != null) {
                            if (singleExamPyInfoBean.itemInfo != null) {
                                singleExamPyInfoBean.itemInfo.audioDuration = upLoadResultBean.audio.duration;
                                singleExamPyInfoBean.itemInfo.audioRemark = upLoadResultBean.path;
                            }
                        } else if (examPyInfoBean != null && singleExamPyInfoBean == null) {
                            if (!UtilsMethods.IsNull(examPyInfoBean.smallitems)) {
                                examPyInfoBean.smallitems.get(0).audioDuration =
                                        upLoadResultBean.audio.duration;
                                examPyInfoBean.smallitems.get(0).audioRemark =
                                        upLoadResultBean.path;
                            }
                        }

                        // A voice comment is saved as code 17 only when the upload reports a
                        // positive duration.
                        if (upLoadResultBean.audio.duration > 0) {
                            sendVoiceCommentRequest(upLoadResultBean.audio.duration,
                                    upLoadResultBean.path, 17);
                        } else {
                            ToastDialog.getInstance(getApplicationContext()).show(R.string
                                    .str_savevoice_failure);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("mainx", "==onError==" + ex.toString());
                ToastDialog.getInstance(getApplicationContext()).show(R.string
                        .str_savevoice_failure);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("mainx", "===onCancelled===" + cex.toString());
            }

            @Override
            public void onFinished() {
                Log.i("mainx", "===onFinished===");
            }
        });
    }

    /**
     * 发送文字评语
     */
    public void sendTextCommentRequest(final String evaluateTxt, final int responseCode) {
        // The teacher id is read again from settings for each comment request.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/mark/save-evaluate"),
                responselistener(responseCode), errorListener(responseCode)) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("teacherId", SharedPreferencesUtil.getSetting(activity,
                                "s_user_id", ""))
                        .with("examId", "" + examId)
                        .with("smallitemId", "" + smallitemId)
                        .with("studentId", "" + studentId)
                        .with("evaluateTxt", evaluateTxt);
            }
        }, true);
    }

    /**
     * 发送语音评语
     */
    public void sendVoiceCommentRequest(final int evaluateAudioDuration, final String
            evaluateAudioUrl, final int responseCode) {
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams
                ("https://api.marking-service.example/yjymobile/mark/save-evaluate"),
                responselistener(responseCode), errorListener(responseCode)) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("teacherId", SharedPreferencesUtil.getSetting(activity,
                                "s_user_id", ""))
                        .with("examId", "" + examId)
                        .with("smallitemId", "" + smallitemId)
                        .with("studentId", "" + studentId)
                        .with("evaluateAudioUrl", evaluateAudioUrl)
                        .with("evaluateAudioDuration", "" + evaluateAudioDuration);
            }
        }, true);
    }

    //////////listener
    @Override
    public void onRefresh() {
        // Pull-to-refresh marks isRefreshing so the reply replaces the list; basic tasks reload
        // page 1 as code 26, unbase tasks as code 22.
        Log.d(TAG, "onRefresh..." + currentPage + "total==>" + totalPage);
        if (NetUtil.netIsAble(getApplicationContext()) >= 0) {
            setIsRefreshing(true);

            if (taskType == 1) {
                if (pyUniteGroupListInfo != null && pyUniteGroupListInfo.groupItems != null && pyUniteGroupListInfo.groupItems.size() > 0) {
                    int size = ui.sizeController.getSize(groupPosition);
                    sendRequest(examId, pyUniteGroupListInfo.groupItems.get(getGroupPosition()).groupId,
                            0, 1, size, 26);
                }
            } else {
                sendUnbaseRequest(taskType, 1, LIST_ITME_SIZE, 22, 2);
            }
        } else {
            setIsRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        Log.d(TAG, "onLoadMore..." + currentPage + "total==>" + totalPage);
        // Load-more runs only while pages remain: with totalPage 3 and currentPage 2 it asks for
        // page 3, and at page 3 it just ends the refresh indicator.
        if (currentPage <= totalPage - 1) {
            currentPage++;
            if (taskType == 1) {
                if (pyUniteGroupListInfo != null && pyUniteGroupListInfo.groupItems != null && pyUniteGroupListInfo.groupItems.size() > 0) {
                    int size = ui.sizeController.getSize(groupPosition);
                    sendRequest(examId, pyUniteGroupListInfo.groupItems.get(getGroupPosition()).groupId, 0, currentPage, size , 30);
                }
            } else {
                sendUnbaseRequest(taskType, currentPage, LIST_ITME_SIZE, 22, 2);
            }
        } else {
            ui.getPyunite_left_lv_tiMu().onRefreshComplete(false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A non-empty comment is saved as code 16; an empty one goes as code 27, so a failure
        // shows the delete-text toast.
        String remark = ui.editTextWindow.getCommentText();
        if (!TextUtils.isEmpty(remark)){
            sendTextCommentRequest(remark, 16);
        } else {
            sendTextCommentRequest(remark, 27);
        }
        ui.editTextWindow.dismiss();
        return false;
    }


    @Override
    public void onBackPressed() {
        // Back press behaves like the back buttons, guarded against fast repeats.
        if (!UtilMethod.isFastClick()) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onShowKeyBoard(float eventX, float eventY) {
        // The touch point sets the margins where the text input is placed.
        ui.inputParams.leftMargin = (int) eventX;
        ui.inputParams.topMargin = (int) eventY;
    }

    @Override
    public void deleteThis() {
        ui.btn_delete.setSelected(false);
    }

    @Override
    public void deleteState(boolean isSelect) {
        ui.btn_delete.setSelected(isSelect);
    }

    @Override
    public void forbidden(boolean isForbidden) {
        // While the photo view is busy, the annotation menu stops passing touches on and its
        // toggle button cannot be clicked.
        ui.rl_biaoZhuMenu.setDispatch(isForbidden);
        ui.btn_more_or_close.setClickable(!isForbidden);
    }

    @Override
    public void setViewAndIcon(int id,int width,int height) {
        ui.showIcon(id,width);
    }

    @Override
    public void startAnim() {
        Log.e("blank","animIsFinished="+animIsFinished);
        // The menu animation starts only when none is running and no page annotation is in
        // progress.
        if (animIsFinished && !isBiaoZhuClick){
            animIsFinished = false;
            ui.startAnim();
        }

    }
}
