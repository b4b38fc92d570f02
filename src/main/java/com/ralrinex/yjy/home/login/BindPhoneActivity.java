/*
 * Requests an SMS code for a phone number. Once the code is accepted, it either continues
 * registration of a new phone account or binds the phone to the logged-in account. getCode reuses
 * ForgetPwdActivity.requestCode. This activity's SMSSDK handler lives from onCreate to onDestroy,
 * receives both send and submit events, and moves them to the UI thread. Send results go through
 * ForgetPwdActivity.onCodeSent. A rejected code is reported through CodeBackUtil; an accepted one
 * leads to ResetPwdActivity or to the bind request.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.db.TeacherDbUtils;
import com.ralrinex.yjy.common.util.inter.CodeBackUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.home.main.MainActivity;
import com.ralrinex.yjy.home.model.LoginInfoBean;
import com.ralrinex.yjy.home.widget.PerfectEditText;

import java.util.Map;

/**
 * 绑定手机号界面：
 * （1）新手机号（登录页校验为机构新账号）：校验短信验证码后设置密码（ResetPwdActivity），再登录；
 * （2）已登录但账号没有手机号：输入手机号，校验短信验证码后绑定，再进入主页；
 * 验证码在验证码界面（VerificationActivity）输入，结果经 CodeBackUtil 通知验证码界面；
 */

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    PerfectEditText edit;
    ImageView btn_next;
    String account;// 登录的账号
    String password;// 登录的密码
    String phone;// 要绑定的手机号
    LoginInfoBean loginInfoBean;
    boolean isNewPhone;// 是否为登录页校验出的新手机号

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // The keys must match those written by launch; a missing isNewPhone defaults to false, the
        // bind flow.
        account = getIntent().getStringExtra("account");
        password = getIntent().getStringExtra("pwd");
        loginInfoBean = (LoginInfoBean) getIntent().getSerializableExtra("loginInfoBean");
        isNewPhone = getIntent().getBooleanExtra("isNewPhone", false);
        initView();
        SMSSDK.registerEventHandler(eventHandler);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_next = (ImageView) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_next.setEnabled(false);
        edit = (PerfectEditText) findViewById(R.id.pe);
        edit.setEnabledView(btn_next);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setMaxLength(11);
        edit.setAction(EditorInfo.IME_ACTION_DONE);
        edit.setEditDoneLis(editDoneLis);
        if (isNewPhone) {
            //新手机号即登录页输入的账号，不可修改
            edit.setText(account);
            // Only the inner field is disabled, so the number shown stays the account that was
            // checked at login.
            edit.edit.setEnabled(false);
        }
    }

    private TextView.OnEditorActionListener editDoneLis = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {//处理硬件键盘actionId为0
            // IME_NULL covers the enter key of a hardware keyboard. An empty field sends nothing,
            // and returning false leaves the event unconsumed.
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
        // Stored in the field because the SMS event handling and bindPhone read phone rather than
        // the edit text.
        phone = edit.getText();
        // Checking the number format and clearing ForgetPwdActivity.isResend both happen inside
        // requestCode.
        ForgetPwdActivity.requestCode(activity, phone);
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
            ForgetPwdActivity.onCodeSent(activity, phone, result);
        } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
            //恢复验证码界面的“下一步”
            CodeBackUtil.doCallBackMethod();
            // Any result other than RESULT_COMPLETE counts as a wrong code. A new phone goes to
            // ResetPwdActivity with mode 1, where the forgot-password flow passes 0.
            if (result != SMSSDK.RESULT_COMPLETE) {
                CodeBackUtil.show("验证失败", "验证码错误，请重新输入");
            } else if (isNewPhone) {
                ResetPwdActivity.launch(activity, phone, 1);
            } else {
                bindPhone();
            }
        }
    }

    /**
     * 给当前账号绑定手机号
     */
    private void bindPhone() {
        executeRequest(new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.server.example/yjymobile/login/bind-phone"),
                responseListener(), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams().with("username", account)
                        .with("userpwd", password)
                        .with("phoneNumber", phone);
            }
        }, true);
    }

    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed here before the result is examined.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A false result is not handled here; the page stays open with nothing launched.
                if (responseIsTrue(response)) {
                    //绑定后以手机号保存账号
                    TeacherDbUtils.saveAccount(dbManager, phone, password, loginInfoBean);
                    MainActivity.launch(activity);
                    finish();
                }
            }
        };
    }

    /**
     * 启动Activity
     *
     * @param account       登录的账号
     * @param pwd           登录的密码
     * @param loginInfoBean 登录（或新手机号校验）返回的信息
     * @param isNewPhone    是否为登录页校验出的新手机号
     */
    public static void launch(Activity activity, String account, String pwd, LoginInfoBean loginInfoBean, boolean isNewPhone) {
        // The extra keys must match the reads in onCreate; loginInfoBean travels as a Serializable
        // extra.
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("pwd", pwd);
        intent.putExtra("loginInfoBean", loginInfoBean);
        intent.putExtra("isNewPhone", isNewPhone);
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
