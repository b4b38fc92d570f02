/*
 * Lets a marker flag a paper as abnormal by tapping one of five preset reasons or typing one, then
 * posts it to the union submit endpoint. The CommitErrorInfoBean from the launching intent
 * supplies the teacher, exam, judge-log, abnormal flag and score fields. sendRequest adds the
 * reason to these, and a reply that passes responseIsTrue and has ok set returns result code 2 to
 * the caller with the reason and isException=true. A 100 ms timer posts message 1 to the handler,
 * which shows the reference panel again whenever it is gone. onDestroy stops the timer and clears
 * pending messages.
 */
package com.ralrinex.yjy.mark.unite.controler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.EditTextForPingFang;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.model.CommitErrorInfoBean;
import com.ralrinex.yjy.mark.unite.model.CommonSuccess;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 异常卷提交原因
 */
public class PyUniteDealErrorActivity extends BaseActivity implements View.OnClickListener,TextView.OnEditorActionListener {

    private static final String TAG = "PyUniteDealErrorActivity";
    private RelativeLayout pyunite_error_rl_all;
    private RelativeLayout pyunite_error_rl_canKao;
    private EditTextForPingFang editText;
    /**
     * The last chosen or typed reason; startMine reads this field, not the request argument, when
     * a submit succeeds.
     */
    private String str_errInfo;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Baseline visible-frame height kept by getKeyboardHeight; 0 means it has not been measured
     * yet.
     */
    private int mVisibleHeight;
    private boolean mIsKeyboardShow;

