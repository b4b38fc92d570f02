/*
 * Fetches the subject list from the server, stores it in the local database, and keeps two logo
 * files per subject in the base directory. Each handled intent opens the database, builds a POST
 * whose URL carries the common query parameters and whose body carries the last fetch time, and
 * queues it if a network is available. The response listener saves the list, starts a Glide
 * download for each logo of a subject whose status is not "0", and deletes the logo files of the
 * other subjects. Glide callbacks and that delete branch share the counters currentSize and
 * iconSize. A broadcast goes out when currentSize equals twice iconSize.
 */
package com.ralrinex.yjy.home.main;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.common.util.constant.DefaultValues;
import com.ralrinex.yjy.common.util.file.FileUtil;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.sys.Encrypter;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.model.SubjectIconBean;
import com.ralrinex.yjy.home.util.SubjectIconDbUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.x;

public class SubjectIconService extends IntentService{

    /**
     * Opened in onHandleIntent from the application's DAO config and handed to SubjectIconDbUtil
     * when a list arrives.
     */
    public DbManager dbManager;

    /**
     * Target directory for saved logos; saveImageToGallery creates it when it is absent.
     */
    File file = new File(DefaultValues.YJY_BASE_PATH);
    /**
     * The name passed to IntentService names its worker thread.
     */
    public SubjectIconService() {
        super("SubjectIconService");
    }

    public Gson gson = new Gson();

    /**
     * Logo files settled so far. Each Glide success or failure adds one, and each subject with
     * status "0" adds two; sendBroadCast compares it with iconSize.
     */
    public int currentSize;

    /**
     * Subject count of the last parsed response, or zero when its list is null.
     */
    public int iconSize;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        dbManager = x.getDb(((YueApplication) getApplicationContext()).getDaoConfig());

        // Holds the serverTime stored after the previous response, or "0" if none is stored yet.
        final String lastGetTime=SharedPreferencesUtil.getLoginKey(getApplicationContext(), "s_last_get_subject_time","0");

