/*
 * Management screen for one union exam. onCreate reads the teacher id and exam id, builds
 * UeManageUi, then sends two requests: management data with event code 0 and marking progress with
 * code 101. Public methods post exam times (code 1), start or end marking (code 2) and publish
 * scores (code 3). All of them share responseListener, which closes the progress dialog and
 * dispatches on the code, reloading the management data after a time or start/end change. The UI
 * lives in a static field exposed by getUi and is cleared in onDestroy.
 */
package com.ralrinex.yjy.mark.unite.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.mark.unite.model.UeManageBean;
import com.ralrinex.yjy.mark.unite.model.UeProgressBean;
import com.ralrinex.yjy.mark.unite.ui.UeManageUi;

import java.util.Map;

public class UeManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so getUi can reach it without an activity reference. It is set in onCreate and
     * nulled in onDestroy, so getUi returns null outside that span.
     */
    private static UeManageUi ui;
    private String m_teacherId; //教师的ID
    private int m_unionexamid;  //联盟考试的ID

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initParams();

        m_teacherId=getIntent().getStringExtra("teacherId");
        // Defaults to 0 when the extra is missing.
        m_unionexamid=getIntent().getIntExtra("examId",0);

        // The UI is built before both requests because both callbacks write into it; the exam id
        // is passed as text.
        ui=new UeManageUi(this, R.layout.activity_unite_exam_manage,"" + m_unionexamid);

        // Concatenating with "" turns a missing (null) teacher id into the text "null".
        requestData(""+m_teacherId, m_unionexamid);
        requestScheduleData(""+m_unionexamid);
    }

    private void initParams() {

    }



    private void requestData( final String teacherId, final int unionexamid ) {
        final String url= "https://api.marking.example/yjymobile/union/manage-unionexam10";
        StringRequest request=new StringRequest(Request.Method.POST,
                addUrlCommonParams(url),responseListener(0),errorListener()){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new ApiParams()
                        .with("teacherId", teacherId)
                        .with("examId", unionexamid + "");
                return params;
            }
        };
        executeRequest(request, true);
    }


     public void requestScheduleData(final String unionexamid){
        // When offline, the progress part is filled through setFragment1FalseData and no request
        // is sent.
        if (!NetUtil.isNetworkConnected(this)){
            ui.setFragment1FalseData();
        }else{

            final String url= "https://api.marking.example/yjymobile/union/manage-progress";

            StringRequest request=new StringRequest(Request.Method.POST,
                    addUrlCommonParams(url),responseListener(101),fragment1ErrorListener()){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new ApiParams()
                            .with("examId", unionexamid);
                    return params;
                }
            };
            executeRequest(request, true);
        }

    }

    public Response.ErrorListener fragment1ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("request", "volley通信异常："
                        + VolleyErrorHelper.getMessage(error, activity));

                Log.e("request", "异常信息：" + error.getMessage());

                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                ToastDialog.getInstance(activity.getApplicationContext()).show(
                        R.string.str_connect_servier_error);

                ui.setFragment1FalseData();

                // If cancelAll throws, the manager is initialised and the cancel is retried once.
                try{
                    RequestManager.cancelAll(activity.getApplication());
                } catch (Exception e){
                    RequestManager.init(activity.getApplication());
                    RequestManager.cancelAll(activity.getApplication());
                }
            }
        };
    }


    /**
     * Sends the times exactly as given; a successful reply (code 1) reloads the management data.
     */
    public void requestUeStart(final String startTime,final String endTime) {
        final String url= "https://api.marking.example/yjymobile/union/set-exam-time";
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams(url), responseListener(1), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new ApiParams()
                        .with("teacherId", m_teacherId)
                        .with("examId", m_unionexamid + "")
                        .with("startTime",startTime)
                        .with("endTime",endTime);
                return params;
            }
        };
        executeRequest(request, true);
    }

    /**
     * operate is sent as text; a successful reply (code 2) reloads this page and sends a
     * broadcast.
     */
    public void requestUeGG(final int operate) {
        final String url= "https://api.marking.example/yjymobile/union/start-end-mark";
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams(url), responseListener(2), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new ApiParams()
                        .with("teacherId", m_teacherId)
                        .with("examId", m_unionexamid + "")
                        .with("operate",operate+"");
                return params;
            }
        };
        executeRequest(request, true);
    }


    /**
     * A successful reply only closes the dialog, because responseListener has no branch for code
     * 3.
     */
    public void requestPublishGrade(final int operate){
        final String url= "https://api.marking.example/yjymobile/union/set-publish-score";
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams(url), responseListener(3), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new ApiParams()
                        .with("teacherId", m_teacherId)
                        .with("examId", m_unionexamid + "")
                        .with("operate",operate+"");
                return params;
            }
        };
        executeRequest(request, true);
    }

    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before the validity check, so the dialog closes even when the reply is
                // rejected.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if(!responseIsTrue(response)) return;
                Intent intents;

                switch (httpEventCode) {
                    case 0:
                        UeManageBean bean=gson.fromJson(response, UeManageBean.class);
                        if(bean!=null){
                            // The UI is cleaned before new data is set so that content from the
                            // previous load is dropped.
                            ui.clean();
                            ui.setData(bean);
                        }
                        break;
                    case 1:
                        requestData(m_teacherId, m_unionexamid);
                        break;
                    case 2:
                        requestData(m_teacherId, m_unionexamid);  //本页面刷新
                        intents = new Intent();
                        // Receivers registered for this action get the broadcast so they can
                        // refresh their own data.
                        intents.setAction("YJY.ACTION.UNITE.PROCESS"); //主页面刷新
                        sendBroadcast(intents);
                        break;
                    case 101:
                        // Code 101 fills only the progress part of the UI.
                        UeProgressBean ueScheduleData=gson.fromJson(response, UeProgressBean.class);
                        if (ueScheduleData!=null) ui.setFragment1Data(ueScheduleData);
                        break;
                }

            }
        };
    }

    public static UeManageUi getUi(){
        return ui;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleaned and then released; after this getUi returns null.
        ui.clean();
        ui=null;
    }

    public static void launch(Activity activity, String teacherId, int examId){
        // Passes the teacher id and exam id that onCreate reads back under the same keys.
        Intent intent=new Intent(activity, UeManageActivity.class);
        intent.putExtra("teacherId",teacherId);
        intent.putExtra("examId",examId);
        activity.startActivity(intent);
    }
}