    /**
     * The handler is created with the activity on the main thread, so the timer thread can change
     * the panel's visibility through it. Message 1 turns the panel from GONE back to VISIBLE.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (pyunite_error_rl_canKao.getVisibility() == View.GONE){
                        pyunite_error_rl_canKao.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private CommitErrorInfoBean commitErrorInfoBean;
    private CommonSuccess commonSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_py_unite_error);
        initView();
        initListener();
        Intent intent = getIntent();
        // The bean is read after the views are set up; if the extra is absent it stays null, and
        // getParams then sends no form fields.
        commitErrorInfoBean = ( CommitErrorInfoBean ) intent.getSerializableExtra("CommitErrorInfoBean");
        Log.i("PyUniteDealErrorActivity=========" + commitErrorInfoBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks; clearing the handler then drops any message 1 already
        // queued, so no view is touched after destroy.
        if (timer != null){
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The parameter shadows the field, and getParams uses the parameter; every caller sets both to
     * the same value first.
     */
    private void sendRequest(final String str_errInfo) {
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.marking.example/yjymobile/union/submit-union-base"),
                responselistener(9), errorListener()) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Returning null means Volley sends the POST without a form body.
                if (commitErrorInfoBean == null || TextUtils.isEmpty(str_errInfo)){
                    return null;
                }else {
                    return new ApiParams()
                            .with("teacherId", ""+commitErrorInfoBean.teacherId)
                            .with("examId", ""+commitErrorInfoBean.unionexamid)
                            .with("judgeLogId", ""+commitErrorInfoBean.judgeLogId)
                            .with("isAbnormal", ""+commitErrorInfoBean.isAbnormal)
                            .with("abnormalReason", str_errInfo)
                            .with("score", ""+commitErrorInfoBean.score)
                            ;
                }
            }
        };
        executeRequest(request, true);
    }

    /**
     * requestNum picks the branch that parses the reply; only 9, the abnormal-paper submit, is
     * handled.
     */
    private Response.Listener<String> responselistener(final int requestNum) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("PyUniteDealErrorActivity设置异常卷返回========》" + response);
                // The progress dialog is closed before the reply is checked, so it goes away on
                // both the success and the refusal paths.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                boolean responseIsTrue = responseIsTrue(response);
                if (responseIsTrue){
                    switch (requestNum) {
                        case 9://提交异常卷
                            commonSuccess = gson.fromJson(response, CommonSuccess.class);
                            // When ok is false nothing else happens and the screen stays open for
                            // another try.
                            if ( commonSuccess.ok ){
                                startMine(str_errInfo);
                            }
                            break;
                        default:
                            break;
                    }
                }else {
                    // Shown whenever responseIsTrue rejects the reply, whatever the request
                    // number.
                    ToastDialog.getInstance(PyUniteDealErrorActivity.this).show("禁止提交异常！");
                }

            }
        };
    }

    /**
     * 初始化点击监听
     */
    private void initListener() {
        UI.setOnClickListener(this, R.id.pyunite_error_btn_dannyqy,this);
        UI.setOnClickListener(this, R.id.pyunite_error_btn_tpxsbqx,this);
        UI.setOnClickListener(this, R.id.pyunite_error_btn_pznryqs,this);
        UI.setOnClickListener(this, R.id.pyunite_error_btn_tpytmbxf,this);
        UI.setOnClickListener(this, R.id.pyunite_error_btn_tpzrbcg,this);
        UI.setOnClickListener(this, R.id.pyunite_error_btn_cancel,this);
    }

    private void initView(){
        pyunite_error_rl_canKao = (RelativeLayout) findViewById(R.id.pyunite_error_rl_canKao);
        editText = (EditTextForPingFang) findViewById(R.id.pyunite_error_et_edit);
        pyunite_error_rl_all = (RelativeLayout) findViewById(R.id.pyunite_error_rl_all);
        editText.setOnClickListener(this);
        editText.setOnEditorActionListener(this);
        // The panel starts visible; the timer scheduled below keeps showing it again whenever
        // something hides it.
        pyunite_error_rl_canKao.setVisibility(View.VISIBLE);
        initHeight();
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // First tick after 100 ms, then one every 100 ms until onDestroy cancels it.
        timer.schedule(timerTask,100,100);
        // initSize runs after initHeight and sets the edit box height again, so the final height
        // comes from initSize.
        initSize();
    }

    /**
     *  设置编辑区域高度
     */
    private void initSize(){
        RelativeLayout pyunite_error_rl_edit = (RelativeLayout) findViewById(R.id.pyunite_error_rl_edit);
        // Height is the screen minus the status bar minus 84 dp. For example, 1920 px − 72 px −
        // 252 px (if dip2pxForAppself turns 84 dp into 252 px) gives 1596 px, applied to both the
        // container and the edit box.
        int usableHeight = UtilMethod.getScreenHeight(getApplicationContext()) - UtilMethod.getStatusBarHeight(getApplicationContext());
        int height = usableHeight - UtilMethod.dip2pxForAppself(getApplicationContext(), 84.0F);
        ViewGroup.LayoutParams param_rl = pyunite_error_rl_edit.getLayoutParams();
        param_rl.height = height;
        pyunite_error_rl_edit.setLayoutParams(param_rl);
        ViewGroup.LayoutParams param_et = editText.getLayoutParams();
        param_et.height = height;
        editText.setLayoutParams(param_et);
    }

    /**
     * 初始化输入框高度
     */
    private void initHeight() {
        ViewGroup.LayoutParams params = editText.getLayoutParams();

        // Half the default display height, for example 960 px on a 1920 px display; initSize later
        // overrides this value.
        int height = getWindow().getWindowManager().getDefaultDisplay().getHeight()/2;

        params.height = height;

        editText.setLayoutParams(params);
    }

    /**
     * Records the window's visible frame height: the first call stores it as the baseline, and
     * later calls replace it only when it has changed. It only logs the values and returns
     * nothing.
     */
    public void getKeyboardHeight() {
        int screenHeight = pyunite_error_rl_all.getRootView().getHeight();// 屏幕高度
        Rect rect = new Rect();
        pyunite_error_rl_all.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.height();
        if (mVisibleHeight == 0) {
            mVisibleHeight = visibleHeight;
            Log.i("PyUNiteDealErrorActivity1===>"+mVisibleHeight+"screenHeight===>"+screenHeight);
        } else {
            if (mVisibleHeight == visibleHeight) {
                Log.i("PyUNiteDealErrorActivity2===>"+mVisibleHeight+"screenHeight===>"+screenHeight);

            } else {
                mVisibleHeight = visibleHeight;
                Log.i("PyUNiteDealErrorActivity3===>"+mVisibleHeight+"screenHeight===>"+screenHeight);
            }
        }

    }

    /**
     * Adds no extras and does not ask for a result, so the screen opens with a null
     * CommitErrorInfoBean.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PyUniteDealErrorActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pyunite_error_et_edit:
                // When the keyboard is shown the panel is hidden, but the timer's next tick,
                // within 100 ms, makes it visible again.
                boolean b = UtilMethod.popSoftKeyboard(editText);
                Log.e("==>"+b);
                if (b){
                    pyunite_error_rl_canKao.setVisibility(View.GONE);
                }

                break;
            case R.id.pyunite_error_btn_dannyqy:
                // Each preset button stores its reason in the field and submits it at once.
                str_errInfo = "答案内容有歧义";
                sendRequest(str_errInfo);
                break;
            case R.id.pyunite_error_btn_tpxsbqx:
                str_errInfo = "图片显示不清晰";
                sendRequest(str_errInfo);

                break;
            case R.id.pyunite_error_btn_pznryqs:
                str_errInfo = "拍照内容有缺失";
                sendRequest(str_errInfo);
                break;
            case R.id.pyunite_error_btn_tpytmbxf:
                str_errInfo = "图片与题目不相符";
                sendRequest(str_errInfo);

                break;
            case R.id.pyunite_error_btn_tpzrbcg:
                str_errInfo = "图片载入未成功";
                sendRequest(str_errInfo);

                break;
            case R.id.pyunite_error_btn_cancel:
                pyunite_error_rl_canKao.setVisibility(View.VISIBLE);
                UtilMethod.hiddenSoftKeyboard(editText);
                // The main thread waits 500 ms after the keyboard is hidden, then the activity
                // finishes.
                try {
                    Thread.sleep(500);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }

    }
    /**
     * Result code 2 and the two extras tell the calling screen that the paper was marked abnormal
     * and why.
     */
    private void startMine(String str_errInfo) {
        Intent intent = new Intent();
        intent.putExtra("str_errInfo",str_errInfo);
        intent.putExtra("isException", true);
        setResult(2, intent);
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.i("======>"+actionId);
        // The trimmed text is read on any editor action, not just a particular action id; an empty
        // result shows a toast and sends nothing.
        str_errInfo = ""+v.getText().toString().trim();
        if (TextUtils.isEmpty(str_errInfo)){
            ToastDialog.getInstance(this).show("异常原因不能为空");
        }else {
            sendRequest(str_errInfo);

        }
        // Returning false lets the editor's default handling of the action continue.
        return false;
    }


}
