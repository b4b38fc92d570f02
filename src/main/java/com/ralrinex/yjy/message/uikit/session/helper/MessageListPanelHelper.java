/*
 * Singleton observer registry. Message views register a LocalMessageObserver, and
 * notifyClearMessages tells each one which account's local history was cleared.
 */
package com.ralrinex.yjy.message.uikit.session.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知显示消息的界面：某个会话的本地消息记录已清空
 */
public class MessageListPanelHelper {

    public interface LocalMessageObserver {
        void onClearMessages(String account);
    }

    private static MessageListPanelHelper instance;

    private final List<LocalMessageObserver> observers = new ArrayList<LocalMessageObserver>();

    public static synchronized MessageListPanelHelper getInstance() {
        if (instance == null) {
            instance = new MessageListPanelHelper();
        }
        return instance;
    }

    public void registerObserver(LocalMessageObserver observer, boolean register) {
        if (register) {
            // The contains check keeps an observer from being added twice, so it is notified only
            // once per call.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyClearMessages(String account) {
        // Iterates over a copy, so an observer may unregister itself inside onClearMessages
        // without causing a ConcurrentModificationException.
        for (LocalMessageObserver observer : new ArrayList<LocalMessageObserver>(observers)) {
            observer.onClearMessages(account);
        }
    }
}
