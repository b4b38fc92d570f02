/*
 * Shows one homework's details, lets the teacher publish or withdraw it, and opens the statistics
 * and marking screens. onCreate registers a receiver and reads the homeworkid, isAllCommit and
 * submitNum extras, then fetches the homework info. responseListener dispatches replies by code: 0
 * parses WorkListBean into the DataManager singleton and hands it to the UI, and 101 updates the
 * publish button. Broadcasts on REFRESH_PINGYU_IV refresh single rows. onDestroy resets
 * DataManager and unregisters the receiver, pairing with onCreate.
 */
package com.ralrinex.yjy.mark.work.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.BaseBean;
import com.ralrinex.yjy.mark.unite.model.WorkListBean;
import com.ralrinex.yjy.mark.work.ui.WorkListUi;
import com.ralrinex.yjy.mark.work.util.DataManager;

import java.util.Map;

public class WorkListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null until the info reply arrives. getIsFinish reads it without checking, so it
     * depends on that reply having arrived first.
     */
    public WorkListBean bean = null;
    public boolean isAllCommit;
    private int m_homeworkid;
    private WorkListUi ui;
    private RefreshPingyuReceiver receiver;
    /**
     * Result code that a child screen returns to ask for a reload in onActivityResult.
     */
    public static final int REFRESH_WORKLIST = 110;
    private int m_homeworkType;
    public static final String REFRESH_PINGYU_IV = "com.ralrinex.yjy.mark.work.control.WorkListActivity";
    public int submitNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ui = new WorkListUi(this, R.layout.activity_work_list);
        Bundle b = getIntent().getExtras();// 获得传递过来的信息
        // receiver is always null in onCreate, so registration always happens, and onDestroy
        // unregisters it.
        if (receiver == null) {
            receiver = new RefreshPingyuReceiver();
            IntentFilter intentFilter = new IntentFilter(REFRESH_PINGYU_IV);
            registerReceiver(receiver, intentFilter);
        }

        // Without extras no request is sent and bean stays null.
        if (b != null) {
            m_homeworkid = b.getInt("homeworkid");
            isAllCommit = b.getBoolean("isAllCommit");
            submitNum = b.getInt("submitNum");
            requestData(m_homeworkid);
        }
    }


    private void requestData(final int homeworkid) {
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.school-app.example/yjymobile/homework/get-homework-info"),
                responseListener(0, false), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("homeworkId", "" + homeworkid);
            }
        };
        executeRequest(request, true);

    }


    /**
     * 设置教师的已阅
     *
     * @param homeworkId
     * @param studentId
     */
    public void setTeacherRead(final int homeworkId, final String studentId, final int operate) {
        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.school-app.example/yjymobile/homework/set-teacher-read"),
                responseListener(1, false), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("homeworkId", "" + homeworkId).with("studentId", studentId)
                        .with("isTeacherRead", "" + operate);
            }
        };
        executeRequest(request, false);

    }


    /**
     * onClick sends operate 1 from the publish button and 2 from qxfabu. isPublish becomes true
     * only for 1, and the button state is updated only after the server confirms.
     */
    public void setPublish(final int homeworkid, final int operate) {

        StringRequest request = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.school-app.example/yjymobile/homework/set-publish"),
                responseListener(101, operate == 1), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("homeworkId", "" + homeworkid).with("operate", "" + operate);
            }
        };
        executeRequest(request, false);
    }

    private Response.Listener<String> responseListener(final int httpEventCode, final boolean isPublish) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                //关闭进度条
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(result)) {
                    switch (httpEventCode) {
                        case 0:
                            bean = gson.fromJson(result, WorkListBean.class);
                            if (bean != null) {
                                // The homeworkId parsed from the reply is replaced with the id
                                // this screen requested.
                                bean.homeworkId = m_homeworkid;
                                DataManager dataManager = DataManager.getInstance();
                                dataManager.addClassData(bean);
                                // The same bean is both added through addClassData and set as the
                                // singleton's current bean before the UI reads the manager.
                                dataManager.bean = bean;
                                ui.setData(dataManager, submitNum);
                            }
                            break;
                        case 101:
                            BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                            // Compares the ok field as a string, so only the exact text "true"
                            // updates the button.
                            if (baseBean.ok.equals("true")) {
                                ui.setPublishButtonStatus(isPublish, true);
                            }
                            break;
                    }
                }
            }


        };
    }


    /**
     * Packs the three extras under the same keys onCreate reads back.
     */
    public static void launch(Activity from, int id, boolean isAllCommit, int submitNum) {

        Log.e("submitNum", "" + submitNum);
        Intent intent = new Intent(from, WorkListActivity.class);
        intent.putExtra("homeworkid", id);
        intent.putExtra("isAllCommit", isAllCommit);
        intent.putExtra("submitNum", submitNum);
        from.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_worklist_title_back:
                finish();
                break;
            case R.id.btn_worklist_title_data:
                if (bean != null && bean.classItems != null)
                    WorkStatisActivity.launch(this, bean.homeworkId, bean.classItems, bean.homeworkType);
                break;
            case R.id.py_unite_btn_fabuhomework:
                // A markItemStatus of 0 publishes straight away; any other value asks for
                // confirmation first, and cancelling sends nothing.
                if (bean == null)
                    break;
                if (bean.markItemStatus == 0) {
                    setPublish(m_homeworkid, 1);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("您仍有题目未进行批阅，发布后，未批阅题目会按错题处理").setPositiveButton("发布", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    setPublish(m_homeworkid, 1);
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
                break;
            case R.id.qxfabu:
                setPublish(m_homeworkid, 2);
                break;
            case R.id.img_worklist_state:
                // Started for a result, so a REFRESH_WORKLIST reply from that screen can trigger a
                // reload.
                if (bean != null)
                    WorkMarkActivity.launchForResult(this, "" + bean.homeworkId, "-1", "-1", bean.homeworkType,false, true);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared singleton so the next homework opened does not see this one's data.
        DataManager.resetInstance();
        unregisterReceiver(receiver);
        ui = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == REFRESH_WORKLIST) {
            // Assumes the returned intent and its extras are present whenever the result code
            // matches.
            boolean isUpdate = data.getExtras().getBoolean("isUpdate");
            if (isUpdate) {
                requestData(m_homeworkid);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // hideViewpager returns true when it closed an open pager; only otherwise does back finish
        // the screen.
        if (!ui.hideViewpager())
            super.onBackPressed();
    }

    class RefreshPingyuReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The default -1 means no position was sent, and the broadcast is ignored.
            int position = intent.getIntExtra("position", -1);//需要刷新的条目位置
            boolean isAdd = intent.getBooleanExtra("isAdd", false);
            if (position != -1) {
                ui.refreshList(position, isAdd);
            }


        }

    }

    /**
     * True only when progress is non-negative and not 1 and homeworkType is 0. For example,
     * progress 0 with type 0 gives true, while progress 1 or -1 gives false.
     */
    public boolean getIsFinish() {
        boolean d ;
        if(bean.progress>=0 &&bean.progress != 1 && bean.homeworkType == 0){
                d = true;
        }else
            d = false;
        return d;
    }
}
