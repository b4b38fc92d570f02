/*
 * ImageView that shows a user's avatar. It takes the profile from the app's UserInfoProvider when
 * one is registered through NimUIKit, and otherwise from the SDK cache. It shows a default icon at
 * once, then asks Universal Image Loader to load the avatar URL over it.
 */
package com.ralrinex.yjy.message.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.message.uikit.NimUIKit;
import com.ralrinex.yjy.message.uikit.cache.NimUserInfoCache;

/**
 * 用户头像
 */
public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 加载好友头像；没有头像地址时显示默认头像
     */
    public void loadBuddyAvatar(String account) {
        UserInfoProvider provider = NimUIKit.getUserInfoProvider();
        UserInfoProvider.UserInfo user;
        int defaultIcon;
        if (provider != null) {
            user = provider.getUserInfo(account);
            defaultIcon = provider.getDefaultIconResId();
        } else {
            user = NimUserInfoCache.getInstance().getUserInfo(account);
            defaultIcon = R.drawable.yjy_img_head_portrait;
        }
        // The default icon is set first, so a reused view never keeps a previous user's avatar
        // while loading. The icon stays when there is no URL.
        setImageResource(defaultIcon);
        // Loading is skipped when ImageLoader is not initialized, since displayImage throws in
        // that state.
        if (user != null && !TextUtils.isEmpty(user.getAvatar()) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), this);
        }
    }
}
