/*
 * Holds process-wide static state for the message UI. This state is the user-info and contact
 * providers set by init, plus a map from a custom attachment class to the view holder class that
 * renders it. Other code reads the providers back and falls back to the SDK caches when they are
 * null, as HeadImageView and ContactSelectActivity do. Contact selection is forwarded unchanged to
 * ContactSelectActivity.
 */
package com.ralrinex.yjy.message.uikit;

import android.content.Context;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.ralrinex.yjy.message.uikit.contact.ContactProvider;
import com.ralrinex.yjy.message.uikit.contact_selector.activity.ContactSelectActivity;
import com.ralrinex.yjy.message.uikit.session.viewholder.MsgViewHolderBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 云信UI组件的入口：保存用户信息和通讯录的提供者，打开公共界面
 */
public final class NimUIKit {

    private static UserInfoProvider userInfoProvider;

    private static ContactProvider contactProvider;

    /**
     * Keyed by the exact attachment class, so a subclass of a registered attachment finds no
     * holder. Registering the same class again replaces the earlier holder.
     */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders =
            new HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>>();

    /**
     * The context is not stored. A second call replaces both providers, including with null.
     */
    public static void init(Context context, UserInfoProvider userInfoProvider, ContactProvider contactProvider) {
        NimUIKit.userInfoProvider = userInfoProvider;
        NimUIKit.contactProvider = contactProvider;
    }

    /**
     * 未调用init时为null
     */
    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    /**
     * 未调用init时为null
     */
    public static ContactProvider getContactProvider() {
        return contactProvider;
    }

    /**
     * 打开联系人选择界面，结果回到context的onActivityResult
     */
    public static void startContactSelect(Context context, ContactSelectActivity.Option option, int requestCode) {
        ContactSelectActivity.startActivityForResult(context, option, requestCode);
    }

    /**
     * 自定义消息在消息列表中的显示：附件类型对应的ViewHolder
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /**
     * 未注册时为null
     */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<? extends MsgAttachment> attach) {
        return viewHolders.get(attach);
    }
}
