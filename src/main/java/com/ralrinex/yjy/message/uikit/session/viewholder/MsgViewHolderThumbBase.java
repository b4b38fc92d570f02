/*
 * Base for thumbnail messages, sized from the system display metrics instead of a Context.
 */
package com.ralrinex.yjy.message.uikit.session.viewholder;

import android.content.res.Resources;

/**
 * 带缩略图（图片、视频）消息的基类
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    /**
     * 缩略图最长边：屏幕较短边的一半（像素）
     */
    public static int getImageMaxEdge() {
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Example: a 1080 by 1920 display gives 540.
        return Math.min(width, height) / 2;
    }
}
