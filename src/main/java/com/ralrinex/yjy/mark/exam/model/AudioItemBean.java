/*
 * Serializable pair of an audio id and its audio URL string.
 */
package com.ralrinex.yjy.mark.exam.model;

import java.io.Serializable;

public class AudioItemBean implements Serializable{

    public String audioId;
    public String audioUrl;

}
