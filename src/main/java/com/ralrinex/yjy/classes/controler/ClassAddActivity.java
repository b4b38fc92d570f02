/*
 * Shows a class's join card: the QR code image, the school, grade and class names, and the join
 * code. Callers start it through launch, which packs the six values into Intent extras. onCreate
 * inflates the layout, binds the views and then reads those extras back, so the keys used in
 * launch and initData must match. The back button only finishes the activity.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

/**
 * 班级二维码名片：学生扫二维码或输入班级邀请码加入班级
 */
public class ClassAddActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btn_back;
    private ImageView iv_qr_code;
    private TextView tv_school_name;
    private TextView tv_grade_name;
    private TextView tv_class_name;
    private TextView tv_join_code;

    /**
     * @param barCodeUrl 二维码图片地址
     * @param joinCode   班级邀请码
     * @param name       班级名称
     * @param classId    班级ID
     * @param schoolName 学校名称（可为空）
     * @param gradeName  年级名称
     */
    public static void launch(Activity activity, String barCodeUrl, String joinCode, String name, String classId, String schoolName, String gradeName) {
        // Each value travels as a String extra under its own key; a null value is stored as null
        // and read back as null.
        Intent intent = new Intent(activity, ClassAddActivity.class);
        intent.putExtra("barCodeUrl", barCodeUrl);
        intent.putExtra("joinCode", joinCode);
        intent.putExtra("name", name);
        intent.putExtra("classId", classId);
        intent.putExtra("schoolName", schoolName);
        intent.putExtra("gradeName", gradeName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_add);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        tv_school_name = (TextView) findViewById(R.id.tv_school_name);
        tv_grade_name = (TextView) findViewById(R.id.tv_grade_name);
        tv_class_name = (TextView) findViewById(R.id.tv_class_name);
        tv_join_code = (TextView) findViewById(R.id.tv_join_code);
        btn_back.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        String schoolName = intent.getStringExtra("schoolName");
        // When UtilMethod.isNull reports the school name as missing, the row is hidden with GONE,
        // so it takes no layout space instead of showing a blank line.
        if (UtilMethod.isNull(schoolName)) {
            tv_school_name.setVisibility(View.GONE);
        } else {
            tv_school_name.setText(schoolName);
        }
        tv_grade_name.setText(intent.getStringExtra("gradeName"));
        tv_class_name.setText(intent.getStringExtra("name"));
        tv_join_code.setText(intent.getStringExtra("joinCode"));
        // The base class's displayImg loads the QR code from its URL, with the same no-picture
        // drawable passed for both fallback image arguments.
        displayImg(iv_qr_code, intent.getStringExtra("barCodeUrl"), R.drawable.yjy_img_nopicture, R.drawable.yjy_img_nopicture);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
