/*
 * Base for a session action button. The icon and title resource ids are fixed at construction, and
 * setSession sets the Activity and peer account before onClick runs.
 */
package com.ralrinex.yjy.message.uikit.session.actions;

import android.app.Activity;

import java.io.Serializable;

/**
 * 会话里的一个操作按钮（图标+标题），点击时知道所在界面和对方账号
 */
public abstract class BaseAction implements Serializable {

    private final int iconResId;

    private final int titleId;

    /**
     * Transient, so serializing the action skips the Activity. After deserialization it is null
     * until setSession runs again.
     */
    private transient Activity activity;

    private String account;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * 点击前设置所在界面和对方账号
     */
    public void setSession(Activity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAccount() {
        return account;
    }

    public abstract void onClick();
}
