// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSData;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时会话（白板）管理
 */
public class RTSManager {
    private static RTSManager instance;
    private final List<Observer<RTSData>> incomingObservers = new ArrayList<>();

    public static synchronized RTSManager getInstance() {
        if (instance == null) {
            instance = new RTSManager();
        }
        return instance;
    }

    /**
     * 注册/注销对方发起会话的监听。这里只有本机一个客户端，没有别人会发起会话
     */
    public void observeIncomingSession(Observer<RTSData> observer, boolean register) {
        NimCore.register(incomingObservers, observer, register);
    }
}
