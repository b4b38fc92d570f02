/*
 * Starts the forgot-password flow by requesting an SMS code for a phone number, then routes the
 * send and submit results. requestCode and onCodeSent are static and shared with
 * BindPhoneActivity. The static isResend flag tells onCodeSent whether a result comes from a first
 * send or from a resend on the verification page. A first send opens VerificationActivity; a
 * resend result is reported through CodeBackUtil. The SMSSDK handler lives from onCreate to
 * onDestroy, and an accepted code opens ResetPwdActivity in mode 0.
 */
package com.ralrinex.yjy.home.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.inter.CodeBackUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.common.widget.AlertDialogM;
import com.ralrinex.yjy.home.widget.PerfectEditText;

/**
 * 忘记密码，输入手机号的界面：
 * 获取短信验证码成功后进入验证码界面（VerificationActivity）；
 * 验证码界面重发、提交的结果经 CodeBackUtil 通知验证码界面；
 * 验证通过后进入设置新密码界面（ResetPwdActivity）；
 */

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 是否在验证码界面（重发或提交验证码），为 false 时获取验证码成功后进入验证码界面
     */
    public static boolean isResend;
    PerfectEditText edit;
    ImageView btn_next;
    String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_phone);
        initView();
        SMSSDK.registerEventHandler(eventHandler);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        btn_next = (ImageView) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_next.setEnabled(false);
        edit = (PerfectEditText) findViewById(R.id.pe);
        edit.setEnabledView(btn_next);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setMaxLength(11);
        edit.setAction(EditorInfo.IME_ACTION_DONE);
        edit.setEditDoneLis(editDoneLis);
        //登录页输入的是手机号时带过来
        String account = getIntent().getStringExtra("phone");
        // Only a value that passes isMobile is prefilled; any other login account leaves the field
        // empty.
        if (UtilMethod.isMobile(account)) {
            edit.setText(account);
        }
    }

    private TextView.OnEditorActionListener editDoneLis = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {//处理硬件键盘actionId为0
            // Same action as the next button, except that an empty field does nothing.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                if (!TextUtils.isEmpty(edit.getText())) {
                    getCode();
                }
                return false;
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close:
                // Close opens a fresh login page instead of just going back one screen.
                LoginActivity.launch(activity, true);
                finish();
                break;
            case R.id.btn_next:
                getCode();
                break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void getCode() {
        phone = edit.getText();
        requestCode(activity, phone);
    }

    /**
     * 首次发送短信验证码（不是验证码界面的重发）；手机号格式不对时提示（绑定手机也用它）
     */
    static void requestCode(Activity activity, String phone) {
        // An invalid number shows a dialog on the calling activity and sends no request.
        if (!UtilMethod.isMobile(phone)) {
            AlertDialogM.getInstance(activity).show("获取验证码失败", "手机号格式不正确，请重新输入");
        } else {
            // Clearing isResend before sending marks the coming result as a first send, so
            // onCodeSent opens the verification page.
            isResend = false;
            // The country code is fixed at 86; the result arrives later through a registered
            // EventHandler.
            SMSSDK.getVerificationCode("86", phone);
        }
    }

    /**
     * 短信验证码的回调（可能不在主线程）
     */
    private EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(final int event, final int result, final Object data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSmsEvent(event, result);
                }
            });
        }
    };

    private void onSmsEvent(int event, int result) {
        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
            // Uses the phone stored by the last getCode call.
            onCodeSent(activity, phone, result);
        } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
            //恢复验证码界面的“下一步”
            CodeBackUtil.doCallBackMethod();
            // Mode 0 marks the forgot-password case for ResetPwdActivity.
            if (result == SMSSDK.RESULT_COMPLETE) {
                ResetPwdActivity.launch(activity, phone, 0);
            } else {
                CodeBackUtil.show("验证失败", "验证码错误，请重新输入");
            }
        }
    }

    /**
     * 验证码发送的结果：重发时验证码界面重新倒计时，首次发送时进入验证码界面（绑定手机也用它）
     */
    static void onCodeSent(Activity activity, String phone, int result) {
        // There are four cases. Success during a resend restarts the countdown, and success on a
        // first send opens VerificationActivity. Failure during a resend is shown through
        // CodeBackUtil, and failure on a first send is shown in a dialog on activity.
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (isResend) {
                //验证码界面重新倒计时
                CodeBackUtil.doTimeDown();
            } else {
                VerificationActivity.launch(activity, phone);
            }
        } else if (isResend) {
            CodeBackUtil.show("获取验证码失败", "请稍后重试");
        } else {
            AlertDialogM.getInstance(activity).show("获取验证码失败", "请稍后重试");
        }
    }

    /**
     * 启动Activity
     */
    public static void launch(Activity activity, String phone) {
        Intent intent = new Intent(activity, ForgetPwdActivity.class);
        // initView prefills this value only when it is a mobile number.
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so SMS events stop reaching this activity once
        // it is destroyed.
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
