/*
 * Shows an incoming whiteboard invitation. incomingSession puts the inviter's account and the
 * local session id into the intent and starts this screen. onCreate reads only the account, shows
 * its display name with the invitation text, and the close button finishes the screen.
 */
package com.ralrinex.yjy.message.custommessage.rts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nimlib.sdk.rts.model.RTSData;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.message.uikit.cache.NimUserInfoCache;

/**
 * 白板会话：对方发起时显示邀请
 */
public class RTSActivity extends Activity {

    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_SESSION_ID = "KEY_SESSION_ID";

    /**
     * 收到白板会话邀请；source 为来源（0 来自会话监听，目前只有这一种，界面不区分）
     */
    public static void incomingSession(Context context, RTSData data, int source) {
        Intent intent = new Intent(context, RTSActivity.class);
        // Values are copied from the RTSData at call time; the activity sees only these extras.
        intent.putExtra(KEY_ACCOUNT, data.getAccount());
        intent.putExtra(KEY_SESSION_ID, data.getLocalSessionId());
        // context可能是Application
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_rts_incoming);
        String account = getIntent().getStringExtra(KEY_ACCOUNT);

        TextView tvAccount = (TextView) findViewById(R.id.tv_rts_account);
        // The name comes from the user info cache.
        tvAccount.setText(NimUserInfoCache.getInstance().getUserDisplayName(account) + " 邀请你进行白板会话");
        Button btnClose = (Button) findViewById(R.id.btn_rts_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This closes only this screen.
                finish();
            }
        });
    }
}
