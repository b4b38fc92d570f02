/*
 * Edit screen started by lanch with the peer account in its intent. Pressing send builds a
 * CheckpointAttachment from the endTime, checkpointId and type fields. It hands the attachment and
 * account to a CheckpointAction for sending, then finishes.
 */
package com.ralrinex.yjy.message.custommessage.checkpoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.message.custommessage.CustomAttachmentType;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 开始闯关信息编辑界面
 */
public class CheckpointSetActivity extends Activity {

    private static final String KEY_UID = "KEY_UID";
    /**
     * Static, so it keeps the application context from the most recent lanch call beyond that call
     * and across instances.
     */
    private static Context mContext;


    /**
     * Formatted once, when the activity instance is created, with SimpleDateFormat's
     * default-locale pattern; waiting before pressing send does not update it.
     */
    private String endTime = new SimpleDateFormat().format(new Date(System.currentTimeMillis()));
    private int checkpointId = 25; // 关卡ID
    /**
     * 5 equals CustomAttachmentType.Checkpoint, so the attachment's getType agrees with the
     * superclass code.
     */
    private int type = CustomAttachmentType.Checkpoint;  // 开始闯关
    private String account;
    /**
     * Its own CheckpointAction instance, used here only for sendCustomMessage.
     */
    CheckpointAction mCheckpointAction = new CheckpointAction();

    public static void lanch(Context ctx, String account) {
        Intent intent = new Intent();
        intent.putExtra(KEY_UID, account);
        intent.setClass(ctx, CheckpointSetActivity.class);
        mContext = ctx.getApplicationContext();
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_z_checkpoint);

        // Null if the activity was started without the extra; it is passed unchanged to
        // createCustomMessage.
        account = getIntent().getStringExtra(KEY_UID);
        Button mSend = (Button) findViewById(R.id.btn_send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckpointAttachment attachment = new CheckpointAttachment(endTime,checkpointId,type);
                mCheckpointAction.sendCustomMessage(attachment, account);
                // Closes the screen right after the send call returns, without waiting for
                // delivery.
                finish();
            }
        });
    }
}