        // Query parameters go into the URL through addUrlCommonParams; getParams below supplies
        // the form body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.service.example/public/get-subjects"), responseListener(),
                errorListener()) {
            protected Map<String, String> getParams() {
                return new ApiParams()
                        .with("lastGetTime",lastGetTime);
            }
        };

        // The boolean result is ignored; with no network nothing is queued, so neither listener
        // runs and the stored time stays unchanged.
        executeRequest(stringRequest);
    }


    /**
     *
     * 描述：正确数据返回列表监听
     *
     */
    private Response.Listener<String> responseListener() {
        // An empty response or a Gson parse failure returns before serverTime is saved, so the
        // next run sends the same lastGetTime again.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("request", "通信请求返回：" + response);
                if (!TextUtils.isEmpty(response)) {
                    SubjectIconBean DATA;
                    try {
                        DATA =  gson.fromJson(response, SubjectIconBean.class);
                    } catch (JsonParseException e) {
                        Log.e("request", "数据解析异常：" + e.getMessage());
                        return;
                    }
                    List<SubjectIconBean.SubjectInfoBean> iconList=DATA.subjectList;
                     // Set before any download starts, because the Glide callbacks and
                     // sendBroadCast compare currentSize against it.
                     iconSize = iconList == null ? 0 : iconList.size();
                    if (iconList!=null&&iconSize>0){
                        // Every subject in the list is saved here, including those with status
                        // "0".
                        SubjectIconDbUtil.saveOrUpDate(dbManager,iconList);
                        for (int i = 0; i < iconSize; i++) {
                            SubjectIconBean.SubjectInfoBean iconBean=iconList.get(i);
                            if (!iconBean.status.equals("0")) {
                                String url64 = iconBean.logo64;
                                // File names join the id and a suffix, so subject "12" gets
                                // "12-logo64.png2" and "12-logo128.png2".
                                String name64 = iconBean.subjectId + "-logo64.png2";
                                downLoad(url64, name64);
                                String url128 = iconBean.logo128;
                                String name128 = iconBean.subjectId + "-logo128.png2";
                                downLoad(url128, name128);
                            }else {
                                FileUtil.deleteFile(DefaultValues.YJY_BASE_PATH+iconBean.subjectId+"-logo64.png2");
                                FileUtil.deleteFile(DefaultValues.YJY_BASE_PATH+iconBean.subjectId+"-logo128.png2");
                                currentSize += 2;// 不下载的两张图也计入，同下载回调一样检查是否全部完成并通知
                                sendBroadCast();
                            }
                        }
                    }
                    // Saved as soon as the loop has only started the downloads, since Glide
                    // completes them later; an empty or null list still updates the time.
                    SharedPreferencesUtil.setLoginKey(getApplicationContext(),
                            "s_last_get_subject_time", "" + DATA.serverTime);
                }
            }
        };
    }

    /**
     * Glide loads the URL asynchronously as a Bitmap; success and failure each add one to
     * currentSize and then check for completion.
     */
    public void downLoad(String url, final String name) {
        Glide
                .with(getApplicationContext())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A null bitmap is not written but still counts as settled.
                        if (bitmap!=null)
                            saveImageToGallery(name,bitmap);
                        currentSize++;
                        sendBroadCast();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        currentSize++;
                        sendBroadCast();
                    }
                });
    }

    /**
     * Overwrites any file of the same name as a PNG; write errors are only printed, so the caller
     * still counts the file.
     */
    public void saveImageToGallery(String name, Bitmap bmp) {
        if (!file.exists()) {
            file.mkdirs();
        }
        File currentFile = new File(file, name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With three subjects the target is 6; if one has status "0", it adds 2 at once and the four
     * Glide callbacks supply the rest. Because the test is equality, the broadcast fires only when
     * the count lands exactly on the target.
     */
    private void sendBroadCast() {
        if (currentSize==iconSize*2){
            Intent intents = new Intent();
            intents.setAction("YJY.ACTION.UPDATE.SUNJECT.ICON");
            sendBroadcast(intents);
        }
    }

    /**
     *
     * 描述：网络请求出现异常
     *
     */
    public Response.ErrorListener errorListener() {
        // Logs the error and cancels every queued request. If cancelAll throws, RequestManager is
        // initialised and the cancel is tried again.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("request", "异常信息：" + error.getMessage());
                try {
                    RequestManager.cancelAll(getApplication());
                } catch (Exception e) {
                    RequestManager.init(getApplication());
                    RequestManager.cancelAll(getApplication());
                }
            }
        };
    }
    /**
     *
     * 描述：通信网络请求
     *
     */
    public boolean executeRequest(Request<?> request) {
        // 判断当前网络类型
        int netType = NetUtil.netIsAble(getApplication());
        // A negative value from NetUtil means no usable network; nothing is queued and false is
        // returned.
        if (netType < 0) {
            return false;
        }
        // 打印请求路径
        Log.i("request", "通信请求路径：" + request.getUrl().split("\\?")[0]);
        // 20 000 ms timeout, up to 3 retries, default backoff multiplier.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(20000,// 设置超时时间
                3,// 设置请求重连次数
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);// 连接时间因子
        request.setRetryPolicy(retryPolicy);
        // Queued with this service as its tag.
        RequestManager.addRequest(request, this);
        return true;
    }

    /**
     *
     * 描述：获取拼接URL的共同参数
     *
     * @param url 待拼接参数的url
     */
    public String addUrlCommonParams(String url) {
        // Appends teacherId, device, versionName, auth_key, timeSign and deviceuuid as query
        // parameters without encoding. timeSign is the current milliseconds, a dash, then the SHA1
        // of those milliseconds followed by HTTP_KEY, so time 1000 gives "1000-" plus SHA1("1000"
        // + HTTP_KEY).
        long currentTime = new Date().getTime();
        // 统一加上
        StringBuffer DATA = new StringBuffer();
        // //教师ID
        DATA.append(url).append("?teacherId=" + SharedPreferencesUtil.getSetting(getApplication(), "s_user_id", ""));
        // //设备号
        DATA.append("&device=android");
        // //版本号
        DATA.append("&versionName=" + UtilMethod.getVersionMsg(getApplication())[1]);
        // //auth_key认证信息
        DATA.append("&auth_key=" + SharedPreferencesUtil.getLoginKey(getApplication(), "auth_key", ""));
        // //HTTP请求所需信息
        DATA.append("&timeSign=" + currentTime + "-" + Encrypter.encryptBySHA1(("" + currentTime) + Encrypter.HTTP_KEY));
        DATA.append("&deviceuuid=" + YueApplication.getInstance().getTokenID());
        // 返回值
        return DATA.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
