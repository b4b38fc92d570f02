/*
 * Tells an open JoinApplyListActivity to refresh its list when a broadcast carries tag_change set
 * to true. It acts only when the receiving context is that activity.
 */
package com.ralrinex.yjy.student.controler.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrinex.yjy.student.controler.JoinApplyListActivity;

public class DealBindingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent!=null && context instanceof JoinApplyListActivity){
            // A missing extra reads as false, so the broadcast is ignored.
            boolean isChange=intent.getBooleanExtra("tag_change",false);
            if (isChange)
                ((JoinApplyListActivity)context).notifyDataSetChanged_broad();
        }
    }
}
