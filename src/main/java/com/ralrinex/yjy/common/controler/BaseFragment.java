/*
 * Base fragment that wires each screen to the shared Volley request queue, a progress dialog, an
 * xUtils database and page analytics. onCreateView sets up the activity, the cache-key map and the
 * dialog, so the request helpers only work after it has run. A request sent with a code records a
 * cache key; when the network is down, the stored response for that key goes to the getCache hook.
 * When a response arrives, responseIsTrue parses the common ok/errorMsg/errorId envelope, handles
 * login and exam-finished errors, and can refresh the cache. onStop cancels requests tagged with
 * this fragment.
 */
package com.ralrinex.yjy.common.controler;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.cache.CacheManager;
import com.ralrinex.yjy.common.ui.dialog.HttpProgressDialog;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.db.TeacherDbUtils;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.Encrypter;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.login.LoginActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUniteFinishedActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.x;

public class BaseFragment extends Fragment {

    /**
     * Static, so one timestamp is shared by every instance of this class and its subclasses.
     */
    private static long lastClickTime;

    public Gson gson = new Gson();

    protected Activity activity;

    protected Fragment fragment;

    protected HttpProgressDialog progressDialog;

    public DbManager dbManager;

    /**
     * Set when a request is queued, so onStop only cancels the queue when this fragment actually
     * sent something.
     */
    private boolean requestFlag = false;

    /**
     * Maps a caller-chosen code to the cache key built by setUpUrl; created in onCreateView.
     */
    private Map<String, String> urlMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These fields are assigned before initOnCreat because it and the request helpers read
        // them.
        this.activity = getActivity();
        this.urlMap = new HashMap<>();
        this.fragment = this;
        initOnCreat(activity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private boolean isFastDoubleClick() {
        boolean isFastClick = false;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within 500 ms of the last accepted click counts as fast, and lastClickTime is
        // not moved. Example: clicks at 1000, 1300 and 1600 ms give accepted, fast, accepted,
        // because 1600 is measured against 1000. A negative gap, after the clock moves back, is
        // accepted and resets the time.
        if ( 0 <= timeD && timeD <= 500) {
            isFastClick = true;
        }else {
            lastClickTime = time;
        }
        return isFastClick;
    }

    public void initOnCreat(Activity tactivity) {
        this.activity = tactivity;
        this.progressDialog = HttpProgressDialog.createDialog(activity);
        // The database handle is opened once per instance; the cast requires the application
        // context to be a YueApplication.
        if (dbManager == null) {
            YueApplication application = (YueApplication)tactivity.getApplicationContext();
            dbManager = x.getDb(application.getDaoConfig());
        }

    }

    protected String getFragmentName() {
        if (this.fragment == null) {
            this.fragment = this;
        }
        String packName = this.fragment.getClass().getName();
        // Keeps the simple class name, e.g. "a.b.HomeFragment" gives "HomeFragment", used as the
        // analytics page name.
        return packName.substring(packName.lastIndexOf(".") + 1);
    }

    public void executeRequest(Request<?> request, boolean isNeedDialog) {
        // With no network the request is dropped silently: no dialog, no cache lookup and no
        // callback.
        if (NetUtil.netIsAble(activity.getApplication()) >= 0) {
            if (isNeedDialog) {
                progressDialogShow();
            }
            Log.i("request", "通信请求路径：" + stripQuery(request.getUrl()));
            // Each attempt waits 20 s, and a multiplier of 1.0 keeps that timeout the same for all
            // 3 retries.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(20000/*缓慢的网络状况下重试请求的时限*/,
                    3/*最大重试次数*/, 1.0f); /*超时退避乘数*/
            request.setRetryPolicy(retryPolicy);
            // Tagged with this fragment so onStop can cancel just its own requests.
            RequestManager.addRequest(request, this);
            requestFlag = true;
        }
    }

