/*
 * Loads and shows the settings of one union exam. launch passes the exam id and the isManager
 * value as extras. onCreate builds UeDetailUi, reads both extras and posts the exam id. The
 * response callback parses the reply into UeDetailBean and hands it, with the manager value, to
 * the UI.
 */
package com.ralrinex.yjy.mark.unite.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.mark.unite.model.UeDetailBean;
import com.ralrinex.yjy.mark.unite.ui.UeDetailUi;

import java.util.Map;

public class UeDetailActivity extends BaseActivity implements View.OnClickListener {

    private UeDetailUi ui;
    /**
     * Read from the extras in onCreate and passed with the parsed data to ui.setData.
     */
    public int m_isManager;

    public static void launch(Activity activity, int examId,int isManager){
        Intent intent=new Intent(activity,UeDetailActivity.class);
        intent.putExtra("examId",examId);
        intent.putExtra("isManager",isManager);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The UI is created before the request so the response callback always has a target.
        ui=new UeDetailUi(this, R.layout.activity_unite_exam_detail);

        Bundle extras=getIntent().getExtras();
        // Without extras no request is sent and the screen stays unfilled.
        if(extras!=null){
            // Bundle.getInt returns 0 when the key is absent.
            int mExamId = extras.getInt("examId");
            m_isManager=extras.getInt("isManager");
            requestData(mExamId);
        }
    }


    private void requestData( final int unionexamid ) {
        final String url= "https://api.marking.example/yjymobile/union/get-unionexam-set";
        StringRequest request=new StringRequest(Request.Method.POST,
                addUrlCommonParams(url),responseListener(0),errorListener()){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new ApiParams()
                        .with("examId", unionexamid + "");

                return params;
            }
        };
        executeRequest(request,true);
    }

    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the validity check, so it closes even when the
                // reply is rejected.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if(!responseIsTrue(response)) return;
                switch (httpEventCode) {
                    case 0:
                        // Only event code 0 is ever requested by this activity.
                        UeDetailBean bean= gson.fromJson(response, UeDetailBean.class);
                        if(bean!=null){
                            ui.setData(bean,m_isManager);
                        }
                        break;

                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_ue_detail_back:
                finish();
                break;
        }
    }
}
