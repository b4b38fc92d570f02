/*
 * A code entry screen that either returns an entered code to the screen that started it or passes
 * it on to account binding. The launch overloads put type into the Intent, and optionally
 * studentId, classId and sign. onCreate picks the hint from type, the confirm button checks for
 * input, and onScanned decides where the code goes by whether studentId was supplied. A broadcast
 * receiver registered in onCreate and removed in onDestroy lets other screens close it.
 */
package com.ralrinex.yjy.common.controler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.student.controler.ActiveBindAccountActivity;

/**
 * 扫码页：扫到的内容以 "qc" 放入返回的 Intent（RESULT_OK）
 * 带学生、班级启动时为扫家长二维码绑定学籍，扫到后交给 ActiveBindAccountActivity
 * 摄像头无法使用，这里以输入框代替：输入码后点确定即为扫描结果
 */
public class SYSActivity extends BaseActivity implements View.OnClickListener {

    // 关闭扫码页（选定试卷后发出）
    public static final String SYS_FINISH_RECEIVER = "YJY.ACTION.SYS_FINISH";

    private EditText etCode;

    /**
     * Finishes the screen whenever a broadcast with action SYS_FINISH_RECEIVER arrives while it
     * exists.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * @param type "0" 扫试卷条形码，"" 扫二维码
     */
    public static void launch(Activity activity, String type, int requestCode) {
        Intent intent = new Intent(activity, SYSActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 扫家长二维码绑定学籍，sign 为绑定后回到的页面（见 ActiveBindAccountActivity 的 type）
     */
    public static void launch(Activity activity, String type, int requestCode, String studentId, String classId, int sign) {
        Intent intent = new Intent(activity, SYSActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("studentId", studentId);
        intent.putExtra("classId", classId);
        intent.putExtra("sign", sign);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys);
        etCode = (EditText) findViewById(R.id.et_code);
        // Only the exact type "0" selects the barcode hint; any other value, including a missing
        // one, gets the other hint.
        etCode.setHint("0".equals(getIntent().getStringExtra("type")) ? "输入试卷条形码" : "输入二维码内容");
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        registerReceiver(finishReceiver, new IntentFilter(SYS_FINISH_RECEIVER));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            String code = etCode.getText().toString().trim();
            // Input made only of whitespace counts as empty after trim.
            if (code.length() == 0) {
                // The hint doubles as the error message, so the user is told what to enter.
                ToastDialog.getInstance(this).show(etCode.getHint().toString());
                return;
            }
            onScanned(code);
        }
    }

    /**
     * 扫描完成
     */
    private void onScanned(String code) {
        String studentId = getIntent().getStringExtra("studentId");
        // The presence of studentId alone selects the binding path. classId and sign are passed on
        // as given, with sign defaulting to 0.
        if (studentId != null) {
            // from 3：扫码查询
            ActiveBindAccountActivity.launch(this, code, studentId, 3,
                    getIntent().getStringExtra("classId"), getIntent().getIntExtra("sign", 0));
        } else {
            Intent data = new Intent();
            data.putExtra("qc", code);
            setResult(RESULT_OK, data);
        }
        // On the binding path no result is set, so the caller's onActivityResult receives
        // RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate; leaving it registered would leak the receiver.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
