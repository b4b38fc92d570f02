/*
 * Shows a scan code passed in by intent and lets the user share it or close the screen. A caller
 * starts it through launch, which puts the code, and optionally an exam flag, in the extras.
 * onCreate inflates the layout, binds the views and copies the code into the text view and
 * mScanCode. Closing may broadcast an exam-process action before finishing, and sharing hands
 * mScanCode to the system chooser as plain text.
 */
package com.ralrinex.yjy.common.controler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForBoldNUM;

public class ScanCodeActivity extends BaseActivity {
    @Bind(R.id.tv_scancode)
    TextViewForBoldNUM mTextViewScancode;
    @Bind(R.id.iv_share)
    ImageView mImageViewShare;
    @Bind(R.id.iv_close)
    ImageView mImageViewClose;

    private static final String STRING_SCANCODE = "scanCode";
    private String mScanCode;

    public static void launch(Context activity, String scanCode) {
        Intent intent = new Intent(activity, ScanCodeActivity.class);
        intent.putExtra(STRING_SCANCODE, scanCode);
        activity.startActivity(intent);
    }

    /**
     * isCreateExam matters only when the screen is closed: false suppresses the broadcast.
     */
    public static void launch(Context activity, String scanCode, boolean isCreateExam) {
        Intent intent = new Intent(activity, ScanCodeActivity.class);
        intent.putExtra(STRING_SCANCODE, scanCode);
        intent.putExtra("isCreateExam", isCreateExam);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        // Binding must come after setContentView so the ids resolve, and before getRootParams,
        // which writes into mTextViewScancode.
        ButterKnife.bind(this);
        getRootParams();
    }

    @OnClick({R.id.iv_close, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // The default of true means a screen started through the two-argument launch,
                // which never sets this extra, still sends the broadcast on close.
                if (getIntent().getBooleanExtra("isCreateExam", true)) {
                    Intent intents = new Intent();
                    intents.setAction("YJY.ACTION.EXAM.PROCESS");
                    ScanCodeActivity.this.sendBroadcast(intents);
                }
                finish();
                break;
            case R.id.iv_share:
                share2();
                break;
        }
    }

    public void getRootParams() {
        mScanCode = getIntent().getStringExtra(STRING_SCANCODE);
        // A missing or empty code leaves the layout's own text in place, but mScanCode still holds
        // null or "" and is what share2 sends.
        if (!TextUtils.isEmpty(mScanCode)) {
            mTextViewScancode.setText(mScanCode);
        }
    }

    private void share2() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mScanCode);
        // The chooser lets the user pick among the apps that accept text/plain instead of going
        // straight to a default one.
        startActivity(Intent.createChooser(intent, "分享"));
    }
}
