/*
 * Renders a checkpoint custom message in a chat list. It binds the message's CheckpointAttachment,
 * shows its end time as the title, and opens CheckpointStartActivity when the start button is
 * pressed. The holder's fields keep the last bound attachment's values so the shared touch
 * listener can read them later.
 */
package com.ralrinex.yjy.message.custommessage.checkpoint;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.message.uikit.session.viewholder.MsgViewHolderBase;

/**
 * 开始闯关自定义消息ViewHolder
 */
public class MsgViewHolderCheckpoint extends MsgViewHolderBase {

    private String mEndTime="****";
    private int levelId;
    private int type;
    private TextView mTv_title;
    private Button btn_start;

    //Xml layout file
    @Override
    protected int getContentResId() {
        return R.layout.message_z_checkpoint_viewholder;
    }

    @Override
    protected void inflateContentView() {
        mTv_title = findViewById(R.id.tv_title);
        btn_start = findViewById(R.id.btn_start);
    }

    @Override
    protected void bindContentView() {
        // The cast requires the message attachment to be a CheckpointAttachment; any other type
        // throws ClassCastException.
        CheckpointAttachment attachment = (CheckpointAttachment) message.getAttachment();
        mEndTime = attachment.getEndTime();
        levelId = attachment.getLevelId();
        type = attachment.getType();

        mTv_title.setText(mEndTime);
        // The same listener is set on every bind and reads the fields at touch time, so it always
        // uses the message bound most recently.
        btn_start.setOnTouchListener(onTouchListener);
    }

    /**
     * 按下时打开开始闯关界面
     */
    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Launches on ACTION_DOWN rather than on click, so the screen opens as soon as
                    // the button is pressed, even if the finger then slides away.
                    CheckpointStartActivity.launch(context, mEndTime, levelId);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the button still runs its own press
            // handling.
            return false;
        }
    };



    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_left_white_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_right_blue_bg;
    }



}