    public void executeRequest(Request<?> request, boolean isNeedDialog, String code) {
        // The key is recorded before the network check so the offline branch can find the cached
        // response for this code.
        setUpUrl(request, code);
        if (NetUtil.netIsAble(activity.getApplication()) < 0) {
            checkCache(code);
        } else {
            if (isNeedDialog) {
                progressDialogShow();
            }
            Log.i("request", "通信请求路径：" + stripQuery(request.getUrl()));
            RetryPolicy retryPolicy = new DefaultRetryPolicy(20000/*缓慢的网络状况下重试请求的时限*/,
                    3/*最大重试次数*/, 1.0f); /*超时退避乘数*/
            request.setRetryPolicy(retryPolicy);
            RequestManager.addRequest(request, this);
            requestFlag = true;
        }
    }

    // 日志中去掉查询参数，避免输出auth_key等登录凭据
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf("?");
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * Called with the cache key and the stored response, only when the network is down and a
     * non-empty cached response exists for the code.
     */
    protected void getCache(String url, String response) {
        // 在需要使用缓存的地方重写该方法

    }

    private void setUpUrl(Request<?> request, String code) {
        if (!TextUtils.isEmpty(code)) {
            // Expects a URL containing '&', as addUrlCommonParams builds. Cutting at the first '&'
            // keeps only the path and teacherId, so the changing timeSign and auth_key never enter
            // the key. The UTF-8 body is then appended so POSTs to one path get separate entries.
            int index = request.getUrl().indexOf("&");
            String reqUrl = request.getUrl().substring(0, index);
            try {
                if (request.getBody() != null) {
                    reqUrl += new String(request.getBody(), "UTF-8");
                }
                // If reading the body fails, nothing is stored for this code and a later
                // checkCache finds no key.
                urlMap.put(code, reqUrl);
            } catch (AuthFailureError error) {
                error.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    private void checkCache(String code) {
        if (!TextUtils.isEmpty(code)) {
            String response = CacheManager.getCache(urlMap.get(code));
            if (!TextUtils.isEmpty(response)) {
                getCache(urlMap.get(code), response);
            }
        }
    }

    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("request", "volley通信异常："
                        + VolleyErrorHelper.getMessage(error, activity));
                Log.e("request", "异常信息：" + error.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastDialog.getInstance(activity.getApplicationContext()).show(R.string.str_connect_servier_error);
                try {
                    // If cancelling through RequestManager throws, it is re-initialised with the
                    // application and the cancel is tried once more.
                    RequestManager.cancelAll(activity.getApplication());
                } catch (Exception e2) {
                    RequestManager.init(activity.getApplication());
                    RequestManager.cancelAll(activity.getApplication());
                }
            }
        };
    }

    public boolean responseIsTrue(String response) {
        return responseIsTrue(response, true);
    }

    /**
     * Dismisses the dialog first so it closes on every outcome. Returns false for an empty
     * response, a JSON syntax error, or ok=false with a non-empty errorMsg. An envelope with
     * ok=false and an empty errorMsg returns true.
     */
    protected boolean responseIsTrue(String response, boolean isNeedDialog) {
        boolean result = false;
        Log.i("request", "通信请求返回：" + response);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            if (UtilMethod.isNull(response)) {
                result = false;
                ToastDialog.getInstance(activity.getApplicationContext()).show(R.string.str_connect_servier_error);
                return result;
            }
            ResultBean bean = gson.fromJson(response, ResultBean.class);
            if(bean.ok == false && (!UtilMethod.isNull(bean.errorMsg))){
                result = false;
                dealResponseError(bean.errorId);
                // The errorId is compared with a string resource; when they match, no toast is
                // shown, because dealResponseError has already opened the finished screen.
                if(!bean.errorId.equals(activity.getText(R.string.pyunite_exam_has_finished))) {
                    ToastDialog.getInstance(activity.getApplicationContext()).show(bean.errorMsg);
                }
                return result;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void dealResponseError(String errorId) {
        // "2010" and "2006" clear the stored password and send the user back to login; "11008"
        // opens the exam-finished screen. Both close the current activity. Any other id does
        // nothing here.
        switch (errorId) {
            case "2010":
            case "2006":
                TeacherDbUtils.resetPassword(dbManager);
                LoginActivity.launch(activity, false);
                activity.finish();
                break;
            case "11008":
                PyUniteFinishedActivity.launch(activity);
                activity.finish();
                break;
        }
    }

    /**
     *
     * 从缓存中获取数据时，有些地方使用的处理方式不同
     *
     * 说明：在getCache(String url, String response)方法中，在调用该方法的地方拿到数据后，
     * 自己处理就行（不用调用responseIsTrue()返回判断，也不用更新缓存）
     */
    protected boolean responseIsTrue(String response, String cacheCode) {
        boolean result = false;
        Log.i("request", "通信请求返回：" + response);
        // Also skips dismissing while the activity is finishing, since its window may already be
        // closing.
        if (progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
        try {
            if (UtilMethod.isNull(response)) {
                result = false;
                ToastDialog.getInstance(activity.getApplicationContext()).show(R.string.str_connect_servier_error);
                return result;
            }
            ResultBean bean = gson.fromJson(response, ResultBean.class);
            if(bean.ok == false && (!UtilMethod.isNull(bean.errorMsg))){
                result = false;
                dealResponseError(bean.errorId);
                if(!bean.errorId.equals(activity.getText(R.string.pyunite_exam_has_finished))) {
                    ToastDialog.getInstance(activity.getApplicationContext()).show(bean.errorMsg);
                }
                return result;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }
        // Only a response that passes the envelope check is written to the cache, under the key
        // setUpUrl recorded for cacheCode.
        CacheManager.updateCache(urlMap.get(cacheCode), response);
        return true;
    }

    // 图片下载
    public void displayImg(ImageView iv, String imgPath, int loadingImageID,
            int loadfailImageID) {
        ImageLoader imageLoader = RequestManager.getImageLoader();
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv,
                loadingImageID, loadfailImageID);
        // Volley's listener shows loadingImageID while loading, then the bitmap, or
        // loadfailImageID on error.
        imageLoader.get(imgPath, listener);
    }

    public void progressDialogShow(){
        // The old dialog is discarded and a new one created so that each request gets a fresh
        // dialog tied to the current activity.
        if (this.progressDialog != null){
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        this.progressDialog = HttpProgressDialog.createDialog(activity);
        this.progressDialog.show();
        this.progressDialog.onWindowFocusChanged(true);
    }

    private static class ResultBean implements Serializable{

        private static final long serialVersionUID = -2227442626215702437L;

        /**
         * Fields mirror the JSON envelope keys, which Gson fills by name.
         */
        public boolean ok;
        public String errorMsg;
        public String serverTime;
        /**
         * Defaults to "" so that a response without errorId still works with equals and the switch
         * in dealResponseError.
         */
        public String errorId = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name, so each visible period is counted
        // as one page view.
        MobclickAgent.onPageStart(getFragmentName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getFragmentName());
    }


    @Override
    public void onStop() {
        super.onStop();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cancels only requests tagged with this fragment, then clears the flag so a later stop
        // skips the cancel.
        if (requestFlag) {
            RequestManager.cancelAll(this);
            requestFlag = false;
        }
    }

    /**
     * 添加每次请求中的通用参数
     */
    protected String addUrlCommonParams(String url) {
        long currentTime = new Date().getTime();
        // Starts the query with '?', so the given url must not already contain one. teacherId and
        // auth_key come from saved settings, and versionName is element 1 of getVersionMsg.
        url += "?teacherId="
                + SharedPreferencesUtil.getSetting(activity, "s_user_id", "")
                + "&device=android"
                + "&versionName="
                + UtilMethod.getVersionMsg(activity)[1]
                + "&auth_key="
                + SharedPreferencesUtil.getLoginKey(activity, "auth_key", "")
                + "&timeSign="
                + currentTime
                + "-"
                + Encrypter.encryptBySHA1(currentTime
                + Encrypter.HTTP_KEY) + "&deviceuuid=" + YueApplication.getInstance().getTokenID();
        return url;
    }

    protected View findViewById(int resId) {
        // Valid only after onCreateView has returned a view; before that getView() is null.
        return this.getView().findViewById(resId);
    }
}
