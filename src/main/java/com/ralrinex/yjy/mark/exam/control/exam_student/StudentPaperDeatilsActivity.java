/*
 * Shows one student's exam paper details and lets the teacher add or remove text and voice
 * remarks. requestData reads the ids from the intent and posts a request; the parsed
 * StudentInfoResultBean goes to StudentDetailsUI.laterInit. Remarks are saved through two
 * postEvaluate overloads that share responseListener2, where a negative index picks which UI
 * callback runs on success. A voice remark takes two steps: upLoadRecord uploads the recorded
 * file, then posts the returned path and duration with index -3. The static isChange flag makes
 * the next onResume rebuild the UI and reload.
 */
package com.ralrinex.yjy.mark.exam.control.exam_student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.model.UpLoadFileResultBean;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.mark.exam.model.exam_student.StudentInfoResultBean;
import com.ralrinex.yjy.mark.exam.ui.StudentDetailsUI;

import org.xutils.common.Callback;

import java.util.Map;

/**
 * 学生试卷详情
 */
public class StudentPaperDeatilsActivity extends BaseActivity implements
        View.OnClickListener {

    /**是否已修改了批注，需重新刷新页面*/
    public static boolean isChange;
    /**学生id*/
    public String studentId;
    /**考试id*/
    public String examId;
    /**老师id*/
    public String teacherId;
    /**
     * Replaced by a fresh instance whenever onResume finds isChange set.
     */
    private StudentDetailsUI ui;

    public boolean isUniteExam;
    /**标记类型*/
    public int markType;

    /**学生批注实体*/
    public StudentInfoResultBean resultBean;
    /**音频上传实体*/
    public UpLoadFileResultBean upLoadResultBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The UI must exist before requestData, because the response handler calls ui.laterInit.
        ui = new StudentDetailsUI(this, progressDialog,
                R.layout.activity_mark_paper_deatils);

        requestData();
    }

    /**请求接口数据*/
    private void requestData() {
        // Ids are read again on each call, so a reload from onResume uses the same intent values;
        // markType defaults to 1 and isUniteExam to false when the extras are missing.
        teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        studentId = getIntent().getStringExtra("studentId");
        examId = getIntent().getStringExtra("examId");
        markType = getIntent().getIntExtra("markType", 1);
        isUniteExam = getIntent().getBooleanExtra("isUniteExam", false);
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.marking.example/yjymobile/mark/get-exam-student-info"),

                responseListener(), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("teacherId", teacherId)
                        .with("examId", examId).with("studentId", studentId);
            }
        };
        executeRequest(request, true);
    }

    /**接收请求结果*/
    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(msg)) {
                    resultBean = gson.fromJson(msg,
                            StudentInfoResultBean.class);
                    // gson returns null for an empty body, so laterInit only runs with a parsed
                    // bean.
                    if (resultBean != null) {
                        ui.laterInit(resultBean);
                    }
                }
            }
        };
    }

    /**提交文字批注*/
    public void postEvaluate(final String smallitemId, final String evaluateTxt, final int index) {
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.marking.example/yjymobile/mark/save-evaluate"),
                responseListener2(index), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("teacherId", teacherId)
                        .with("examId", examId).with("studentId", studentId)
                        .with("smallitemId", smallitemId).with("evaluateTxt", evaluateTxt);
            }
        };
        executeRequest(request, true);
    }
    /**提交音频批注*/
    public void postEvaluate(final String smallitemId, final String evaluateAudioUrl,
                             final int evaluateAudioDuration, final int index) {
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.marking.example/yjymobile/mark/save-evaluate"),
                responseListener2(index), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("teacherId", teacherId)
                        .with("examId", examId).with("studentId", studentId)
                        .with("smallitemId", smallitemId).with("evaluateAudioUrl", evaluateAudioUrl)
                        .with("evaluateAudioDuration", "" + evaluateAudioDuration);
            }
        };
        executeRequest(request, true);
    }
    /**接收请求结果*/
    private Response.Listener<String> responseListener2(final int index) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(msg)) {
                    // index is a code, not a position: -1 text saved, -2 text deleted, -3 voice
                    // saved, -4 and -5 voice deleted with false and true; any other value only
                    // dismisses the dialog.
                    if (index == -1) {
                        ui.onTxtUpLoad();
                    } else if (index == -2) {
                        ui.onTxtDelete();
                    } else if (index == -3) {
                        /** 上传录音成功的回调 */
                        ui.onVoiceUpLoad();
                    } else if (index == -4) {
                        ui.onVoiceDelete(false);
                    } else if (index == -5) {
                        ui.onVoiceDelete(true);
                    }
                }
            }
        };
    }

    /**上传录音*/
    public void upLoadRecord() {
        // Uploads the recorder's current file; only on an accepted, parsed result does it chain
        // into the audio postEvaluate with smallitemId "0", the returned path and duration, and
        // index -3. Errors show a short notice; errors and cancellation send nothing further.
        upLoadFile(ui.mp3Recorder.recorderFile, new Callback.CommonCallback<String>() {
            /**请求成功的回调*/
            @Override
            public void onSuccess(String result) {
                if (responseIsTrue(result)) {
                    upLoadResultBean = gson.fromJson(result, UpLoadFileResultBean.class);
                    if (upLoadResultBean != null) {
                        postEvaluate("0", upLoadResultBean.path,
                                upLoadResultBean.audio.duration, -3);
                    }
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(StudentPaperDeatilsActivity.this, "录音上传失败",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * 启动此Activity
     *
     * @param activity  上下文
     * @param studentId 学生id
     */
    public static void launch(Activity activity, String studentId, String examId, int markType, boolean isUniteExam) {
        Intent intent = new Intent(activity, StudentPaperDeatilsActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("examId", examId);
        intent.putExtra("markType", markType);
        intent.putExtra("isUniteExam", isUniteExam);
        activity.startActivity(intent);
    }

    /**点击响应事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu: // 弹出菜单
                ui.showMenu();
                break;
            case R.id.ll_voice_top: // 相当于取消，点击空白处

                ui.dismisVoice();
                break;
            case R.id.iv_slide_word: // 删除文字批注
                postEvaluate("0", "",
                        -2);
                break;
            case R.id.layout_content_wordRemark:

                // A tap on the text remark first closes the menu at index 0 if it is open, and
                // opens the comment dialog only when it is closed; the voice remark below uses
                // index 1 in the same way.
                if (ui.menuIsOpen(0)) {
                    ui.closeMenu();
                } else {
                    ui.showCommentDialog();
                }
                break;
            case R.id.iv_slide_voice: // 删除语音批注
                postEvaluate("0", "", 0,
                        -5);
                break;
            case R.id.layout_content_voiceRemark:
                if (ui.menuIsOpen(1)) {
                    ui.closeMenu();
                } else {
                    // The voice dialog opens here with false, while the microphone button opens it
                    // with true.
                    ui.showVoiceDialog(false);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                ui.showCommentDialog();
                break;
            case R.id.iv_micro:
                ui.showVoiceDialog(true);
                break;
            case R.id.iv_record: // 点击录音

                ui.startRecord();
                break;
            case R.id.iv_play: // 试听录音

                ui.playRecord();
                break;
            case R.id.iv_delete: // 删除录音

                ui.deleteRecord();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses the voice layout when it is visible, and only leaves the screen
        // when it is not.
        if (ui.voiceLayout.getVisibility() == View.VISIBLE) {
            ui.dismisVoice();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        // The flag is cleared before rebuilding, so one change causes exactly one new UI and one
        // reload, both done before super.onResume.
        if (isChange) {
            isChange = false;
            ui = new StudentDetailsUI(this, progressDialog,
                    R.layout.activity_mark_paper_deatils);
            requestData();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {

        // Playback is stopped whenever the screen is paused, so audio does not keep playing in the
        // background.
        ui.mMediaManager.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The UI is cleaned up before the activity's own teardown runs.
        ui.onDestory();
        super.onDestroy();
    }
}
