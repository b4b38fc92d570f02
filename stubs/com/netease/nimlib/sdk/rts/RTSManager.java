// Stand-in for the NetEase IM SDK, which cannot be had here.
package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
     * 注册/注销对方发起会话的监听
     */
    public void observeIncomingSession(Observer<RTSData> observer, boolean register) {
        NimCore.register(incomingObservers, observer, register);
    }

    /**
     * 对方（account）从另一台设备发起白板会话，通知本机的监听。这里只有本机一个客户端，对方由调用者扮演
     */
    public void receiveSession(final String account) {
        // A fresh random id is made on each call, whereas the real SDK raises incoming sessions
        // from its server, not from an app call.
        final String sessionId = UUID.randomUUID().toString();
        NimCore.fire(incomingObservers, new RTSData() {
            @Override
            public String getAccount() {
                return account;
            }

            @Override
            public String getLocalSessionId() {
                return sessionId;
            }
        });
    }
}
