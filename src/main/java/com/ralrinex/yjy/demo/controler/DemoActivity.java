/*
 * Sample controller that ties a DemoModel to a DemoUI. onCreate builds the model, then the UI
 * with that model and a layout, runs earlyInit and sends a login POST. For event code 1, the
 * response listener loads a DemoBean into the model and then calls ui.lateInit followed by the
 * local lateInit, so visual updates happen only after the model holds data. cleanUp releases the
 * model and can run more than once: on pause while finishing, on the back key, and again in
 * onDestroy.
 */
package com.ralrinex.yjy.demo.controler;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.demo.model.Contanst;
import com.ralrinex.yjy.demo.model.DemoBean;
import com.ralrinex.yjy.demo.model.DemoModel;
import com.ralrinex.yjy.demo.ui.DemoUI;

import java.util.HashMap;
import java.util.Map;

/**
 * 　　* 试用例
 * 　　* 本类演示了在业务流程中，Controler作为Ui,Model中楔带动作的实现
 */
public class DemoActivity extends BaseActivity implements
        View.OnTouchListener, View.OnClickListener {
    private DemoUI ui;
    private DemoModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model is created first because DemoUI receives it in its constructor.
        model = new DemoModel();
        ui = new DemoUI(this, model, R.layout.aitivity_home);
        earlyInit();

        executeRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            cleanUp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanUp();
    }

    // 在已经进行了ui，model的初始化后，调用lateInit进行事务性操作，但lateInit之前需要处理一些本activity的初始化动作
    private void earlyInit() {

    }

    // ui和model的初始完成后（包含已经解析了前端返回的数据）的操作
    private void lateInit() {

    }

    // 向服务器发送登录请求
    private void executeRequest() {
        // 得到默认post方式的响应Listener
        StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service-host.example/yjymobile/login/index"),
                responseListener(Contanst.DEMO_RESPONSE_ID_LOGIN), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("username", "xxx");
                map.put("userpwd", "xxx");
                return map;
            }
        };
        // Hands the request to the BaseActivity overload with its extra flag; the replies come
        // back through responseListener(DEMO_RESPONSE_ID_LOGIN), whose code routes them in the switch below.
        executeRequest(request, true);
    }

    // 从服务器后的数据键值对的操作回调
    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 取消progressDialog
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // The progress dialog closes before the responseIsTrue check, so it goes away even
                // for replies that check rejects.
                if (!DemoActivity.this.responseIsTrue(response)) return;

                // 具体的对请求返回后的处理
                switch (httpEventCode) {
                    case Contanst.DEMO_RESPONSE_ID_LOGIN:

                        // 这里仅为更新模型Model
                        DemoBean demoBean = new DemoBean();
                        model.init(demoBean);

                        // 可视化Model的变更
                        ui.lateInit();
                        lateInit();

                        break;
                    default:
                        break;
                }
            }
        };
    }

///////////////////////////////////////接口回调 Callback/////////////////////////////////

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue = false;

        // 安排不同键的触发事件
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed here: cleanUp, then the screen finishes itself,
                // returning true without reaching super.onKeyDown.
                cleanUp();
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onKeyDown(keyCode, event);
                break;
        }
        return retValue;
    }

    @Override
    public void onClick(View v) {
        //ui完成各自完成的同时，如果需要ui和model一同协作，此时就交由Controler去安排实现了
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events unconsumed, so the views keep their default
        // handling.
        return false;
    }

    private void cleanUp() {
        model.cleanUp();
    }
}
