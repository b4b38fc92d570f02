/*
 * Holds a comment made of an audio path with its duration, plus a text. Every field starts
 * non-null, as empty strings and a zero duration, so an unset comment reads as empty. The setters
 * still accept null.
 */
package com.ralrinex.yjy.mark.work.model;

public class WeekExerAnalyseCommentBean {
    private String audioComment = "";//：string 音频路径

    private Integer audioDuration = 0;//语音时间

    private String textComment = "";//文字评语


    public String getAudioComment() {
        return audioComment;
    }

    public void setAudioComment(String audioComment) {
        this.audioComment = audioComment;
    }

    public Integer getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(Integer audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getTextComment() {
        return textComment;
    }

    public void setTextComment(String textComment) {
        this.textComment = textComment;
    }
}
