/*
 * Links a question id to the view that displays it.
 */
package com.ralrinex.yjy.mark.work.model;

import android.view.View;

public class TitleViewBean {
    /**
     * 题的 id
     */
    public String titleId;

    /**
     * 题的视图
     */
    public View titleView;
}
