/*
 * Shows the password-reset success screen and, when its button is tapped, logs in with the phone
 * and password carried in the launching Intent. The login request, the storing of the auth key,
 * user type and settings, and the error handling follow the same steps as the direct login after a
 * reset. This path does not write the account to the local database. Both the success and
 * rejection branches finish the screen after opening MainActivity or LoginActivity.
 */
package com.ralrinex.yjy.home.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.main.MainActivity;
import com.ralrinex.yjy.home.model.LoginInfoBean;

import java.util.Map;

/**
 * 这是一个提示成功的界面，直接登录
 */

public class SuccessActivity extends BaseActivity implements View.OnClickListener {
    private String phone;
    /**
     * The new password as passed in the "psd" extra; it is sent as "userpwd".
     */
    private String psd;
    private LoginInfoBean loginInfoBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_suc);
        findViewById(R.id.btn_next).setOnClickListener(this);
        phone = getIntent().getStringExtra("phone");
        // Both extras are read here and used only when the button triggers checkLogin.
        psd = getIntent().getStringExtra("psd");

    }

    /**
     * 启动Activity
     */
    public static void launch(Activity activity,String phone,String psd) {
        Intent intent = new Intent(activity, SuccessActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("psd",psd);
        // Fills the "phone" and "psd" extras that onCreate reads back.
        activity.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                checkLogin();
                break;
            default:
                break;
        }
    }


    public void checkLogin() {
        // Without a network, the login screen is opened instead and this screen closes.
        if (NetUtil.netIsAble(getApplication()) < 0) {
            LoginActivity.launch(activity,true);
            finish();
            return;
        }
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/yjymobile/login/index"),
                loginSuccess(), loginFail()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams().with("username", phone).with("userpwd", psd);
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Rejection by responseIsTrue sends the user to the login screen rather than
                // showing an error.
                if (responseIsTrue(response)) {
                    // If parsing yields null, no credentials are stored, yet MainActivity is still
                    // launched.
                    loginInfoBean = gson.fromJson(response, LoginInfoBean.class);
                    if (loginInfoBean != null) {
                        // Assigned before the next line but one persists it, since that line
                        // stores YueApplication.userType.
                        YueApplication.userType = getType();
                        SharedPreferencesUtil.setLoginKey(getApplication(), "auth_key", loginInfoBean.auth_key);
                        SharedPreferencesUtil.setLoginKey(getApplication(), "user_type", YueApplication.userType);
                        saveLoginInfo(loginInfoBean.serverTime,loginInfoBean.teacherId,loginInfoBean.im_token);
                    }
                    MainActivity.launch(activity);

                } else {
                    LoginActivity.launch(activity,true);
                }
                // Closes this screen after either branch.
                finish();
            }
        };
    }


    /**
     * Null values, as judged by UtilMethod.isNull, are skipped, so earlier stored settings survive
     * a partial response.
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
        // teacherType 2 maps to "3", then schoolType 2 maps to "2", and anything else maps to "1".
        // This needs a non-null loginInfoBean.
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
                ToastDialog.getInstance(getApplicationContext()).show(R.string.str_connect_servier_fail);

                // Pending requests are cancelled; if that throws, RequestManager is initialized
                // first and the cancel is retried.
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
