/*
 * Creates one LibVLC on the first call and hands back that same instance afterwards. The method is
 * synchronized, so concurrent first calls build only one instance. Options passed on later calls
 * are ignored.
 */
package com.ralrinex.yjy.mark.work.widget.vlc_player;

import org.videolan.libvlc.LibVLC;

import java.util.ArrayList;

/**
 * 全局只建一个 LibVLC 实例
 */
public class LibVLCUtil {
    private static LibVLC libVLC = null;

    /**
     * @param options 初始化参数，可以为 null
     */
    public synchronized static LibVLC getLibVLC(ArrayList<String> options) {
        if (libVLC == null) {
            libVLC = new LibVLC(options);
        }
        return libVLC;
    }
}
