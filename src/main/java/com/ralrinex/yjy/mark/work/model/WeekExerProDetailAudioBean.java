/*
 * Pairs an audio id with its URL; the class defines only getters, so it never changes these values
 * itself.
 */
package com.ralrinex.yjy.mark.work.model;

import java.io.Serializable;

/**
 * 单道习题中的音频
 */
public class WeekExerProDetailAudioBean implements Serializable {
    private Integer audioId;    //音频id，与页面中的音频对应
    private String audioUrl;    //音频地址

    public Integer getAudioId() {
        return audioId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
