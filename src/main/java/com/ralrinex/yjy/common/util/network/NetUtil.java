/*
 * Reads the active network from ConnectivityManager and reports it either as a connection type
 * number or as a boolean; netIsAble also shows a short toast when nothing is connected. All three
 * public checks go through activeNetwork, so a missing service or no active network counts as
 * offline.
 */
package com.ralrinex.yjy.common.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ralrinex.yjy.R;

/**
 * 网络状态工具
 */
public class NetUtil {

    /**
     * 当前网络类型（ConnectivityManager.TYPE_*，0 及以上）；无网络返回 -1 并提示
     */
    public static int netIsAble(Context context) {
        int type = netIsAbleNoTip(context);
        // ConnectivityManager types start at 0, so callers must test for a negative result rather
        // than for 0.
        if (type < 0) {
            Toast.makeText(context.getApplicationContext(), R.string.str_net_unable, Toast.LENGTH_SHORT).show();
        }
        return type;
    }

    /**
     * 同 netIsAble，无网络时不提示
     */
    public static int netIsAbleNoTip(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
