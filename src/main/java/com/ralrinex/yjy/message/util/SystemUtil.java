/*
 * Finds the current process name by matching Process.myPid() against ActivityManager's list of
 * running processes.
 */
package com.ralrinex.yjy.message.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 系统相关工具
 */
public class SystemUtil {

    /**
     * 当前进程名，取不到时返回null
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null. That case and a pid missing from the list both
        // yield null.
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        // Returns at the first entry whose pid matches.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
