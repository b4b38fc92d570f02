/*
 * Turns a play position in milliseconds into whole seconds by integer division and lets TimeUtil
 * format it. For example, 125400 ms becomes 125.
 */
package com.ralrinex.yjy.mark.work.widget.vlc_player;

import com.ralrinex.yjy.common.util.sys.TimeUtil;

/**
 * 播放器用到的工具方法
 */
public class VLCSystemUtil {

    /**
     * 播放时间（毫秒）转为 mm:ss
     */
    public static String getMediaTime(int time) {
        return TimeUtil.formatTimeS(time / 1000);
    }
}
