/*
 * Serializable list of the action buttons that a session screen offers.
 */
package com.ralrinex.yjy.message.uikit.session;

import com.ralrinex.yjy.message.uikit.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会话界面的定制：可用的操作按钮
 */
public class SessionCustomization implements Serializable {

    public ArrayList<BaseAction> actions = new ArrayList<BaseAction>();
}
