/*
 * Chooses the first screen. With a usable network it checks for a newer version, then asks for an
 * ad, then logs in with the stored phone and password. A failed step moves on to the next one
 * instead of stopping. Without network or a saved login it opens the login page. Every path ends
 * in the update, ad, main or login page. The activity finishes itself except when it opens the
 * update page; onActivityResult then continues the chain.
 */
package com.ralrinex.yjy.home.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.model.CheckUpdateBean;
import com.ralrinex.yjy.common.util.db.TeacherDbUtils;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.login.LoginActivity;
import com.ralrinex.yjy.home.main.MainActivity;
import com.ralrinex.yjy.home.model.AdResultBean;
import com.ralrinex.yjy.home.model.LoginInfoBean;

import java.util.Map;

/**
 * 启动页：检查更新 -> 广告 -> 自动登录（与AdvertiseActivity.goApp相同）-> 主页或登录页
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // A negative result skips the update and ad steps. goApp then sees the same condition and
        // opens the login page.
        if (NetUtil.netIsAble(getApplication()) < 0) {
            goApp();
            return;
        }
        checkUpdate();
    }

    /**
     * 检查更新，有新版本时打开更新页
     */
    private void checkUpdate() {
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.server.example/public/check-update"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CheckUpdateBean bean = gson.fromJson(response, CheckUpdateBean.class);
                        // Element 1 of UtilMethod.getVersionMsg is the version string compared
                        // with the server's newVersion.
                        String version = UtilMethod.getVersionMsg(getApplication())[1];
                        // A null bean, ok other than "true", or a newVersion that is not newer
                        // falls through to the ad step.
                        if (bean != null && "true".equals(bean.ok) && compareVersion(bean.newVersion, version) > 0) {
                            // The activity is not finished here; the chain resumes in
                            // onActivityResult when the update page returns.
                            UpdateActivity.launch(activity, bean.newVersion, bean.newBrief, bean.newUrl, bean.newSize);
                        } else {
                            getAd();
                        }
                    }
                }, next()), false);
    }

    /**
     * 更新页返回后继续
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request or result code, so leaving the update page by any route continues
        // to the ad step.
        getAd();
    }

    /**
     * 获取广告，有广告时打开广告页，由广告页自动登录
     */
    private void getAd() {
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.server.example/public/get-ad"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AdResultBean bean = gson.fromJson(response, AdResultBean.class);
                        // Only hasAd equal to 1 opens the ad page, which then handles auto-login
                        // itself. Anything else, or a request error, goes straight to goApp.
                        if (bean != null && "true".equals(bean.ok) && bean.hasAd == 1) {
                            AdvertiseActivity.launch(activity, bean.adUrl, bean.adName);
                            finish();
                        } else {
                            goApp();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        goApp();
                    }
                }), false);
    }

    /**
     * Error path of the update check: a failed check is treated as no update.
     */
    private Response.ErrorListener next() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getAd();
            }
        };
    }

    /**
     * 开机判断是否需要自动登录
     */
    private void goApp() {
        // With no saved login or no network, no request is sent and the login page opens directly.
        if (!TeacherDbUtils.isLogin(dbManager) || NetUtil.netIsAble(getApplication()) < 0) {
            LoginActivity.launch(activity, true);
            finish();
            return;
        }
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.server.example/yjymobile/login/index"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoginInfoBean bean = gson.fromJson(response, LoginInfoBean.class);
                        if (bean != null && bean.ok) {
                            // teacherType 2 gives "3" whatever schoolType is. Otherwise schoolType
                            // 2 gives "2", and anything else "1". For example, teacherType 1 with
                            // schoolType 2 gives "2".
                            YueApplication.userType = bean.teacherType == 2 ? "3" : bean.schoolType == 2 ? "2" : "1";
                            // The auth key and user type go to the login store; the user id,
                            // server time and IM token go to settings.
                            SharedPreferencesUtil.setLoginKey(getApplication(), "auth_key", bean.auth_key);
                            SharedPreferencesUtil.setLoginKey(getApplication(), "user_type", YueApplication.userType);
                            SharedPreferencesUtil.setSetting(getApplication(), "s_user_id", bean.teacherId);
                            SharedPreferencesUtil.setSetting(getApplication(), "s_user_update_servertime", bean.serverTime);
                            SharedPreferencesUtil.setSetting(getApplication(), "s_im_token", bean.im_token);
                            MainActivity.launch(activity);
                        } else {
                            LoginActivity.launch(activity, true);
                        }
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LoginActivity.launch(activity, true);
                        finish();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Credentials are read from the local database when Volley builds the POST body.
                return new ApiParams().
                        with("username", TeacherDbUtils.getPhone(dbManager)).
                        with("userpwd", TeacherDbUtils.getPassword(dbManager));
            }
        }, false);
    }

    /**
     * 比较版本号x.x.x，a新于b时大于0
     */
    static int compareVersion(String a, String b) {
        // If UtilMethod.isNull reports either side, 0 is returned and no update page opens.
        if (UtilMethod.isNull(a) || UtilMethod.isNull(b)) {
            return 0;
        }
        // Splits on dots and treats a missing part as 0, so "1.2" equals "1.2.0". "1.2.10" against
        // "1.2.9" returns 10 - 9 = 1 at the third part.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // A part that is not a number makes Integer.parseInt throw NumberFormatException.
            int m = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int n = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (m != n) {
                return m - n;
            }
        }
        return 0;
    }
}
