/*
 * Groups the per-page mark beans under a page index that starts at 0; the list starts empty rather
 * than null.
 */
package com.ralrinex.yjy.mark.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JsMarkListBean implements Serializable {
    private static final long serialVersionUID = -274943090767133837L;

    //第0页开始算
    public int page = 0;
    public ArrayList<JsMarkBean> homeworkMarks = new ArrayList<>();

}
