// Stand-in for the Umeng analytics SDK (cannot be had here): page and session calls are recorded in memory
// (open pages, finished page visits with their durations, resumed sessions); nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static final int MAX_VISITS = 200;

    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static boolean activityDurationTrack = true;
    private static boolean encrypt;
    private static int sessionCount;
    private static final Map<String, Long> openPages = new HashMap<String, Long>();
    /** 已结束的页面访问："页面名:毫秒" */
    private static final List<String> pageVisits = new ArrayList<String>();

    public static synchronized void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static synchronized void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    /**
     * Only a flag here: nothing is sent, so nothing is encrypted.
     */
    public static synchronized void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static synchronized void onPageStart(String pageName) {
        openPages.put(String.valueOf(pageName), SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String pageName) {
        Long start = openPages.remove(String.valueOf(pageName));
        if (start == null) {
            return;
        }
        if (pageVisits.size() >= MAX_VISITS) {
            pageVisits.remove(0);
        }
        pageVisits.add(pageName + ":" + (SystemClock.elapsedRealtime() - start));
    }

    public static synchronized void onResume(Context context) {
        sessionCount++;
    }

    /**
     * This is empty in the stub, whereas Umeng's onPause closes the session that onResume opened
     * and records its duration.
     */
    public static synchronized void onPause(Context context) {
    }
}
