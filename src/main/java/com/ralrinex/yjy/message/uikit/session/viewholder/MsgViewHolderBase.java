/*
 * Template for one row in the message list. getView stores the message and context, inflates the
 * subclass's layout into a new FrameLayout and picks a background by message direction. It then
 * calls inflateContentView and bindContentView, in that order.
 */
package com.ralrinex.yjy.message.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralrinex.yjy.message.util.MyCache;

/**
 * 消息列表中一条消息的显示：子类给出内容布局并绑定数据，
 * 背景按收发方向取 leftBackground（收到）或 rightBackground（发出）
 */
public abstract class MsgViewHolderBase {

    protected Context context;

    protected IMMessage message;

    private View view;

    /** 内容布局 */
    protected abstract int getContentResId();

    /** 查找内容布局中的控件 */
    protected abstract void inflateContentView();

    /** 把message显示到控件上 */
    protected abstract void bindContentView();

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    /**
     * 生成一条消息的View
     */
    public View getView(Context context, IMMessage message, ViewGroup parent) {
        this.context = context;
        this.message = message;
        FrameLayout container = new FrameLayout(context);
        LayoutInflater.from(context).inflate(getContentResId(), container, true);
        // view must be set before inflateContentView runs, because subclass lookups through
        // findViewById search it.
        view = container;
        // A message counts as sent when its sender equals MyCache.getAccount(). A null sender
        // counts as received.
        boolean isSend = message.getFromAccount() != null && message.getFromAccount().equals(MyCache.getAccount());
        int background = isSend ? rightBackground() : leftBackground();
        // 0 means no background, which is what both hooks return unless a subclass overrides them.
        if (background != 0) {
            container.setBackgroundResource(background);
        }
        inflateContentView();
        bindContentView();
        return container;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }
}
