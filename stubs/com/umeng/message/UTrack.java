// Stand-in for the Umeng push SDK (cannot be had here): message statistics, counted in memory.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack instance;

    private int clickCount;
    private int dismissCount;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public synchronized void trackMsgClick(UMessage msg) {
        if (msg != null) {
            clickCount++;
        }
    }

    public synchronized void trackMsgDismissed(UMessage msg) {
        if (msg != null) {
            dismissCount++;
        }
    }
}
