/*
 * Shows the level id and end time passed in through the intent extras set by launch. launch and
 * onCreate must use the same extra keys, "endTime" and "levelId".
 */
package com.ralrinex.yjy.message.custommessage.checkpoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralrinex.yjy.R;

public class CheckpointStartActivity extends Activity {

    public static void launch(Context context, String endTime, int levelId) {
        Intent intent = new Intent(context, CheckpointStartActivity.class);
        intent.putExtra("endTime", endTime);
        intent.putExtra("levelId", levelId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_checkpoint_start);

        // Falls back to 0 when no levelId extra is present; a missing endTime yields null.
        int mLenveId = getIntent().getIntExtra("levelId", 0);
        String mEndTime = getIntent().getStringExtra("endTime");

        TextView tv_ShowId = (TextView) findViewById(R.id.tv_show_id);
        TextView tv_ShowTime = (TextView) findViewById(R.id.tv_show_time);

        tv_ShowTime.setText(mEndTime);
        // Concatenating with an empty string turns the int into text, because setText(int) would
        // treat the number as a resource id.
        tv_ShowId.setText(""+mLenveId);
    }

}
