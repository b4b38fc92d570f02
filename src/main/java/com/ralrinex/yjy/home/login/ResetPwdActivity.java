/*
 * Collects a new password twice for the phone number passed in the launching Intent, then posts it
 * to the reset-password endpoint once both entries match and are 6 to 32 ASCII letters or digits.
 * The "index" extra steers the screen both before and after the request. Before it, the extra
 * picks the title and button image. After a successful reset, 0 opens SuccessActivity with the
 * phone and password, and any other value logs in at once through checkLogin. A successful login
 * stores the auth key, user type and several settings, saves the account through TeacherDbUtils,
 * and opens MainActivity.
 */
package com.ralrinex.yjy.home.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.db.TeacherDbUtils;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.common.widget.AlertDialogM;
import com.ralrinex.yjy.home.main.MainActivity;
import com.ralrinex.yjy.home.model.LoginInfoBean;
import com.ralrinex.yjy.home.widget.PerfectEditText;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置新密码的界面：
 * 校验规则：
 * （1）密码为6到32位字母或数字，否则提示“密码输入不符合规则，请重新输入”；
 * （2）两次输入不一致时，提示“设置失败，两次输入不一致，请重新输入”；
 */

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    ImageView btn_next;
    String phone;
    PerfectEditText editPwd;
    PerfectEditText editRePwd;
    /**
     * Read from the "index" extra, defaulting to 0. Only 1 switches the title and button image.
     * Only 0 sends a successful reset to SuccessActivity, so a value such as 2 keeps the "new
     * password" title but still logs in directly.
     */
    int isNewPhone;
    /**
     * Filled only by loginSuccess; getType dereferences it, so getType must not run before the
     * login response is parsed.
     */
    LoginInfoBean loginInfoBean;
    TextViewForPingFang title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_set);
        initView();
    }

    private void initView(){
        isNewPhone = getIntent().getIntExtra("index",0);
        phone = getIntent().getStringExtra("phone");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        btn_next = (ImageView) findViewById(R.id.btn_next);
        // The button starts disabled. Both fields receive it through setDoubleMode below, together
        // with their partner field.
        btn_next.setEnabled(false);
        title = (TextViewForPingFang) findViewById(R.id.tv_title);
        editPwd = (PerfectEditText) findViewById(R.id.editPwd);
        editRePwd = (PerfectEditText) findViewById(R.id.editRePwd);
        editPwd.setAction(EditorInfo.IME_ACTION_NEXT);
        editPwd.setMaxLength(32);
        editRePwd.setAction(EditorInfo.IME_ACTION_DONE);
        editRePwd.setMaxLength(32);
        editRePwd.setEditDoneLis(editDoneLis);
        // The pairing is symmetric: each field is given the button and the other field.
        editPwd.setDoubleMode(btn_next,editRePwd);
        editRePwd.setDoubleMode(btn_next,editPwd);
        editPwd.setPassModee();
        editRePwd.setPassModee();
        editPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editRePwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btn_next.setOnClickListener(this);
        if(isNewPhone == 1){
            btn_next.setBackgroundResource(R.drawable.btn_logo_into);
            title.setText(getResources().getString(R.string.login_set_pwd_title));
        }else {
            title.setText(getResources().getString(R.string.login_set_new_pwd_title));
        }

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
            case R.id.btn_next:
                reSetPassword();
                break;
            default:
                break;
        }
    }
    private TextView.OnEditorActionListener editDoneLis = new TextView.OnEditorActionListener(){
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {//处理硬件键盘actionId为0
            // IME_NULL covers the Enter key of a hardware keyboard. Returning false in both
            // branches leaves the default editor handling in place.
            if (actionId == EditorInfo.IME_ACTION_DONE ||actionId==EditorInfo.IME_NULL) {
                // Submits from the keyboard only when both fields hold text; an empty field makes
                // the action do nothing.
                if(!TextUtils.isEmpty(editPwd.getText()) && !TextUtils.isEmpty(editRePwd.getText())){
                    reSetPassword();
                }
                return false;
            }
            return false;
        }
    };

    private void reSetPassword(){
        // Equality is checked before the pattern. For example, "abc12" typed twice passes this
        // test but fails the pattern, because it has only 5 characters.
        if(!editPwd.getText().equals(editRePwd.getText())){
            AlertDialogM.getInstance(activity).show("设置失败","两次输入不一致,请重新输入");
        }else {
            // Anchored at both ends, so the whole password must be letters or digits. "abc123"
            // passes, while "abc_123" or "abc 123" fails. The upper bound of 32 matches the
            // maximum length set on both fields.
            Pattern p = Pattern.compile("^[A-Za-z0-9]{6,32}$");
            Matcher m = p.matcher(editPwd.getText());
            if(!m.matches()){
                AlertDialogM.getInstance(activity).show("设置失败","密码输入不符合规则，请重新输入");
            }else {
                executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/yjymobile/login/reset-password"),
                        responseListener(), errorListener()) {
                    @Override
                    protected java.util.Map<String, String> getParams() {
                        // Volley calls getParams when it builds the request body, so the phone and
                        // the password are read at that point. They are sent as form fields
                        // "username" and "newpwd".
                        return new ApiParams().with("username", phone).with("newpwd", editPwd.getText());
                    }
                }, true );
            }
        }
    }


    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(responseIsTrue(response)){
                    // Any index other than 0 skips the success screen and signs in straight away
                    // with the new password.
                    if(isNewPhone == 0){
                        // The phone is read again from the Intent; it is the same extra that
                        // initView stored in phone.
                        SuccessActivity.launch(activity,getIntent().getStringExtra("phone"),editPwd.getText());
                    }else {
                        checkLogin();
                    }
                }else {
                    // Shown only when the server answers but responseIsTrue rejects the body.
                    // Transport errors go to errorListener() instead.
                    Toast.makeText(ResetPwdActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                }
            }
        } ;
    }

    /**
     * 启动Activity
     */
    public static void launch(Activity activity,String phone,int index) {
        // Fills the "phone" and "index" extras that initView reads back.
        Intent intent = new Intent(activity, ResetPwdActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("index",index);
        activity.startActivity(intent);
    }

    public void checkLogin() {
        // A negative result from netIsAble skips the request and returns to the login screen,
        // closing this one.
        if (NetUtil.netIsAble(getApplication()) < 0) {
            LoginActivity.launch(activity,true);
            finish();
            return;
        }
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/yjymobile/login/index"),
                loginSuccess(), loginFail()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Logs in with the phone and the password just set, under the fields "username"
                // and "userpwd".
                return new ApiParams().with("username", phone).with("userpwd", editPwd.getText());
            }
        }, false);
    }

    /**
     * 获取登录参数成功
     */
    private Response.Listener<String> loginSuccess() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is closed before branching, so it is gone on both success
                // and rejection.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    // If Gson yields null, nothing is stored, but MainActivity is still opened
                    // below.
                    loginInfoBean = gson.fromJson(response, LoginInfoBean.class);
                    if (loginInfoBean != null) {
                        // userType must be assigned here before the next line but one persists it
                        // under "user_type".
                        YueApplication.userType = getType();
                        SharedPreferencesUtil.setLoginKey(getApplication(), "auth_key", loginInfoBean.auth_key);
                        SharedPreferencesUtil.setLoginKey(getApplication(), "user_type", YueApplication.userType);
                        saveLoginInfo(loginInfoBean.serverTime,loginInfoBean.teacherId,loginInfoBean.im_token);
                        // Also writes the phone, the password and the parsed login info to the
                        // local database through dbManager.
                        TeacherDbUtils.saveAccount(dbManager,phone, editPwd.getText(),loginInfoBean);
                    }
                    MainActivity.launch(activity);

                } else {
                    LoginActivity.launch(activity,true);
                }
                // Runs on both branches, so this screen never stays open after a login answer.
                finish();
            }
        };
    }


    /**
     * Each value is written only when UtilMethod.isNull reports it present; a missing value leaves
     * the earlier stored setting unchanged.
     */
    private void saveLoginInfo(String serverTime, String teacherId, String im_token) {
        if(!UtilMethod.isNull(teacherId)) {
            SharedPreferencesUtil.setSetting(getApplication(),"s_user_id", teacherId);
        }
        if(!UtilMethod.isNull(serverTime)) {
            SharedPreferencesUtil.setSetting(getApplication(),"s_user_update_servertime",serverTime);
        }
        if(!UtilMethod.isNull(im_token)) {
            SharedPreferencesUtil.setSetting(getApplication(),"s_im_token",im_token);
        }
    }

    public String getType(){

        // teacherType 2 gives "3" whatever schoolType is. Otherwise schoolType 2 gives "2", and
        // anything else gives "1". For example, teacherType 1 with schoolType 2 yields "2".
        return loginInfoBean.teacherType == 2 ? "3" : (loginInfoBean.schoolType == 2 ? "2" : "1");
    }


    public Response.ErrorListener loginFail() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("request", "volley通信异常：" + VolleyErrorHelper.getMessage(volleyError, activity));
                Log.e("request", "异常信息：" + volleyError.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Shows a generic connection failure to the user, after the error detail has been
                // logged.
                ToastDialog.getInstance(getApplicationContext()).show(R.string.str_connect_servier_fail);

                // If cancelling pending requests throws, RequestManager is initialized and the
                // cancel is tried again.
                try {
                    RequestManager.cancelAll(getApplication());
                } catch (Exception e) {
                    RequestManager.init(getApplication());
                    RequestManager.cancelAll(getApplication());
                }
            }
        };
    }
}
