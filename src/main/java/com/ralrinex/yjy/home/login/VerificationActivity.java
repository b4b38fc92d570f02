/*
 * Takes a numeric code of up to four digits for the phone in the Intent and submits it through
 * SMSSDK; results come back through the CodeBackLis methods registered with CodeBackUtil. A
 * 60-second countdown starts when the screen opens. When it ends, the resend icon appears, and
 * tapping it requests a new code and sets isTimeDown so the timeDown callback restarts the
 * countdown. Tapping next detaches the button's listener until onCodeBack attaches it again. The
 * static ForgetPwdActivity.isResend flag is set on each send or submit and cleared in onDestroy.
 */
package com.ralrinex.yjy.home.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.controler.CodeBackLis;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.inter.CodeBackUtil;
import com.ralrinex.yjy.common.widget.AlertDialogM;
import com.ralrinex.yjy.home.widget.PerfectEditText;

/**
 * 验证码界面：
 * 输入短信验证码后点击“下一步”提交校验；
 * 倒计时1分钟结束后可点击重发验证码；
 * 点击关闭按钮，跳到登录页面；
 */

public class VerificationActivity extends BaseActivity implements View.OnClickListener, CodeBackLis {
    PerfectEditText edit;
    // 倒计时
    private TextViewForLanTingHei mTime;
    ImageView btn_next;
    ImageView ivCheck;
    String code;
    String phone;
    /**
     * Set only by a resend and cleared by validation, so a timeDown callback restarts the
     * countdown only after a resend request.
     */
    boolean isTimeDown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_code);
        phone = getIntent().getStringExtra("phone");
        initView();
    }

    private void initView(){
        // Registers this screen for the code callbacks before any SMSSDK call is made from it.
        CodeBackUtil.setCallBack(this);
        mTime = (TextViewForLanTingHei) findViewById(R.id.tv_time);
        ivCheck = (ImageView) findViewById(R.id.iv_check);
        btn_next = (ImageView) findViewById(R.id.btn_next);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        ivCheck.setOnClickListener(this);
        edit = (PerfectEditText) findViewById(R.id.pe);
        edit.setEnabledView(btn_next);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only, at most 4 characters.
        edit.setMaxLength(4);
        edit.setAction(EditorInfo.IME_ACTION_DONE);
        edit.setEditDoneLis(editDoneLis);
        // The resend icon stays hidden for the first 60 seconds after the screen opens.
        startTimeDown();

    }

    private TextView.OnEditorActionListener editDoneLis = new TextView.OnEditorActionListener(){
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {//处理硬件键盘actionId为0
            if (actionId == EditorInfo.IME_ACTION_DONE ||actionId==EditorInfo.IME_NULL) {
                if(!TextUtils.isEmpty(edit.getText())){
                    validation();
                }
                return false;
            }
            return false;
        }
    };

    /** 启动倒计时 */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division truncates, so 45300 ms remaining shows "45s后重发".
            mTime.setText(((millisUntilFinished / 1000) + "s后重发"));
        }

        @Override
        public void onFinish() { // 只要这个方法被调用，都代表已经结束倒计时了

            // Swaps the countdown text for the resend icon.
            mTime.setVisibility(View.GONE);
            ivCheck.setVisibility(View.VISIBLE);
        }
    };

    public void startTimeDown(){
        ivCheck.setVisibility(View.GONE);
        mTime.setVisibility(View.VISIBLE);
        this.timer.start();
    }

    @Override
    public void onCodeBack() {
        // Re-attaches the next button's listener, which onClick removed on submit.
        btn_next.setOnClickListener(this);
    }

    @Override
    public void timeDown() {
        // Restarts the countdown only when the callback follows a resend; after a submit,
        // isTimeDown is false.
        if(isTimeDown){
            startTimeDown();
        }
    }

    @Override
    public void show(String title, String content) {
        AlertDialogM.getInstance(activity).show(title,content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close:
                LoginActivity.launch(activity,true);
                finish();
                break;
            case R.id.iv_check:
                sendVertification();
                break;
            case R.id.btn_next:
                validation();
                // Detached after submitting so further taps do nothing until onCodeBack
                // re-attaches it.
                btn_next.setOnClickListener(null);
                break;
            default:
                break;
        }
    }

    private void sendVertification(){
        ForgetPwdActivity.isResend = true;
        isTimeDown = true;
        // Requests a new code for phone; the countdown restart depends on the later timeDown
        // callback, not on this call.
        SMSSDK.getVerificationCode("86",phone);
    }

    private void validation(){
        // Cleared so that a timeDown callback following this submit does not restart the
        // countdown.
        isTimeDown = false;
        ForgetPwdActivity.isResend = true;
        // checCode always returns true, so submission depends only on reaching this point; it also
        // copies the field text into code.
        if(checCode()){
            SMSSDK.submitVerificationCode("86",phone,code);
        }
    }

    /**
     * 读取输入的验证码，本地不做校验
     */
    private boolean checCode(){
        code = edit.getText();
        return true;
    }

    /**
     * 启动Activity
     */
    public static void launch(Activity activity,String phone) {
        Intent intent = new Intent(activity, VerificationActivity.class);
        intent.putExtra("phone",phone);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onTick and onFinish no longer update views of a destroyed screen, and
        // resets the shared resend flag.
        timer.cancel();
        ForgetPwdActivity.isResend = false;
    }
}
